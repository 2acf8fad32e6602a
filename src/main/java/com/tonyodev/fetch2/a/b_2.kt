package com.tonyodev.fetch2.a

class b_2(private val namespace: String) {

    /**
     * All map access locks on this single private object.
     */
    private val a = Any()
    /**
     * Insertion-ordered, so b() lists requests in the order their ids were first added.
     */
    private val b = LinkedHashMap<Int, e_2>()

    fun a(id: Int, request: e_2) {
        synchronized(a) {
            b[id] = request
        }
    }

    fun b(id: Int) {
        synchronized(a) {
            val request = b[id]
            if (request != null) {
                // Calls b(true) on the stored request before removing it; unknown ids are ignored.
                request.b(true)
                b.remove(id)
            }
        }
    }

    fun c(id: Int) {
        synchronized(a) {
            b.remove(id)
        }
    }

    fun a(id: Int): Boolean {
        return synchronized(a) {
            b.containsKey(id)
        }
    }

    /**
     * Returns a copy, so callers can iterate while others change the map.
     */
    fun b(): List<e_2> {
        return synchronized(a) {
            b.values.toList()
        }
    }

    fun a() {
        synchronized(a) {
            b.clear()
        }
    }

}
