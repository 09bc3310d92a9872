/*
 * Wraps AlertDialogs in a DialogFragment so that the fragment manager shows them. Each public
 * method passes show a DialogCreator lambda that builds the dialog. show stores that lambda in a
 * new CommonDialogFragment, which calls it from onCreateDialog with the hosting activity. An item
 * tap or the positive button then hands the result to the listener.
 */
package com.bradero.dsd.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * Shows simple AlertDialogs inside a DialogFragment and hands the result to an IDialogResultListener.
 */
public class DialogFragmentHelper {
    /**
     * Used as the fragment tag for every dialog shown.
     */
    private static final String TAG = DialogFragmentHelper.class.getSimpleName();

    interface DialogCreator {
        Dialog create(Context context);
    }

    public static class CommonDialogFragment extends DialogFragment {
        /**
         * Set directly by show rather than kept in the arguments bundle.
         */
        private DialogCreator creator;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system without its creator: there is nothing to show.
            if (creator == null) setShowsDialog(false);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reached only while showsDialog is true, which onCreate turns off when creator is
            // missing.
            return creator.create(getActivity());
        }
    }

    private static void show(FragmentManager fm, boolean cancelable, DialogCreator creator) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.creator = creator;
        // The fragment passes this flag on to the dialog it creates, so back presses and outside
        // taps follow it.
        fragment.setCancelable(cancelable);
        fragment.show(fm, TAG);
    }

    /**
     * A list of items; the index of the tapped item is delivered.
     */
    public static void showListDialog(FragmentManager fm, String title, String[] items,
                                      IDialogResultListener<Integer> listener, boolean cancelable) {
        // which is the zero-based index into items; the AlertDialog closes itself after an item
        // tap.
        show(fm, cancelable, context -> new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (dialog, which) -> listener.onDataResult(which))
                .create());
    }

    /**
     * A text field; the entered text is delivered on "确定".
     */
    public static void showInsertDialog(FragmentManager fm, String title,
                                        IDialogResultListener<String> listener, boolean cancelable) {
        show(fm, cancelable, context -> {
            // The button lambda captures this EditText and reads it only on tap; the text is
            // trimmed, so input of spaces alone gives an empty string.
            EditText editText = new EditText(context);
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(editText)
                    .setPositiveButton("确定", (dialog, which) -> listener.onDataResult(editText.getText().toString().trim()))
                    .setNegativeButton("取消", null)
                    .create();
        });
    }
}
