package com.raltetra.bible

import g.D
import g.M

/**
 * Adds a sec header to every outgoing request.
 */
object HeaderInterceptor : D {
    override fun a(chain: D.a_2): M? {
        val request = chain.d()
        val ali = request?.f()
        ali?.a("sec", "SECRET_PLACEHOLDER")
        // Returns null when the chain supplies no request.
        return ali?.let { chain.a(it.a()) }
    }
}
