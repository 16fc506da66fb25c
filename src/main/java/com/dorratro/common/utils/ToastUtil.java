/*
 * Shows short toasts through CommonAppContext.sInstance, so callers need no Context.
 */
package com.dorratro.common.utils;

import android.widget.Toast;

import com.dorratro.common.CommonAppContext;

public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(CommonAppContext.sInstance, text, Toast.LENGTH_SHORT).show();
    }
}
