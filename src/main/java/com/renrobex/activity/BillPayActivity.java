/*
 * Shows the bill form for one work order and submits it to the server. onCreate builds the list of
 * hour choices, wires the views, then fetches billing details by work-order id through the
 * authenticated API client. The fetched admin value and every edit to the fee fields or the tax
 * picker feed findTotalFee, which recomputes the shown total. The bill type field (2 agreed fee, 1
 * variable fee) is shared state: it picks which inputs are enabled, how the total is built and
 * which fee values submitBill sends. A successful submit opens a dialog whose button closes the
 * activity.
 */
package com.renrobex.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.adapter.SpinnerAdapter;
import com.renrobex.apiClientClass.ApiClient;
import com.renrobex.apiInterface.WorkListInterface;
import com.renrobex.custom.CustomEditText;
import com.renrobex.custom.CustomTextView;
import com.renrobex.custom.MyNumberPicker;
import com.renrobex.model.AcceptModel;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.ProgressLoader;
import com.renrobex.util.SharedPreferencesUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for clicks on the two bill-type tabs, the hour arrows and the submit row through one
 * onClick switch on view id.
 */
public class BillPayActivity extends AppCompatActivity implements View.OnClickListener {

    WorkListInterface apiService;
    Context mContext;
    ApplicationClass mApplicationClass;
    CheckInternet mInternetCheck;
    SharedPreferencesUtil mPreferencesUtil;
    ProgressLoader progressLoader;
    /**
     * Work-order id from the launching intent; used both to fetch the bill details and in the
     * submit call.
     */
    String mWO_ID;

    SpinnerAdapter mSpinnerAdapter;

    private CustomTextView tvWoID, tvAgreedFee, tvVariableFee,
            tvFixeVal, tvName, tvTotal;

    private CustomEditText etDiscr, etHours, etCallout,
            etParts, etAgreedFee;

    Spinner spinnerHours;

    private LinearLayout llSubmit;

    /**
     * Tax percentage picker; its integer value is applied as a percent of the subtotal in
     * findTotalFee and sent as a string on submit.
     */
    private MyNumberPicker npTax;
    /**
     * Admin value from the server response; added to the subtotal in both bill types, and 0 until
     * the details arrive.
     */
    private double adminVal;
    private ImageView ivHrsUp, ivivHrsDown;

    /**
     * Starts as agreed fee, matching the field states init sets with enableFee(false).
     */
    private int mSelBillType = 2;  //2= Agreed fee	1= Variable fee

