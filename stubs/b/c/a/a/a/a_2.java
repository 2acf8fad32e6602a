// Stand-in for the runtime-permission library that the code names b.c.a.a.* (not served by any
// registry; the names are kept as the code uses them). See README "Stand-ins".
package b.c.a.a.a;

/** Called when every asked permission is granted. */
public interface a_2 {
    void a(b.c.a.a.c_2 result);
}
