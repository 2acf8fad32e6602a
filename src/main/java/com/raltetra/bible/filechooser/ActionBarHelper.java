package com.raltetra.bible.filechooser;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class ActionBarHelper {
    /**
     * A null title hides the title on the support action bar (the content is already set, so no
     * window feature can be asked for). Otherwise title and subtitle go onto the support action
     * bar, and nothing happens if there is none.
     */
    public static void setupActionBar(AppCompatActivity activity, String title, String subtitle) {
        if (title == null) {
            if (activity.getSupportActionBar() != null) activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            if (activity.getSupportActionBar() == null) {
                return;
            }
            ActionBar ab = activity.getSupportActionBar();

            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(title);
            ab.setSubtitle(subtitle);
        }
    }
}
