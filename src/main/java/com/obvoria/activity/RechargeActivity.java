/*
 * Hosts four recharge tabs (mobile, DTH, data card and special) in a swipeable pager, and keeps a
 * text-to-speech engine that code holding this activity can use through speakNow. onCreate reads
 * the "rechType" extra to choose the starting tab, builds the toolbar and pager, then creates the
 * TextToSpeech engine, whose onInit callback selects US English. onDestroy stops and shuts the
 * engine down. The options menu opens the top-ten transactions screen.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obvoria.R;
import com.obvoria.fragment.DTHRechargeFragment;
import com.obvoria.fragment.DataCardRechargeFragment;
import com.obvoria.fragment.MobileRechargeFragment;
import com.obvoria.fragment.SpecialRechargeFragment;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RechargeActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    public Toolbar toolbar;
    public AlertMessages alertMessages;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Index of the tab shown first, from the "rechType" extra with default 0; it follows the order
     * the fragments are added: 0 mobile, 1 DTH, 2 data card, 3 special.
     */
    public int rechargeType;
    public TextToSpeech textToSpeech = null;

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.recharge_tbar_recharge));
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

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            viewPager = (ViewPager) findViewById(R.id.viewpager);
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            // The tab strip takes its titles from the adapter's getPageTitle once the adapter is
            // set on the pager.
            tabLayout.setupWithViewPager(viewPager);

            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new MobileRechargeFragment(), getString(R.string.tabbar_mobile));
            adapter.addFragment(new DTHRechargeFragment(), getString(R.string.tabbar_dth));
            adapter.addFragment(new DataCardRechargeFragment(), getString(R.string.tabbar_datacard));
            adapter.addFragment(new SpecialRechargeFragment(), getString(R.string.tabbar_special_recharge));

            viewPager.setAdapter(adapter);
            // With four pages, a limit of 3 keeps every other tab alive from any position; for
            // example, on tab 0 the tabs 1, 2 and 3 all stay resident, so swiping never recreates
            // a fragment.
            viewPager.setOffscreenPageLimit(3);
            // Selects the starting tab from rechargeType; this must follow setAdapter, because the
            // pager has no pages before that.
            viewPager.setCurrentItem(rechargeType);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        alertMessages = new AlertMessages(this);
        try {
            rechargeType = getIntent().getIntExtra("rechType", 0);
            initToolbar();
            initView();

            // Creation is asynchronous: the engine is ready only after onInit reports SUCCESS, so
            // speech requested earlier may not play.
            textToSpeech = new TextToSpeech(this, this);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Keeps fragments and their titles in two parallel lists, so index i of each describes the
     * same page. Every page must be added before the adapter is set on the pager, because getCount
     * reads the list size.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to both lists together so that titles stay aligned with their fragments.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_top_trans) {
            Intent intent = new Intent(RechargeActivity.this, Top10TransactionsActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Stop ends any current utterance and shutdown releases the engine. The try block keeps a
        // failure here from skipping super.onDestroy.
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        try {
            Debug.e("TextToSpeech", "onInit [" + status + "]");
            if (status == TextToSpeech.SUCCESS) {
                // US English is requested; if its data is missing or unsupported, the error is
                // only logged and the engine stays in its default language.
                int result = textToSpeech.setLanguage(Locale.US);
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Debug.e("TextToSpeech error", "This Language is not supported");
                }
            } else {
                Debug.e("TextToSpeech error", "Failed to Initialize");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe, so a call made before the engine exists is silently ignored.
     */
    public void speakNow(String input) {
        try {
            if (textToSpeech != null) {
                // A rate of 0.4 is below the normal 1.0, so text is read more slowly.
                textToSpeech.setSpeechRate(0.4f);
                // QUEUE_FLUSH drops any utterance still queued or playing, so only the latest text
                // is heard.
                textToSpeech.speak(input, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
