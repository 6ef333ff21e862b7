/*
 * Wraps an AlertDialog.Builder in a chainable setup: buildDialog stores the two click callbacks
 * and sets the title, message and button labels, the optional setters pass cancelable and dismiss
 * settings to the builder, and show creates and displays the dialog. The button handlers are
 * attached only after show and replace the dialog's own button handling, so a tap runs the
 * callback but does not close the dialog; the caller closes it through dismiss.
 */
package com.telderex.baoguan.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class DialogFactory {
    private final AlertDialog.Builder builder;
    private OnBtnClickListener leftclick, rightclick;
    private AlertDialog alertDialog;

    public DialogFactory(@NonNull Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public DialogFactory buildDialog(String title, String message, String left, String right, OnBtnClickListener leftclick, OnBtnClickListener rightclick) {
        this.leftclick = leftclick;
        this.rightclick = rightclick;
        // The right label goes on the positive button and the left on the negative one; null
        // listeners are passed because show installs the real handlers.
        builder.setTitle(title).setMessage(message).setPositiveButton(right, null).setNegativeButton(left, null);
        return this;
    }

    public DialogFactory setCancelable(boolean isCance) {
        builder.setCancelable(isCance);
        return this;
    }

    public DialogFactory setOnDismissListener(DialogInterface.OnDismissListener listener) {
        builder.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        // AlertDialog.getButton only returns the buttons once the dialog has been shown, so the
        // listeners below must be set after this call.
        alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightclick != null) rightclick.onClick();
            }
        });

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftclick != null) leftclick.onClick();
            }
        });
    }

    public void dismiss() {
        // Does nothing if show was never called, since alertDialog is only assigned there.
        if (alertDialog != null) alertDialog.dismiss();
    }

    public interface OnBtnClickListener {
        void onClick();
    }
}
