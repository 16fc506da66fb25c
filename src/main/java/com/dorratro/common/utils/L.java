/*
 * Writes error-level log lines under the tag "L".
 */
package com.dorratro.common.utils;

import android.util.Log;

public class L {

    public static void e(String msg) {
        Log.e("L", msg);
    }
}
