/*
 * Builds two plain dialogs: a progress dialog that the caller shows and dismisses, and a list of
 * string resources that reports the chosen row.
 */
package com.dorratro.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUitl {

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    /**
     * A loading dialog with the given text, not yet shown.
     */
    public static Dialog loadingDialog(Context context, String text) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        // Back can't dismiss it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Lists the strings; a choice calls back with its text and its string id as the tag.
     */
    public static void showStringArrayDialog(Context context, Integer[] stringIds, StringArrayDialogCallback callback) {
        String[] texts = new String[stringIds.length];
        for (int i = 0; i < stringIds.length; i++) {
            texts[i] = context.getString(stringIds[i]);
        }
        // For example, with ids {A, B} a tap on the second row calls onItemClick(text of B, B).
        new AlertDialog.Builder(context)
                .setItems(texts, (dialog, which) -> callback.onItemClick(texts[which], stringIds[which]))
                .show();
    }
}
