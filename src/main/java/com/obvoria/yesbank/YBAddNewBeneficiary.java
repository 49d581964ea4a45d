/*
 * Runs a one-page flow for adding a new receiver. onCreate sets the layout, binds the views, reads
 * the "mobileNo" intent extra into a new YBRegistrationInfo, and then sets up the toolbar and the
 * pager. The pager shows a single BeneDetailsFragment created with true, and it takes every touch
 * event itself, so its page changes only when setCurrentItemViewPager is called.
 * getYBRegistrationInfo returns the shared registrationInfo. Errors during setup or paging are
 * printed and then shown to the user through alertMessages.
 */
package com.obvoria.yesbank;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.model.YBRegistrationInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Utils;
import com.obvoria.view.NonSwipeableViewPager;
import com.warkiz.widget.IndicatorSeekBar;

public class YBAddNewBeneficiary extends BaseActivity {

    @BindView(R.id.viewPager)
    NonSwipeableViewPager viewPager;

    @BindView(R.id.mIndicatorSeekbar)
    IndicatorSeekBar mIndicatorSeekbar;

    @BindView(R.id.tvLblBeneDetails)
    TextView tvLblBeneDetails;

    public Toolbar toolbar;

    /**
     * Created in onCreate before the try block, so the catch handlers in onCreate, initView and
     * setCurrentItemViewPager can already use it.
     */
    public AlertMessages alertMessages;
    public String mobileNo;
    /**
     * Built in onCreate with only UMobileNo filled from the intent extra; getYBRegistrationInfo
     * hands out this same instance.
     */
    public YBRegistrationInfo registrationInfo;

    /**
     * init Toolbar
     */
    private void initToolbar() {
        // findViewById can only find the toolbar after setContentView has run, which onCreate does
        // before calling this method.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.yb_tbar_add_new_receiver));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the line above, so it is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon takes the same path as the system back button, and here that
                // path just delegates to the superclass.
                onBackPressed();
            }
        });
    }

    /**
     * init view pager
     */
    private void initView() {

        try {
            // Autofill was added in API 26 (O), so disableAutoFill is called only on that level
            // and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

            // consume touches so the pager cannot be swiped
            viewPager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Because the listener reports every event as handled, the pager ignores
                    // drags; setCurrentItemViewPager is the only way its page changes.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Appending "" passes the text "null" instead of a null reference when the exception
            // has no message.
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Both branches of getItem build the same BeneDetailsFragment with true, so the position makes
     * no difference to the page that is returned.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return BeneDetailsFragment.newInstance(true);
            } else {
                return BeneDetailsFragment.newInstance(true);
            }
        }

        @Override
        public int getCount() {
            // With one page, index 0 is the only page the pager holds.
            return 1;
        }

    }

    public YBRegistrationInfo getYBRegistrationInfo(){
        return registrationInfo;
    }

    @Override
    public void onBackPressed(){
        // Delegates straight to the superclass and has no page-by-page back handling.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind and initToolbar look up views by id.
        setContentView(R.layout.activity_yb_add_new_beneficiary);

        alertMessages = new AlertMessages(this);

        try {
            ButterKnife.bind(this);

            // getStringExtra returns null when the extra is absent, and UMobileNo then stays null.
            mobileNo =  getIntent().getStringExtra("mobileNo");

            registrationInfo = new YBRegistrationInfo();
            registrationInfo.UMobileNo = mobileNo;

            initToolbar();
            initView();

        } catch (Exception e) {
            e.printStackTrace();

            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Positions 0 and 1 both show the unfilled thumb, and position 1 also turns the label white.
     * Position 2 restores colorPrimaryDark and shows the filled thumb. Any other value only moves
     * the pager.
     */
    public void setCurrentItemViewPager(int pos) {
        try {
            viewPager.setCurrentItem(pos);
            if (pos == 0){

                Drawable drawable = getResources().getDrawable(R.drawable.ic_unfill_seekbar);

                mIndicatorSeekbar.setThumbDrawable(drawable);

            } else if (pos == 1) {

                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.white));

                Drawable drawable = getResources().getDrawable(R.drawable.ic_unfill_seekbar);
                mIndicatorSeekbar.setThumbDrawable(drawable);

            } else if (pos == 2){

                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

                Drawable drawable = getResources().getDrawable(R.drawable.ic_fill_seekbar);
                mIndicatorSeekbar.setThumbDrawable(drawable);

            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
