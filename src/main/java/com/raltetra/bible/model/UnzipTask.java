/*
 * Decompresses a gzip archive on a background thread into a randomly named temporary file beside
 * it, then renames that onto the output file. On the main thread it dismisses the progress dialog
 * and hands the result to VersionsActivity.onUnzipped, which gets null if any step failed.
 */
package com.raltetra.bible.model;

import android.os.AsyncTask;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

class UnzipTask extends AsyncTask<Void, Void, File> {
    final VersionsActivity activity;
    final String archivePath;
    final File outputFile;
    final MaterialDialog dialog;

    UnzipTask(VersionsActivity activity, String archivePath, File outputFile, MaterialDialog dialog) {
        this.activity = activity;
        this.archivePath = archivePath;
        this.outputFile = outputFile;
        this.dialog = dialog;
    }

    @Override
    protected File doInBackground(Void... params) {
        // The temporary name is the archive path plus a random number below 100000, for example
        // "/data/v.gz-4213.tmp3".
        String rndPath = archivePath + "-" + (int) (Math.random() * 100000) + ".tmp3";
        try (GZIPInputStream gzipInputStream = new GZIPInputStream(new FileInputStream(archivePath));
             FileOutputStream fileOutputStream = new FileOutputStream(rndPath)) {
            byte[] buf = new byte[16384/*0x4000*/];
            int len;
            // Copies in 16 KiB chunks until read reports no more bytes.
            while ((len = gzipInputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }
            fileOutputStream.close();
            gzipInputStream.close();
            // A failed rename throws, is caught below, and makes the task return null.
            if (!new File(rndPath).renameTo(outputFile)) throw new RuntimeException("Failed to rename!");
        } catch (Exception e) {
            return null;
        } finally {
            Log.d(VersionsActivity.TAG, "menghapus tmpfile3: " + rndPath);
			// Runs on success and failure; after a successful rename nothing is left at the
			// temporary path, so this only removes leftovers.
			new File(rndPath).delete();
        }
        return outputFile;
    }

    @Override
    protected void onPostExecute(File result) {
        dialog.dismiss();
        VersionsActivity.onUnzipped(result, activity);
    }
}
