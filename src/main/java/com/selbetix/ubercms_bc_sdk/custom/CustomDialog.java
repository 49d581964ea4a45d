package com.selbetix.ubercms_bc_sdk.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.R;

/**
 * Error dialog of the login, reference and history screens with one OK button. On OK:
 * isFinish closes the screen; isLogout, isResult and isExit end the SDK flow with the message
 * handed back (cancelled); isRelogin and isRetry only close the dialog so the screen can try again.
 */
public class CustomDialog extends Dialog {

    private final Context context;
    private final String message;
    private final boolean isFinish;
    private final boolean isLogout;
    private final boolean isResult;
    private final boolean isExit;

    public CustomDialog(Context context, String message, boolean isFinish, boolean isLogout, boolean isRelogin,
                        boolean isResult, boolean isRetry, boolean isExit) {
        super(context, R.style.CustomAlertDialog);
        this.context = context;
        this.message = message;
        this.isFinish = isFinish;
        this.isLogout = isLogout;
        this.isResult = isResult;
        this.isExit = isExit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_popup);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        // This layout is shared with the yes/no dialog; hiding those two buttons leaves OK as the
        // only choice.
        findViewById(R.id.btn_yes).setVisibility(View.GONE);
        findViewById(R.id.btn_no).setVisibility(View.GONE);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A context that is not an Activity has nothing to finish, so OK then only
                // dismisses the dialog.
                if (!(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                // This is checked first, so a cancelled result still wins when isFinish is also
                // set.
                if (isLogout || isResult || isExit) {
                    Intent intent = new Intent();
                    intent.putExtra("TRANS_STATUS", false);
                    intent.putExtra("MESSAGE", message);
                    // setResult has to precede finish so the calling activity receives
                    // TRANS_STATUS false and the message.
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                    activity.finish();
                } else if (isFinish) {
                    activity.finish();
                }
            }
        });
    }
}
