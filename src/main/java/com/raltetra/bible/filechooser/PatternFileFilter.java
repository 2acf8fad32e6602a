/*
 * Filters a folder listing by the activity's config pattern: with no pattern everything passes,
 * folders always pass so browsing can go on, and a file name must match the whole regex.
 */
package com.raltetra.bible.filechooser;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PatternFileFilter implements FileFilter {
    final FileChooserActivity activity;
    Matcher matcher;

    PatternFileFilter(FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        if (activity.config.pattern == null) {
            return true;
        }

        if (file.isDirectory()) {
            return true;
        } else {
            if (matcher == null) {
                // Compiled once on first use and reused through reset; a pattern ".*\\.txt"
                // accepts "a.txt" but not "a.txt.bak".
                matcher = Pattern.compile(activity.config.pattern).matcher("");
            }

            matcher.reset(file.getName());
            return matcher.matches();
        }
    }
}
