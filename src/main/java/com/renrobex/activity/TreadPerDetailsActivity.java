/*
 * Shows a form for adding or editing one trade person, picks the mode from the launch extras, and
 * sends the form to the server through Retrofit calls on VendorInterface. Loading runs as a chain
 * of asynchronous requests: the ISD list first, then the countries, then in edit mode the stored
 * details, whose values are copied into the fields. The country, state and city spinners cascade.
 * A selection fetches the child list, and while stored details exist each callback picks the
 * stored child, which fires the next selection. Every list keeps a placeholder at position 0, and
 * validation treats position 0 as no choice.
 */
package com.renrobex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.adapter.CSCAdapter;
import com.renrobex.adapter.ISDAdapter;
import com.renrobex.apiClientClass.ApiClient;
import com.renrobex.apiInterface.VendorInterface;
import com.renrobex.custom.CustomEditText;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.AcceptModel;
import com.renrobex.modelVendor.CSCDataModel;
import com.renrobex.modelVendor.CSCModel;
import com.renrobex.modelVendor.ISDData;
import com.renrobex.modelVendor.ISDDetails;
import com.renrobex.modelVendor.SubVendorData;
import com.renrobex.modelVendor.SubVendorDetails;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.ProgressLoader;
import com.renrobex.util.SharedPreferencesUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the three listener interfaces itself, so every click, spinner selection and date
 * choice comes back to this one object.
 */
public class TreadPerDetailsActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener {
    Context mContext;
    ImageView ivBack, ivISDUp, ivISDDown, ivCountryUp, ivCountryDown, ivStateUp, ivStateDown, ivCityUp, ivCityDown;
    CustomTextView tvAction, tvUserName, tvDOB;
    CustomEditText etName, etSurname, etEmail, etPhone, etAddress, etZipCope, etPassword, etConfirmPassword;
    Spinner spinnerISD, spinnerCountry, spinnerState, spinnerCity;
    LinearLayout llSendReq;
    CheckInternet mInternetCheck;
    ProgressLoader progressLoader;
    ApplicationClass mApplicationClass;
    SharedPreferencesUtil mPreferencesUtil;
    ISDAdapter mIsdAdapter;
    CSCAdapter mCountryAdapter, mStateAdapter, mCityAdapter;

