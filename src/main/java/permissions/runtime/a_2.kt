package permissions.runtime

import b.c.a.a.f_2

/**
 * Calls a() on the wrapped f_2 exactly once, during construction, before the wrapper can be used.
 */
class a_2(private val a: f_2) {
    init {
        a.a()
    }

    fun a(): f_2 {
        return a
    }
}
