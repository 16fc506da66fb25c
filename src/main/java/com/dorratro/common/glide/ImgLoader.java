/*
 * Puts a picture into an ImageView: a file is decoded on the calling thread, and a resource goes
 * through setImageResource.
 */
package com.dorratro.common.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class ImgLoader {

    public static void display(Context context, File file, ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    public static void display(Context context, int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }
}
