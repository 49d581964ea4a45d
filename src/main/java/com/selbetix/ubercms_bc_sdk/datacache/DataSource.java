/*
 * Keeps a local SQLite copy of a comma-separated demand feed and answers branch, group, count and
 * customer lookups from it, next to a small key/value table. One helper and one database handle
 * are shared by the two inner classes, and each public operation opens the handle, does its work
 * and closes it again. A save starts in saveData, which stores its inputs on the DemandData
 * instance and runs a background task. That task parses each non-blank line into 28 fields,
 * deletes every row of the demands table and inserts the new rows in one transaction, with a
 * progress dialog shown before it and dismissed after. Reads then go through filterBranch,
 * filterGroup, getCount and getCustomers, each filtered by the key stored in every row.
 */
package com.selbetix.ubercms_bc_sdk.datacache;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.selbetix.ubercms_bc_sdk.R;
import com.selbetix.ubercms_bc_sdk.cmsdata.CmsSamastaCustomerData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DataSource {

    /**
     * Created in the constructor after the helper; stays null if building the helper throws, so
     * callers must check before use.
     */
    public ShardPreferences shardPreferences;
    /**
     * Same as shardPreferences: null when the constructor caught an exception.
     */
    public DemandData demandData;
    /**
     * Source of every handle that open and openRead assign to database; close goes through it as
     * well.
     */
    private DataHelper dbHelper;
    /**
     * The one handle shared by both inner classes. After close() it still points at a closed
     * object, which is why open and openRead test isOpen and not only null.
     */
    private SQLiteDatabase database;

    /**
     * Fields are nulled first so a caught SQLiteException or VerifyError leaves a known state. The
     * helper is built first: if it throws, neither inner object is created.
     */
    public DataSource(Context context) {
        dbHelper = null;
        shardPreferences = null;
        demandData = null;
        try {
            dbHelper = new DataHelper(context);
            shardPreferences = new ShardPreferences();
            demandData = new DemandData();
        } catch (SQLiteException e) {
        } catch (VerifyError e) {
        }
    }

    /**
     * Closes through the helper only when the current handle is open. The field is not cleared, so
     * the next open or openRead sees a closed handle and fetches a new one.
     */
    public void close() {
        if (database != null) {
            if (database.isOpen()) {
                dbHelper.close();
            }
        }
    }

    @SuppressLint("NewApi")
    public void open() {
        // Reuses an open handle; fetches a writable one only when there is none or it was closed.
        if ((database == null) || ((database != null) && (!database.isOpen()))) {
            try {
                // Any exception is swallowed, so database may stay null or closed and the caller's
                // next call on it will throw.
                database = dbHelper.getWritableDatabase();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Same reuse rule as open, but with a readable handle and no catch, so a failure to open
     * reaches the caller.
     */
    public void openRead() {
        if ((database == null) || ((database != null) && (!database.isOpen()))) {
            database = dbHelper.getReadableDatabase();
        }
    }

    /**
     * Holds the state of one save at a time: the inputs handed over by saveData, the running flag
     * and the dialog. Save reads these same fields from its background thread.
     */
    public class DemandData {
        private Context context;
        private String corpSuperMerchId;
        /**
         * Set by saveData and cleared in onPostExecute; while true, further saveData calls do
         * nothing.
         */
        private boolean isProgress = false;
        private boolean isReset = false;
        /**
         * Created lazily by showProgressDialog and set back to null only when onPostExecute
         * dismisses a showing dialog.
         */
        private ProgressDialog pDialog;
        private final char DEFAULT_QUOTE_CHARACTER = '"';
        private final char DEFAULT_SEPARATOR_CHARACTER = ',';
        private String demandResponse;

        /**
         * Splits one line into tokens on commas outside double quotes, then maps token positions 0
         * to 27 onto the fields. A line with fewer than 28 tokens makes get throw
         * IndexOutOfBoundsException, and any bad number throws NumberFormatException; both end the
         * whole save in doInBackground. Null input returns null.
         */
        private SamastaDemandData parseDemandData(String demandLineData) {
            if (demandLineData == null) {
                return null;
            }

            List<String> tokensOnThisLine = new ArrayList<String>();
            StringBuffer sbBuffer = new StringBuffer();
            // True between an opening and a closing quote; commas seen while it is true are kept
            // as text.
            boolean inQuotes = false;
            int i = 0;
            while (i < demandLineData.length()) {
                char c = demandLineData.charAt(i);
                if (c == DEFAULT_QUOTE_CHARACTER) {
                    // Inside quotes a doubled quote yields one literal quote and skips the second.
                    // Trace for "a""b": the opening quote only toggles, a is kept, the pair adds
                    // one quote, b is kept, and the last quote toggles back, giving a"b.
                    if (inQuotes && demandLineData.length() > (i + 1) && demandLineData.charAt(i + 1) == DEFAULT_QUOTE_CHARACTER) {
                        sbBuffer.append(demandLineData.charAt(i + 1));
                        i++;
                    } else {
                        // The state flips even when the quote is also kept below, so after a
                        // mid-token quote any comma is taken as text until the next quote.
                        inQuotes = !inQuotes;
                        // A quote is kept only past index 2, with neither neighbour a comma and
                        // not in last position. In abc"d the quote at index 3 is kept; in ab"c the
                        // quote at index 2 is dropped.
                        if (i > 2 && demandLineData.charAt(i - 1) != DEFAULT_SEPARATOR_CHARACTER && demandLineData.length() > (i + 1) && demandLineData.charAt(i + 1) != DEFAULT_SEPARATOR_CHARACTER) {
                            // a quote in the middle of a token is kept
                            sbBuffer.append(c);
                        }
                    }
                } else if (c == DEFAULT_SEPARATOR_CHARACTER && !inQuotes) {
                    // Empty fields still produce tokens: a,,b gives a, an empty string and b, so
                    // positions stay aligned.
                    tokensOnThisLine.add(sbBuffer.toString());
                    sbBuffer = new StringBuffer(); // start work on next token
                } else {
                    sbBuffer.append(c);
                }
                i++;
            }
            // The text after the last separator is always added, so a line with n unquoted commas
            // gives n+1 tokens and a trailing comma gives an empty last token.
            tokensOnThisLine.add(sbBuffer.toString());
            // Every token is trimmed, which also removes a carriage return left at the end of a
            // line split only on newline.
            String branchCode = tokensOnThisLine.get(0).trim();
            String employeeCode = tokensOnThisLine.get(1).trim();
            String groupCode = tokensOnThisLine.get(2).trim();
            String subVillageCode = tokensOnThisLine.get(3).trim();
            String customerCode = tokensOnThisLine.get(4).trim();
            String loanAccountNo = tokensOnThisLine.get(5).trim();
            String loanApplicationNo = tokensOnThisLine.get(6).trim();

            Double overdueAmount = null;
            // A numeric field becomes null when Utils.isValidString rejects it or it reads null in
            // any case; otherwise 12.50 parses to 12.5.
            String tamp = tokensOnThisLine.get(7).trim();
            if (Utils.isValidString(tamp) && !tamp.equalsIgnoreCase("null")) {
                overdueAmount = Double.valueOf(tamp);
            }

            Double emiAmount = null;
            tamp = tokensOnThisLine.get(8).trim();
            if (Utils.isValidString(tamp) && !tamp.equalsIgnoreCase("null")) {
                emiAmount = Double.valueOf(tamp);
            }

            Double totalDemandAmount = null;
            tamp = tokensOnThisLine.get(9).trim();
            if (Utils.isValidString(tamp) && !tamp.equalsIgnoreCase("null")) {
                totalDemandAmount = Double.valueOf(tamp);
            }

            String emiNo = tokensOnThisLine.get(10).trim();
            String dueDate = tokensOnThisLine.get(11).trim();
            String expiryDate = tokensOnThisLine.get(12).trim();

            Integer activeFlag = null;
            // Integer.parseInt rejects text such as 1.0, so this position must hold a whole number
            // or the line fails.
            tamp = tokensOnThisLine.get(13).trim();
            if (Utils.isValidString(tamp) && !tamp.equalsIgnoreCase("null")) {
                activeFlag = Integer.parseInt(tamp);
            }

            String targetUserType = tokensOnThisLine.get(14).trim();
            String batchId = tokensOnThisLine.get(15).trim();
            String uploadedBy = tokensOnThisLine.get(16).trim();
            String uploadedTimestamp = tokensOnThisLine.get(17).trim();
            String uploadedVia = tokensOnThisLine.get(18).trim();
            String uploadedRemarks = tokensOnThisLine.get(19).trim();
            String branchName = tokensOnThisLine.get(20).trim();
            String groupName = tokensOnThisLine.get(21).trim();
            String customerName = tokensOnThisLine.get(22).trim();
            String subVillageName = tokensOnThisLine.get(23).trim();
            String remarks = tokensOnThisLine.get(24).trim();

            Integer primaryId = null;
            tamp = tokensOnThisLine.get(25).trim();
            if (Utils.isValidString(tamp) && !tamp.equalsIgnoreCase("null")) {
                primaryId = Integer.parseInt(tamp);
            }

            Double amountToBePaid = null;
            tamp = tokensOnThisLine.get(26).trim();
            if (Utils.isValidString(tamp) && !tamp.equalsIgnoreCase("null")) {
                amountToBePaid = Double.valueOf(tamp);
            }

            Double paidAmount = null;
            tamp = tokensOnThisLine.get(27).trim();
            if (Utils.isValidString(tamp) && !tamp.equalsIgnoreCase("null")) {
                paidAmount = Double.valueOf(tamp);
            }

            // Arguments follow the token order 0 to 27 exactly; a change to the feed layout must
            // move both lists together.
            return new SamastaDemandData(branchCode, employeeCode, groupCode,
                    subVillageCode, customerCode, loanAccountNo, loanApplicationNo,
                    overdueAmount, emiAmount, totalDemandAmount, emiNo, dueDate,
                    expiryDate, activeFlag, targetUserType, batchId, uploadedBy,
                    uploadedTimestamp, uploadedVia, uploadedRemarks, branchName,
                    groupName, customerName, subVillageName, remarks, primaryId,
                    amountToBePaid, paidAmount);
        }

        /**
         * Creates and shows the dialog only when none exists. If setup throws after creation,
         * pDialog stays set but not showing, so onPostExecute leaves it in place and later calls
         * create nothing.
         */
        private void showProgressDialog() {
            if (pDialog == null) {
                pDialog = new ProgressDialog(context, R.style.StyledDialog);
                try {
                    SpannableString title = new SpannableString(context.getString(R.string.progress_dialog_title));
                    // Black colour is applied across the whole title text.
                    title.setSpan(new ForegroundColorSpan(Color.BLACK),
                            0, title.length(), 0);
                    pDialog.setMessage(title);
                    pDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progress_animation));
                    pDialog.setCancelable(false);
                    pDialog.show();
                } catch (Exception ex) {
                    Utils.logE(ex.toString());
                }
            }
        }

        /**
         * Replaces the entire demands table with the given rows and returns how many inserts
         * succeeded, or -1 when Utils.isValidArrayList rejects the list. The list must be an
         * ArrayList for the cast to succeed.
         */
        public int cacheDemandData(List<SamastaDemandData> demandDataList, String superMerchId) {
            if (!Utils.isValidArrayList((ArrayList<?>) demandDataList)) {
                return -1;
            }
            // The delete runs in its own open and close, outside the transaction below, so it is
            // already applied when the inserts begin.
            truncateTable();
            open();
            // All inserts share one transaction; nothing is visible to readers until it ends.
            database.beginTransaction();
            int count = 0;
            for (SamastaDemandData data : demandDataList) {
                ContentValues values = new ContentValues();
                // Every row is tagged with this key, and each read method filters on it.
                values.put("DEMANDS_COLUMN_SUPER_MERCHID", superMerchId);
                String tamp = data.getBranchCode();
                // Text fields that Utils.isValidString rejects are left out of the row, so the
                // column takes whatever the table gives it by default.
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_BRANCHCODE", tamp);
                }

                tamp = data.getEmployeeCode();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_EMPLOYEECODE", tamp);
                }

                tamp = data.getGroupCode();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_GROUPCODE", tamp);
                }

                tamp = data.getSubVillageCode();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_SUBVILLAGECODE", tamp);
                }

                tamp = data.getCustomerCode();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_CUSTOMERCODE", tamp);
                }

                tamp = data.getLoanAccountNo();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_LOANACCOUNTNO", tamp);
                }

                tamp = data.getLoanApplicationNo();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_LOANAPPLICATIONNO", tamp);
                }

                Double tampDouble = data.getOverdueAmount();
                // Null numbers are likewise left out instead of being written as zero.
                if (tampDouble != null) {
                    values.put("DEMANDS_COLUMN_OVERDUEAMOUNT", tampDouble);
                }

                tampDouble = data.getEmiAmount();
                if (tampDouble != null) {
                    values.put("DEMANDS_COLUMN_EMIAMOUNT", tampDouble);
                }

                tampDouble = data.getTotalDemandAmount();
                if (tampDouble != null) {
                    values.put("DEMANDS_COLUMN_TOTALDEMANDAMOUNT", tampDouble);
                }

                tamp = data.getEmiNo();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_EMINO", tamp);
                }

                tamp = data.getDueDate();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_DUEDATE", tamp);
                }

                tamp = data.getExpiryDate();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_EXPIRYDATE", tamp);
                }

                Integer tampInt = data.getActiveFlag();
                if (tampInt != null) {
                    values.put("DEMANDS_COLUMN_ACTIVEFLAG", tampInt);
                }

                tamp = data.getTargetUserType();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_TARGETUSERTYPE", tamp);
                }

                tamp = data.getBatchId();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_BATCHID", tamp);
                }

                tamp = data.getUploadedBy();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_UPLOADEDBY", tamp);
                }

                tamp = data.getUploadedTimestamp();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_UPLOADEDTIMESTAMP", tamp);
                }

                tamp = data.getUploadedVia();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_UPLOADEDVIA", tamp);
                }

                tamp = data.getUploadedRemarks();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_UPLOADEDREMARKS", tamp);
                }

                tamp = data.getBranchName();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_BRANCHNAME", tamp);
                }

                tamp = data.getGroupName();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_GROUPNAME", tamp);
                }

                tamp = data.getCustomerName();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_CUSTOMERNAME", tamp);
                }

                tamp = data.getSubVillageName();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_SUBVILLAGENAME", tamp);
                }

                tamp = data.getRemarks();
                if (Utils.isValidString(tamp)) {
                    values.put("DEMANDS_COLUMN_REMARKS", tamp);
                }

                tampInt = data.getPrimaryId();
                if (tampInt != null) {
                    values.put("DEMANDS_COLUMN_PRIMARY_ID", tampInt);
                }

                tampDouble = data.getAmountToBePaid();
                if (tampDouble != null) {
                    // The one amount fills both the amount-to-be-paid and paid-amount columns;
                    // getCustomers also sets both from the first column.
                    values.put("DEMANDS_COLUMN_AMOUNTTOBEPAID", tampDouble);
                    values.put("DEMANDS_COLUMN_PAIDAMOUNT", tampDouble);
                }

                // SQLiteDatabase.insert returns -1 on failure, so a failed row is skipped without
                // stopping the loop: 10 rows with one failure give a count of 9.
                long result = database.insert("demands", null, values);
                if (result > -1) {
                    count++;
                }
            }
            // Marking success before endTransaction makes endTransaction commit.
            database.setTransactionSuccessful();
            database.endTransaction();
            close();
            return count;
        }

        /**
         * Returns distinct branch name and code pairs for one key whose branch code starts with
         * the given text, ignoring case: ab matches a code AB12. The first argument is matched
         * against the code column, not the name.
         */
        public List<SamastaDemandData> filterBranch(String branchName, String mercId) {
            List<SamastaDemandData> demandDataArrayList = new ArrayList<SamastaDemandData>();
            openRead();
            String query = "SELECT DISTINCT DEMANDS_COLUMN_BRANCHNAME , DEMANDS_COLUMN_BRANCHCODE"
                    + " FROM demands"
                    + " WHERE DEMANDS_COLUMN_SUPER_MERCHID = ?"
                    + " AND DEMANDS_COLUMN_BRANCHCODE LIKE ? COLLATE NOCASE";
            Utils.logD(query);
            // String.valueOf turns a null argument into the text null, and a null prefix becomes
            // null%, so nulls search for literal text.
            Cursor cursor1 = database.rawQuery(query, new String[]{String.valueOf(mercId), branchName + "%"});
            Utils.logD("Count : " + cursor1.getCount());
            // moveToFirst is false on an empty result, which returns an empty list.
            if (cursor1.moveToFirst()) {
                do {
                    // Each result object carries only the branch name and code; its other fields
                    // stay at their defaults.
                    SamastaDemandData demandData = new SamastaDemandData();
                    String tamp = cursor1.getString(0);
                    if (Utils.isValidString(tamp)) {
                        demandData.setBranchName(tamp);
                    }
                    tamp = cursor1.getString(1);
                    if (Utils.isValidString(tamp)) {
                        demandData.setBranchCode(tamp);
                    }
                    demandDataArrayList.add(demandData);
                } while (cursor1.moveToNext());
            }
            cursor1.close();
            close();
            return demandDataArrayList;
        }

        /**
         * Lists distinct group name and code pairs for one key and one branch code matched without
         * case, optionally narrowed by a group name prefix.
         */
        public List<SamastaDemandData> filterGroup(String branchCode, String mercId, String groupType) {
            List<SamastaDemandData> demandDataArrayList = new ArrayList<SamastaDemandData>();
            openRead();
            String query = "SELECT DISTINCT DEMANDS_COLUMN_GROUPNAME , DEMANDS_COLUMN_GROUPCODE FROM demands"
                    + " WHERE DEMANDS_COLUMN_SUPER_MERCHID = ? AND DEMANDS_COLUMN_BRANCHCODE = ? COLLATE NOCASE";
            List<String> queryArgs = new ArrayList<String>();
            queryArgs.add(String.valueOf(mercId));
            queryArgs.add(String.valueOf(branchCode));
            // The prefix filter and its argument are added together so placeholders and arguments
            // stay in the same order; an invalid groupType adds neither.
            if (Utils.isValidString(groupType)) {
                query += " AND DEMANDS_COLUMN_GROUPNAME LIKE ? COLLATE NOCASE";
                queryArgs.add(groupType + "%");
            }
            Utils.logD(query);
            Cursor cursor1 = database.rawQuery(query, queryArgs.toArray(new String[0]));
            Utils.logD("Count : " + cursor1.getCount());
            if (cursor1.moveToFirst()) {
                do {
                    SamastaDemandData demandData = new SamastaDemandData();
                    String tamp = cursor1.getString(0);
                    if (Utils.isValidString(tamp)) {
                        demandData.setGroupName(tamp);
                    }
                    tamp = cursor1.getString(1);
                    if (Utils.isValidString(tamp)) {
                        demandData.setGroupCode(tamp);
                    }
                    demandDataArrayList.add(demandData);
                } while (cursor1.moveToNext());
            }
            cursor1.close();
            close();
            return demandDataArrayList;
        }

        /**
         * Counts rows by fetching them all for the key and the exact branch code; unlike
         * filterGroup there is no NOCASE, so case must match.
         */
        public int getCount(String mercId, String branchCode) {
            openRead();
            String query = "SELECT * FROM demands WHERE DEMANDS_COLUMN_SUPER_MERCHID = ? AND DEMANDS_COLUMN_BRANCHCODE = ?";
            Utils.logD(query);
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(mercId), String.valueOf(branchCode)});
            int count = 0;
            count = cursor.getCount();
            cursor.close();
            close();
            return count;
        }

        /**
         * Builds one customer object per run of rows with the same customer name, each holding the
         * list of its demand rows.
         */
        public ArrayList<CmsSamastaCustomerData> getCustomers(String groupId, String branchQueryString, String mercId) {
            ArrayList<CmsSamastaCustomerData> customerDataArrayList = new ArrayList<CmsSamastaCustomerData>();
            openRead();
            String query = "SELECT *  FROM demands WHERE DEMANDS_COLUMN_SUPER_MERCHID = ? AND DEMANDS_COLUMN_BRANCHCODE = ? AND DEMANDS_COLUMN_GROUPCODE = ? ORDER BY DEMANDS_COLUMN_CUSTOMERNAME";
            Utils.logD(query);
            // Arguments bind in placeholder order: mercId to the key, groupId to the branch code
            // column and branchQueryString to the group code column.
            Cursor cursor1 = database.rawQuery(query, new String[]{String.valueOf(mercId), String.valueOf(groupId), String.valueOf(branchQueryString)});
            Utils.logD("Count : " + cursor1.getCount());
            if (cursor1.moveToFirst()) {
                // Column positions are looked up once, after the first row exists, and reused for
                // every row; getColumnIndex gives -1 for a column not in the result.
                int branchCodeIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_BRANCHCODE");
                int employeeCodeIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_EMPLOYEECODE");
                int groupCodeIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_GROUPCODE");
                int subVillageCodeIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_SUBVILLAGECODE");
                int customerCodeIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_CUSTOMERCODE");
                int loanAccountNoIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_LOANACCOUNTNO");
                int loanApplicationNoIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_LOANAPPLICATIONNO");
                int overdueAmountIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_OVERDUEAMOUNT");
                int emiAmountIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_EMIAMOUNT");
                int totalDemandAmountIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_TOTALDEMANDAMOUNT");
                int emiNoIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_EMINO");
                int dueDateIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_DUEDATE");
                int expiryDateIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_EXPIRYDATE");
                int activeFlagIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_ACTIVEFLAG");
                int targetUserTypeIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_TARGETUSERTYPE");
                int batchIdIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_BATCHID");
                int uploadedByIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_UPLOADEDBY");
                int uploadedTimestampIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_UPLOADEDTIMESTAMP");
                int uploadedViaIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_UPLOADEDVIA");
                int uploadedRemarksIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_UPLOADEDREMARKS");
                int branchNameIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_BRANCHNAME");
                int groupNameIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_GROUPNAME");
                int customerNameIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_CUSTOMERNAME");
                int subVillageNameIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_SUBVILLAGENAME");
                int remarksIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_REMARKS");
                int primaryIdIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_PRIMARY_ID");
                int amountToBePaidIndex = cursor1.getColumnIndex("DEMANDS_COLUMN_AMOUNTTOBEPAID");
                do {
                    CmsSamastaCustomerData cmsSamastaCustomerData = new CmsSamastaCustomerData();
                    SamastaDemandData demandData;
                    demandData = new SamastaDemandData();
                    String tamp;
                    // Most text fields fall back to an empty string, so readers of these fields
                    // get no nulls.
                    tamp = cursor1.getString(branchCodeIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setBranchCode(tamp);
                    } else {
                        demandData.setBranchCode("");
                    }
                    tamp = cursor1.getString(employeeCodeIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setEmployeeCode(tamp);
                    } else {
                        demandData.setEmployeeCode("");
                    }
                    tamp = cursor1.getString(groupCodeIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setGroupCode(tamp);
                    } else {
                        demandData.setGroupCode("");
                    }
                    tamp = cursor1.getString(subVillageCodeIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setSubVillageCode(tamp);
                    } else {
                        demandData.setSubVillageCode("");
                    }
                    tamp = cursor1.getString(customerCodeIndex);
                    if (Utils.isValidString(tamp)) {
                        // The customer code reaches the customer object only when valid; otherwise
                        // only the demand row gets an empty string.
                        cmsSamastaCustomerData.setCustomerCode(tamp);
                        demandData.setCustomerCode(tamp);
                    } else {
                        demandData.setCustomerCode("");
                    }
                    tamp = cursor1.getString(loanAccountNoIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setLoanAccountNo(tamp);
                    } else {
                        demandData.setLoanAccountNo("");
                    }
                    tamp = cursor1.getString(loanApplicationNoIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setLoanApplicationNo(tamp);
                    } else {
                        demandData.setLoanApplicationNo("");
                    }
                    Double tampDouble;
                    // getDouble returns a primitive that is boxed here, so the check always passes
                    // and every row gets an amount.
                    tampDouble = cursor1.getDouble(overdueAmountIndex);
                    if (tampDouble != null) {
                        demandData.setOverdueAmount(tampDouble);
                    }
                    tampDouble = cursor1.getDouble(emiAmountIndex);
                    if (tampDouble != null) {
                        demandData.setEmiAmount(tampDouble);
                    }
                    tampDouble = cursor1.getDouble(totalDemandAmountIndex);
                    if (tampDouble != null) {
                        demandData.setTotalDemandAmount(tampDouble);
                    }
                    tamp = cursor1.getString(emiNoIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setEmiNo(tamp);
                    }
                    // This second call stores the raw value even when it is null, so unlike its
                    // neighbours the EMI number can be null.
                    demandData.setEmiNo(tamp);
                    tamp = cursor1.getString(dueDateIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setDueDate(tamp);
                    } else {
                        demandData.setDueDate("");
                    }
                    tamp = cursor1.getString(expiryDateIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setExpiryDate(tamp);
                    } else {
                        demandData.setExpiryDate("");
                    }
                    Integer tampInt;
                    // As with getDouble, the boxed int is never null, so the flag is always set.
                    tampInt = cursor1.getInt(activeFlagIndex);
                    if (tampInt != null) {
                        demandData.setActiveFlag(tampInt);
                    }
                    tamp = cursor1.getString(targetUserTypeIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setTargetUserType(tamp);
                    } else {
                        demandData.setTargetUserType("");
                    }
                    tamp = cursor1.getString(batchIdIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setBatchId(tamp);
                    } else {
                        demandData.setBatchId("");
                    }
                    tamp = cursor1.getString(uploadedByIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setUploadedBy(tamp);
                    } else {
                        demandData.setUploadedBy("");
                    }
                    tamp = cursor1.getString(uploadedTimestampIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setUploadedTimestamp(tamp);
                    } else {
                        demandData.setUploadedTimestamp("");
                    }
                    tamp = cursor1.getString(uploadedViaIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setUploadedVia(tamp);
                    } else {
                        demandData.setUploadedVia("");
                    }
                    tamp = cursor1.getString(uploadedRemarksIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setUploadedRemarks(tamp);
                    } else {
                        demandData.setUploadedRemarks("");
                    }
                    tamp = cursor1.getString(branchNameIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setBranchName(tamp);
                    } else {
                        demandData.setBranchName("");
                    }
                    tamp = cursor1.getString(groupNameIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setGroupName(tamp);
                    } else {
                        demandData.setGroupName("");
                    }
                    tamp = cursor1.getString(customerNameIndex);
                    // The raw name, possibly null, is kept apart from the checks below because it
                    // drives the merge.
                    String customerName = tamp;
                    if (Utils.isValidString(tamp)) {
                        cmsSamastaCustomerData.setCustomerName(tamp);
                        demandData.setCustomerName(tamp);
                    } else {
                        demandData.setCustomerName("");
                    }
                    tamp = cursor1.getString(subVillageNameIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setSubVillageName(tamp);
                    } else {
                        demandData.setSubVillageName("");
                    }
                    tamp = cursor1.getString(remarksIndex);
                    if (Utils.isValidString(tamp)) {
                        demandData.setRemarks(tamp);
                    } else {
                        demandData.setRemarks("");
                    }
                    tampInt = cursor1.getInt(primaryIdIndex);
                    if (tampInt != null) {
                        demandData.setPrimaryId(tampInt);
                    }
                    // Both amounts come from the amount-to-be-paid column.
                    tampDouble = cursor1.getDouble(amountToBePaidIndex);
                    if (tampDouble != null) {
                        demandData.setAmountToBePaid(tampDouble);
                        demandData.setPaidAmount(tampDouble);
                    }

                    // rows are ordered by customer name, so loans of the same customer are grouped together
                    List<SamastaDemandData> demandDataList = null;
                    // A new single-row list is built for every row, but it is used only when the
                    // row starts a new customer.
                    demandDataList = new ArrayList<SamastaDemandData>();
                    demandDataList.add(demandData);
                    // Merging relies on the ORDER BY: only the last customer added is compared.
                    // A row whose name is null never merges, and the comparison is made on the
                    // current name, so a previous entry without a name is safe to compare against.
                    if (customerDataArrayList.size() > 0 && customerName != null &&
                            customerName.equals(customerDataArrayList.get(customerDataArrayList.size() - 1).getCustomerName())) {
                        // For names A, A, B the second A row is appended to the first A entry and
                        // its own new customer object is dropped, giving two customers with 2 and
                        // 1 rows.
                        demandDataList = customerDataArrayList.get(customerDataArrayList.size() - 1).getLoanList();
                        demandDataList.add(demandData);
                        customerDataArrayList.get(customerDataArrayList.size() - 1).setLoanList(demandDataList);
                    } else {
                        cmsSamastaCustomerData.setLoanList(demandDataList);
                        customerDataArrayList.add(cmsSamastaCustomerData);
                    }
                } while (cursor1.moveToNext());
            }
            cursor1.close();
            close();
            return customerDataArrayList;
        }

        /**
         * Ignored while a save is running, so a second call before onPostExecute neither queues
         * nor replaces the data. The inputs go into fields because the task reads them there.
         * AsyncTask requires execute to be called on the main thread.
         */
        public void saveData(Context context, String demandData, String mobileKey, boolean isReset) {
            if (!isProgress) {
                this.isProgress = true;
                this.context = context;
                this.demandResponse = demandData;
                this.corpSuperMerchId = mobileKey;
                this.isReset = isReset;
                new Save().execute();
            }
        }

        /**
         * onPreExecute and onPostExecute run on the main thread around doInBackground, which does
         * the parsing and database work on a background thread.
         */
        public class Save extends AsyncTask<Object, Object, Long> {
            @Override
            public Long doInBackground(Object... arg0) {
                try {
                    List<SamastaDemandData> demandDataList = new ArrayList<SamastaDemandData>();
                    // Splits only on newline; lines that are empty after trimming are skipped,
                    // while all other lines must parse.
                    String[] line = demandResponse.split("\n");
                    for (String s : line) {
                        if (s.trim().length() > 0) {
                            demandDataList.add(parseDemandData(s));
                        }
                    }
                    // cacheDemandData runs only after every line has parsed, so a parse failure
                    // leaves the table as it was.
                    long count = cacheDemandData(demandDataList, corpSuperMerchId);
                    Utils.logD("Count : " + count);
                    return count;
                } catch (Exception ex) {
                    Utils.logE(ex.toString());
                }
                return null;
            }

            @Override
            public void onPostExecute(Long result) {
                // isProgress is always cleared. The dialog is dismissed only when it exists and is
                // showing.
                isProgress = false;
                if ((pDialog != null) && pDialog.isShowing()) {
                    pDialog.dismiss();
                    pDialog = null;
                    Utils.logD("Loaded data");
                    // The toast shows the inserted row count as text, -1 for a rejected list, or
                    // null after a failure, since String.valueOf on a null Long gives null.
                    Utils.showToast(context, String.valueOf(result));
                }
                super.onPostExecute(result);
            }

            @Override
            public void onPreExecute() {
                // The dialog is shown before the background work starts, so the result can dismiss
                // it.
                showProgressDialog();
                Utils.logD("Start saving the data");
            }
        }

        /**
         * Deletes rows for every key, not only the one being saved. Nothing is deleted when open
         * left database null.
         */
        public void truncateTable() {
            open();
            if (database != null) {
                database.execSQL("DELETE FROM demands");
            }
            close();
        }
    }

    /**
     * Stores string pairs in the sharedpreferences table, matched by the KEY column. Each method
     * opens and closes the shared handle itself.
     */
    public class ShardPreferences {
        /**
         * Get All Items
         *
         * @return List<SharedPreferenceItem>
         */
        public List<SharedPreferenceItem> getAll() {
            // Reads every row with the columns listed in DataHelper.SHARED_PREF_COLUMNS;
            // cursorToItem uses the first two positions of that array.
            openRead();
            Cursor cursor = null;
            List<SharedPreferenceItem> comments = new ArrayList<SharedPreferenceItem>();
            try {
                cursor = database.query("sharedpreferences", DataHelper.SHARED_PREF_COLUMNS, null, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SharedPreferenceItem comment = cursorToItem(cursor);
                    comments.add(comment);
                    cursor.moveToNext();
                }
            } catch (Exception ex) {
                // On error the rows read so far are returned, and the cursor is not closed because
                // it was set to null.
                cursor = null;
            }
            if (cursor != null)
                cursor.close();
            close();
            return comments;
        }

        /**
         * Cursor TO Item
         *
         * @param cursor Cursor
         * @return SharedPreferenceItem
         */
        private SharedPreferenceItem cursorToItem(Cursor cursor) {
            // The item is built from the first two result columns in that order.
            SharedPreferenceItem comment = new SharedPreferenceItem(cursor.getString(0), cursor.getString(1));
            return comment;
        }

        /**
         * Create a new key
         *
         * @param key   String
         * @param value String
         */
        public void create(String key, String value) {
            // Inserts without checking for an existing key; set is the method that checks first.
            // Errors are swallowed.
            open();
            try {
                ContentValues values = new ContentValues();
                values.put("KEY", key);
                values.put("VALUE", value);
                database.insert("sharedpreferences", null, values);
            } catch (Exception ex) {
            }
            close();
        }

        /**
         * Delete item
         *
         * @param column String
         */
        public void delete(String column) {
            open();
            try {
                // Removes every row whose KEY equals the argument; a missing key changes nothing.
                database.delete("sharedpreferences", "KEY = ?", new String[]{String.valueOf(column)});
            } catch (Exception ex) {
            }
            close();
        }

        /**
         * Exists
         *
         * @param key String
         * @return id of the row holding the key, or -1
         */
        public int exists(String key) {
            // Returns the SHARED_PREF_KEY_ID of the first row with this key, or -1 when there is
            // none or the query fails.
            openRead();
            String selectQuery = "SELECT  SHARED_PREF_KEY_ID FROM sharedpreferences WHERE KEY = ?";
            int id = -1;
            try {
                Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(key)});
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(0);
                }
            } catch (Exception ex) {
            }
            close();
            return id;
        }

        /**
         * Returns the VALUE of the first row with this key, or an empty string when there is no
         * row or the query fails.
         */
        public String getValue(String itemKey) {
            openRead();
            String selectQuery = "SELECT  VALUE FROM sharedpreferences WHERE KEY = ?";
            Cursor cursor = null;
            String itemValue = "";
            try {
                cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(itemKey)});
                if (cursor.moveToFirst()) {
                    itemValue = cursor.getString(0);
                }
            } catch (Exception ex) {
            }
            if (cursor != null)
                cursor.close();
            close();
            return itemValue;
        }

        /**
         * SET
         *
         * @param key   String
         * @param value String
         */
        public void set(String key, String value) {
            // Inserts or updates by checking exists first. exists, create and update each open and
            // close the handle themselves, so this method's own open and close do not keep one
            // handle across them.
            open();
            try {
                // A value rejected by Utils.isValidString is stored as an empty string; a rejected
                // key stores nothing.
                if (!Utils.isValidString(value)) {
                    value = "";
                }
                if (Utils.isValidString(key)) {
                    if (exists(key) == -1) {
                        create(key, value);
                    } else {
                        update(key, value);
                    }
                }
            } catch (Exception ex) {
            }
            close();
        }

        /**
         * Update an existing value
         *
         * @param key   String
         * @param value String
         */
        public void update(String key, String value) {
            // Changes VALUE on every row with this key; when no row has the key nothing is written
            // and no row is added.
            open();
            try {
                ContentValues values = new ContentValues();
                values.put("VALUE", value);
                database.update("sharedpreferences", values, "KEY = ?", new String[]{String.valueOf(key)});
            } catch (Exception ex) {
            }
            close();
        }
    }
}
