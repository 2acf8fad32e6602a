/*
 * Downloads the file at App.onlineXmlUrl into the app's files directory as online.xml. It streams
 * 4096-byte chunks into online.xml.part and renames that file only after the copy loop ends.
 * Exceptions are printed, and the finally block closes both streams and disconnects on every path,
 * including the early return.
 */
package com.raltetra.bible

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class OnlineXmlDownloader(private val app: App): Runnable {
    override fun run() {
        var outputStream: FileOutputStream?=null
        var inputStream: InputStream?=null
        var connection: HttpURLConnection?= null
        try {
            val url = URL(App.onlineXmlUrl);
            connection = url.openConnection() as HttpURLConnection;
            connection.connect();
            connection.setInstanceFollowRedirects(true);

            // Any status of 400 or higher stops before a part file is created, so the existing
            // online.xml stays as it is.
            if (connection.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                // if error
                return
            }
            connection.contentLength

            // Open the streams
            inputStream = connection.inputStream;
            // Written beside online.xml, which a complete transfer alone replaces.
            val part = File(app.filesDir, "online.xml.part")
            outputStream = FileOutputStream(part);

            val data = ByteArray(4096)
            var count: Int = inputStream!!.read(data)
            // The loop ends on the first read that returns 0 or -1 (end of stream).
            while (count > 0) {
                outputStream.write(data, 0, count);
                count = inputStream.read(data)
            }
            // Closing here flushes every byte before the rename; the second close in finally has
            // no further effect.
            outputStream.close()
            part.renameTo(File(app.filesDir, "online.xml"))
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.close()
                inputStream?.close()
            } catch (e: IOException) { }
            connection?.disconnect();
        }
    }
}
