/*
 * Shows the view_paypass_dialog layout inside a themed AlertDialog and exposes chained calls to
 * show it, size and dim its window, and set its animation and gravity. The one-argument
 * constructor shows the dialog right away: bottom-aligned, full width, content height, dimmed to
 * 0.4. The two-argument constructor only inflates, so a show method and then a layout method must
 * follow. One inflated contentView serves every dialog this object creates.
 */
package com.gardazo.xpos.securitykeyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.a94585.myapplication.R;

public class PayPassKeyboardDialog {
    private Context context;
    private Window window;
    private AlertDialog dialog;
    private View contentView;
    private int themeResId;

    public PayPassKeyboardDialog(Context context) {
        this.context = context;
        themeResId = R.style.dialog_pay_theme;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.view_paypass_dialog, null);
        dialog = new AlertDialog.Builder(this.context, themeResId).create();
        dialog.setCancelable(true);
        dialog.show();

        dialog.getWindow().setDimAmount(0.4f);
        window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(contentView);

        /**
         * 点击空白处不能取消对话框
         */
        dialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.dialogOpenAnimation);
        window.setGravity(Gravity.BOTTOM);
    }
    public PayPassKeyboardDialog(Context context,int themeResId) {
        this.context = context;
        // Both dialog and window stay null here, so calling a setter before a show method fails.
        this.themeResId=themeResId;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.view_paypass_dialog, null);

     }

    public PayPassKeyboardDialog showDialog(boolean cancelable){
        // Overwrites the dialog field with a fresh one that has no content yet. layoutWindow or
        // layoutWindowWithMode attaches the view.
        dialog = new AlertDialog.Builder(context, themeResId).create();
        dialog.setCancelable(cancelable);
        dialog.show();
          return this;
    }

    public PayPassKeyboardDialog setCanceledOnTouchOutside(boolean cancelable){
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        else
        {
            dialog.setCanceledOnTouchOutside(false);
        }
        return this;
    }

    /**
     * 设置密码键盘的大小
     */
    public PayPassKeyboardDialog layoutWindow(int width, int height, float alpha) {
        // Removing the view from its old parent first lets the same contentView be placed in a new
        // dialog, because Android throws when a View that already has a parent is added again.
        dialog.getWindow().setDimAmount(alpha);
        window = dialog.getWindow();
        window.setLayout(width, height);
        detachContentView();
        window.setContentView(contentView);
        return this;
    }

    private void detachContentView() {
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    public PayPassKeyboardDialog layoutWindowWithMode(int width, int height,int mode, float alpha) {
        // Only mode 2 ignores the height and uses WRAP_CONTENT. For example, mode 1 with 720 by
        // 500 sets exactly 720 by 500, while mode 2 gives 720 wide with the height fitted to the
        // keyboard.
        if (mode==2) {
            dialog.getWindow().setDimAmount(alpha);
            window = dialog.getWindow();
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        else
        {
            dialog.getWindow().setDimAmount(alpha);
            window = dialog.getWindow();
            window.setLayout(width, height);
        }
        detachContentView();
        window.setContentView(contentView);
        return this;
    }

    public void dismiss() {
        // A hidden or absent dialog is left alone. Otherwise both fields are cleared, so the next
        // setter call needs a new show first.
        if (dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
            dialog=null;
            window=null;
        }
     }

    /**
     * 获取窗口实体
     */
    public ISearchListener getPayView() {

        // The cast holds only if the pay_View element in the layout implements ISearchListener.
        return (ISearchListener) contentView.findViewById(R.id.pay_View);
    }

    public PayPassKeyboardDialog showDialogCancelable(){
        dialog = new AlertDialog.Builder(context, themeResId).create();
        dialog.setCancelable(true);
        dialog.show();
        return this;
    }
    public PayPassKeyboardDialog setWindowAnimationAndGravity(int animation_style,int gravity){
        // Acts on the stored window field, which is set only by the one-argument constructor or a
        // layout method.
        window.setWindowAnimations(animation_style);
        window.setGravity(gravity);
        return this;
    }

}
