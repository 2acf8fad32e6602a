package com.raltetra.bible;

import java.io.File;

/**
 * One background choice of the image creator: a drawable (or action icon) when isColor, else an
 * online image with its thumbnail URL, full-size URL and local file.
 */
public class ImageItem {

    private final String thumbUrl;
    private final String url;
    /**
     * downloaded and file change after a download; the URLs and the color flag are fixed at
     * construction.
     */
    private boolean downloaded;
    private final boolean color;
    private File file;
    private boolean failed;
    /**
     * Stays 0 until setIconRes is called; ImageAdapter reads it only for isColor items.
     */
    private int iconRes;

    /**
     * ImageAdapter reads neither the URLs nor the file of a color item.
     */
    public ImageItem(String thumbUrl, String url, boolean downloaded, boolean color, File file) {
        this.thumbUrl = thumbUrl;
        this.url = url;
        this.downloaded = downloaded;
        this.color = color;
        this.file = file;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isColor() {
        return color;
    }

    /** The drawable of a built-in item. */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
