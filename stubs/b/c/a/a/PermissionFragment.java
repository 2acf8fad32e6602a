// Stand-in for the runtime-permission library that the code names b.c.a.a.* (not served by any
// registry; the names are kept as the code uses them). See README "Stand-ins".
package b.c.a.a;

import android.support.v4.app.Fragment;

/** Headless fragment that asks for permissions and hands the answer back to its request. */
public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 23;
    private f_2 request;

    public PermissionFragment() {
        setRetainInstance(true);
    }

    void ask(f_2 request, String[] permissions) {
        this.request = request;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || request == null) return;
        f_2 answered = request;
        request = null;
        answered.onResult(this, permissions, grantResults);
    }
}
