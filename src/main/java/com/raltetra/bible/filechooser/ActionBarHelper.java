package com.raltetra.bible.filechooser;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

public class ActionBarHelper {
    /**
     * A null title hides the title bar. Otherwise title and subtitle go onto the support action
     * bar, and nothing happens if there is none.
     */
    public static void setupActionBar(AppCompatActivity activity, String title, String subtitle) {
        if (title == null) {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
