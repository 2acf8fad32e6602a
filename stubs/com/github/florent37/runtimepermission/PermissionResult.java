// Stand-in for the runtime-permission library RuntimePermission (com.github.florent37.runtimepermission,
// not served by any registry): the classes and members the app calls. See README "Stand-ins".
package com.github.florent37.runtimepermission;

import java.util.List;

/** The outcome of one request: which permissions were granted, denied, or denied for good. */
public class PermissionResult {
    private final RuntimePermission request;
    public final List<String> accepted;
    public final List<String> denied;
    public final List<String> foreverDenied;

    PermissionResult(RuntimePermission request, List<String> accepted, List<String> denied, List<String> foreverDenied) {
        this.request = request;
        this.accepted = accepted;
        this.denied = denied;
        this.foreverDenied = foreverDenied;
    }

    /** Asks for the same permissions again, with the same callbacks. */
    public void askAgain() {
        request.ask();
    }
}
