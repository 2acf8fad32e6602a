package permissions.runtime

/**
 * Adapts a Kotlin lambda to the a_2 callback interface and passes every result straight through.
 */
internal class b_2(private val a: (b.c.a.a.c_2) -> Unit) : b.c.a.a.a.a_2 {
    override fun a(result: b.c.a.a.c_2) {
        a.invoke(result)
    }
}
