// Stand-in for DMAudioStreamer's AudioStreamingService (dm.audiostreamer, not served by any
// registry): the app only names it, for its notification channel id (see NotificationChannels).
package dm.audiostreamer

import android.app.Service
import android.content.Intent
import android.os.IBinder

class AudioStreamingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
