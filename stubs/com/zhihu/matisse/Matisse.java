// Stand-in for the Matisse image picker (com.zhihu.matisse, not served by any registry). Its own gallery screen is not
// rebuilt: forResult asks the system for images of the chosen types (several when more than one may be chosen, or
// the camera when capture is on and no picker answers), and obtainResult reads the picked images from the answer.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Builds a request with SelectionCreator and reads the answer with the static obtainResult, linked
 * only by the Intent extras named here.
 */
public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> result = new ArrayList<>();
        // Null data gives an empty list here, whereas Matisse's own obtainResult just returns the
        // selection extra, so it gives null when that extra is absent and fails on null data.
        if (data == null) return result;
        ArrayList<Uri> selection = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        if (selection != null) {
            result.addAll(selection);
        } else if (data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) result.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            result.add(data.getData());
        }
        int max = data.getIntExtra(EXTRA_MAX_SELECTABLE, Integer.MAX_VALUE);
        // Cuts the list only when the max extra is present: with a max of 3 and five clip items,
        // the first three remain.
        return result.size() > max ? result.subList(0, max) : result;
    }

    public static final class SelectionCreator {
        private final Matisse matisse;
        private final Set<MimeType> mimeTypes;
        private boolean countable;
        private int maxSelectable = 1;
        private boolean capture;
        private CaptureStrategy captureStrategy;
        private int orientation;
        private float thumbnailScale = 0.5f;
        private ImageEngine imageEngine;
        private int themeId;

        SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
            this.matisse = matisse;
            this.mimeTypes = mimeTypes;
        }

        public SelectionCreator countable(boolean countable) { this.countable = countable; return this; }

        public SelectionCreator maxSelectable(int maxSelectable) {
            if (maxSelectable < 1) throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
            this.maxSelectable = maxSelectable;
            return this;
        }

        public SelectionCreator capture(boolean enable) { capture = enable; return this; }

        public SelectionCreator captureStrategy(CaptureStrategy strategy) { captureStrategy = strategy; return this; }

        public SelectionCreator restrictOrientation(int orientation) { this.orientation = orientation; return this; }

        public SelectionCreator thumbnailScale(float scale) {
            if (scale <= 0f || scale > 1f) throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
            thumbnailScale = scale;
            return this;
        }

        public SelectionCreator imageEngine(ImageEngine engine) { imageEngine = engine; return this; }

        public SelectionCreator theme(int themeId) { this.themeId = themeId; return this; }

        public void forResult(int requestCode) {
            if (capture && captureStrategy == null) throw new IllegalStateException("captureStrategy must be set when capture is on");
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType t : mimeTypes) types[i++] = t.toString();
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(types.length == 1 ? types[0] : "image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_MIME_TYPES, types)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
                    .putExtra(EXTRA_MAX_SELECTABLE, maxSelectable);
            Activity activity = matisse.activity;
            if (pick.resolveActivity(activity.getPackageManager()) == null && capture) {
                pick = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            }
            activity.startActivityForResult(pick, requestCode);
        }
    }
}
