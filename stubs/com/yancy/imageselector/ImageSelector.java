// Stand-in for com.yancy.imageselector.ImageSelector (yancy ImageSelector 1.3, not served): picks through the Android
// ACTION_PICK intent; the result arrives in the activity's onActivityResult with IMAGE_REQUEST_CODE.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.mutiSelect);
        if (config.crop) {
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", config.aspectX);
            intent.putExtra("aspectY", config.aspectY);
            intent.putExtra("outputX", config.outputX);
            intent.putExtra("outputY", config.outputY);
            intent.putExtra("scale", config.scale);
        }
        activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }
}
