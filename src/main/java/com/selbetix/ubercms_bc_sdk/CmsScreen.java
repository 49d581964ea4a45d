package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.CorporateMasterResponse;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screen to show available corporates list
 * for user to select and make payment.
 */

public class CmsScreen extends Activity
{

    /**
     * The Context.
     */
    private Context context;

    /**
     * The Each row view holder.
     */
    public class ViewHolder
    {

        /**
         * The Corp.
         */
        public TextView corp;
    }

    /**
     * Adapter to show the corporates in a listview.
     */
    public class MyAdapter extends ArrayAdapter<CorporateMasterModel>
    {

        /**
         * The Inflater.
         */
        private LayoutInflater inflater;
        /**
         * The Layout id.
         */
        private int layoutId;

        /**
         * Instantiates a new My adapter.
         *
         * @param activity the activity
         * @param layoutId the layout id
         * @param list     the list
         */
        public MyAdapter(Context activity, int layoutId, List<CorporateMasterModel> list)
        {
            super(activity, 0, list);
            this.layoutId = layoutId;
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is never reused. The holder is
            // stored on the row but never read back.
            convertView = inflater.inflate(layoutId, parent, false);
            ViewHolder holder = new ViewHolder();

            holder.corp  =(TextView) convertView.findViewById(R.id.tv_corp);
            convertView.setTag(holder);
            CorporateMasterModel e = getItem(position);
            String mCorp = e.getSuperMerchantName();
            // Nothing is set when the name is invalid, so the row keeps the text the layout gives
            // it.
            if(Utils.isValidString(mCorp)) {
                holder.corp.setText(mCorp);
            }

            return convertView;
        }

    }

    /**
     * Loads the corporates list from the server in the background while a progress dialog is shown.
     */
    public class CorporatesTask extends AsyncTask<Object, Object, Object>
    {


        @Override
        public void onPreExecute()
        {
            progressActive = false;
            // The error is cleared before loading so that a message from an earlier run is not
            // shown for this one. The old progress dialog is dismissed before a new one is shown,
            // so only one dialog stays on screen.
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            Utils.getProgressDialog(getScreenContext(CmsScreen.this));
        }

        @Override
        public void onPostExecute(Object result)
        {
            // The list is reloaded only when no error is pending. On an error, showErrorDialog
            // dismisses the progress dialog itself and shows the message.
            if(checkErrorDialog(CmsScreen.this))
            {
                Utils.dismissProgressDialog();
                reloadCorporates(CmsScreen.this, Globals.corporatesList);

            }
            super.onPostExecute(result);
        }

        @Override
        public Void doInBackground(Object... params)
        {

            try
            {

                /**
                 * Whatever list we have is cleared and a new one is retrieved from the server.
                 */
                Globals.corporatesList = new ArrayList<>();

                String corpMasterUrl = EldeVexUtils.getCorpMasterUrl();
                // With no valid URL nothing is fetched and no error is set. The result is then an
                // empty list with no dialog.
                if(Utils.isValidString(corpMasterUrl))
                {
                    String response = "";
                    InputStream is =  HttpRequest.getInputStreamFromUrl(corpMasterUrl, response, getImei(CmsScreen.this), getScreenContext(CmsScreen.this));
                    if(is != null)
                    {
                        CorporateMasterResponse corporateResponse = (CorporateMasterResponse) Utils.parseResponse(is,  CorporateMasterResponse.class);
                        if(corporateResponse!= null)
                        {
                            Utils.logD(corporateResponse.toString());
                            if(corporateResponse.isStatus())
                            {
                                ArrayList<CorporateMasterModel> corporateDetails = (ArrayList<CorporateMasterModel>) corporateResponse.getData();
                                if(Utils.isValidArrayList(corporateDetails))
                                {
                                    Globals.corporatesList= corporateDetails;
                                }
                                else
                                {
                                    // An accepted response with an empty or missing data list is
                                    // treated as an error. A message is set, so the list is not
                                    // shown.
                                    Globals.lastErrMsg="No Corporates";
                                }

                            }
                            else
                            {
                                Globals.lastErrMsg= corporateResponse.getMessage();

                            }

                        }
                        else
                        {

                            Globals.lastErrMsg= getString(R.string.response_null);
                        }
                    }
                    else
                    {
                        Globals.lastErrMsg= getString(R.string.response_null);
                    }

                }
            }
            catch(Exception e)
            {
                // A message already set by an earlier step is kept. The exception text is used
                // only when no message is set yet.
                if(!Utils.isValidString(Globals.lastErrMsg))
                {
                    Globals.lastErrMsg =  e.toString();
                }



            }


            return null;
        }
    }

