package com.raltetra.bible

import java.io.File

// Callback interface for file operations
interface FileCallback {
    /**
     * Called with the file once it has been written.
     */
    fun onFileSaved(file: File?)
    /**
     * Called with the file once it has been removed.
     */
    fun onFileDeleted(file: File?)
}
