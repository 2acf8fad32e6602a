package com.tonyodev.fetch2.a

import com.tonyodev.fetch2.Download

import java.io.Closeable

/**
 * Extends Closeable, so instances can be used with Kotlin's use block.
 */
interface a_2 : Closeable {

    fun S(): Boolean

    fun a(download: Download): Boolean

    fun b(id: Int): Boolean

    fun Q()

    fun Z(): List<Int>

    fun h(id: Int): Boolean

}
