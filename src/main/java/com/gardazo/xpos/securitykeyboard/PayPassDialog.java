/*
 * Wraps an AlertDialog that shows the inflated view_paypass_dialog layout, with chained setters
 * that size, dim, animate and place its window. The one-argument constructor builds and shows a
 * bottom-anchored, full-width dialog at once. The two-argument one only inflates the view, so the
 * caller must call a show method and then a layout method. The same contentView is moved into each
 * new dialog.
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

public class PayPassDialog {
    private Context context;
    private Window window;
    private AlertDialog dialog;
    private View contentView;
    private int themeResId;

    public PayPassDialog(Context context) {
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
    public PayPassDialog(Context context,int themeResId) {
        this.context = context;
        // Leaves dialog and window null, so every other method except getPayView needs a show
        // method first.
        this.themeResId=themeResId;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.view_paypass_dialog, null);
     }
    /**
     * 设置密码键盘大小
     */
    public PayPassDialog layoutWindow(int width, int height, float alpha) {
        // Needs a live dialog. The view is detached from any earlier dialog first because an
        // Android View may have only one parent, and adding it again would throw.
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
    public PayPassDialog showDialog(boolean cancelable){
        // Creates a new, empty dialog. Its window gets the content view only when a layout method
        // runs next.
        dialog = new AlertDialog.Builder(context, themeResId).create();
        dialog.setCancelable(cancelable);
        dialog.show();
        return this;
    }

    public PayPassDialog setCanceledOnTouchOutside(boolean cancelable){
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
     * Mode 2 keeps the width but fits the height to the content. For example, width 600 and height
     * 800 give a window 600 wide with wrap-content height. Any other mode uses both values as
     * given.
     */
    public PayPassDialog layoutWindowWithMode(int width, int height,int mode, float alpha) {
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
        // Does nothing when there is no dialog or it is already hidden. After a dismissal, a show
        // method must run again before any layout or setter call.
        if (dialog!=null&&dialog.isShowing()) {
            dialog.dismiss();
            dialog=null;
            window=null;
        }
    }

    /**
     * 获取窗口实体
     */
    public FamBrief getPayView() {
        // The cast requires the layout's pay_View element to be a FamBrief.
        return (FamBrief) contentView.findViewById(R.id.pay_View);
    }

    public PayPassDialog showDialogCancelable(){
        dialog = new AlertDialog.Builder(context, themeResId).create();
        dialog.setCancelable(true);
        dialog.show();
        return this;
    }

    public PayPassDialog setWindowAnimationAndGravity(int animation_style,int gravity){
        // Uses the window saved by the last layout call or by the one-argument constructor, so it
        // must come after one of those.
        window.setWindowAnimations(animation_style);
        window.setGravity(gravity);
        return this;
    }

}