    /**
     * A value of 1 selects edit mode. Any other value, including the default 0, selects add mode.
     * It is read in init, onClick and getCountryList.
     */
    int mActionType = 0;
    /**
     * Id of the trade person being edited, taken from the tradeperson_id extra. It keys the
     * details request and is sent back in the update body.
     */
    String TreadPerID = "0";
    /**
     * These four placeholder entries are built in init and kept at index 0 of their lists. Their
     * place ids are "0", and a spinner resting on position 0 counts as nothing chosen.
     */
    ISDData mSelectISD;
    CSCDataModel mSelectCountry, mSelectState, mSelectCity;
    /**
     * Backing lists of the spinner adapters. They are cleared and refilled in place, never
     * reassigned, and each refill is followed by notifyDataSetChanged on the matching adapter and
     * puts the placeholder back at index 0.
     */
    List<CSCDataModel> mCountryList = new ArrayList<>();
    List<CSCDataModel> mStateList = new ArrayList<>();
    List<CSCDataModel> mCityList = new ArrayList<>();
    List<ISDData> mISDList = new ArrayList<>();
    /**
     * Rebuilt from ApiClient with the stored auth_key before each request.
     */
    VendorInterface apiService;
    /**
     * Stays null in add mode. In edit mode it is set from the details response, and while it is
     * non-null the state and city callbacks auto-select the stored entries.
     */
    SubVendorData mVendorData = null;
    /**
     * Date the picker opens on and that onDateSet updates. It is set from the stored DOB when
     * editing, and moved back ten years by init in add mode.
     */
    Calendar mCalendarDOB = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treadpre_details);
        mContext = this;
        mApplicationClass = (ApplicationClass) getApplicationContext();
        mInternetCheck = new CheckInternet(mContext);
        mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        progressLoader = new ProgressLoader();
        // getExtras() must return a bundle here. When a key is absent, action_type defaults to 0
        // (add mode) and tradeperson_id defaults to "0".
        mActionType = getIntent().getExtras().getInt("action_type", 0);
        TreadPerID = getIntent().getExtras().getString("tradeperson_id", "0");
        // init must run first, because it creates the adapters and placeholders that the load
        // callbacks refill.
        init();
        // Starts the load chain: ISD list, then countries, then in edit mode the stored details.
        getISDList();
    }

    /**
     * Copies the loaded mVendorData into the form and starts the cascading selection of country,
     * state and city. It must run after the country and ISD lists are filled, which the request
     * chain ensures. Any exception stops the remaining steps, because the catch only prints it.
     */
    private void setTreadPersonValue() {
        try {
            etName.setText(mVendorData.getFirst_name());
            etSurname.setText(mVendorData.getLast_name());
            etEmail.setText(mVendorData.getEmail());
            etZipCope.setText(mVendorData.getPincode());
            etPhone.setText(mVendorData.getMobile());
            etAddress.setText(mVendorData.getAddress());
            // The DOB string is parsed with the same yyyy-MM-dd pattern that onDateSet writes, so
            // the picker later opens on the stored date.
            Date lDOB = mApplicationClass.conStrToDate("yyyy-MM-dd", mVendorData.getDob());
            tvDOB.setText(mVendorData.getDob());
            mCalendarDOB.setTime(lDOB);
            if (mCountryList.size() > 0) {
                // selVal starts at 0, the placeholder, so a country id with no match leaves the
                // country spinner on the placeholder.
                int selVal = 0;
                for (int i = 0; i < mCountryList.size(); i++) {
                    if (mCountryList.get(i).getLocation_id().equalsIgnoreCase(mVendorData.getCountry_id())) {
                        selVal = i;
                        break;
                    }
                }
                // A Spinner raises no selection event when set to the position it already shows,
                // so in that case the state step is called directly. Otherwise setSelection fires
                // onItemSelected, which loads the states; because mVendorData is set, its callback
                // then calls SelStateCode.
                if (selVal == spinnerCountry.getSelectedItemPosition()) {
                    SelStateCode();
                } else {
                    spinnerCountry.setSelection(selVal);
                }
            }
            // The ISD spinner is matched by comparing the stored ISD id against each entry's
            // country_id, which add and update store. When there is no match, the selection is
            // left unchanged.
            int selVal = -1;
            for (int i = 0; i < mISDList.size(); i++) {
                if (mVendorData.getIsd_id().equalsIgnoreCase(mISDList.get(i).getCountry_id())) {
                    selVal = i;
                    break;
                }
            }
            if (selVal != -1)
                spinnerISD.setSelection(selVal);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the views, seeds each spinner list with its placeholder, and attaches the adapters and
     * listeners, then adapts the form to the mode. Runs once from onCreate, before any request.
     */
    private void init() {
        try {
            llSendReq = (LinearLayout) findViewById(R.id.llSendReq);
            ivBack = (ImageView) findViewById(R.id.ivBack);

            etName = (CustomEditText) findViewById(R.id.etName);
            etSurname = (CustomEditText) findViewById(R.id.etSurname);
            etEmail = (CustomEditText) findViewById(R.id.etEmail);
            etZipCope = (CustomEditText) findViewById(R.id.etZipCope);
            etPhone = (CustomEditText) findViewById(R.id.etPhone);
            etAddress = (CustomEditText) findViewById(R.id.etAddress);
            etPassword = (CustomEditText) findViewById(R.id.etPassword);
            etConfirmPassword = (CustomEditText) findViewById(R.id.etConfirmPassword);

            tvDOB = (CustomTextView) findViewById(R.id.tvDOB);
            tvAction = (CustomTextView) findViewById(R.id.tvAction);

            spinnerCountry = (Spinner) findViewById(R.id.SpinnerCountry);
            spinnerState = (Spinner) findViewById(R.id.SpinnerState);
            spinnerCity = (Spinner) findViewById(R.id.SpinnerCity);
            spinnerISD = (Spinner) findViewById(R.id.SpinnerISD);

            ivCountryUp = (ImageView) findViewById(R.id.ivCountryUp);
            ivCountryDown = (ImageView) findViewById(R.id.ivCountryDown);
            ivStateUp = (ImageView) findViewById(R.id.ivStateUp);
            ivStateDown = (ImageView) findViewById(R.id.ivStateDown);
            ivCityUp = (ImageView) findViewById(R.id.ivCityUp);
            ivCityDown = (ImageView) findViewById(R.id.ivCityDown);
            ivISDUp = (ImageView) findViewById(R.id.ivISDUp);
            ivISDDown = (ImageView) findViewById(R.id.ivISDDown);

            tvUserName = (CustomTextView) findViewById(R.id.tvUserName);

            // Placeholders carry location id "0". getStateList and getCityList treat position 0 as
            // no choice and skip the request for it.
            mSelectCountry = new CSCDataModel();
            mSelectCountry.setLocation_id("0");
            mSelectCountry.setName("Country");

            mSelectState = new CSCDataModel();
            mSelectState.setLocation_id("0");
            mSelectState.setName("State/Province");

            mSelectCity = new CSCDataModel();
            mSelectCity.setLocation_id("0");
            mSelectCity.setName("City");

            mSelectISD = new ISDData();
            mSelectISD.setIsd_code("");
            mSelectISD.setCountry_id("");
            mSelectISD.setShortName("ISO Code");

            mCountryList.add(0, mSelectCountry);
            mCountryAdapter = new CSCAdapter(this, mCountryList, false);
            spinnerCountry.setAdapter(mCountryAdapter);

            mStateList.add(0, mSelectState);
            mStateAdapter = new CSCAdapter(this, mStateList, false);
            spinnerState.setAdapter(mStateAdapter);

            mCityList.add(0, mSelectCity);
            mCityAdapter = new CSCAdapter(this, mCityList, false);
            spinnerCity.setAdapter(mCityAdapter);

            mISDList.add(mSelectISD);
            mIsdAdapter = new ISDAdapter(this, mISDList);
            spinnerISD.setAdapter(mIsdAdapter);

            mApplicationClass.setSpinnerHeight(spinnerCountry);
            mApplicationClass.setSpinnerHeight(spinnerState);
            mApplicationClass.setSpinnerHeight(spinnerCity);
            mApplicationClass.setSpinnerHeight(spinnerISD);

            // The activity is the single listener for all four spinners, and onItemSelected tells
            // them apart by view id.
            spinnerISD.setOnItemSelectedListener(this);
            spinnerCity.setOnItemSelectedListener(this);
            spinnerState.setOnItemSelectedListener(this);
            spinnerCountry.setOnItemSelectedListener(this);

            tvDOB.setOnClickListener(this);
            llSendReq.setOnClickListener(this);
            ivBack.setOnClickListener(this);

            // Edit mode: the email cannot be changed and the password fields are hidden. This
            // matches updateTredPerson, which neither reads nor checks the passwords.
            if (mActionType == 1) {
                etEmail.setEnabled(false);
                etPassword.setVisibility(View.GONE);
                etConfirmPassword.setVisibility(View.GONE);
                tvUserName.setText("EDIT TRADE PERSON");
            } else {
                // Add mode: the picker opens ten years before today, the same latest date that
                // showDatePicker allows.
                mCalendarDOB.add(Calendar.YEAR, -10);
                tvUserName.setText("ADD TRADE PERSON");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Validates the add form in a fixed order. On the first failure it shows one toast and, where
     * a field exists, focuses it; when all checks pass it posts the new trade person. Without a
     * connection nothing is validated or sent, and only a snackbar appears.
     */
    private void InsertTredPerson() {
        try {
            String lFirstName = etName.getText().toString();
            String lLastName = etSurname.getText().toString();
            String lEmail = etEmail.getText().toString();
            String lPhone = etPhone.getText().toString();
            String lDOB = tvDOB.getText().toString();
            String lAddress = etAddress.getText().toString();
            String lPinCode = etZipCope.getText().toString();
            String lPassword = etPassword.getText().toString();
            String lConfirmPassword = etConfirmPassword.getText().toString();
            if (mInternetCheck.isConnectingToInternet()) {
                // Order matters because the first failing check wins. For example, an empty last
                // name together with an invalid email shows only the last name message.
                if (TextUtils.isEmpty(lFirstName)) {
                    mApplicationClass.showToast(mContext, "Please Enter First name");
                    etName.requestFocus();
                } else if (TextUtils.isEmpty(lLastName)) {
                    mApplicationClass.showToast(mContext, "Please Enter Last name");
                    etSurname.requestFocus();
                } else if (TextUtils.isEmpty(lEmail)) {
                    mApplicationClass.showToast(mContext, "Please Enter Email address");
                    etEmail.requestFocus();
                } else if (!mApplicationClass.isValidEmail(etEmail.getText().toString())) {
                    mApplicationClass.showToast(mContext, "Please Enter Valid Email Address");
                    etEmail.requestFocus();
                } else if (TextUtils.isEmpty(lDOB)) {
                    mApplicationClass.showToast(mContext, "Please Select Date Of Birth");
                } else if (TextUtils.isEmpty(lPinCode)) {
                    mApplicationClass.showToast(mContext, "Please Enter Zip Code");
                    etZipCope.requestFocus();
                } else if (spinnerISD.getSelectedItemPosition() == 0) {
                    mApplicationClass.showToast(mContext, "Please Select ISD code");
                } else if (TextUtils.isEmpty(lPhone)) {
                    mApplicationClass.showToast(mContext, "Please Enter Phone number");
                    etPhone.requestFocus();
                } else if (TextUtils.isEmpty(lAddress)) {
                    mApplicationClass.showToast(mContext, "Please Enter Address");
                    etAddress.requestFocus();
                } else if (spinnerCountry.getSelectedItemPosition() == 0) {
                    mApplicationClass.showToast(mContext, "Please Select Country ");
                } else if (spinnerState.getSelectedItemPosition() == 0) {
                    mApplicationClass.showToast(mContext, "Please Select State ");
                } else if (spinnerCity.getSelectedItemPosition() == 0) {
                    mApplicationClass.showToast(mContext, "Please Select City");
                } else if (TextUtils.isEmpty(lPassword)) {
                    mApplicationClass.showToast(mContext, "Please enter Password");
                    etPassword.requestFocus();
                } else if (lPassword.length() < 4) {
                    mApplicationClass.showToast(mContext, "password must contain at least 4 characters");
                    etPassword.requestFocus();
                } else if (TextUtils.isEmpty(lConfirmPassword)) {
                    mApplicationClass.showToast(mContext, "Please enter Confirm Password");
                    etConfirmPassword.requestFocus();
                } else if (!lPassword.equals(lConfirmPassword)) {
                    mApplicationClass.showToast(mContext, "Both Password and Confirm Password should be same");
                    etConfirmPassword.requestFocus();
                } else {
                    // Shows the loader only if none is up, so chained requests share one dialog.
                    if (!progressLoader.isDialogShowing()) {
                        progressLoader.showProgress(this);
                    }
                    apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                    // The ISD value sent is the chosen entry's country_id, not its code. For the
                    // location, only the city id is sent; country and state serve just validation
                    // and the cascade.
                    Call<AcceptModel> addTreadPerson = apiService.addTreadPerson(lEmail, lPhone,
                            mISDList.get(spinnerISD.getSelectedItemPosition()).getCountry_id(), lPassword,
                            lConfirmPassword, lFirstName, lLastName, lDOB, lAddress,
                            mCityList.get(spinnerCity.getSelectedItemPosition()).getLocation_id(), lPinCode);
                    addTreadPerson.enqueue(new Callback<AcceptModel>() {
                        @Override
                        public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                            // The loader is closed before the result is examined, so every outcome
                            // of this response leaves it dismissed.
                            progressLoader.DismissProgress();
                            if (response.isSuccessful()) {
                                // A successful HTTP reply can still carry status false, and then
                                // the server's message is shown as a toast.
                                if (response.body().isStatus()) {
                                    mApplicationClass.showDummyDailog(TreadPerDetailsActivity.this, "Alert", "Tread Person Details Added successfully", true);
                                } else {
                                    mApplicationClass.showToast(mContext, response.body().getMessage());
                                }
                            } else {
                                // For HTTP errors, the status code is handed to showErrorMessage.
                                mApplicationClass.showErrorMessage(mContext, response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<AcceptModel> call, Throwable t) {
                            progressLoader.DismissProgress();
                            // Transport failures pass code 0 to showErrorMessage instead of an
                            // HTTP status.
                            mApplicationClass.showErrorMessage(mContext, 0);
                        }
                    });
                }
            } else {
                mApplicationClass.showSnackbar(llSendReq, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the same checks in the same order as InsertTredPerson, without the password ones. It
     * then sends the edited values as a JSON body carrying the trade person id from the launch
     * Intent.
     */
    private void updateTredPerson() {
        try {
            String lFirstName = etName.getText().toString();
            String lLastName = etSurname.getText().toString();
            String Email = etEmail.getText().toString();
            String Phone = etPhone.getText().toString();
            String lDOB = tvDOB.getText().toString();
            String lAddress = etAddress.getText().toString();
            String lPincode = etZipCope.getText().toString();
            if (mInternetCheck.isConnectingToInternet()) {
                if (TextUtils.isEmpty(lFirstName)) {
                    mApplicationClass.showToast(mContext, "Please Enter First name");
                    etName.requestFocus();
                } else if (TextUtils.isEmpty(lLastName)) {
                    mApplicationClass.showToast(mContext, "Please Enter Last name");
                    etSurname.requestFocus();
                } else if (TextUtils.isEmpty(Email)) {
                    mApplicationClass.showToast(mContext, "Please Enter Email address");
                    etEmail.requestFocus();
                } else if (!mApplicationClass.isValidEmail(etEmail.getText().toString())) {
                    mApplicationClass.showToast(mContext, "Please Enter Valid Email Address");
                    etEmail.requestFocus();
                } else if (TextUtils.isEmpty(lDOB)) {
                    mApplicationClass.showToast(mContext, "Please Select Date Of Birth");
                } else if (TextUtils.isEmpty(lPincode)) {
                    mApplicationClass.showToast(mContext, "Please Enter Zip Code");
                    etZipCope.requestFocus();
                } else if (spinnerISD.getSelectedItemPosition() == 0) {
                    mApplicationClass.showToast(mContext, "Please Select ISD code");
                } else if (TextUtils.isEmpty(Phone)) {
                    mApplicationClass.showToast(mContext, "Please Enter Phone number");
                    etPhone.requestFocus();
                } else if (TextUtils.isEmpty(lAddress)) {
                    mApplicationClass.showToast(mContext, "Please Enter Address");
                    etAddress.requestFocus();
                } else if (spinnerCountry.getSelectedItemPosition() == 0) {
                    mApplicationClass.showToast(mContext, "Please Select Country ");
                } else if (spinnerState.getSelectedItemPosition() == 0) {
                    mApplicationClass.showToast(mContext, "Please Select State ");
                } else if (spinnerCity.getSelectedItemPosition() == 0) {
                    mApplicationClass.showToast(mContext, "Please Select City");
                } else {
                    // Country and state are not copied into the body. The chosen city id and the
                    // ISD entry's country_id stand for the location and dialing code.
                    SubVendorData lSubVendorData = new SubVendorData();
                    lSubVendorData.setTradeperson_id(TreadPerID);
                    lSubVendorData.setFirst_name(lFirstName);
                    lSubVendorData.setLast_name(lLastName);
                    lSubVendorData.setEmail(Email);
                    lSubVendorData.setDob(lDOB);
                    lSubVendorData.setMobile(Phone);
                    lSubVendorData.setPincode(lPincode);
                    lSubVendorData.setCity_id(mCityList.get(spinnerCity.getSelectedItemPosition()).getLocation_id());
                    lSubVendorData.setIsd_id(mISDList.get(spinnerISD.getSelectedItemPosition()).getCountry_id());
                    lSubVendorData.setAddress(lAddress);

                    if (!progressLoader.isDialogShowing()) {
                        progressLoader.showProgress(this);
                    }
                    apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                    // The content type is passed explicitly as application/json along with the
                    // body object.
                    Call<AcceptModel> updateTreadPerson = apiService.updateTreadPerson("application/json", lSubVendorData);
                    updateTreadPerson.enqueue(new Callback<AcceptModel>() {
                        @Override
                        public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                            progressLoader.DismissProgress();
                            if (response.isSuccessful()) {
                                if (response.body().isStatus()) {
                                    mApplicationClass.showDummyDailog(TreadPerDetailsActivity.this, "Alert", "Tread Person Details Updated successfully", true);
                                } else {
                                    mApplicationClass.showToast(mContext, response.body().getMessage());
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
                }
            } else {
                mApplicationClass.showSnackbar(llSendReq, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * First request of the load chain. On success it refills the ISD list and moves on to
     * getCountryList without closing the loader, which that request then reuses. Every failure
     * path closes the loader instead.
     */
    private void getISDList() {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(this);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                Call<ISDDetails> isdList = apiService.getISDList();
                isdList.enqueue(new Callback<ISDDetails>() {
                    @Override
                    public void onResponse(Call<ISDDetails> call, Response<ISDDetails> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                // Cleared before the refill so repeated loads do not stack. The
                                // placeholder goes back to index 0 after addAll, so server entries
                                // start at position 1.
                                mISDList.clear();
                                mISDList.addAll(response.body().getData());
                                mISDList.add(0, mSelectISD);
                                mIsdAdapter.notifyDataSetChanged();
                                // Continues the chain, passing parent id "0" for the country
                                // level.
                                getCountryList("0");
                            } else {
                                progressLoader.DismissProgress();
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                            }
                        } else {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<ISDDetails> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                    }
                });
            } else {
                mApplicationClass.showSnackbar(llSendReq, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Edit mode only. Called once the country list is in place, so setTreadPersonValue has countries to
     * match against.
     */
    private void getTreadPerDetails() {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(this);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                // The id from the launch Intent selects which record to load.
                Call<SubVendorDetails> getDetails = apiService.getTreadPerDetails(TreadPerID);
                getDetails.enqueue(new Callback<SubVendorDetails>() {
                    @Override
                    public void onResponse(Call<SubVendorDetails> call, Response<SubVendorDetails> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                // Dismissed here, since the prefill may start no request: the
                                // state request that a country selection starts shows its own.
                                progressLoader.DismissProgress();
                                // Must be set before setTreadPersonValue, which reads it, and
                                // before any state or city callback, which uses its non-null value
                                // to continue the auto-selection.
                                mVendorData = response.body().getData();
                                setTreadPersonValue();
                            } else {
                                progressLoader.DismissProgress();
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                            }
                        } else {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<SubVendorDetails> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                    }
                });
            } else {
                mApplicationClass.showSnackbar(llSendReq, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * parentId is the parent id sent with the "country" level; onCreate's chain passes "0". After
     * the list is replaced, the listener is registered again on spinnerCountry. In edit mode the
     * stored details are then fetched.
     */
    private void getCountryList(String parentId) {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(this);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                Call<CSCModel> lCountryList = apiService.getCSC("country", parentId);
                lCountryList.enqueue(new Callback<CSCModel>() {
                    @Override
                    public void onResponse(Call<CSCModel> call, Response<CSCModel> response) {
                        // Dismissed first. In edit mode, getTreadPerDetails then shows the loader
                        // again, because its isDialogShowing check finds none.
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                mCountryList.clear();
                                mCountryList.addAll(response.body().getData());
                                mCountryList.add(0, mSelectCountry);
                                mCountryAdapter.notifyDataSetChanged();
                                spinnerCountry.setOnItemSelectedListener(TreadPerDetailsActivity.this);
                                if (mActionType == 1) {
                                    getTreadPerDetails();
                                }
                            } else {
                                progressLoader.DismissProgress();
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                            }
                        } else {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<CSCModel> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                    }
                });
            } else {
                mApplicationClass.showSnackbar(llSendReq, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            // As in getStateList and getCityList, an exception here also closes the progress dialog so
            // it cannot stay up.
            progressLoader.DismissProgress();
            ex.printStackTrace();
        }
    }

    /**
     * Called on every country selection with the selected entry's id. It first updates the country
     * arrows for the new position. It then either resets the state and city lists to their
     * placeholders or, for a real country, loads that country's states. Example: with five country
     * entries (the placeholder plus four), position 4 is last, so only the up arrow works, while
     * position 2 enables both.
     */
    private void getStateList(String parentId) {
        // Only the placeholder is present, so both arrows are disabled. Each _tr image here is set
        // together with a null listener.
        if (mCountryList.size() == 1) {
            ivCountryUp.setImageResource(R.drawable.ic_up_red_tr);
            ivCountryDown.setImageResource(R.drawable.ic_down_red_tr);
            ivCountryUp.setOnClickListener(null);
            ivCountryDown.setOnClickListener(null);
            mStateList.clear();
            mStateList.add(0, mSelectState);
            mStateAdapter.notifyDataSetChanged();
            mCityList.clear();
            mCityList.add(0, mSelectCity);
            mCityAdapter.notifyDataSetChanged();
        } else if (spinnerCountry.getSelectedItemPosition() == 0) {
            ivCountryUp.setImageResource(R.drawable.ic_up_red_tr);
            ivCountryDown.setImageResource(R.drawable.ic_down_red);
            ivCountryUp.setOnClickListener(null);
            ivCountryDown.setOnClickListener(this);
            mStateList.clear();
            mStateList.add(0, mSelectState);
            mStateAdapter.notifyDataSetChanged();
            mCityList.clear();
            mCityList.add(0, mSelectCity);
            mCityAdapter.notifyDataSetChanged();
        } else {
            // The last entry is selected, so only the up arrow keeps a listener.
            if (spinnerCountry.getSelectedItemPosition() == mCountryList.size() - 1) {
                ivCountryUp.setImageResource(R.drawable.ic_up_red);
                ivCountryDown.setImageResource(R.drawable.ic_down_red_tr);
                ivCountryUp.setOnClickListener(this);
                ivCountryDown.setOnClickListener(null);
            } else {
                ivCountryUp.setImageResource(R.drawable.ic_up_red);
                ivCountryDown.setImageResource(R.drawable.ic_down_red);
                ivCountryUp.setOnClickListener(this);
                ivCountryDown.setOnClickListener(this);
            }
            try {
                if (mInternetCheck.isConnectingToInternet()) {
                    if (!progressLoader.isDialogShowing()) {
                        progressLoader.showProgress(this);
                    }
                    apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                    // The chosen country's id is the parent for the state level.
                    Call<CSCModel> lStateList = apiService.getCSC("state", parentId);
                    lStateList.enqueue(new Callback<CSCModel>() {
                        @Override
                        public void onResponse(Call<CSCModel> call, Response<CSCModel> response) {
                            progressLoader.DismissProgress();
                            if (response.isSuccessful()) {
                                if (response.body().isStatus()) {
                                    // Refilled the same way as the country list: cleared, then the
                                    // server entries, then the placeholder back at index 0.
                                    mStateList.clear();
                                    mStateList.addAll(response.body().getData());
                                    mStateList.add(0, mSelectState);
                                    mStateAdapter.notifyDataSetChanged();
                                    // The callback continues the prefill chain only while stored
                                    // details exist. In add mode the user picks the state.
                                    if (mVendorData != null)
                                        SelStateCode();
                                } else {
                                    progressLoader.DismissProgress();
                                    mApplicationClass.showToast(mContext, response.body().getMessage());
                                }
                            } else {
                                progressLoader.DismissProgress();
                                mApplicationClass.showErrorMessage(mContext, response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<CSCModel> call, Throwable t) {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, 0);
                        }
                    });
                } else {
                    mApplicationClass.showSnackbar(llSendReq, getString(R.string.noInternetMess), getString(R.string.actionName));
                }
            } catch (Exception ex) {
                progressLoader.DismissProgress();
                ex.printStackTrace();
            }
        }
    }

    /**
     * Mirrors getStateList one level down. It updates the state arrows, then either resets the
     * city list or loads the cities for the chosen state id. In edit mode it hands on to
     * SelCityCode.
     */
    private void getCityList(String parentId) {
        // The state list holds only its placeholder, so both state arrows are disabled and the
        // city list is reset.
        if (mStateList.size() == 1) {
            ivStateUp.setImageResource(R.drawable.ic_up_red_tr);
            ivStateDown.setImageResource(R.drawable.ic_down_red_tr);
            ivStateUp.setOnClickListener(null);
            ivStateDown.setOnClickListener(null);
            mCityList.clear();
            mCityList.add(0, mSelectCity);
            mCityAdapter.notifyDataSetChanged();
        } else if (spinnerState.getSelectedItemPosition() == 0) {
            ivStateUp.setImageResource(R.drawable.ic_up_red_tr);
            ivStateDown.setImageResource(R.drawable.ic_down_red);
            ivStateUp.setOnClickListener(null);
            ivStateDown.setOnClickListener(this);
            mCityList.clear();
            mCityList.add(0, mSelectCity);
            mCityAdapter.notifyDataSetChanged();
        } else {
            if (spinnerState.getSelectedItemPosition() == mStateList.size() - 1) {
                ivStateUp.setImageResource(R.drawable.ic_up_red);
                ivStateDown.setImageResource(R.drawable.ic_down_red_tr);
                ivStateUp.setOnClickListener(this);
                ivStateDown.setOnClickListener(null);
            } else {
                ivStateUp.setImageResource(R.drawable.ic_up_red);
                ivStateDown.setImageResource(R.drawable.ic_down_red);
                ivStateUp.setOnClickListener(this);
                ivStateDown.setOnClickListener(this);
            }
            try {
                if (mInternetCheck.isConnectingToInternet()) {
                    if (!progressLoader.isDialogShowing()) {
                        progressLoader.showProgress(this);
                    }
                    apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                    // The chosen state's id is the parent for the city level.
                    Call<CSCModel> lCityList = apiService.getCSC("city", parentId);
                    lCityList.enqueue(new Callback<CSCModel>() {
                        @Override
                        public void onResponse(Call<CSCModel> call, Response<CSCModel> response) {
                            progressLoader.DismissProgress();
                            if (response.isSuccessful()) {
                                if (response.body().isStatus()) {
                                    mCityList.clear();
                                    mCityList.addAll(response.body().getData());
                                    mCityList.add(0, mSelectCity);
                                    mCityAdapter.notifyDataSetChanged();
                                    // Last step of the prefill chain: SelCityCode picks the stored
                                    // city.
                                    if (mVendorData != null)
                                        SelCityCode();
                                } else {
                                    progressLoader.DismissProgress();
                                    mApplicationClass.showToast(mContext, response.body().getMessage());
                                }
                            } else {
                                progressLoader.DismissProgress();
                                mApplicationClass.showErrorMessage(mContext, response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<CSCModel> call, Throwable t) {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, 0);
                        }
                    });
                } else {
                    mApplicationClass.showSnackbar(llSendReq, getString(R.string.noInternetMess), getString(R.string.actionName));
                }
            } catch (Exception ex) {
                progressLoader.DismissProgress();
                ex.printStackTrace();
            }
        }
    }

    /**
     * City is the last level, so a city selection only updates the city arrows and starts no
     * request. Example: with three entries, position 0 enables only down, position 2 only up, and
     * position 1 both.
     */
    private void setCitySel() {
        if (mCityList.size() == 1) {
            ivCityUp.setImageResource(R.drawable.ic_up_red_tr);
            ivCityDown.setImageResource(R.drawable.ic_down_red_tr);
            ivCityUp.setOnClickListener(null);
            ivCityDown.setOnClickListener(null);
        } else {
            if (spinnerCity.getSelectedItemPosition() == 0) {
                ivCityUp.setImageResource(R.drawable.ic_up_red_tr);
                ivCityDown.setImageResource(R.drawable.ic_down_red);
                ivCityUp.setOnClickListener(null);
                ivCityDown.setOnClickListener(this);
            } else if (spinnerCity.getSelectedItemPosition() == mCityList.size() - 1) {
                ivCityUp.setImageResource(R.drawable.ic_up_red);
                ivCityDown.setImageResource(R.drawable.ic_down_red_tr);
                ivCityUp.setOnClickListener(this);
                ivCityDown.setOnClickListener(null);
            } else {
                ivCityUp.setImageResource(R.drawable.ic_up_red);
                ivCityDown.setImageResource(R.drawable.ic_down_red);
                ivCityUp.setOnClickListener(this);
                ivCityDown.setOnClickListener(this);
            }
        }
    }

    /**
     * Uses the same arrow logic as setCitySel, applied to the ISD spinner with the white icon set.
     */
    private void setISD() {
        if (mISDList.size() == 1) {
            ivISDUp.setImageResource(R.drawable.ic_up_wt_tr);
            ivISDDown.setImageResource(R.drawable.ic_down_wt_tr);
            ivISDUp.setOnClickListener(null);
            ivISDDown.setOnClickListener(null);
        } else {
            if (spinnerISD.getSelectedItemPosition() == 0) {
                ivISDUp.setImageResource(R.drawable.ic_up_wt_tr);
                ivISDDown.setImageResource(R.drawable.ic_down_white);
                ivISDUp.setOnClickListener(null);
                ivISDDown.setOnClickListener(this);
            } else if (spinnerISD.getSelectedItemPosition() == mISDList.size() - 1) {
                ivISDUp.setImageResource(R.drawable.ic_wt_up);
                ivISDDown.setImageResource(R.drawable.ic_down_wt_tr);
                ivISDUp.setOnClickListener(this);
                ivISDDown.setOnClickListener(null);
            } else {
                ivISDUp.setImageResource(R.drawable.ic_wt_up);
                ivISDDown.setImageResource(R.drawable.ic_down_white);
                ivISDUp.setOnClickListener(this);
                ivISDDown.setOnClickListener(this);
            }
        }
    }

    /**
     * Looks up the stored state id in the freshly loaded state list. selVal stays -1 when the id
     * is absent, and then nothing is selected and the city step is never reached.
     */
    private void SelStateCode() {
        try {
            int selVal = -1;
            for (int i = 0; i < mStateList.size(); i++) {
                if (mStateList.get(i).getLocation_id().equalsIgnoreCase(mVendorData.getState_id())) {
                    selVal = i;
                    break;
                }
            }
            // Same rule as for countries: reselecting the current position fires no event, so the
            // city step is called directly. Otherwise setSelection triggers onItemSelected and
            // getCityList, and SelCityCode then runs from that callback.
            if (selVal == spinnerState.getSelectedItemPosition()) {
                SelCityCode();
            } else {
                if (selVal != -1)
                    spinnerState.setSelection(selVal);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Selects the stored city when its id is in the list. The resulting selection event only
     * refreshes the city arrows through setCitySel.
     */
    private void SelCityCode() {
        try {
            int selVal = -1;
            for (int i = 0; i < mCityList.size(); i++) {
                if (mCityList.get(i).getLocation_id().equalsIgnoreCase(mVendorData.getCity_id())) {
                    selVal = i;
                    break;
                }
            }
            if (selVal != -1)
                spinnerCity.setSelection(selVal);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the back arrow, the DOB field, the submit button and the eight stepping arrows. Each
     * arrow moves its spinner one position, and the resulting selection event runs the same path
     * as a manual pick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvDOB:
                showDatePicker();
                break;

            // The up and down listeners are attached by setISD, setCitySel, getStateList and
            // getCityList, which withhold them at the first and last positions when they run.
            case R.id.ivISDUp:
                if (mISDList.size() != 0) {
                    int lSelPosition = spinnerISD.getSelectedItemPosition();
                    lSelPosition--;
                    spinnerISD.setSelection(lSelPosition);
                }
                break;
            case R.id.ivISDDown:
                if (mISDList.size() != 0) {
                    int lSelPosition = spinnerISD.getSelectedItemPosition();
                    lSelPosition++;
                    spinnerISD.setSelection(lSelPosition);
                }
                break;
            case R.id.ivCountryUp:
                if (mCountryList.size() != 0) {
                    int lSelPosition = spinnerCountry.getSelectedItemPosition();
                    lSelPosition--;
                    spinnerCountry.setSelection(lSelPosition);
                }
                break;
            case R.id.ivCountryDown:
                if (mCountryList.size() != 0) {
                    int lSelPosition = spinnerCountry.getSelectedItemPosition();
                    lSelPosition++;
                    spinnerCountry.setSelection(lSelPosition);
                }
                break;
            case R.id.ivStateUp:
                if (mStateList.size() != 0) {
                    int lSelPosition = spinnerState.getSelectedItemPosition();
                    lSelPosition--;
                    spinnerState.setSelection(lSelPosition);
                }
                break;
            case R.id.ivStateDown:
                if (mStateList.size() != 0) {
                    int lSelPosition = spinnerState.getSelectedItemPosition();
                    lSelPosition++;
                    spinnerState.setSelection(lSelPosition);
                }
                break;

            case R.id.ivCityUp:
                if (mCityList.size() != 0) {
                    int lSelPosition = spinnerCity.getSelectedItemPosition();
                    lSelPosition--;
                    spinnerCity.setSelection(lSelPosition);
                }
                break;

            case R.id.ivCityDown:
                if (mCityList.size() != 0) {
                    int lSelPosition = spinnerCity.getSelectedItemPosition();
                    lSelPosition++;
                    spinnerCity.setSelection(lSelPosition);
                }
                break;

            // The same button submits either form, and the mode decides which one.
            case R.id.llSendReq:
                if (mActionType == 1) {
                    updateTredPerson();
                } else {
                    InsertTredPerson();
                }
                break;
        }
    }

    /**
     * Shared selection handler. Country and state selections cascade into child loads using the id
     * at the selected position, while ISD and city selections only refresh their arrows.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.SpinnerISD:
                setISD();
                break;
            case R.id.SpinnerCountry:
                // Position indexes the backing list directly, so position 0 passes the
                // placeholder's "0". getStateList handles that case without a request.
                getStateList(mCountryList.get(position).getLocation_id());
                break;
            case R.id.SpinnerState:
                getCityList(mStateList.get(position).getLocation_id());
                break;
            case R.id.SpinnerCity:
                setCitySel();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Opens the date dialog on the date held in mCalendarDOB and limits the choice to dates at
     * least ten years before now.
     */
    public void showDatePicker() {
        try {
            Calendar lCalendar = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    this,
                    mCalendarDOB.get(Calendar.YEAR),
                    mCalendarDOB.get(Calendar.MONTH),
                    mCalendarDOB.get(Calendar.DAY_OF_MONTH)
            );

            dpd.setThemeDark(false);
            dpd.vibrate(true);
            dpd.dismissOnPause(false);
            dpd.showYearPickerFirst(false);
            dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            dpd.setTitle("Select Date");
            // The latest allowed date is today minus ten years, computed from a fresh Calendar
            // each time the picker opens.
            lCalendar.add(Calendar.YEAR, -10);
            dpd.setMaxDate(lCalendar);
            dpd.show(getFragmentManager(), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The month arrives zero-based, as Calendar uses it, so it is stored unchanged.
        mCalendarDOB.set(Calendar.YEAR, year);
        mCalendarDOB.set(Calendar.MONTH, monthOfYear);
        mCalendarDOB.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The shown text uses yyyy-MM-dd, the same pattern setTreadPersonValue parses, and it is sent
        // to the server unchanged as the DOB.
        String lDOB = mApplicationClass.conDateToStr("yyyy-MM-dd", mCalendarDOB.getTime());
        tvDOB.setText(lDOB);
        // Logs the raw zero-based month, so March 5, 2000 logs as 5-2-2000.
        Log.i("date", dayOfMonth + "-" + monthOfYear + "-" + year);
    }
}
