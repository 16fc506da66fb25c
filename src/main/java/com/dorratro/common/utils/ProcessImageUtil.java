/*
 * The constructor attaches ResultFragment to the activity and links it back, and both get methods
 * start their intent from that fragment. Its onActivityResult hands the answer to onResult, which
 * writes the picture into a new .jpg in the files directory and calls the callback. The callback
 * must be set before a result arrives, and after release() any result is dropped.
 */
package com.dorratro.common.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.dorratro.common.interfaces.ImageResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera or the album and hands it on as a file of the app's. A headless
 * fragment receives the result, so the activity needs to forward nothing.
 */
public class ProcessImageUtil {

    /**
     * The request code tells onResult how to read the answer: a bitmap extra for CAMERA, and a
     * content URI for any other code.
     */
    private static final int CAMERA = 1;
    private static final int ALUMB = 2;

    private final Activity mActivity;
    private final ResultFragment mFragment = new ResultFragment();
    private ImageResultCallback mCallback;

    public ProcessImageUtil(Activity activity) {
        mActivity = activity;
        mFragment.mUtil = this;
        activity.getFragmentManager().beginTransaction().add(mFragment, "ProcessImageUtil").commit();
    }

    public void setImageResultCallback(ImageResultCallback callback) {
        mCallback = callback;
    }

    public void getImageByCamera() {
        getImageByCamera(true);
    }

    /**
     * @param callBeforeCamera whether the callback's beforeCamera() runs before the camera starts
     */
    public void getImageByCamera(boolean callBeforeCamera) {
        if (callBeforeCamera && mCallback != null) {
            mCallback.beforeCamera();
        }
        mFragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
    }

    public void getImageByAlumb() {
        mFragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ALUMB);
    }

    public void release() {
        mCallback = null;
    }

    private void onResult(int requestCode, int resultCode, Intent data) {
        if (mCallback == null) {
            return;
        }
        // The file is made before the result is checked, so every failure path goes through the
        // catch, which deletes it.
        File file = new File(mActivity.getFilesDir(), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // A cancelled pick or a result without data becomes an IOException, so it takes the
            // same delete-and-onFailure path as a failed read.
            if (resultCode != Activity.RESULT_OK || data == null) {
                throw new IOException("no picture");
            }
            if (requestCode == CAMERA) {
                // without EXTRA_OUTPUT the camera hands back its picture as a bitmap
                Bitmap bitmap = data.getParcelableExtra("data");
                // A null bitmap and a failed JPEG compression at quality 90 both count as no
                // picture.
                if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("no picture from the camera");
                }
            } else {
                try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB at a time until read() returns no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            mCallback.onFailure();
            return;
        }
        // This runs only after try-with-resources has closed the output, so the file is complete
        // when the callback gets it.
        mCallback.onSuccess(file);
    }

    public static class ResultFragment extends Fragment {

        private ProcessImageUtil mUtil;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A fragment that the framework re-creates has no mUtil, so its results are dropped.
            if (mUtil != null) {
                mUtil.onResult(requestCode, resultCode, data);
            }
        }
    }
}
