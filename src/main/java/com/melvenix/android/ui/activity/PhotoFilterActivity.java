/*
 * Previews the first image passed in the "sl" extra, rotated by its stored angle. On OK it returns
 * the same list under "sl" with RESULT_OK.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.io.Serializable;
import java.util.List;

/**
 * 图片确认：显示选中的第一张图（按旋转角度），确定后把图片列表（sl）交回
 */
public class PhotoFilterActivity extends SwipeBackActivity {

    private List<ImageUrl> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_photo_filter);
        photos = (List<ImageUrl>) getIntent().getSerializableExtra("sl");
        ImageView image = (ImageView) findViewById(R.id.photo_filter_iv);
        // A missing or empty list, or a file that cannot be decoded, leaves the preview blank, but
        // OK still returns the list.
        if (photos != null && !photos.isEmpty()) {
            // Decodes the file at the thumbnail path with no sampling options, so a large image is
            // loaded at full resolution.
            Bitmap bitmap = BitmapFactory.decodeFile(photos.get(0).getThumbUrl());
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                // Rotates the view rather than the bitmap, so the file on disk is left unchanged.
                image.setRotation(photos.get(0).getRotateDegree());
            }
        }
        findViewById(R.id.photo_filter_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The cast is needed because putExtra takes a Serializable here; the list is
                // passed on as received.
                data.putExtra("sl", (Serializable) photos);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
