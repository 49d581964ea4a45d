/*
 * Shows a message on custom_popup with only the OK button visible, Yes and No being hidden. The
 * two flags set at construction decide what OK does after dismissing. isLogout wins and finishes
 * the activity with RESULT_CANCELED and an Intent carrying TRANS_STATUS false and the message.
 * Otherwise isFinish just finishes it, and with both false OK only closes the dialog.
 */
package com.selbetix.ubercms_bc_sdk.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.R;

/**
 * Error dialog of the collection screens with one OK button. With isFinish, OK closes the
 * screen; with isLogout, OK ends the SDK flow and hands the message back to the calling app.
 */
public class CustomDialogRnfi extends Dialog {

    private final Activity activity;
    private final String message;
    private final boolean isFinish;
    private final boolean isLogout;

    public CustomDialogRnfi(Activity activity, String message, boolean isFinish, boolean isLogout) {
        super(activity, R.style.CustomAlertDialog);
        this.activity = activity;
        this.message = message;
        this.isFinish = isFinish;
        this.isLogout = isLogout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_popup);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.btn_yes).setVisibility(View.GONE);
        findViewById(R.id.btn_no).setVisibility(View.GONE);
        Button okBtn = (Button) findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Checked first, so with both flags true the cancel result is set and isFinish
                // adds nothing.
                if (isLogout) {
                    Intent intent = new Intent();
                    intent.putExtra("TRANS_STATUS", false);
                    intent.putExtra("MESSAGE", message);
                    // setResult must come before finish so the caller receives this code and
                    // intent in onActivityResult.
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                    activity.finish();
                } else if (isFinish) {
                    activity.finish();
                }
            }
        });
    }
}
