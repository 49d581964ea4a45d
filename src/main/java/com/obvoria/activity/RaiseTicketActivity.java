/*
 * Screen for raising a support ticket: the user picks a department, then a problem from that
 * department's list, adds optional comments and submits. On create it requests the departments,
 * and choosing one requests its problems. All three requests share one API listener that routes
 * each reply by request id to a handler. Each handler unwraps a JSON array held as a string under
 * a result key and parses its first element. When opened with a transaction extra, the matching
 * department is preselected, the comments are prefilled with its order id and submit carries its
 * recharge detail id.
 */
package com.obvoria.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.SingleChoiceRaiseDepartmentAdapter;
import com.obvoria.adapter.SingleChoiceRaiseProblemAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.CommonResp;
import com.obvoria.gson.resp.DepartmentListInfo;
import com.obvoria.gson.resp.DepartmentListResp;
import com.obvoria.gson.resp.ProblemListInfo;
import com.obvoria.gson.resp.ProblemListResp;
import com.obvoria.gson.resp.Top10TransInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaiseTicketActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvInLayDepartment)
    TextInputLayout tvInLayDepartment;
    @BindView(R.id.tvInEditDepartment)
    TextInputEditText tvInEditDepartment;
    @BindView(R.id.tvInLayProblem)
    TextInputLayout tvInLayProblem;
    @BindView(R.id.tvInEditProblem)
    TextInputEditText tvInEditProblem;
    @BindView(R.id.tvInLayComments)
    TextInputLayout tvInLayComments;
    @BindView(R.id.tvInEditComments)
    TextInputEditText tvInEditComments;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    /**
     * Created in onCreate and given onApiListener before any request is started, so every reply
     * reaches the handlers below.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Null until the department reply arrives; the department field's click listener checks it
     * before opening the dialog.
     */
    public DepartmentListResp departmentListResp;
    public ProblemListResp problemListResp;
    /**
     * Read from the intent in onCreate with a default of false. It picks which submit call is made
     * and whether the success dialog closes the screen.
     */
    public Boolean isTop10Trans;
    /**
     * Only set when isTop10Trans is true; supplies the department to preselect, the order id for
     * the comments and the recharge detail id sent on submit.
     */
    public Top10TransInfo top10TransInfo;
    /**
     * An empty string means nothing is chosen yet; submit checks the two id fields, not the
     * visible text, before sending.
     */
    public String departmentName = "";
    public String departmentId = "";
    public String problemName = "";
    public String problemId = "";

    /**
     * Routes replies by request id. The failure and finish callbacks do nothing, so a failed
     * request leaves the form as it was and shows nothing.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestID, int statusCode, String response) {
            if (requestID == Constant.GET_DEPARTMENT_LIST) {
                getDepartmentListResponseHandle(response);
            } else if (requestID == Constant.GET_PROBLEM_LIST) {
                getProblemListResponseHandle(response);
            } else if (requestID == Constant.SEND_COMPLAIN) {
                sendComplainResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestID, int statusCode, String response) {

        }

        @Override
        public void onApiFinish(int requestID, int statusCode, String response) {

        }
    };

    public View.OnClickListener departmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The dialog only opens once departments have loaded and the list is non-empty;
                // before that a tap does nothing.
                if (departmentListResp != null && departmentListResp.listDepartmentInfo.size() > 0) {
                    showListViewDialog(getString(R.string.raise_alert_department), 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener problemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Problems load only after a department is chosen or preselected, so until then
                // tapping the problem field does nothing.
                if (problemListResp != null && problemListResp.listProblemInfo.size() > 0) {
                    showListViewDialog(getString(R.string.raise_alert_problem), 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Stops at the first missing id, so only one error shows at a time. The comments
                // may be empty and are sent as typed.
                if (Utils.isEmpty(departmentId)) {
                    Utils.setErrorVisibility(tvInLayDepartment, tvInEditDepartment, getString(R.string.raise_ticket_a_value_is_required));
                    return;
                }
                if (Utils.isEmpty(problemId)) {
                    Utils.setErrorVisibility(tvInLayProblem, tvInEditProblem, getString(R.string.raise_ticket_a_value_is_required));
                    return;
                }
                String comments = tvInEditComments.getText().toString();
                // Both calls use the SEND_COMPLAIN request id, so either reply goes through
                // sendComplainResponseHandle.
                if (isTop10Trans) {
                    apiManager.raiseComplainByTop10Trans(Constant.SEND_COMPLAIN, top10TransInfo.RechargeDetailId, departmentId, problemId, comments);
                } else {
                    apiManager.sendComplain(Constant.SEND_COMPLAIN, departmentId, problemId, comments);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so the catch below can show any setup error as a dialog.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_raise_ticket_v2);
            ButterKnife.bind(this);

            // Read before the department request starts, because that reply's handler reads
            // isTop10Trans and top10TransInfo to preselect a department.
            isTop10Trans = getIntent().getBooleanExtra("isTop10Trans", false);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            if (isTop10Trans) {
                top10TransInfo = (Top10TransInfo) getIntent().getSerializableExtra("top10TransInfo");
            }

            initToolbar();
            initView();
            apiManager.getDepartmentList(Constant.GET_DEPARTMENT_LIST);
            if (isTop10Trans) {
                // The prefilled text is "Comment for Order ID : " followed by the transaction's
                // order id; the user can still edit it before submitting.
                tvInEditComments.setText("Comment for Order ID : " + top10TransInfo.OrderId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {

        mToolbar.setTitle(getString(R.string.raise_ticket_tbar_raise_ticket));
        setSupportActionBar(mToolbar);
        // setSupportActionBar was just called with the toolbar, so the support action bar exists
        // for these calls.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the back key.
                onBackPressed();
            }
        });
    }

    private void initView() {

        try {
            // The autofill framework exists from Android O on, so older versions skip this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // The watchers re-run the required-value check each time the text changes, including
            // the setText calls made after a dialog choice.
            tvInEditDepartment.addTextChangedListener(new GenericTextWatcher(tvInEditDepartment));
            tvInEditProblem.addTextChangedListener(new GenericTextWatcher(tvInEditProblem));

            // Taps on these two fields open the single-choice dialogs.
            tvInEditDepartment.setOnClickListener(departmentClickListener);
            tvInEditProblem.setOnClickListener(problemClickListener);
            btnSubmit.setOnClickListener(submitClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Clears both lists' selection flags, the chosen ids and names, the text fields and errors
     * after a successful submit. Needs both lists loaded, since it iterates them without a null
     * check.
     */
    private void resetAllData() {
        departmentName = "";
        departmentId = "";
        problemName = "";
        problemId = "";
        // Both flags are cleared so the next dialog opens with nothing checked and Cancel cannot
        // bring back the submitted choice.
        for (DepartmentListInfo info : departmentListResp.listDepartmentInfo) {
            info.isSelected = false;
            info.isLastSelected = false;
        }
        for (ProblemListInfo info : problemListResp.listProblemInfo) {
            info.isSelected = false;
            info.isLastSelected = false;
        }
        tvInEditDepartment.setText("");
        tvInEditProblem.setText("");
        tvInEditComments.setText("");
        tvInEditComments.clearFocus();

        tvInLayDepartment.setError(null);
        tvInLayProblem.setError(null);
        tvInLayComments.setError(null);
    }

    /**
     * Used when the department changes, since the chosen problem belongs to the old department's
     * list. The problem list and its flags are left alone; the next problem reply replaces them.
     */
    private void resetProblemData() {
        problemName = "";
        problemId = "";
        tvInEditProblem.setText("");
        tvInLayProblem.setError(null);
    }


    ///////////////////////////////////////////  Response Handler  /////////////////////////////////////////////////////////

    private void getDepartmentListResponseHandle(String response) {
        try {
            // The reply is a JSON object whose Department_GetResult value is a string holding a
            // JSON array. Only its first element is parsed; an empty array makes get(0) throw,
            // which the catch reports.
            JSONObject object = new JSONObject(response.toString());
            String json = object.getString("Department_GetResult");
            Debug.e("onSuccess get department resp:", "-" + json.toString());
            JSONArray jsonArray = new JSONArray(json);
            departmentListResp = new Gson().fromJson(jsonArray.get(0).toString(), DepartmentListResp.class);

            if (departmentListResp != null) {
                // Status is compared to Constant.SUCCESS ignoring case; any other status shows
                // StatusMsg to the user.
                if (departmentListResp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                    // Preselection runs only for the transaction case and only when the list has
                    // items.
                    if (null != departmentListResp.listDepartmentInfo && departmentListResp.listDepartmentInfo.size() > 0 && isTop10Trans) {
                        for (int i = 0; i < departmentListResp.listDepartmentInfo.size(); i++) {
                            // The first department whose id equals the transaction's department id
                            // is marked and stored; if none matches, nothing is preselected and no
                            // problem request is made.
                            if (departmentListResp.listDepartmentInfo.get(i).DepartmentId.equals(top10TransInfo.DepartmentId)) {
                                departmentListResp.listDepartmentInfo.get(i).isSelected = true;
                                departmentName = departmentListResp.listDepartmentInfo.get(i).DepartmentName;
                                departmentId = departmentListResp.listDepartmentInfo.get(i).DepartmentId;
                                tvInEditDepartment.setText(departmentName + "");

                                // Starts the problem request at once, so the problem picker is
                                // usable without the user choosing a department.
                                apiManager.getProblemList(Constant.GET_PROBLEM_LIST, departmentId);
                                break;
                            }
                        }
                    }
                } else {
                    alertMessages.showCustomMessage("" + departmentListResp.StatusMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void getProblemListResponseHandle(String response) {
        try {
            // Same unwrapping as the department reply, under Problem_Via_Department_GetResult.
            // Each reply replaces problemListResp, so the picker shows the list from the most
            // recent reply.
            JSONObject object = new JSONObject(response.toString());
            String json = object.getString("Problem_Via_Department_GetResult");
            Debug.e("onSuccess get problem resp:", "-" + json.toString());
            JSONArray jsonArray = new JSONArray(json);
            problemListResp = new Gson().fromJson(jsonArray.get(0).toString(), ProblemListResp.class);

            if (!problemListResp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                alertMessages.showCustomMessage("" + problemListResp.StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void sendComplainResponseHandle(String response) {
        try {
            JSONObject object = new JSONObject(response.toString());
            // Same unwrapping under Raise_ComplainResult. A success status goes to this class's
            // own dialog, which resets the form; any other status uses the shared alert and keeps
            // what was entered.
            String json = object.getString("Raise_ComplainResult");
            Debug.e("onSuccess complain resp:", "-" + json.toString());
            JSONArray jsonArray = new JSONArray(json);
            CommonResp commonResp = new Gson().fromJson(jsonArray.get(0).toString(), CommonResp.class);

            if (commonResp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                showCustomMessage("" + commonResp.StatusMsg);
            } else {
                alertMessages.showCustomMessage("" + commonResp.StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Not cancelable, so it only closes through OK, which resets the form.
     */
    private void showCustomMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.message));
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Resets before any finish. Without a transaction the user stays on an
                        // empty form and can raise another ticket; with one, the screen closes.
                        resetAllData();
                        if (isTop10Trans) {
                            finish();
                        }
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    ///////////////////////////////////////////  Alert Dialog Methods  /////////////////////////////////////////////////////////

    private void showListViewDialog(String title, int type) {

        // Type 1 shows departments, type 2 problems. Each item has isSelected, the check shown in
        // the dialog, and isLastSelected, the confirmed choice. OK turns the checked item into the
        // stored choice, and Cancel copies isLastSelected back into isSelected.
        try {
            Debug.e("showListViewDialog", "type-" + type);
            // Hides the keyboard first, for example if the comments field had focus.
            Utils.hideSoftKeyword(btnSubmit, this);
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            View mView = getLayoutInflater().inflate(R.layout.view_single_choice_alert_dialog, null);
            mBuilder.setView(mView);
            final AlertDialog dialog = mBuilder.create();
            // Outside taps do not close it, so a touch close goes through OK or Cancel, which both
            // sync the flags.
            dialog.setCanceledOnTouchOutside(false);

            AppCompatTextView tvTitle = mView.findViewById(R.id.tvTitle);
            ListView listView = mView.findViewById(R.id.listView);
            AppCompatTextView tvCancel = mView.findViewById(R.id.tvCancel);
            AppCompatTextView tvOK = mView.findViewById(R.id.tvOK);

            tvTitle.setText(title);

            BaseAdapter baseAdapter = null;

            if (type == 1) {
                // OK reads the selection back from departmentListResp's items, not from the
                // adapter.
                baseAdapter = new SingleChoiceRaiseDepartmentAdapter(this);
                ((SingleChoiceRaiseDepartmentAdapter) baseAdapter).addAll((ArrayList<DepartmentListInfo>) departmentListResp.listDepartmentInfo);
                listView.setAdapter(baseAdapter);
            } else if (type == 2) {
                baseAdapter = new SingleChoiceRaiseProblemAdapter(this);
                ((SingleChoiceRaiseProblemAdapter) baseAdapter).addAll((ArrayList<ProblemListInfo>) problemListResp.listProblemInfo);
                listView.setAdapter(baseAdapter);
            }

            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Walks every item: isLastSelected is cleared on each one and set on the
                        // checked one. If nothing is checked, the stored id, name and text stay as
                        // they were.
                        if (type == 1) {
                            for (DepartmentListInfo info : departmentListResp.listDepartmentInfo) {
                                info.isLastSelected = false;
                                if (info.isSelected) {
                                    // Problem data is cleared only if a problem was chosen, even
                                    // when the same department is chosen again. Problems are
                                    // fetched again in either case.
                                    if (Utils.isNotEmpty(problemId)) {
                                        resetProblemData();
                                    }
                                    info.isLastSelected = true;
                                    departmentName = info.DepartmentName;
                                    departmentId = info.DepartmentId;
                                    tvInEditDepartment.setText(departmentName);
                                    apiManager.getProblemList(Constant.GET_PROBLEM_LIST, departmentId);
                                }
                            }
                        } else if (type == 2) {
                            // A problem choice needs no follow-up request; only the stored id,
                            // name and field text change.
                            for (ProblemListInfo info : problemListResp.listProblemInfo) {
                                info.isLastSelected = false;
                                if (info.isSelected) {
                                    info.isLastSelected = true;
                                    problemName = info.Problem;
                                    problemId = info.ProblemId;
                                    tvInEditProblem.setText(problemName);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try so an exception in the loop still closes the dialog.
                    dialog.dismiss();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Undoes any checks made since the last OK; the stored ids and field text are
                    // not touched.
                    dialog.dismiss();
                    try {
                        if (type == 1) {
                            for (DepartmentListInfo info : departmentListResp.listDepartmentInfo) {
                                if (info.isLastSelected) {
                                    info.isSelected = true;
                                } else {
                                    info.isSelected = false;
                                }
                            }
                        } else if (type == 2) {
                            for (ProblemListInfo info : problemListResp.listProblemInfo) {
                                if (info.isLastSelected) {
                                    info.isSelected = true;
                                } else {
                                    info.isSelected = false;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }


    /**
     * Re-runs the required-value check on the department or problem field after its text changes;
     * the view passed in decides which layout and field pair is checked.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            editable.toString();
            // A view with any other id falls through with no effect.
            switch (view.getId()) {
                case R.id.tvInEditDepartment:
                    Utils.setErrorVisibility(tvInLayDepartment, tvInEditDepartment, getString(R.string.raise_ticket_a_value_is_required));
                    break;
                case R.id.tvInEditProblem:
                    Utils.setErrorVisibility(tvInLayProblem, tvInEditProblem, getString(R.string.raise_ticket_a_value_is_required));
                    break;
            }
        }
    }
}
