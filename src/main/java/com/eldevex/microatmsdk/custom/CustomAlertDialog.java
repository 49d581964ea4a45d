/*
 * Shows a titleless dialog with a message and a single OK button. Pressing OK dismisses the dialog
 * and, if the close flag given to the constructor is true, passes the activity and message on to
 * Utils.closeError. The two static accessors read the flag and message of a given dialog instance.
 */
package com.eldevex.microatmsdk.custom;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.eldevex.microatmsdk.R;
import com.eldevex.microatmsdk.utils.Utils;

public class CustomAlertDialog extends Dialog {
    public Activity activity;
    private TextView messageTv;
    private Button okBtn;
    private String msg;

    private boolean close;

    public CustomAlertDialog(Activity activity, String msg, boolean close) {
        super(activity,R.style.CustomAlertDialog);
        this.activity = activity;
        this.msg = msg;
        this.close = close;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eldevex_custom_dialog);
        messageTv = (TextView) findViewById(R.id.tv_message_eldevex);
        messageTv.setText(msg);
        okBtn = (Button) findViewById(R.id.btn_ok_eldevex);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so it is already off screen when Utils.closeError
                // runs.
                dismiss();
                if (isClose(CustomAlertDialog.this)) {
                    Utils.closeError(activity,getMsg(CustomAlertDialog.this));
                }

            }
        });
    }

    /**
     * Static accessors that take the dialog as an argument; the click listener uses them to read
     * the private fields from the anonymous class.
     */
    public static boolean isClose(CustomAlertDialog customAlertDialog) {
        return customAlertDialog.close;
    }

    public static String getMsg(CustomAlertDialog customAlertDialog) {
        return customAlertDialog.msg;
    }
}
