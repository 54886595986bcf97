// Stand-in for com.yancy.imageselector.ImageLoader (yancy ImageSelector 1.3, not served).
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
