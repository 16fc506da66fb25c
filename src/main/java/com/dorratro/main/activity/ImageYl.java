/*
 * main() reads the path and type extras and fills image_yl either from the network on a background
 * thread or from a local file.
 */
package com.dorratro.main.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dorratro.common.activity.AbsActivity;
import com.dorratro.common.glide.ImgLoader;
import com.dorratro.common.utils.L;
import com.dorratro.main.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows a picture large: the extra "image_path" is a local file when "type" is "file", a URL when
 * it is "net".
 */
public class ImageYl extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_yl;
    }

    @Override
    protected void main() {
        ImageView image = (ImageView) findViewById(R.id.image_yl);
        String path = getIntent().getStringExtra("image_path");
        // Any type other than "net", null included, is read as a file path.
        if ("net".equals(getIntent().getStringExtra("type"))) {
            new Thread(() -> {
                try (InputStream in = new URL(path).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The bitmap is set through post() because views may be touched only on the
                    // main thread; a stream that can't be decoded gives null, which clears the
                    // image.
                    image.post(() -> image.setImageBitmap(bitmap));
                } catch (IOException e) {
                    L.e("ImageYl: " + path + ": " + e);
                }
            }).start();
        } else {
            ImgLoader.display(mContext, new File(path), image);
        }
    }
}
