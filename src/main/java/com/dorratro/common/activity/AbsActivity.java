/*
 * Gives subclasses a fixed start-up order: the layout from getLayoutId() is set before main()
 * runs, so main() can already look up views and use mContext.
 */
package com.dorratro.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base activity: shows the subclass's layout, then hands over to main().
 */
public abstract class AbsActivity extends Activity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        main();
    }

    protected abstract int getLayoutId();

    protected abstract void main();
}
