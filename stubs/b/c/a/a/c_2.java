// Stand-in for the runtime-permission library that the code names b.c.a.a.* (not served by any
// registry; the names are kept as the code uses them). See README "Stand-ins".
package b.c.a.a;

import java.util.List;

/** The outcome of one request: which permissions were granted, denied, or denied for good. */
public class c_2 {
    private final f_2 request;
    public final List<String> accepted;
    public final List<String> denied;
    public final List<String> foreverDenied;

    c_2(f_2 request, List<String> accepted, List<String> denied, List<String> foreverDenied) {
        this.request = request;
        this.accepted = accepted;
        this.denied = denied;
        this.foreverDenied = foreverDenied;
    }

    /** Asks for the same permissions again, with the same callbacks. */
    public void a() {
        request.a();
    }
}