    /**
     * The instance of cache management.
     */
    private DataSource dataSource;
    /**
     * Corporates list view.
     */
    private ListView corporatesLv;
    /**
     * The My adapter.
     */
    private MyAdapter adapter;
    /**
     * The Version text view, this is to show to user that what actual version he got installed.
     */
    private TextView versionTv;
    /**
     * The trade balance text view.
     */
    private TextView tradeBalTv;
    /**
     * The Is progress active.
     */
    public boolean progressActive = false;

    /**
     * The Item click listener assigned to the corporates listview. This opens the screen
     * matching the selected corporate.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Intent i = null;
            CorporateMasterModel corporate =  (CorporateMasterModel)parent.getAdapter().getItem(position);
            if(corporate != null)
            {
                int superMerchId =  corporate.getSuperMerchantId();
                Globals.selectedCorporate = superMerchId;
                Globals.selectedCorporateModel = corporate;

                Utils.logD("corpId " + superMerchId);

                // The match is on the corporate's super merchant id first. Only ids with no case
                // of their own reach the flag checks in default, so a known id always opens its
                // fixed screen, whatever flags it carries.
                switch (superMerchId) {
                    case 720:
                        Utils.logD("DVARA_SUPERMERCH_ID 720");
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsDvaraScreen.class);
                        // Only some targets receive SUPER_MERCHANTID as an extra. The others can
                        // read the id from Globals.selectedCorporate, which is set before the
                        // switch.
                        i.putExtra("SUPER_MERCHANTID", superMerchId);
                        break;
                    case 1108:
                    case 1117:
                    case 1131:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsTataCapitalScanScreen.class);
                        break;
                    case 612:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsAmulScreen.class);
                        break;
                    case 442:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsBajajAgentScreen.class);
                        break;
                    case 443:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsIciciScanScreen.class);
                        break;
                    case 611:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsMuthootScreen.class);
                        i.putExtra("SUPER_MERCHANTID", superMerchId);
                        break;
                    case 948:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsIciciPostScreen.class);
                        break;
                    case 1251:
                        // For 1251 the ICICI client flag picks between two screens. All other ids
                        // with a case of their own ignore this flag.
                        if( corporate.isIciciClientFlag()) {
                            i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsEurekaForbesAgentScreen.class);
                        }
                        else
                        {
                             i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsScanQrScreen.class);
                        }
                        break;
                    case 522:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsMahindraAgentScreen.class);
                        break;
                    case 665:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsHeroScreen.class);
                        break;
                    case 945:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), AdaniCustomerIdScreen.class);
                        break;
                    case 771:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsMidlandScreen.class);
                        break;
                    case 1066:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsConfidencePetroleumScanScreen.class);
                        break;
                    case 1099:
                        i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CMSTataCapitalSelectionScreen.class);
                        i.putExtra("SUPER_MERCHANTID", superMerchId);
                        break;
                    default:
                        // The flags are tested in a fixed order: ICICI client, then customer, then
                        // agent. A corporate with more than one flag set opens the screen of the
                        // first one that matches. Id 410 is checked only when none of these flags
                        // is set.
                        if(corporate.isIciciClientFlag())
                        {
                            i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsTataCapitalScanScreen.class);
                            i.putExtra("SUPER_MERCHANTID", superMerchId);
                        }
                        else if (corporate.isCustomerFlag())
                        {
                            i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsSamastaBranchScreen.class);
                            i.putExtra("SUPER_MERCHANTID", superMerchId);
                        }
                        else if (corporate.isAgentFlag())
                        {
                            i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsSatyaScreen.class);
                            i.putExtra("SUPER_MERCHANTID", superMerchId);
                        }
                        else if (superMerchId == 410)
                        {
                            i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsSvatantraNewScreen.class);
                            i.putExtra("SUPER_MERCHANTID", superMerchId);
                        }
                        else
                        {
                            i = new Intent(CmsScreen.getScreenContext(CmsScreen.this), CmsScanQrScreen.class);
                        }
                }
                // Every case of the switch above sets i, so it is never null here; a new case that
                // leaves it unset would throw at this call. The flag passes the caller's pending
                // result on to the started screen, which is why this screen can finish right after
                // starting it.
                i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

                i.putExtra("AMOUNT", CmsScreen.getAmount(CmsScreen.this));
                Utils.logD("Amount : "+CmsScreen.getAmount(CmsScreen.this));
                i.putExtra("LATITUDE", CmsScreen.getLatitude(CmsScreen.this));
                i.putExtra("LONGITUDE", CmsScreen.getLongitude(CmsScreen.this));
                i.putExtra("title", corporate.getSuperMerchantName());
                i.putExtra("IMEI", CmsScreen.getImei(CmsScreen.this));
                startActivity(i);
                // This screen is closed once the corporate screen opens, so going back from the
                // next screen skips the list.
                finish();
            }

        }
    };

    /**
     * On post resume, reloads the corporates list when no task is in progress.
     */
    @Override
    public void onPostResume()
    {

        // tradeBalTv is assigned in onCreate, so a null value means the views are not set up yet.
        // On the first resume after onCreate this still starts a second load, because onCreate has
        // already started one. inProgress is never set to true in the shown code, so this check
        // always passes.
        if(tradeBalTv != null && !inProgress)
        {
                Utils.logD("on podt resume");
				new CorporatesTask().execute();


        }
        super.onPostResume();
    }
    /**
     * The values received from the calling screen.
     */
    private String imei, name, mobileNumber, amount, superMerchId, uniqueid, merchantid, txnId, secretkey;
    /**
     * The Latitude.
     */
    private Double latitude, longitude;

