/*
 * Entry screen with two buttons: one opens CMSUberDashActivity to start a transaction, the other
 * opens CMSUberTransHistoryActivity. The ButterKnife annotations bind the toolbar and buttons to
 * the layout and route clicks to the two handlers. Any setup exception is printed and shown as an
 * error message instead of crashing the screen.
 */
package com.obvoria.cmsuber;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Utils;

public class CMSUberSelectActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.btnInitiateTransaction)
	AppCompatButton btnInitiateTransaction;
	@BindView(R.id.btnTransHistory)
	AppCompatButton btnTransHistory;
	public AlertMessages alertMessages;
	public APIManager apiManager;

	/**
	 * setContentView and ButterKnife.bind must come before initToolbar, because mToolbar stays
	 * null until the binding runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alertMessages = new AlertMessages(this);
		try {
			setContentView(R.layout.activity_cms_cashin_select);
			ButterKnife.bind(this);
			apiManager = new APIManager(this);
			apiManager.setListner(onApiListener);
			initToolbar();
			initView();
		} catch (Exception e) {
			e.printStackTrace();
			alertMessages.showCustomErrorMessage("" + e.getMessage());
		}
	}

	private void initToolbar() {
		try {
			mToolbar.setTitle(getString(R.string.dash_cms_uber));
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// The toolbar's up arrow acts like the back button, so it returns to whichever screen
			// opened this one.
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Utils.disableAutoFill(CMSUberSelectActivity.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertMessages.showCustomErrorMessage("" + e.getMessage());
		}
	}

	/**
	 * This screen does not finish, so it stays under the started activity, and back returns here
	 * after the transaction screen closes.
	 */
	@OnClick(R.id.btnInitiateTransaction)
	public void OnClickInitiateTransaction() {
		try {
			Intent intent = new Intent(this,CMSUberDashActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern as the transaction button: no extras are passed, and this screen stays on the
	 * back stack.
	 */
	@OnClick(R.id.btnTransHistory)
	public void OnClickTransactionHistory(){
		try {
			Intent intent = new Intent(this,CMSUberTransHistoryActivity.class);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
