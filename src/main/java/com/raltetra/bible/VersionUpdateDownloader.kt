/*
 * Downloads version_updates.json from the server base stored under the versions_server preference,
 * or from a built-in default when that preference is absent, into the app's files directory. It
 * copies through a .part file that is renamed only after the copy loop ends. Statuses of 400 and
 * above return early, exceptions are printed, and the finally block closes both streams and
 * disconnects on every path.
 */
package com.raltetra.bible

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class VersionUpdateDownloader(private val app: App): Runnable {
    override fun run() {
        var outputStream: FileOutputStream?=null
        var inputStream: InputStream?=null
        var c: HttpURLConnection?= null
        try {
            // Same download flow as the XML fetch, to the versions server (setting VERSIONS_SERVER_KEY).
            val url = URL(app.preferences.getString(VERSIONS_SERVER_KEY, "https://updates.example") + "/version_updates.json");
            c = url.openConnection() as HttpURLConnection;
            c.connect();
            c.setInstanceFollowRedirects(true);

            // An error status returns before the part file is created, so any earlier
            // versions_update_data.json is left in place.
            if (c.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                // if error
                return
            }
            // Open the streams
            inputStream = c.inputStream;
            // Written beside the previous file, which a complete transfer alone replaces.
            val part = File(app.filesDir, "versions_update_data.json.part")
            outputStream = FileOutputStream(part);

            val data = ByteArray(4096)
            var count: Int = inputStream!!.read(data)
            // The copy runs in 4096-byte chunks until a read returns 0 or -1.
            while (count > 0) {
                outputStream.write(data, 0, count);
                count = inputStream.read(data)
            }
            // Closing before the rename ensures the part file holds every byte written.
            outputStream.close()
            part.renameTo(File(app.filesDir, "versions_update_data.json"))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
                inputStream?.close()
            } catch (e: IOException) { }
            c?.disconnect();
        }
    }

    companion object {
        /**
         * Preference key for the server base; run appends /version_updates.json to whatever string
         * is stored under it.
         */
        const val VERSIONS_SERVER_KEY = "versions_server"
    }
}
