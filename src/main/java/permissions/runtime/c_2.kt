@file:JvmName("c_2")

package permissions.runtime

import android.support.v4.app.FragmentActivity
import b.c.a.a.f_2

fun FragmentActivity.a(
    vararg permissions: String,
    acceptedblock: (b.c.a.a.c_2) -> Unit
): a_2 {
    // Builds the f_2 for this activity, sets the permission list and the callback, then wraps it in a_2,
    // whose constructor calls a().
    return f_2.a(this).apply {
        a(permissions.toList())
        a(b_2(acceptedblock))
    }.let { a_2(it) }
}
