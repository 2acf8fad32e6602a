// Stand-in for DMAudioStreamer's notification helper (dm.audiostreamer, not served by any registry).
package dm.audiostreamer

object l {
    /** The notification channel id that belongs to a service. */
    @JvmStatic
    fun a(service: Class<*>): String = service.simpleName
}
