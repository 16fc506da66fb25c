/*
 * Reads string resources through CommonAppContext.sInstance, so no Context is passed.
 */
package com.dorratro.common.utils;

import com.dorratro.common.CommonAppContext;

public class WordUtil {

    public static String getString(int resId) {
        return CommonAppContext.sInstance.getString(resId);
    }
}
