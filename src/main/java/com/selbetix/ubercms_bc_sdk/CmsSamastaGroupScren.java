/*
 * Shows the groups of the branch given in the BRANCH_ID extra, lets the user narrow them with a
 * search box, and moves on to the customer screen when a group is tapped. onCreate loads the
 * unfiltered groups through dataSource.demandData.filterGroup, caches them in Globals.grpList and
 * displays them. The search watcher queries filterGroup again with the typed text, or restores the
 * cached list when the box is empty. Every display change goes through reloadData, which refills
 * the shared list and attaches a new adapter. A tap stores the group in Globals.selectedBranchGrp,
 * and goNext then forwards the branch and coordinates.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the groups of a branch.
 * 
 */
public class CmsSamastaGroupScren extends Activity {

	private Context context;
	private TextView screenTv;
	private EditText searchEt;
	private ListView groupLv;
	private MyAdapter adapter;
	private DataSource dataSource;
	private TextView versionTv;
	private String branch = "";
	private Double latitude;
	private Double longitude;
	private List<SamastaDemandData> list = new ArrayList<SamastaDemandData>();

	// When click on a row
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the adapter currently attached, so after a search it is taken
			// from the filtered rows, not from Globals.grpList.
			SamastaDemandData data = (SamastaDemandData) parent.getAdapter()
					.getItem(position);
			if (data != null) {
				// The chosen group reaches the next screen only through Globals, because goNext
				// puts just the branch and coordinates into the intent.
				Globals.selectedBranchGrp = data;
				goNext();

			}
		}
	};

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null && Utils.isValidString(s.toString())) {
				if (branch != null) {
					if (Utils.isValidString(branch)) {
						// Filters within the BRANCH_ID extra of this screen.
						List<SamastaDemandData> filterList = dataSource.demandData
								.filterGroup(branch,
										String.valueOf(326),
										s.toString());
						// When the filter finds nothing, reloadData is not called, so the list
						// keeps showing the previous rows instead of going empty.
						if (Utils.isValidArrayList((ArrayList<?>) filterList)) {
							reloadData(filterList);
						}
					}
				}
			} else {
				// An empty box restores the list cached in onCreate; if no branch was given, that
				// cache is the empty list set there.
				reloadData(Globals.grpList);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * The existing list instance is emptied rather than replaced, so anything still holding it
	 * sees the change after refresh.
	 */
	private void clearList() {
		if (list != null) {
			list.clear();
		} else {
			list = new ArrayList<SamastaDemandData>();
		}
		refresh();
	}

	private void goNext() {
		Intent newIntent = new Intent(context, CmsSamastaCustomersScreen.class);
		newIntent.putExtra("BRANCH_ID", branch);
		// FLAG_ACTIVITY_FORWARD_RESULT hands this screen's pending result request to the customers
		// screen, so its result goes straight to whoever started this one once finish() removes
		// it.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		newIntent.putExtra("LATITUDE", latitude);
		newIntent.putExtra("LONGITUDE", longitude);
		startActivity(newIntent);

		finish();
	}

	private void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void reloadData(List<SamastaDemandData> dataList) {
		clearList();
		for (SamastaDemandData branchedData : dataList) {
			list.add(branchedData);
		}
		adapter = new MyAdapter(context, R.layout.group_child, list);
		groupLv.setAdapter(adapter);
		refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cms_samasta_group_screen);
		context = this;
		dataSource = new DataSource(this);
		Intent intent = getIntent();
		if (intent != null) {
			branch = intent.getStringExtra("BRANCH_ID");
			// A missing coordinate defaults to 0 and is boxed into the Double field.
			latitude = intent.getDoubleExtra("LATITUDE", 0);
			longitude = intent.getDoubleExtra("LONGITUDE", 0);
		}
		screenTv = (TextView) findViewById(R.id.tv_screen_name);
		screenTv.setText(getString(R.string.groups));
		versionTv = (TextView) findViewById(R.id.tv_version);
		String version = Utils.getVersion(context);
		if (Utils.isValidString(version)) {
			version = "Version : " + version;
			versionTv.setText(version);
		}
		searchEt = (EditText) findViewById(R.id.et_search);
		searchEt.addTextChangedListener(searchWatcher);
		groupLv = (ListView) findViewById(R.id.lv_group);
		groupLv.setOnItemClickListener(itemClickListener);
		// Reset before loading, so the search watcher can never restore a list cached by an
		// earlier visit.
		Globals.grpList = new ArrayList<SamastaDemandData>();
		// Without a BRANCH_ID nothing is loaded and the screen stays open with no rows.
		if (Utils.isValidString(branch)) {
			List<SamastaDemandData> grpList = dataSource.demandData
					.filterGroup(branch, String.valueOf(326), "");
			if (Utils.isValidArrayList((ArrayList<?>) grpList)) {
				Globals.grpList = grpList;
				reloadData(grpList);
			} else {
				// A branch with no groups closes the screen at once after the toast.
				Utils.showToast(context, "No data");
				finish();
			}
		}
	}

	public class MyAdapter extends ArrayAdapter<SamastaDemandData> {
		private int layoutId;
		private LayoutInflater inflater;

		public MyAdapter(Context context, int rowLayoutId,
				List<SamastaDemandData> dataList) {
			super(context, 0, dataList);
			layoutId = rowLayoutId;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, and its holder is attached as the tag.
			View row = inflater.inflate(layoutId, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.corpTv = (TextView) row.findViewById(R.id.tv_grp_name);
			row.setTag(viewHolder);
			SamastaDemandData data = getItem(position);
			// Row text joins name and code, e.g. name "Alpha" and code "G01" give "Alpha - G01".
			viewHolder.corpTv.setText(data.getGroupName() + " - "
					+ data.getGroupCode());
			return row;
		}
	}

	public class ViewHolder {
		public TextView corpTv;
	}
}
