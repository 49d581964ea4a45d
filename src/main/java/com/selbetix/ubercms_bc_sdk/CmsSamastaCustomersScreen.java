/*
 * Shows the customers of one branch group as an expandable list, each customer with its loan
 * demands as child rows, and lets the user tick loans, edit the amount paid on each and submit one
 * payment request. onCreate loads the customers from the local DataSource, using the branch from
 * the intent and the group in Globals.selectedBranchGrp. resetData then fills both the displayed
 * lists and the master copies that the search filter rebuilds from. Checkbox listeners in the
 * adapter add loan items to selectedList and remove them, and refresh recomputes the total from
 * the paid amounts of the selected items. The collect button checks the total, each loan's amount
 * and a ten-digit mobile number, stores the request model in Globals and runs PaymentTask.
 * PaymentTask posts the model as JSON, and on success the returned message becomes the transaction
 * id and the OTP screen opens.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.CmsSamastaCustomerData;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaPaymentReqModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CmsSamastaCustomersScreen extends Activity
{
	/**
	 * These are the lists the adapter displays. Index i of childList holds the loan items of
	 * customer i in custList, so the two must always be filled together and in the same order.
	 */
	private ArrayList<CmsSamastaCustomerData> custList = new ArrayList<CmsSamastaCustomerData>();
	private ArrayList<ArrayList<SamastaDemandData>> childList = new ArrayList<ArrayList<SamastaDemandData>>();
	// Filter
	private ArrayList<CmsSamastaCustomerData> masterCustList = new ArrayList<CmsSamastaCustomerData>();
	/**
	 * Filled only by resetData, alongside masterCustList, with the same per-customer loan list
	 * objects that childList receives. When the search text is cleared, the filter reads
	 * masterCustList to restore the full list.
	 */
	private ArrayList<ArrayList<SamastaDemandData>> masterChildList = new ArrayList<ArrayList<SamastaDemandData>>();

	/**
	 * Flat list of every loan item added by resetData. getFilteredList searches this list rather
	 * than the customers, so a search can match any loaded loan by customer name or loan number.
	 */
	public ArrayList<SamastaDemandData> demandList = new ArrayList<SamastaDemandData>();
	/**
	 * The ticked loan items. Membership is decided by loan account number through isSelected, and
	 * each add is guarded by that check. The paid amounts of these items make up the total, and
	 * the list itself becomes the request's customer data.
	 */
	public ArrayList<SamastaDemandData> selectedList = new ArrayList<SamastaDemandData>();
	private ExpandableListView expLv;
	private ExpandableListAdapter adapter;
	private EditText searchEt;
	private TextView screenTv, versionTv;
	private EditText totalEt, mobileEt;
	private Button collectBtn;
	private View blurView;
	// Amount Popup
	private RelativeLayout amountLayout;
	private TextView custDtlsTv, loanTv, actualTv, errorTv;
	private EditText depAmtEt;
	private Button saveBtn, cancelBtn;
	/**
	 * Loan item whose amount popup is open. Save writes the entered amount into this object
	 * directly, and the same object is held in childList and possibly selectedList, so the new
	 * amount shows in the row and the total after refresh.
	 */
	public SamastaDemandData selData;
	private String branch = "";
	private Context context;
	private DataSource dataSource;
	/**
	 * Read from the intent in onCreate, defaulting to 0.0 when an extra is absent, and sent with
	 * the payment request.
	 */
	private Double latitude, longitude;
	private Gson gson = new Gson();
	private CustomDialogRnfi errDlg;
	/**
	 * Set by PaymentTask for one specific response status code and handed to the error dialog.
	 */
	private boolean isLogout = false;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One handler serves the collect, save and cancel buttons and dispatches on the view
			// id.
			int id = v.getId();
			if (id == R.id.btn_collect) {
				String total = totalEt.getText().toString().trim();
				String mobile = mobileEt.getText().toString().trim();
				// Collect needs a non-empty total that is not the text "0" and at least one
				// selected loan. Otherwise the "select one" alert is shown.
				if (Utils.isValidString(total) && !total.equalsIgnoreCase("0") && Utils.isValidArrayList(selectedList)) {
					// isAmountValid fails when any selected loan has a paid amount above its
					// amount due.
					if (isAmountValid()) {
						// The mobile number must be exactly ten characters after trimming.
						if (Utils.isValidString(mobile) && mobile.length() == 10) {
							try {
								Utils.dismissKeyboard(mobileEt);
								SamastaPaymentReqModel model = new SamastaPaymentReqModel();
								model.setAgencyCode(branch);
								model.setCustomerData(selectedList);
								model.setMobileNumber(mobile);
								model.setCorporateSuperMerchantId(Globals.selectedCorporate);
								// Timestamp is day-month-year with 24-hour time, taken when the
								// button is pressed.
								model.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));
								model.setBcLatitude(latitude);
								model.setBcLongitude(longitude);
								// The login id is the value stored under USERNAME_PREF in the
								// shared preferences.
								model.setBcLoginId(dataSource.shardPreferences.getValue("USERNAME_PREF"));
								// Parses the text in the total field, which refresh fills but the
								// user can also edit. Text that does not parse throws, the catch
								// below takes it, and no task starts.
								model.setAmount(Double.valueOf(total));
								Globals.samastaPaymentReqModel = model;
								new PaymentTask().execute(Globals.samastaPaymentReqModel);
							} catch (Throwable t) {
								// A failure while building the request is only printed. No alert
								// is shown and PaymentTask is not run.
								t.printStackTrace();
							}
						} else
							Utils.showSimpleAlert(CmsSamastaCustomersScreen.this, getString(R.string.valid_mobile));
					}
					else
						Utils.showSimpleAlert(CmsSamastaCustomersScreen.this, getString(R.string.amt_total));
				} else
					Utils.showSimpleAlert(CmsSamastaCustomersScreen.this, getString(R.string.sel_one));
			} else if (id == R.id.btn_save) {
				// Save rules for the popup: the entered amount must be non-empty, not "0" and no
				// more than the loan's amount due. For example, with 500 due, entering 300 stores
				// 300 as paid and closes the popup, while entering 600 shows the error and keeps
				// it open.
				String deposit = depAmtEt.getText().toString().trim();
				if (Utils.isValidString(deposit) && !deposit.equalsIgnoreCase("0")) {
					Double actual = selData.getAmountToBePaid();
					// When the loan has no amount due, save does nothing: the popup stays open and
					// no error is shown.
					if (actual != null) {
						double actualAmt = actual.doubleValue();
						double deposited = Double.valueOf(deposit);
						if (deposited <= actualAmt) {
							errorTv.setVisibility(View.INVISIBLE);
							Utils.dismissKeyboard(depAmtEt);
							selData.setPaidAmount(deposited);
							amountLayout.setVisibility(View.GONE);
							// Redraws the rows and recomputes the total so the new paid amount
							// shows at once.
							refresh();
						} else {
							errorTv.setText(getString(R.string.amt_total));
							errorTv.setVisibility(View.VISIBLE);
						}
					}
				} else {
					errorTv.setText(getString(R.string.valid_amount));
					errorTv.setVisibility(View.VISIBLE);
				}
			} else if (id == R.id.btn_cancel) {
				// Cancel only hides the popup and leaves the loan's paid amount as it was.
				amountLayout.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_samasta_customers_screen);
		context = this;
		// DataSource gives access to the shared preferences and the cached demand data used below.
		dataSource = new DataSource(this);

		Intent intent = getIntent();
		if (intent != null) {
			// Intent.getStringExtra returns null when the extra is absent, which replaces the
			// empty default. The value is both the agency code of the request and the first key
			// for loading customers.
			branch = intent.getStringExtra("BRANCH_ID");
			latitude = intent.getDoubleExtra("LATITUDE", 0.0);
			longitude = intent.getDoubleExtra("LONGITUDE", 0.0);
		}

		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.customers));
		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version))
			versionTv.setText("Version : " + version);
		searchEt = (EditText) findViewById(R.id.et_search);
		searchEt.addTextChangedListener(searchWatcher);

		expLv = (ExpandableListView) findViewById(R.id.explv_customers);
		adapter = new ExpandableListAdapter(context);
		expLv.setAdapter(adapter);

		totalEt = (EditText) findViewById(R.id.et_total_amount);
		mobileEt = (EditText) findViewById(R.id.et_mobile);
		collectBtn = (Button) findViewById(R.id.btn_collect);
		collectBtn.setOnClickListener(listener);

		amountLayout = (RelativeLayout) findViewById(R.id.layout_amount_popup);
		blurView = (View) findViewById(R.id.view_blur_amount);
		// Returning true consumes every touch on the blur view, so touches do not reach the views
		// beneath it.
		blurView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		custDtlsTv = (TextView) findViewById(R.id.tv_cust_name_dtls);
		loanTv = (TextView) findViewById(R.id.tv_loan_id_dtls);
		actualTv = (TextView) findViewById(R.id.tv_actual_amt_details);
		errorTv = (TextView) findViewById(R.id.tv_error);
		depAmtEt = (EditText) findViewById(R.id.et_deposit_amount);
		saveBtn = (Button) findViewById(R.id.btn_save);
		saveBtn.setOnClickListener(listener);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(listener);

		// Customers are looked up by branch, the selected group's code and a fixed value of 326.
		SamastaDemandData data = Globals.selectedBranchGrp;
		if (data != null) {
			String groupCode = data.getGroupCode();

			ArrayList<CmsSamastaCustomerData> dataList = dataSource.demandData.getCustomers(branch, groupCode, String.valueOf(326));
			if (Utils.isValidArrayList(dataList)) {
				resetData(dataList);
				// Returning here skips the finish below. With no selected group, or with no
				// customers found, the screen closes, and only the second case shows the "No data"
				// toast.
				return;
			}
			Utils.showToast(context, "No data");
		}
		finish();
	}

	/**
	 * Redraws the list and writes the recomputed total into the total field, but only when
	 * getTotal returns a valid string.
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		String total = getTotal();
		if (Utils.isValidString(total))
			totalEt.setText(total);
	}

	/**
	 * Rebuilds the displayed lists and the master lists from loaded data. Each customer's loans
	 * are copied into a new list, but the loan objects themselves are shared by childList,
	 * masterChildList and demandList.
	 */
	public void resetData(ArrayList<CmsSamastaCustomerData> mainList) {
		clearList();
		if (Utils.isValidArrayList(mainList)) {
			for (CmsSamastaCustomerData data : mainList) {
				custList.add(data);
				// Filter
				masterCustList.add(data);
				ArrayList<SamastaDemandData> dataList = new ArrayList<SamastaDemandData>();
				dataList.addAll(data.getLoanList());
				childList.add(dataList);
				// Filter
				masterChildList.add(dataList);

				// Demand List
				demandList.addAll(data.getLoanList());
			}
		}
		refresh();
	}

	/**
	 * Rebuilds only the displayed lists. The master lists, demandList and selectedList are left as
	 * they are, so ticks survive filtering and clearing the search restores the full set.
	 */
	public void resetFilterData(ArrayList<CmsSamastaCustomerData> mainList) {
		clearList();
		if (Utils.isValidArrayList(mainList)) {
			for (CmsSamastaCustomerData data : mainList) {
				Utils.logD(data.toString());
				custList.add(data);
				ArrayList<SamastaDemandData> dataList = new ArrayList<SamastaDemandData>();
				dataList.addAll(data.getLoanList());
				childList.add(dataList);
			}
		}
		refresh();
	}

	/**
	 * Empties the displayed lists in place, or creates them if null, so the adapter keeps reading
	 * the same list objects.
	 */
	private void clearList() {
		if (custList != null)
			custList.clear();
		else
			custList = new ArrayList<CmsSamastaCustomerData>();
		if (childList != null)
			childList.clear();
		else
			childList = new ArrayList<ArrayList<SamastaDemandData>>();
	}

	/**
	 * Reads custList and childList directly, so every change to them must be followed by
	 * notifyDataSetChanged, which refresh does.
	 */
	public class ExpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;

		public ExpandableListAdapter(Context context) {
			// Get the layout inflater
			inflater = LayoutInflater.from(context);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child id is group times 1024 plus child. For example, group 2, child 3 gives 2051.
			// Ids stay distinct while each group has fewer than 1024 children.
			return groupPosition * 1024 + childPosition;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		/**
		 * Toggles expansion of the group whose position getGroupView stored as the row's tag.
		 */
		private View.OnClickListener groupClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int grpPos = (Integer) v.getTag();
				if (expLv.isGroupExpanded(grpPos)) {
					expLv.collapseGroup(grpPos);
				} else {
					expLv.expandGroup(grpPos);
				}
			}
		};

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// A child row is inflated fresh on every call and convertView is ignored, so a
			// listener from an old row never stays on a newly bound item.
			convertView = inflater.inflate(R.layout.cms_loan_child, parent, false);
			// Positions are stored as tags keyed by string resource ids so the listeners can find
			// the item when the row is clicked.
			convertView.setTag(R.string.group_pos, groupPosition);
			convertView.setTag(R.string.child_pos, childPosition);
			final SamastaDemandData childData = (SamastaDemandData) getChild(groupPosition, childPosition);

			TextView loanNumTv = (TextView) convertView.findViewById(R.id.tv_loan_num);
			TextView actualTv = (TextView) convertView.findViewById(R.id.tv_actual);
			TextView depositTv = (TextView) convertView.findViewById(R.id.tv_deposit);
			depositTv.setTag(R.string.group_pos, groupPosition);
			depositTv.setTag(R.string.child_pos, childPosition);
			CheckBox loanCb = (CheckBox) convertView.findViewById(R.id.cb_loan);
			loanCb.setTag(R.string.group_pos, groupPosition);
			loanCb.setTag(R.string.child_pos, childPosition);
			final String loanId = childData.getLoanAccountNo();
			if (Utils.isValidString(loanId)) {
				loanNumTv.setText(loanId);
			}

			Double actual = childData.getAmountToBePaid();
			Double paid = childData.getPaidAmount();

			if (actual != null) {
				actualTv.setText(Utils.getFormattedPrice(actual.doubleValue(), "#######0"));
				// Shows the paid amount if set, else the amount due, formatted without decimals.
				// For example, 1250 due with nothing paid shows 1250 in both fields.
				depositTv.setText(Utils.getFormattedPrice(paid != null ? paid.doubleValue() : actual.doubleValue(), "#######0"));
			}
			// The box is set before its listener is attached. The view is freshly inflated, so
			// setting it here fires no listener.
			if (isSelected(loanId)) {
				loanCb.setChecked(true);
			} else
				loanCb.setChecked(false);
			loanCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int grpPos = (Integer) buttonView.getTag(R.string.group_pos);
					int childPos = (Integer) buttonView.getTag(R.string.child_pos);

					// The isSelected guard keeps a loan from being added twice. Removal relies on
					// List.remove matching the item through equals.
					if (isChecked) {
						if (!isSelected(loanId))
							selectedList.add(getChild(grpPos, childPos));
					} else {
						if (isSelected(loanId))
							selectedList.remove(getChild(grpPos, childPos));
					}
					refresh();
				}
			});
			// Tapping the deposit amount opens the amount popup for that loan.
			depositTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int grpPos = (Integer) v.getTag(R.string.group_pos);
					int childPos = (Integer) v.getTag(R.string.child_pos);
					SamastaDemandData data = getChild(grpPos, childPos);
					if (data != null) {
						selData = data;
						showAmountPopup();
					}
				}
			});

			return convertView;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group id is the position times 1024. For example, group 2 gives 2048.
			return groupPosition * 1024;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public int getGroupCount() {
			return custList.size();
		}

		@Override
		public SamastaDemandData getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public CmsSamastaCustomerData getGroup(int groupPosition) {
			return custList.get(groupPosition);
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Group views are reused when convertView is supplied, so the tag, click listener,
			// name and checkbox state are set again on every call.
			if (convertView == null) {
				// Get the screen layout
				convertView = inflater.inflate(R.layout.cms_customer_child, parent, false);
			}
			convertView.setTag(groupPosition);
			convertView.setOnClickListener(groupClickListener);

			final CmsSamastaCustomerData data = getGroup(groupPosition);
			TextView nameTv = (TextView) convertView.findViewById(R.id.tv_customer_name);
			CheckBox customerCb = (CheckBox) convertView.findViewById(R.id.cb_customer);
			customerCb.setTag(groupPosition);
			final String name = data.getCustomerName();
			if (Utils.isValidString(name))
				nameTv.setText(name);
			// The customer box is ticked when every loan of the customer is selected. A customer
			// with no loans also counts as fully selected, because isAllGroupSel returns true.
			if (isAllGroupSel(groupPosition))
				customerCb.setChecked(true);
			else
				customerCb.setChecked(false);
			customerCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int grpPos = (Integer) buttonView.getTag();
					// Checking the box adds each loan of the customer that is not already
					// selected.
					if (isChecked) {
						CmsSamastaCustomerData dataVal = getGroup(grpPos);
						for (SamastaDemandData childData : dataVal.getLoanList()) {
							if (!isSelected(childData.getLoanAccountNo()))
								selectedList.add(childData);
						}
					} else {
						// Unchecking removes the customer's loans only when the number of selected
						// loans under the same name, compared ignoring case, equals the customer's
						// loan count. For example, with 3 loans and 2 selected, nothing is
						// removed.
						String customerName = getGroup(grpPos).getCustomerName();
						ArrayList<CmsSamastaCustomerData> dataList = getGroupSelList(customerName);
						if (Utils.isValidArrayList(selectedList) && Utils.isValidArrayList(dataList)) {
							if (getGroup(grpPos).getLoanList().size() == (dataList.get(0).getLoanList().size())) {
								CmsSamastaCustomerData dataVal = custList.get(grpPos);
								selectedList.removeAll(dataVal.getLoanList());
							}
						}
					}
					refresh();
				}
			});
			return convertView;
		}
	}

	// Filter
	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		@Override
		public void afterTextChanged(Editable arg0) {
			// Non-empty trimmed text shows customers regrouped from the matching loans, or an
			// empty list when none match. Empty text restores masterCustList.
			String text = arg0.toString().trim();
			ArrayList<CmsSamastaCustomerData> dataList = null;
			if (Utils.isValidString(text)) {
				dataList = getFilteredList(text);
				if (Utils.isValidArrayList(dataList))
					resetFilterData(dataList);
				else
					resetFilterData(new ArrayList<CmsSamastaCustomerData>());
			} else {
				resetFilterData(masterCustList);
			}
		}
	};

	/**
	 * Fills the popup with the customer name, the loan number and the amount due, prefills the
	 * deposit field with that amount and puts the cursor at its end. It then shows the keyboard
	 * and the popup. Does nothing when no loan is chosen.
	 */
	private void showAmountPopup() {
		if (selData != null) {
			String custName = selData.getCustomerName();
			if (Utils.isValidString(custName))
				custDtlsTv.setText(custName);
			String loanId = selData.getLoanAccountNo();
			if (Utils.isValidString(loanId))
				loanTv.setText(loanId);
			Double actual = selData.getAmountToBePaid();
			if (actual != null) {
				String peramt = Utils.getFormattedPrice(actual.doubleValue(), "#######0");
				if (Utils.isValidString(peramt)) {
					actualTv.setText(peramt);
					depAmtEt.setText(peramt);
					depAmtEt.setSelection(peramt.length());
				} else {
					// Fallback text for when formatting the amount due yields no valid string.
					actualTv.setText(" 0.00");
					depAmtEt.setText(" 0.00");
				}
			}
			depAmtEt.requestFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(depAmtEt, InputMethodManager.SHOW_IMPLICIT);
			amountLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sums the paid amounts of the selected loans, where a null paid amount adds nothing, and
	 * formats the sum without decimals. For example, 300 and 200 give "500". An empty selection
	 * gives the formatted zero.
	 */
	private String getTotal() {
		double total = 0.0;
		if (Utils.isValidArrayList(selectedList)) {
			for (SamastaDemandData data : selectedList) {
				Double val = data.getPaidAmount();
				if (val != null)
					total = total + val.doubleValue();
			}
		}
		return Utils.getFormattedPrice(total, "#######0");
	}

	/**
	 * Matches by loan account number, ignoring case. An empty selection always gives false.
	 */
	private boolean isSelected(String loanId) {
		if (Utils.isValidArrayList(selectedList)) {
			for (SamastaDemandData data : selectedList) {
				if (data.getLoanAccountNo().equalsIgnoreCase(loanId))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns false as soon as a selected loan's paid amount exceeds its amount due. Loans missing
	 * either value pass.
	 */
	private boolean isAmountValid() {
		for (SamastaDemandData data : selectedList) {
			Double actual = data.getAmountToBePaid();
			Double deposit = data.getPaidAmount();
			if (actual != null && deposit != null) {
				if (deposit.doubleValue() > actual.doubleValue())
					return false;
			}
		}
		return true;
	}

	/**
	 * Returns false on the first unselected loan of the customer. An empty customer list or empty
	 * loan list gives true.
	 */
	private boolean isAllGroupSel(int grpPos) {
		if (Utils.isValidArrayList(custList)) {
			CmsSamastaCustomerData groupVal = custList.get(grpPos);
			List<SamastaDemandData> dataList = groupVal.getLoanList();
			if (Utils.isValidArrayList((ArrayList<SamastaDemandData>) dataList)) {
				for (SamastaDemandData data : dataList) {
					if (!isSelected(data.getLoanAccountNo()))
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * Works in two passes. First it keeps the loans whose customer name or loan number contains
	 * the text, ignoring case. Then it groups those loans by customer name in a HashMap. Each
	 * group becomes a new customer record that takes its code from its first loan, and the
	 * customers come out in HashMap iteration order, not in the loaded order.
	 */
	private ArrayList<CmsSamastaCustomerData> getFilteredList(String searchText) {
		ArrayList<CmsSamastaCustomerData> resList = new ArrayList<CmsSamastaCustomerData>();
		ArrayList<SamastaDemandData> loanList = new ArrayList<SamastaDemandData>();
		if (Utils.isValidArrayList(demandList)) {
			for (SamastaDemandData loan : demandList) {
				String custName = loan.getCustomerName();
				String loanNum = loan.getLoanAccountNo();
				if ((Utils.isValidString(custName) && custName.toLowerCase().contains(searchText.toLowerCase())) ||
						(Utils.isValidString(loanNum) && loanNum.toLowerCase().contains(searchText.toLowerCase())))
					loanList.add(loan);
			}
		}
		if (Utils.isValidArrayList(loanList)) {
			Utils.logD("Filtered Loan List : " + loanList.toString());
			Map<String, List<SamastaDemandData>> map = new HashMap<String, List<SamastaDemandData>>();
			for (SamastaDemandData loan : loanList) {
				String custName = loan.getCustomerName();
				List<SamastaDemandData> subList = new ArrayList<SamastaDemandData>();
				if (map.containsKey(custName)) {
					subList = map.get(custName);
				}
				subList.add(loan);
				map.put(custName, subList);
			}

			if (!map.isEmpty()) {
				Iterator it = map.entrySet().iterator();
				while (it.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry pairs = (Map.Entry) it.next();
					String custName = (String) pairs.getKey();
					@SuppressWarnings("unchecked")
					List<SamastaDemandData> descList = (List<SamastaDemandData>) pairs.getValue();
					CmsSamastaCustomerData data = new CmsSamastaCustomerData();
					data.setCustomerName(custName);
					String code = descList.get(0).getCustomerCode();
					if (Utils.isValidString(code))
						data.setCustomerCode(code);
					data.setLoanList(descList);
					resList.add(data);
				}
			}
		}
		return resList;
	}

	/**
	 * Gathers the selected loans whose customer name matches, ignoring case, into one customer
	 * record at index 0. The result is either empty or holds exactly one record.
	 */
	private ArrayList<CmsSamastaCustomerData> getGroupSelList(String customerName) {
		ArrayList<CmsSamastaCustomerData> groupList = new ArrayList<CmsSamastaCustomerData>();
		if (Utils.isValidArrayList(selectedList)) {
			for (SamastaDemandData loan : selectedList) {
				if (loan.getCustomerName().equalsIgnoreCase(customerName)) {
					if (!Utils.isValidArrayList(groupList)) {
						CmsSamastaCustomerData data = new CmsSamastaCustomerData();
						data.setCustomerName(loan.getCustomerName());
						data.setCustomerCode(loan.getCustomerCode());
						List<SamastaDemandData> subList = new ArrayList<SamastaDemandData>();
						subList.add(loan);
						data.setLoanList(subList);
						groupList.add(data);
					} else {
						CmsSamastaCustomerData data = groupList.get(0);
						List<SamastaDemandData> subList = data.getLoanList();
						subList.add(loan);
						data.setLoanList(subList);
					}
				}
			}
		}
		return groupList;
	}

	/**
	 * Opens the OTP screen and closes this one. FLAG_ACTIVITY_FORWARD_RESULT passes any result
	 * target of this activity on to the new one.
	 */
	private void goNext() {
		Intent intent = new Intent(context, CmsOtpScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}

	public class PaymentTask extends AsyncTask<SamastaPaymentReqModel, Object, String> {
		@Override
		public void onPreExecute() {
			// Clears any earlier progress dialog and error message, so the error check after the
			// request reports only this request, and then shows progress.
			Utils.dismissProgressDialog();
			Globals.lastErrMsg = "";
			Utils.getProgressDialog(context);
		}
		@Override
		public String doInBackground(SamastaPaymentReqModel... strings) {
			try {
				// Posts only when both the URL and the model are valid. The task always returns
				// null and reports its outcome through Globals: the response on success, or
				// lastErrMsg on failure.
				String url = EldeVexUtils.getSamastaPaymentUrl();
				String request = "";
				SamastaPaymentReqModel model = strings[0];
				if (Utils.isValidString(url) && model != null)
					request = gson.toJson(model);
				if (Utils.isValidString(request)) {
					Utils.logD(request);
					InputStream stream = HttpRequest.postData(url, request, context);
					if (stream != null) {
						PaymentResponse paymentResponse = (PaymentResponse) Utils.parseResponse(stream, PaymentResponse.class);
						String msg = "";
						if (paymentResponse != null) {
							Utils.logD(paymentResponse.toString());
							// This one status code sets isLogout and shows the server's message.
							// Any other failed status only shows the message.
							if (paymentResponse.getStatusCode() == 10006L) {
								isLogout = true;
								msg = paymentResponse.getMessage();
							} else if (!paymentResponse.isStatus())
								msg = paymentResponse.getMessage();
							else {
								Globals.paymentResponse = paymentResponse;
								return null;
							}
						} else
							msg = getString(R.string.response_null);
						Globals.lastErrMsg = msg;
					}
				}
			} catch (Exception e) {
				// The exception text is used only when no error message was already set.
				if (!Utils.isValidString(Globals.lastErrMsg))
					Globals.lastErrMsg = e.toString();
			}
			return null;
		}
		@Override
		public void onPostExecute(String result) {
			// showErrorDialog returns true only when there is no error. Moving on then needs a
			// stored response with a true status and a non-empty message, which is kept as the
			// transaction id.
			if (showErrorDialog()) {
				Utils.dismissProgressDialog();
				if (Globals.paymentResponse != null && Globals.paymentResponse.isStatus()) {
					String id = Globals.paymentResponse.getMessage();
					if (Utils.isValidString(id)) {
						Globals.eldevexTransactionId = id;
						goNext();
					}
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Shows a non-cancelable dialog with the pending message and the logout flag, clears the
	 * message and hides the progress dialog. Returns false when it shows the dialog and true when
	 * there is nothing to report.
	 */
	private boolean showErrorDialog() {
		String errMsg = Globals.lastErrMsg;
		if (errMsg != null && errMsg.length() > 0) {
			errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, isLogout);
			errDlg.setTitle(getString(R.string.alert_dialog_title));
			errDlg.setCancelable(false);
			Globals.lastErrMsg = "";
			Utils.dismissProgressDialog();
			errDlg.show();
			return false;
		}
		return true;
	}
}
