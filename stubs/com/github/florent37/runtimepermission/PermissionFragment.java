// Stand-in for the runtime-permission library RuntimePermission (com.github.florent37.runtimepermission,
// not served by any registry): the classes and members the app calls. See README "Stand-ins".
package com.github.florent37.runtimepermission;

import android.support.v4.app.Fragment;

/** Headless fragment that asks for permissions and hands the answer back to its request. */
public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 23;
    private RuntimePermission request;

    public PermissionFragment() {
        setRetainInstance(true);
    }

    void ask(RuntimePermission request, String[] permissions) {
        this.request = request;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || request == null) return;
        RuntimePermission answered = request;
        request = null;
        answered.onResult(this, permissions, grantResults);
    }
}
