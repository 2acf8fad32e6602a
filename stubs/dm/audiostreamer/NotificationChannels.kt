// Stand-in for DMAudioStreamer's notification helper (dm.audiostreamer, not served by any registry).
package dm.audiostreamer

object NotificationChannels {
    /** The notification channel id that belongs to a service. */
    @JvmStatic
    fun idFor(service: Class<*>): String = service.simpleName
}