    /**
     * The Gson json parser.
     */
    private Gson gson=new Gson();
    /**
     * The In progress flag.
     */
    private boolean inProgress = false;
    /**
     * The Is logout flag, selects the logout variant of the error dialog.
     */
    private boolean isLogout = false;

    /**
     * The Corporates list of current screen.
     */
    private ArrayList<CorporateMasterModel> list = new ArrayList<CorporateMasterModel>();

    /**
     * The Trade balance.
     */
    private double tradeBalance = 0;

    /**
     * Clear list of current corporates, creating it if missing.
     */
    private void clearList()
    {
        if(list != null)
        {
            list.clear();
        }
        else
        {
            list = new ArrayList<CorporateMasterModel>();
        }
        refresh();
    }
    /**
     * The Custom dialog for showing errors to the user.
     */
    private CustomDialogRnfi errDlg;
    /**
     * The Search field.
     */
    private EditText searchEt;
    /**
     * The Search watcher. This filters the corporates list by the given text.
     */
    private TextWatcher searchWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The raw text length decides whether filtering runs. Text made only of spaces trims
            // to "", and contains("") matches every name, so the full list is still shown.
            if(getSearchField(CmsScreen.this).getText().toString().length()>0)
            {
                String searchString = getSearchField(CmsScreen.this).getText().toString().trim();
                // The filter always works on the full shared list, not on the rows shown now, so
                // deleting characters widens the results again.
                ArrayList<CorporateMasterModel> filteredData = filterData(Globals.corporatesList, searchString);
                reloadCorporates(CmsScreen.this, filteredData);
            }
            else
			{
				reloadCorporates(CmsScreen.this, Globals.corporatesList);

			}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}
        @Override
        public void afterTextChanged(Editable arg0) {}
    };

    /**
     * Instantiates a new Cms screen.
     */
    public CmsScreen(){}

    /**
     * Gets the screen context.
     *
     * @param activity the activity
     * @return the screen context
     */
    public static Context getScreenContext(CmsScreen activity)
    {
        return activity.context;
    }

    /**
     * Gets the amount from the activity.
     *
     * @param activity the activity
     * @return the amount
     */
    public static String getAmount(CmsScreen activity)
    {
        return activity.amount;
    }

    /**
     * Gets the latitude from the activity.
     *
     * @param activity the activity
     * @return the latitude
     */
    public static Double getLatitude(CmsScreen activity)
    {
        return activity.latitude;
    }

    /**
     * Gets the longitude from the activity.
     *
     * @param activity the activity
     * @return the longitude
     */
    public static Double getLongitude(CmsScreen activity)
    {
        return activity.longitude;
    }

    /**
     * Gets the imei from the activity.
     *
     * @param activity the activity
     * @return the imei
     */
    public static String getImei(CmsScreen activity)
    {
        return activity.imei;
    }

    /**
     * Gets the search field edittext to get the search queries.
     *
     * @param activity the activity
     * @return the search field
     */
    public static EditText getSearchField(CmsScreen activity)
    {
        return activity.searchEt;
    }

    /**
     * Filter data, returns the corporates whose name contains the given text, ignoring case.
     *
     * @param list the list
     * @param constraints the constraints
     * @return the array list
     */
    public static ArrayList<CorporateMasterModel> filterData(List<CorporateMasterModel> list, String constraints)
    {
        // Both sides are lower-cased, so the match ignores case. A name that starts with the text
        // also contains it, so the contains check alone decides the result. A corporate with a
        // null name is left out.
        constraints = constraints.toLowerCase();
        ArrayList<CorporateMasterModel> filteredList = new ArrayList<>();
        for (CorporateMasterModel corporate : list)
        {
            String corporateName = corporate.getSuperMerchantName();
            if(corporateName == null)
                continue;
            if(corporateName.toLowerCase().startsWith(constraints) || corporateName.toLowerCase().contains(constraints))
                filteredList.add(corporate);
        }
        return filteredList;
    }

    /**
     * Reload the corporates to the listview with given items.
     *
     * @param activity the activity
     * @param input    the input list of corporates
     */
    public static void reloadCorporates(CmsScreen activity, List input)
    {
        activity.reloadData(input);
    }

    /**
     * Shows the pending error, if any, in a dialog.
     *
     * @param activity the activity
     * @return true if there are no errors, else false
     */
    public static boolean checkErrorDialog(CmsScreen activity)
    {
        return activity.showErrorDialog();
    }

    /**
     * Refresh the adapted items.
     */
    private void refresh()
    {
        if(adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reload data to the listview.
     *
     * @param filteredList the filtered list, given from search query
     */
    private void reloadData( List<CorporateMasterModel> filteredList)
    {
        // The screen keeps its own list, filled by copying from the input. Clearing it never
        // empties Globals.corporatesList, and null entries are skipped.
        clearList();
        if(Utils.isValidArrayList((ArrayList<CorporateMasterModel>) filteredList))
        {
            Iterator<?> it = filteredList.iterator();
            while(it.hasNext())
            {
                CorporateMasterModel corpMaster = (CorporateMasterModel)it.next();
                if(corpMaster != null)
                    list.add(corpMaster);
            }
        }

        // A new adapter is built on every reload instead of updating the old one. The adapter gets
        // 0 as its resource id because getView inflates layoutId itself.
        adapter = new MyAdapter(context, R.layout.corp_child, list);
        corporatesLv.setAdapter(adapter);

        refresh();

    }

    /**
     * Show error dialog with the last error message.
     *
     * @return true if there are no errors, else false
     */
    private boolean showErrorDialog()
    {
        // Any non-empty Globals.lastErrMsg counts as an error. It is cleared before the dialog is
        // shown, so the same message appears only once.
        Utils.logD("error msg :" + (Globals.lastErrMsg));
        if(Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0)
        {
            CustomDialogRnfi tempDlg;
            // isLogout is reset after one use, so only the next dialog gets the logout variant.
            if(isLogout)
            {
                isLogout = false;
                tempDlg = new CustomDialogRnfi(CmsScreen.this, Globals.lastErrMsg, false, true);
            }
            else
            {
                tempDlg = new CustomDialogRnfi(CmsScreen.this, Globals.lastErrMsg, true, false);
            }
            errDlg = tempDlg;
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            return false;
        }
        return true;
    }

    /**
     * Show error dialog for an ended session.
     *
     * @return true if there are no errors or the dialog could not be built, else false
     */
    private boolean showErrorDialogSession()
    {
        try
        {
            // A null or empty message means there is no error to show, and true is returned as in
            // showErrorDialog.
            if(Globals.lastErrMsg == null || Globals.lastErrMsg.length() <= 0)
            {
                return true;
            }
            errDlg = new CustomDialogRnfi(CmsScreen.this, Globals.lastErrMsg, true, true);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
        }
        catch(Exception e)
        {
            Utils.logD( e.toString());
            return true;
        }
        // Showing the dialog is wrapped separately, so a failure while showing it is only logged
        // and false is still returned. A failure while building the dialog returns true instead.
        try
        {
            errDlg.show();
        }
        catch(Exception e)
        {
            Utils.logD( e.toString());
        }
        return false;
    }
    /**
     * On create, initializes the views, reads the values passed by the calling screen
     * and starts loading the corporates.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_screen);
        // context must be set before the load task starts, because the task and the adapter read
        // it through getScreenContext.
        context = CmsScreen.this;
        dataSource = new DataSource(CmsScreen.this);

        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if(Utils.isValidString(version))
        {
            versionTv.setText("Version : "+version);
        }


        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);


        searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.addTextChangedListener(searchWatcher);
        corporatesLv = (ListView) findViewById(R.id.lv_corporates);
        corporatesLv.setOnItemClickListener(itemClickListener);

        /**
         * Retrieve bundle values from the previous activity.
         */
        Intent i = getIntent();
        if(i != null)
        {


            merchantid = i.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:"+merchantid);

            imei = i.getStringExtra("IMEI");
            Utils.logD("imei :" + imei);

            // A missing location is read as 0.0, not null, so the next screen always receives a
            // value.
            latitude = i.getDoubleExtra("LATITUDE", 0d);
            longitude = i.getDoubleExtra("LONGITUDE",  0d);


            superMerchId = i.getStringExtra("SUPER_MERCHANTID");

            amount = i.getStringExtra("AMOUNT");

        }


        // Starts the first load of corporates once the views and the caller's values are ready,
        // since the task reads imei and the views.
        new CorporatesTask().execute();

    }

}
