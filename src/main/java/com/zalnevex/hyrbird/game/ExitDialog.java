/*
 * Confirmation dialog whose message and button texts come from string resources looked up by name.
 * The positive button calls ExitCall.onExit; the negative one only dismisses the dialog.
 */
package com.zalnevex.hyrbird.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ExitDialog extends AlertDialog {
    public ExitDialog(Context context, final ExitCall call) {
        super(context);
        setMessage(text(context, "pyw_exit_message"));
        setButton(BUTTON_POSITIVE, text(context, "pyw_exit_sure"), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                call.onExit();
            }
        });
        setButton(BUTTON_NEGATIVE, text(context, "pyw_exit_cancel"), (OnClickListener) null);
    }

    /**
     * The lookup is by name at run time, so a missing resource gives id 0 and getString throws
     * Resources.NotFoundException.
     */
    private static String text(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
