/*
 * Runs a two-page registration form in a NonSwipeableViewPager: page 0 is a UserDetailsFragment
 * and page 1 is a BeneDetailsFragment created with false. onCreate binds the views, stores the
 * "mobileNo" intent extra and creates an empty YBRegistrationInfo; getMobileNoForRegistration and
 * getYBRegistrationInfo return these. setCurrentItemViewPager switches pages and updates the seek
 * bar progress, the thumb and both step labels. Pressing back on page 1 returns to page 0 instead
 * of closing. Failures are printed and shown through alertMessages.
 */
package com.obvoria.yesbank;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;
import com.obvoria.view.NonSwipeableViewPager;
import com.warkiz.widget.IndicatorSeekBar;

public class YBRegistrationActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    NonSwipeableViewPager viewPager;

    @BindView(R.id.mIndicatorSeekbar)
    IndicatorSeekBar mIndicatorSeekbar;

    @BindView(R.id.tvLblBeneDetails)
    TextView tvLblBeneDetails;

    @BindView(R.id.tvLblDetails)
    TextView tvLblDetails;

    public Toolbar toolbar;

    public AlertMessages alertMessages;
    public String mobileNo;
    /**
     * Created empty in onCreate; the mobile number is kept only in mobileNo and is not copied into
     * this object here.
     */
    public YBRegistrationInfo registrationInfo;

    /**
     * init Toolbar
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.yb_tbar_registration_form));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * init view pager
     */
    private void initView() {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Autofill exists only from API 26 (O), so disableAutoFill is called only on that
                // level and above.
                Utils.disableAutoFill(this);
            }

            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only position 1 gives the beneficiary page; position 0 and any other position give
            // the user details page.
            switch (position) {
                case 0:
                    return UserDetailsFragment.newInstance();
                case 1:
                    return BeneDetailsFragment.newInstance(false);
                default:
                    return UserDetailsFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Two pages, so valid positions are 0 and 1.
            return 2;
        }

    }

    public String getMobileNoForRegistration(){

        return mobileNo;
    }

    public YBRegistrationInfo getYBRegistrationInfo(){
        return registrationInfo;
    }

    @Override
    public void onBackPressed(){
        // Going back through setCurrentItemViewPager keeps the seek bar and labels in step with
        // the page; on page 0, back closes the activity.
        if (viewPager.getCurrentItem() == 1) {
            setCurrentItemViewPager(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and initToolbar look up views by id.
        setContentView(R.layout.activity_yb_registration);

        alertMessages = new AlertMessages(this);

        try {
            ButterKnife.bind(this);

            // getStringExtra returns null when the extra is absent, and getMobileNoForRegistration
            // then returns null.
            mobileNo = getIntent().getStringExtra("mobileNo");

            registrationInfo = new YBRegistrationInfo();

            initToolbar();
            initView();

        } catch (Exception e) {
            e.printStackTrace();

            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public void setCurrentItemViewPager(int pos) {
        try {

            Utils.hideSoftKeyword(tvLblDetails, this);

            viewPager.setCurrentItem(pos);
            // The progress is set to pos first, and for position 0 it is then overwritten with 1f.
            // So position 0 ends at 1 (0 then 1f), and position 1 also ends at 1.
            mIndicatorSeekbar.setProgress(pos);

            Debug.e("call", "pos" + pos);

            // Both labels are colorPrimaryDark on positions 0, 2 and 3; on position 1 the
            // beneficiary label turns white. Only position 3 shows the filled thumb.
            if (pos == 0) {
                mIndicatorSeekbar.setProgress(1f);

                tvLblDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

                Drawable drawable = getResources().getDrawable(R.drawable.ic_unfill_seekbar);
                mIndicatorSeekbar.setThumbDrawable(drawable);

            } else if (pos == 1) {

                tvLblDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.white));

                Drawable drawable = getResources().getDrawable(R.drawable.ic_unfill_seekbar);
                mIndicatorSeekbar.setThumbDrawable(drawable);

            } else if (pos == 2) {
                tvLblDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                tvLblBeneDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));

                Drawable drawable = getResources().getDrawable(R.drawable.ic_unfill_seekbar);
                mIndicatorSeekbar.setThumbDrawable(drawable);
            } else if (pos == 3) {
                tvLblDetails.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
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
