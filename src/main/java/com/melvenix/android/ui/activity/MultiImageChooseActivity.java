/*
 * Lets the user pick device images from a list of file names. loadImages fills mPaths from the
 * media store, newest first, and the rows are built in the same order so a row position indexes
 * mPaths. With max 1 a tap returns at once; otherwise rows are checked, the click listener undoes
 * any check past the limit, and the done button collects the checked rows. finishWith wraps each
 * path as an ImageUrl and returns them under "result".
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 从本机图片中选最多 max 张（extra "max"，默认 9；为 1 时点选即返回）。
 * 结果 extra "result"：ArrayList&lt;ImageUrl&gt;，原图与缩略图均为文件路径。
 */
public class MultiImageChooseActivity extends SwipeBackActivity {

    /**
     * Absolute image paths in row order, filled once before the adapter is built.
     */
    private final ArrayList<String> mPaths = new ArrayList<String>();
    private ListView mList;
    /**
     * Selection limit taken from the "max" extra.
     */
    private int mMax;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_act_multi_image_choose);
        mMax = getIntent().getIntExtra("max", 9);
        loadImages();
        ArrayList<String> names = new ArrayList<String>();
        // Rows show only the file name, so two images with the same name in different folders look
        // alike.
        for (String path : mPaths) {
            names.add(new File(path).getName());
        }
        mList = (ListView) findViewById(R.id.share_image_list);
        mList.setEmptyView(findViewById(R.id.share_image_empty));
        // Single choice needs no check marks, because a tap finishes the screen.
        mList.setChoiceMode(mMax == 1 ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<String>(this, mMax == 1 ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, names));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMax == 1) {
                    ArrayList<String> one = new ArrayList<String>();
                    one.add(mPaths.get(position));
                    finishWith(one);
                } else if (mList.getCheckedItemCount() > mMax) {
                    mList.setItemChecked(position, false);
                    Toast.makeText(MultiImageChooseActivity.this,
                            getString(R.string.share_image_choose_max, mMax), Toast.LENGTH_SHORT).show();
                }
            }
        });
        View done = findViewById(R.id.share_image_done);
        // Hidden in single mode, where a tap returns directly.
        done.setVisibility(mMax == 1 ? View.GONE : View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<String>();
                SparseBooleanArray checked = mList.getCheckedItemPositions();
                for (int i = 0; i < mPaths.size(); i++) {
                    // Walks every position and asks the sparse array about each one; positions
                    // never touched read as false.
                    if (checked.get(i)) {
                        chosen.add(mPaths.get(i));
                    }
                }
                // An empty selection is refused, so the caller always gets at least one path.
                if (chosen.isEmpty()) {
                    Toast.makeText(MultiImageChooseActivity.this, R.string.share_image_choose_none, Toast.LENGTH_SHORT).show();
                    return;
                }
                finishWith(chosen);
            }
        });
    }

    /** 本机图片，新的在前 */
    private void loadImages() {
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor leaves the list empty.
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                // Rows without a stored path are skipped, so each entry is a file path.
                if (path != null) {
                    mPaths.add(path);
                }
            }
        } catch (Exception e) {
            // 没有读取权限时列表为空
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private void finishWith(ArrayList<String> paths) {
        ArrayList<ImageUrl> result = new ArrayList<ImageUrl>();
        for (String path : paths) {
            ImageUrl url = new ImageUrl(path);
            // The full image path doubles as the thumbnail; no separate thumbnail is made.
            url.setThumbUrl(path);
            result.add(url);
        }
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.share_image_choose_title);
    }
}
