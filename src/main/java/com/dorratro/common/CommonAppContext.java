/*
 * Keeps the running Application in sInstance, which ToastUtil and WordUtil read, so both need
 * onCreate to have run first.
 */
package com.dorratro.common;

import android.app.Application;

/**
 * The app's Application; the static helpers reach resources and toasts through it.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
