// Stand-in for com.zhihu.matisse.ui.MatisseActivity of the Matisse image picker (not served by any
// registry here): a plain list of the device's images (MediaStore) with a check box each; OK returns
// the ticked paths in the order ticked.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zhihu.matisse.engine.ImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "mime_types";
    public static final String EXTRA_COUNTABLE = "countable";
    public static final String EXTRA_MAX_SELECTABLE = "max_selectable";
    public static final String EXTRA_ORIENTATION = "orientation";
    public static final String EXTRA_THUMBNAIL_SCALE = "thumbnail_scale";
    /** The engine of the picker last started; the library keeps it in a singleton too. */
    public static ImageEngine imageEngine;

    private final ArrayList<String> selected = new ArrayList<>();
    private final ArrayList<CheckBox> boxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setRequestedOrientation(intent.getIntExtra(EXTRA_ORIENTATION, -1));
        int max = intent.getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        boolean countable = intent.getBooleanExtra(EXTRA_COUNTABLE, false);
        int resize = (int) (getResources().getDisplayMetrics().widthPixels / 3
                * intent.getFloatExtra(EXTRA_THUMBNAIL_SCALE, 0.5f));

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // Returns only the paths under EXTRA_RESULT_SELECTION_PATH, whereas Matisse's activity
            // also returns the picked content URIs under its own extra.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selected));
            finish();
        });
        list.addView(ok);

        ArrayList<String> types = intent.getStringArrayListExtra(EXTRA_MIME_TYPES);
        String where = MediaStore.MediaColumns.MIME_TYPE + " IN ("
                + TextUtils.join(",", Collections.nCopies(types.size(), "?")) + ")";
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, where, types.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                LinearLayout row = new LinearLayout(this);
                ImageView thumbnail = new ImageView(this);
                row.addView(thumbnail, resize, resize);
                imageEngine.loadThumbnail(this, resize, thumbnail, Uri.fromFile(new File(path)));
                CheckBox box = new CheckBox(this);
                box.setTag(path);
                // Past the limit the box simply unticks again with no message, whereas Matisse
                // tells the user the most that may be picked.
                box.setOnCheckedChangeListener((view, checked) -> {
                    if (!checked) selected.remove(path);
                    else if (selected.size() < max) selected.add(path);
                    else view.setChecked(false);
                    label(countable);
                });
                boxes.add(box);
                row.addView(box);
                list.addView(row);
            }
        }
        label(countable);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    /** Each box shows its file name, after its place in the selection when countable. */
    private void label(boolean countable) {
        for (CheckBox box : boxes) {
            int place = selected.indexOf(box.getTag());
            String name = new File((String) box.getTag()).getName();
            box.setText(countable && place >= 0 ? (place + 1) + ". " + name : name);
        }
    }
}
