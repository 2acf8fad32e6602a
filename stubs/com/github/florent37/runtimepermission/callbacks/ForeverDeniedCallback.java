// Stand-in for the runtime-permission library RuntimePermission (com.github.florent37.runtimepermission,
// not served by any registry): the classes and members the app calls. See README "Stand-ins".
package com.github.florent37.runtimepermission.callbacks;

import com.github.florent37.runtimepermission.PermissionResult;

/** Called when a permission is denied for good ("don't ask again", or not grantable). */
public interface ForeverDeniedCallback {
    void onForeverDenied(PermissionResult result);
}
