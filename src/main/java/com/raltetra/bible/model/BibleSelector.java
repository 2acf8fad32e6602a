/*
 * Shows two version pickers as MaterialDialog lists, and a file chooser for adding a version from
 * storage. showBibleSelector opens an adapter-backed dialog at once, then builds the version list
 * on BackgroundRunner and hands the list and preselected position to the adapter. showBibleChoice
 * builds the same kind of list on the calling thread before it shows a single-choice dialog. In
 * both, an optional null entry at index 0 stands for no version, and a tap reports that Bible, or
 * null, to the listener.
 */
package com.raltetra.bible.model;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ContextThemeWrapper;

import com.afollestad.materialdialogs.MaterialDialog;

import com.raltetra.bible.App;
import com.raltetra.bible.Bible;
import com.raltetra.bible.filechooser.FileChooserActivity;
import com.raltetra.bible.filechooser.FileChooserConfig;
import com.raltetra.bible.util.BibleVersionAdapter;
import com.raltetra.bible.util.ReadingPlanDatabase;
import com.king.james.bible.kjv.offline.R;

import java.util.ArrayList;
import java.util.List;

public class BibleSelector {
    public interface BibleSelectionListener {
        void onBibleSelected(Bible bible);
    }

    /**
     * Opens the chooser only when external storage is mounted, read-only included since a file is
     * only opened; otherwise it shows a notice.
     */
    static void showFileChooser(Activity activity) {
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
            FileChooserConfig config = new FileChooserConfig();
            config.mode = FileChooserConfig.FileChooserMode.Open;
            config.initialDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            config.title = "Choose Bible File";
            // The inline group is case-insensitive, so names such as kjv.ZBL, a.yes or a.Yes.Gz
            // match.
            config.pattern = ".*\\.(?i:zbl|yes|yes\\.gz)";
            activity.startActivityForResult(
                    FileChooserActivity.createIntent(App.Companion.getContext(), config),
                    fileChooserRequestCode);
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.content("No SD Card found.");
            builder.positiveText("OK");
            builder.show();
        }
    }

    public static void showBibleSelector(Activity activity, boolean includeNone, String selectedVersionName, BibleSelectionListener listener) {
        VersionConfig.useLatest();

        // Uses the skin background only when it is a color resource, since backgroundColorRes
        // takes a color; a drawable background falls back to amber 50.
        int backgroundColorRes = activity.getResources().getResourceTypeName(App.skin.getBg()).equals("color") ?
                App.skin.getBg() : R.color.md_amber_50;
        final BibleVersionAdapter chooser = new BibleVersionAdapter(activity);

        final int themeId = App.skin.getLightTheme() ? R.style.AppTheme : R.style.Fyn_AppThemeDark;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(new ContextThemeWrapper(activity, themeId));
        builder.adapter(chooser, new LinearLayoutManager(activity));
        builder.backgroundColorRes(backgroundColorRes);
        // Runs on every dismissal, including one after a tap on a version, so detachListener runs
        // however the dialog closes.
        builder.dismissListener(dialogInterface -> chooser.detachListener());

        builder.positiveText(R.string.download_more_bibles);
        builder.neutralText(R.string.add_version_from_file);
        builder.positiveColor(App.skin.getTextColor());
        builder.neutralColor(App.skin.getTextColor());

        builder.negativeColor(App.skin.getAccentColor());

        builder.negativeText("SEND");

        builder.onPositive((dialog, which) ->
                activity.startActivity(VersionsActivity.createIntent()));
        builder.onNeutral((dialog, which) -> showFileChooser(activity));

        final MaterialDialog dialog = builder.build();
        // When the dialog shows, the SEND button gets a listener that toggles the adapter's
        // selectable mode.
        dialog.setOnShowListener(new DialogShowListener(chooser));

        chooser.setItemClickListener(bible -> {
            listener.onBibleSelected(bible);
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        // The dialog appears empty; the background task below fills it.
        dialog.show();

        BackgroundRunner.execute(() -> {
            int offset = includeNone ? 1 : 0;
            int selected = 0;
            // Copies the app's list so the additions below leave the original unchanged.
            final ArrayList<Bible> bibles = new ArrayList<>(App.Companion.getContext().getBibles());
            bibles.addAll(ReadingPlanDatabase.getBibles(false));
            if (includeNone) {
                // a null entry stands for "no version"
                bibles.add(0, null);
            }
            // With includeNone and no name, the search is skipped and index 0, the none entry,
            // stays selected. Example: includeNone is true, the list is [null, A, B] and the name
            // is B, so the loop starts at 1 and selects 2. Without includeNone, when no entry
            // matches, the first version is selected.
            if (!includeNone || selectedVersionName != null) {
                for (int j = offset; j < bibles.size(); j++) {
                    Bible bible = bibles.get(j);
                    if ((bible != null) && (bible.getName().equals(selectedVersionName))) {
                        selected = j;
                        break;
                    }
                }
            }

            int finalSelected = selected;
            BackgroundDataLoader.execute(() -> {
                chooser.setBibles(bibles);
                chooser.setSelectedPosition(finalSelected);
            });
        });
    }

    /**
     * Request code for the startActivityForResult call in showFileChooser; the chosen file comes
     * back in the activity result carrying this code.
     */
    public static int fileChooserRequestCode = 678;

    public static void showBibleChoice(Activity activity, boolean includeNone, String selectedVersionName, BibleSelectionListener listener) {
        int offset = includeNone ? 1 : 0;
        final List<Bible> bibles = new ArrayList<>(App.Companion.getContext().getBibles());
        bibles.addAll(ReadingPlanDatabase.getBibles());
        if (includeNone) {
            // a null entry stands for "no version"
            bibles.add(0, null);
        }
        if (!includeNone || selectedVersionName != null) {
            // -1 when no entry matches, so nothing is preselected
            int found = -1;
            for (int j = offset; j < bibles.size(); j++) {
                Bible bible = bibles.get(j);
                if ((bible != null) && (bible.getName().equals(selectedVersionName))) {
                    found = j;
                    break;
                }
            }
            // offset now holds the preselected index: the match, or -1 when nothing matches, which
            // leaves every item unchecked.
            offset = found;
        } else {
            // includeNone with no name preselects index 0, the none entry.
            offset = 0;
        }
        final CharSequence[] names = new CharSequence[bibles.size()];
        for (int j = 0; j < bibles.size(); j++) {
            Bible bible = bibles.get(j);
            // Null entries show the localized none label; the others show their metadata name.
            names[j] = bible == null ? activity.getString(R.string.split_version_none) : bible.getMetadata().getName();
        }

        int backgroundColorRes = activity.getResources().getResourceTypeName(App.skin.getBg()).equals("color") ?
                App.skin.getBg() : R.color.md_amber_50;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.items(names);
        builder.backgroundColorRes(backgroundColorRes);
        builder.itemsColor(App.skin.getTextColor());
        // Because of alwaysCallSingleChoiceCallback, this runs on each tap rather than on a button
        // press. A -1 index is ignored and leaves the dialog open. Returning true lets the radio
        // choice change.
        builder.itemsCallbackSingleChoice(offset, (dialog, view, i, charSequence) -> {
            if (i != -1) {
                Bible bible = bibles.get(i);
                listener.onBibleSelected(bible);
                dialog.dismiss();
            }
            return true;
        });
        builder.alwaysCallSingleChoiceCallback();
        builder.positiveText(R.string.download_more_bibles);
        builder.positiveColor(App.skin.getAccentColor());
        builder.onPositive((dialog, which) ->
                activity.startActivity(VersionsActivity.createIntent()));
        builder.show();
    }
}
