package com.bradero.dsd.widget.dialog;

/**
 * Receives what the user chose or entered in a dialog of {@link DialogFragmentHelper}.
 */
public interface IDialogResultListener<T> {
    void onDataResult(T result);
}
