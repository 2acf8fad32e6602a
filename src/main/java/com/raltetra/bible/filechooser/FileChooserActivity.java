/*
 * Lets the user browse folders and pick one file, returning its path to the caller. createIntent
 * packs a FileChooserConfig into the intent; onCreate reads it back, sets up the action bar and
 * list, and opens the starting folder. refreshFiles lists and sorts the current folder into the
 * adapter, whose first row always leads to the parent. Tapping a folder moves there and refreshes;
 * tapping a file ends with RESULT_OK and a FileChooserResult that getResult unpacks.
 */
package com.raltetra.bible.filechooser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.king.james.bible.kjv.offline.R;

import java.io.File;
import java.util.Arrays;

public class FileChooserActivity extends AppCompatActivity {
    ListView listView;
    File currentDir;
    FileListAdapter adapter;
    FileChooserConfig config;

    public static Intent createIntent(Context context, FileChooserConfig config) {
        Intent intent = new Intent(context, FileChooserActivity.class);
        intent.putExtra("config", config);
        return intent;
    }

    private AdapterView.OnItemClickListener itemClickListener = (adapterView, view, i, l) -> {
        File clickedFile = adapter.getItem(i);
        // Null when the list has not loaded yet, or when row 0 is tapped at a folder with no
        // parent, such as the file system root.
        if (clickedFile == null) {
            return;
        }

        if (clickedFile.isDirectory()) {
            currentDir = clickedFile;
            refreshFiles();
        } else {
            FileChooserResult result = new FileChooserResult();
            result.directory = currentDir.getAbsolutePath();
            result.filePath = clickedFile.getAbsolutePath();

            Intent data = new Intent();
            data.putExtra("result", result);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    private void initDirectory() {
        if (config.initialDir != null) {
            currentDir = new File(config.initialDir);
        } else {
            currentDir = Environment.getExternalStorageDirectory();
        }
        refreshFiles();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filechooser_activity_filechooser);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // config is used right away, so the activity must be started with an intent from
        // createIntent.
        config = getIntent().getParcelableExtra("config");

        ActionBarHelper.setupActionBar(this, config.title, config.subtitle);
        listView = (ListView) findViewById(R.id.filechooser_lsFile);
        listView.setAdapter(adapter = new FileListAdapter());
        listView.setOnItemClickListener(itemClickListener);

        initDirectory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static FileChooserResult getResult(Intent data) {
        // A null intent, as after finishing through the home button, which sets no result data,
        // gives null rather than a result.
        if (data == null) {
            return null;
        } else {
            return data.getParcelableExtra("result");
        }
    }

    class FileListAdapter extends BaseAdapter {
        File[] files;

        public void setFiles(File[] files) {
            this.files = files;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra row for the parent-folder entry, so an empty or unreadable folder still
            // shows one row.
            return (files == null ? 0 : files.length) + 1;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView result = (TextView) (view != null ? view
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_1, viewGroup, false));

            if (i == 0) {
                result.setText(R.string.filechooser_parent_folder);
                result.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_recent_bb, 0, 0, 0);
            } else {
                File file = getItem(i);
                result.setText(file.getName());
                result.setCompoundDrawablesWithIntrinsicBounds(file.isDirectory() ? R.drawable.filechooser_folder
                        : R.drawable.ic_action_file, 0, 0, 0);
            }

            return result;
        }

        @Override
        public File getItem(int i) {
            // Before the first setFiles there is no listing, so every position, the parent row
            // included, gives null.
            if (files == null) {
                return null;
            }

            // Position 0 is the parent folder entry
            if (i == 0) {
                // getParentFile is null at the root, which the click handler treats as nothing to
                // do.
                return currentDir.getParentFile();
            } else {
                // Rows after the first map one down onto the sorted array: row 1 is files[0].
                return files[i - 1];
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    void refreshFiles() {
        File[] lsFile = currentDir.listFiles(new PatternFileFilter(this));
        if (lsFile == null) {
            // listFiles returns null when the folder cannot be read or is not a folder; an empty
            // array keeps the adapter showing just the parent row.
            lsFile = new File[0];
        }

        // Directories first, hidden names last, then by name ignoring case
        Arrays.sort(lsFile, (f1, f2) -> {
            final boolean d1 = f1.isDirectory();
            final boolean d2 = f2.isDirectory();
            if (d1 && !d2) {
                return -1;
            } else if (!d1 && d2) {
                return 1;
            } else {
                final String s1 = f1.getName();
                final String s2 = f2.getName();
                // Example: folder "Music" sorts before all files; the files "b.txt", "A.txt" and
                // ".cfg" become "A.txt", "b.txt", ".cfg", since dot names go after the rest and
                // case is ignored.
                if (s1.startsWith(".") && !s2.startsWith(".")) return 1;
                if (!s1.startsWith(".") && s2.startsWith(".")) return -1;
                return s1.compareToIgnoreCase(s2);
            }
        });

        adapter.setFiles(lsFile);
        // Scrolls back to the top so a new folder opens at its first row.
        listView.setSelection(0);
    }
}
