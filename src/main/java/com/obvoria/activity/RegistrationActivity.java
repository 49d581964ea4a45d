package com.obvoria.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Utils;

/**
 * Registration screen. Here it only sets up the styled login link that returns to the previous
 * screen.
 */
public class RegistrationActivity extends BaseActivity {

    public AlertMessages alertMessages;
    private ProgressDialog pd;
    public APIManager apiManager;
    @BindView(R.id.tvLogin)
    AppCompatTextView tvLogin;

    public DialogInterface.OnClickListener finishDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int btnId) {
            if (btnId == DialogInterface.BUTTON_POSITIVE) {
                finish();
            }
        }
    };

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            SpannableString spannableString = new SpannableString("Have an account? Login");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(RegistrationActivity.this, R.color.colorAccent));
            // Characters 17 to 22 (end exclusive) are exactly "Login" in "Have an account? Login".
            // If the text changes, these indices must change with it.
            spannableString.setSpan(foregroundColorSpan, 17, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLogin.setText(spannableString);
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Going back leaves this screen rather than starting a new one.
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is created before the try so that the catch block can report errors, including a
        // layout failure.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_registration);
            // Binding must come after setContentView, so that tvLogin can be found in the inflated
            // layout.
            ButterKnife.bind(RegistrationActivity.this);
            apiManager = new APIManager(RegistrationActivity.this);
            apiManager.setListner(onApiListener);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

}
