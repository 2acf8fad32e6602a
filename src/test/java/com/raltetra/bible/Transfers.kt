package com.raltetra.bible

import com.sun.net.httpserver.HttpExchange

/** A download that a local server breaks off: a chunked body that ends without its last chunk. */
object Transfers {
    fun breakOff(exchange: HttpExchange, body: ByteArray): Nothing {
        // A length of 0 makes the body chunked. Half the body is sent, then throwing before
        // close() leaves it without its final chunk.
        exchange.sendResponseHeaders(200, 0)
        exchange.responseBody.write(body, 0, body.size / 2)
        exchange.responseBody.flush()
        throw IllegalStateException("connection dropped")
    }
}