    /**
     * Formats totals and the admin value with exactly two decimals, e.g. 115.5 shows as 115.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Hour choices for the spinner; submitBill reads it by the spinner's selected position, so it
     * must keep the order the adapter was given.
     */
    List<String> mTimeInterval = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_pay);
        mContext = this;
        mApplicationClass = (ApplicationClass) this.getApplicationContext();
        mInternetCheck = new CheckInternet(mContext);
        mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        progressLoader = new ProgressLoader();
        // Falls back to "0" when the extra is absent; getExtras() itself must be non-null for this
        // line to run.
        mWO_ID = getIntent().getExtras().getString("wo_id"
                , "0");
        // The order matters: the interval list must be filled before init hands it to the spinner
        // adapter, and init must bind the views before getBillInfo can write into them or show its
        // snackbar on llSubmit.
        getTimeInterval();
        init();
        getBillInfo(mWO_ID);
    }

    /**
     * Fills mTimeInterval with quarter-hour values from 00:15 to 84:45, 339 entries in all; hours
     * below 10 get a leading zero, e.g. i=5, j=2 gives "05:30".
     */
    private void getTimeInterval() {
        for (int i = 0; i <= 84; i++) {
            for (int j = 0; j < 4; j++) {
                if (i == 0 && j == 0) {
                    // 00:00 is not offered
                } else {
                    String min;
                    // Quarter index j maps to minutes 00, 15, 30 or 45; only 0 needs the literal
                    // because String.valueOf(0) would give a single digit.
                    if (j == 0)
                        min = "00";
                    else
                        min = String.valueOf(j * 15);
                    mTimeInterval.add((i < 10 ? "0" + i : i + "") + ":" + min);
                }
            }
        }
    }

    /**
     * Fetches the bill details asynchronously and passes the "data" object to setVal; without a
     * connection it only shows a snackbar and makes no request.
     */
    private void getBillInfo(String lWo_ID) {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                // The client is built with the saved auth key, or an empty string if none was
                // saved.
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext,this).create(WorkListInterface.class);

                Call<ResponseBody> billDetails = apiService.getBillDetails(lWo_ID);
                billDetails.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The loader is dismissed before the body is checked, so every outcome of
                        // the call clears it.
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            try {
                                String lStr = response.body().string();
                                Log.i("response", lStr);
                                JSONObject lJsonObject = new JSONObject(lStr);
                                // A false status shows the server's message instead of filling the
                                // form; a parse error here is printed and leaves the form
                                // untouched.
                                if (lJsonObject.getBoolean("status")) {

                                    JSONObject lData = lJsonObject.getJSONObject("data");
                                    Log.i("response", lData.toString());
                                    setVal(lData);
                                } else {
                                    mApplicationClass.showToast(mContext, lJsonObject.getString("message"));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressLoader.DismissProgress();
                        // Network failures are reported with code 0, unlike HTTP errors, which
                        // pass the real response code.
                        mApplicationClass.showErrorMessage(mContext, 0);

                    }
                });
            } else {
                mApplicationClass.showSnackbar(llSubmit, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the work-order id, name and admin value into the form, then recomputes the total so
     * the admin value counts even before any fee is typed.
     */
    private void setVal(JSONObject lDetails) {

        final long secondsInMilli = 1000;
        final long minutesInMilli = secondsInMilli * 60;
        final long hoursInMilli = minutesInMilli * 60;
        try {
            // admin_value is read from the outer data object, while the id, name and timestamps
            // come from its billing_info child.
            JSONObject lBilling_info = lDetails.getJSONObject("billing_info");
            tvWoID.setText(lBilling_info.getString("wo_pub_id"));
            tvName.setText(lBilling_info.getString("name"));
            // admin_value arrives as a string and is parsed; a non-numeric value throws, and the
            // catch below skips the remaining steps, including the total update.
            adminVal = Double.parseDouble(lDetails.getString("admin_value"));
            tvFixeVal.setText(decimalFormat.format(adminVal));
            findTotalFee();

            String timeStamp = lBilling_info.getString("timestamps");
            // timestamps holds a JSON object encoded as a string, so it is parsed a second time.
            JSONObject lJsonObject = new JSONObject(timeStamp);

            if (lJsonObject.has("tradeperson_accepted_on") && lJsonObject.has("finished_on")) {

                String lStrCrTime = lJsonObject.getString("tradeperson_accepted_on");
                String lStrEdTime = lJsonObject.getString("finished_on");

                Date lDateCrTime = mApplicationClass.conStrToDate("yyyy-MM-dd HH:mm:ss", lStrCrTime);
                Date lDateEdTime = mApplicationClass.conStrToDate("yyyy-MM-dd HH:mm:ss", lStrEdTime);
                // Elapsed time between acceptance and finish, split into whole hours and leftover
                // minutes; e.g. a difference of 9,000,000 ms gives 2 hours and 30 minutes.
                long lTimeDiff = lDateEdTime.getTime() - lDateCrTime.getTime();

                long elapsedHours = lTimeDiff / hoursInMilli;
                long elapsedMinutes = (lTimeDiff % hoursInMilli) / minutesInMilli;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds every view, sets the agreed-fee mode as the starting state and attaches listeners so
     * that any change to a fee field or the tax picker recomputes the total.
     */
    private void init() {

        try {
            tvWoID = (CustomTextView) findViewById(R.id.tvWoID);
            tvAgreedFee = (CustomTextView) findViewById(R.id.tvAgreedFee);
            tvVariableFee = (CustomTextView) findViewById(R.id.tvVariableFee);
            tvFixeVal = (CustomTextView) findViewById(R.id.tvFixeVal);
            tvName = (CustomTextView) findViewById(R.id.tvName);

            etDiscr = (CustomEditText) findViewById(R.id.etDiscr);
            etHours = (CustomEditText) findViewById(R.id.etHours);
            etCallout = (CustomEditText) findViewById(R.id.etCallout);
            // The parts field is looked up by the id tvParts, not an et-prefixed id like its
            // neighbours.
            etParts = (CustomEditText) findViewById(R.id.tvParts);
            etAgreedFee = (CustomEditText) findViewById(R.id.etAgreedFee);

            ivHrsUp = (ImageView) findViewById(R.id.ivHrsUp);
            ivivHrsDown = (ImageView) findViewById(R.id.ivivHrsDown);
            llSubmit = (LinearLayout) findViewById(R.id.llSubmit);
            llSubmit.setOnClickListener(this);

            npTax = (MyNumberPicker) findViewById(R.id.NPTax);

            tvTotal = (CustomTextView) findViewById(R.id.tvTotal);

            tvAgreedFee.setOnClickListener(this);
            tvVariableFee.setOnClickListener(this);
            ivHrsUp.setOnClickListener(this);
            ivivHrsDown.setOnClickListener(this);

            // Agreed-fee mode on start: the agreed field is editable and the hours, callout and
            // parts fields are disabled.
            enableFee(false);

            mSelBillType = 2;
            // The adapter gets the shared list, which getTimeInterval has already filled by the
            // time init runs.
            mSpinnerAdapter = new SpinnerAdapter(mContext, mTimeInterval, true);
            spinnerHours = (Spinner) findViewById(R.id.SpinnerHours);
            spinnerHours.setAdapter(mSpinnerAdapter);

            mApplicationClass.setSpinnerHeight(spinnerHours);

            // Each watcher only acts after the text changes, so the total tracks every keystroke,
            // including deletions down to an empty field.
            etHours.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    findTotalFee();
                }
            });

            etCallout.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    findTotalFee();
                }
            });


            etParts.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    findTotalFee();
                }
            });

            etAgreedFee.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    findTotalFee();
                }
            });

            // Moving the tax picker reapplies the percentage to the current subtotal.
            npTax.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    findTotalFee();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Total = subtotal + tax, where the subtotal is agreed fee + admin value (type 2) or hours +
     * callout + parts + admin value (type 1), and tax = picker value × subtotal / 100. Example:
     * agreed fee 100, admin 5, tax 10 gives 105 + 10.5 = 115.50. Empty fields count as 0.
     */
    private void findTotalFee() {

        try {
            double totalAmount = 0;
            if (mSelBillType == 2) {
                int lAgreeFee = 0;
                // Fields are parsed as integers; text such as "12.5" throws, the catch below skips
                // the update and the total keeps its previous text.
                if (!TextUtils.isEmpty(etAgreedFee.getText().toString()))
                    lAgreeFee = Integer.parseInt(etAgreedFee.getText().toString());
                totalAmount = lAgreeFee + adminVal;
            } else if (mSelBillType == 1) {
                int lHours = 0, lCallout = 0, llParts = 0;
                if (!TextUtils.isEmpty(etHours.getText().toString()))
                    lHours = Integer.parseInt(etHours.getText().toString());

                if (!TextUtils.isEmpty(etCallout.getText().toString()))
                    lCallout = Integer.parseInt(etCallout.getText().toString());

                if (!TextUtils.isEmpty(etParts.getText().toString()))
                    llParts = Integer.parseInt(etParts.getText().toString());

                totalAmount = lHours + lCallout + llParts + adminVal;
            }
            // Dividing after multiplying keeps fractional tax, e.g. 7 × 105 / 100 = 7.35.
            double tax = npTax.getValue() * totalAmount / 100;
            totalAmount += tax;

            tvTotal.setText(decimalFormat.format(totalAmount));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches between modes: true enables the three variable-fee fields and disables the agreed
     * field, false does the reverse, so only one mode's inputs are editable at a time.
     */
    private void enableFee(boolean lValue) {

        try {
            etHours.setEnabled(lValue);
            etCallout.setEnabled(lValue);
            etParts.setEnabled(lValue);
            etAgreedFee.setEnabled(!lValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The two tab cases each highlight the chosen tab, enable its fields, store the bill type
     * before recomputing so findTotalFee uses the new mode, and focus the first field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvVariableFee:
                tvAgreedFee.setBackgroundColor(getResources().getColor(R.color.ColorVariableFee));
                tvVariableFee.setBackgroundResource(R.drawable.bg_gradient_red);
                enableFee(true);
                mSelBillType = 1;
                etHours.requestFocus();
                findTotalFee();
                break;

            case R.id.tvAgreedFee:
                tvAgreedFee.setBackgroundResource(R.drawable.bg_gradient_red);
                tvVariableFee.setBackgroundColor(getResources().getColor(R.color.ColorVariableFee));
                enableFee(false);
                mSelBillType = 2;
                etAgreedFee.requestFocus();
                findTotalFee();
                break;

            // The hour arrows are registered in init but take no action here.
            case R.id.ivHrsUp:
                break;

            case R.id.ivivHrsDown:
                break;

            case R.id.llSubmit:
                submitBill();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the form, then posts the bill with all fee values as strings plus two 0/1 flags
     * marking which bill type is used; the unused mode's fees are sent as "0".
     */
    private void submitBill() {
        String agreed_fee = "0", hours_fee = "0", callout_fee = "0", parts_fee = "0";
        int agreed_job_fee = 0, variable_fee = 0;
        try {
            String tax = String.valueOf(npTax.getValue());
            // Reads the chosen hour string by spinner position; a position outside the list
            // throws, and the outer catch ends the method before any request.
            String hours = mTimeInterval.get(spinnerHours.getSelectedItemPosition());
            String description = etDiscr.getText().toString();

            // The checks run in this order. The first one that fails shows a toast and returns before
            // any request is made; all but the hours check also focus their field.
            if (TextUtils.isEmpty(hours)) {
                mApplicationClass.showToast(mContext, "Please select total working hours");
                return;
            } else if (TextUtils.isEmpty(description)) {
                mApplicationClass.showToast(mContext, "Please Enter Work Description");
                etDiscr.requestFocus();
                return;
            }

            // Agreed mode sets agreed_job_fee to 1 and needs a non-empty agreed fee; variable mode
            // sets variable_fee to 1 and needs hours, callout and parts, checked in that order.
            if (mSelBillType == 2) {
                agreed_job_fee = 1;
                agreed_fee = etAgreedFee.getText().toString();
                if (TextUtils.isEmpty(agreed_fee)) {
                    mApplicationClass.showToast(mContext, "Please Enter AgreedFee Amount");
                    etAgreedFee.requestFocus();
                    return;
                }
            } else if (mSelBillType == 1) {
                variable_fee = 1;
                hours_fee = etHours.getText().toString();
                callout_fee = etCallout.getText().toString();
                parts_fee = etParts.getText().toString();

                if (TextUtils.isEmpty(hours_fee)) {
                    mApplicationClass.showToast(mContext, "Please Enter Hours Amount");
                    etHours.requestFocus();
                    return;
                } else if (TextUtils.isEmpty(callout_fee)) {
                    mApplicationClass.showToast(mContext, "Please Enter Callout Amount");
                    etCallout.requestFocus();
                    return;
                } else if (TextUtils.isEmpty(parts_fee)) {
                    mApplicationClass.showToast(mContext, "Please Enter Parts Amount");
                    etParts.requestFocus();
                    return;
                }
            }

            Log.i("bill_details", "mWO_ID :" + mWO_ID + ", description:" + description + ", tax:" + tax + ", hours :" + hours +
                    ", agreed_job_fee : " + agreed_job_fee + ",agreed_fee :" + agreed_fee + ", variable_fee:" + variable_fee + ", hours_fee:" + hours_fee + ", callout_fee:" + callout_fee + ", parts_fee:" + parts_fee);

            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext,this).create(WorkListInterface.class);

                // Values go to the server as typed; the computed total in tvTotal is not part of
                // the request.
                Call<AcceptModel> lSubmintBill = apiService.submitBill(mWO_ID, description, tax, hours, agreed_job_fee, agreed_fee, variable_fee, hours_fee, callout_fee, parts_fee);
                lSubmintBill.enqueue(new Callback<AcceptModel>() {
                    @Override
                    public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            try {
                                // A true status opens the success dialog, which finishes the
                                // activity when confirmed; a false status shows the server message
                                // and keeps the form open for another try.
                                if (response.body().isStatus()) {
                                    showPaymentDialog("Alert","payment has been made successfully");

                                } else {
                                    mApplicationClass.showToast(mContext, response.body().getMessage());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<AcceptModel> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);

                    }
                });
            } else {
                mApplicationClass.showSnackbar(llSubmit, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reuses the log_out dialog layout as a one-button alert: the No button is hidden and Yes
     * closes the dialog and finishes the activity.
     */
    public void showPaymentDialog(String Title, String Message) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.log_out);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back can dismiss the dialog without finishing the activity, but a touch outside it
            // cannot.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            CustomTextView btnNo = (CustomTextView) dialog.findViewById(R.id.btnNo);
            CustomTextView btnYes = (CustomTextView) dialog.findViewById(R.id.btnYes);
            CustomTextView tvMessage = (CustomTextView) dialog.findViewById(R.id.tvMessage);
            CustomTextView tvTitle = (CustomTextView) dialog.findViewById(R.id.tvTitle);
            tvTitle.setText(Title);
            tvMessage.setText(Message);
            btnNo.setVisibility(View.GONE);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    dialog.dismiss();
                }
            });
            // The layout size is set after setContentView so the dialog spans the screen width and
            // wraps its height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
