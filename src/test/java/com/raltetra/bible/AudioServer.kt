package com.raltetra.bible

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * A local HTTP server on 127.0.0.1 that answers every .mp3 path with a small file (or with an
 * error while failing is set), standing in for the audio host.
 */
class AudioServer : AutoCloseable {
    /**
     * Volatile because the test thread sets it and the server thread reads it.
     */
    @Volatile var failing = false
    val requests = ArrayList<String>()
    /**
     * Port 0 lets the system pick a free port, and url is built from the port actually bound.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            synchronized(requests) { requests += exchange.requestURI.path }
            if (failing) {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(500, -1)
            } else {
                val body = MP3
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/"

    override fun close() = server.stop(0)

    companion object {
        /** An MPEG audio frame header and silence: enough bytes to stand for a chapter's mp3. */
        val MP3 = byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0x64) + ByteArray(413)
    }
}
