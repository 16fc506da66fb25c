/*
 * Picks the form class and title from system properties and drives the activity to the resumed
 * state under Robolectric. It then walks the window's view tree and prints one line for each
 * visible leaf view that has an id.
 */
package com.dorratro.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratro.main.activity.ToStoreActivity;
import com.dorratro.main.activity.ToVipStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts a form as the rest of the app does, with the extra "name", Robolectric standing in for
 * Android, and prints what the screen shows. Not a test: README runs it with
 * -Dtest=FormLauncher -Dform=store|vip -Dname=TITLE.
 */
@RunWith(RobolectricTestRunner.class)
public class FormLauncher {

    @Test
    public void start() {
        // Any form value other than "vip", absence included, opens ToStoreActivity.
        Class<? extends Activity> form = "vip".equals(System.getProperty("form")) ? ToVipStoreActivity.class : ToStoreActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), form).putExtra("name", System.getProperty("name", "商家入驻"));
        Activity activity = Robolectric.buildActivity(form, intent).setup().get();
        System.out.println("== " + form.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view hides its whole subtree, because its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // ViewGroups print nothing themselves, and only a view with a positive id can be named
        // through getResourceEntryName.
        if (view.getId() > 0 && !(view instanceof ViewGroup)) {
            String name = view.getResources().getResourceEntryName(view.getId());
            // An ImageView shows its content description in brackets; a TextView, and so an
            // EditText or Button, shows its text, or its hint in parentheses when the text is
            // empty.
            String shown = view instanceof ImageView ? "[" + view.getContentDescription() + "]" : "";
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            }
            System.out.println(name + ": " + shown + (view.isEnabled() ? "" : "  [disabled]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
