// Stand-in for Fetch2's FileDownloader (com.tonyodev.fetch2.a, not served by any registry): the
// running download that b_2 keeps and stops.
package com.tonyodev.fetch2.a

interface e_2 {
    /** b(true) interrupts the download. */
    fun b(interrupted: Boolean)
}
