package com.jallerio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerio.R;
import com.jallerio.swipeback.SwipeBackActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * File picker over the external storage: folders open, a file is returned as RESULT_OK with its
 * path in the "file_chooser" extra.
 */
@ContentView(R.layout.activity_file_chooser)
public class FileChooserActivity extends SwipeBackActivity {
    public static final String EXTRA_FILE_CHOOSER = "file_chooser";

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_file_path)
    private TextView tv_file_path;
    @ViewInject(R.id.lv_files)
    private ListView lv_files;
    @ViewInject(R.id.tv_file_empty)
    private TextView tv_file_empty;

    private File root;
    private final List<File> files = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.file_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv_files.setAdapter(adapter);
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_FILE_CHOOSER, file.getAbsolutePath());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void show(File dir) {
        tv_file_path.setText(dir.getAbsolutePath());
        files.clear();
        names.clear();
        if (!dir.equals(root) && dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            names.add(getString(R.string.file_up));
        }
        File[] list = dir.listFiles();
        if (list != null) {
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File f : list) {
                if (f.isHidden()) {
                    continue;
                }
                files.add(f);
                names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        adapter.notifyDataSetChanged();
        boolean empty = files.isEmpty();
        lv_files.setVisibility(empty ? View.GONE : View.VISIBLE);
        tv_file_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
