/*
 * Writes every regular file under a directory tree into one ZIP archive. zip collects the files
 * recursively, then writeEntries copies each one into an entry named by its path relative to the
 * base file given as the first argument.
 */
package com.raltetra.bible.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * Zip it
     *
     * @param zipFile output ZIP file location
     */
    public static void zip(File file, File sourceDirectory, File zipFile) throws IOException {

        // A null sourceDirectory means the whole base directory is archived.
        if (sourceDirectory == null)
            sourceDirectory = file;
        List<File> fileList = new ArrayList<File>();
        collectFiles(fileList, sourceDirectory);

        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            writeEntries(fileList, file, zos);
        }
    }

    private static void writeEntries(List<File> fileList, File file, ZipOutputStream zos) throws IOException {
        for (File file2Zip : fileList) {
            String fileName = file2Zip.getCanonicalPath();


            // The entry name is the canonical path with the base path and its separator cut off:
            // base /data/a and file /data/a/b/c.txt give b/c.txt. Each file must lie under the
            // base, or substring throws.
            String entryName = fileName.substring(file.getCanonicalPath().length() + 1, file2Zip.getCanonicalPath().length());
            ZipEntry zipEntry = new ZipEntry(entryName);
            zos.putNextEntry(zipEntry);

            try (FileInputStream in = new FileInputStream(file2Zip)) {
                // Copies in 1 KB chunks until read reports the end of the stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) >= 0) {
                    zos.write(buffer, 0, len);
                }
            }
            zos.closeEntry();

            System.out.println("Zipped file:" + fileName);

        }
        zos.close();
    }

    private static void collectFiles(List<File> fileList, File file) {

        File[] files = file.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                collectFiles(fileList, f);
            } else {
                fileList.add(f);
            }
        }
    }
}
