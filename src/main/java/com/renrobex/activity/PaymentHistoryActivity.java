/*
 * The vendor or trade person payment-history endpoint, chosen by the isVendor extra, supplies the
 * bills for the selected tab. isPending is the one piece of state: the tab taps set it, and
 * getBillList and the adapter read it. The list reloads on every onResume and every tab tap. Row
 * taps come back through onBillClicked. A trade person goes to BillPayActivity with the work order
 * id. A vendor posts the row's margin, and the list reloads only when the server reports success.
 */
package com.renrobex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.adapter.BillDoneAdapter;
import com.renrobex.apiClientClass.ApiClient;
import com.renrobex.apiInterface.VendorInterface;
import com.renrobex.apiInterface.WorkListInterface;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.AcceptModel;
import com.renrobex.model.WorkHistoryData;
import com.renrobex.model.WorkHistoryDetails;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.ProgressLoader;
import com.renrobex.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's bills in two tabs, pending and done. A trade person bills a pending row on the bill
 * screen; a vendor bills it by sending the margin typed into the row.
 */
public class PaymentHistoryActivity extends AppCompatActivity implements View.OnClickListener, BillDoneAdapter.onClickOnBillIt {

    Context mContext;
    ApplicationClass mApplicationClass;
    CheckInternet mInternetCheck;
    SharedPreferencesUtil mPreferencesUtil;
    ProgressLoader progressLoader;
    ImageView ivBack;
    CustomTextView tvPending, tvDone, tvEmptyList;
    RecyclerView rvBillList;
    /**
     * A single list instance is reused: each response clears and refills it, then hands it to a
     * new adapter.
     */
    List<WorkHistoryData> mBillList = new ArrayList<>();
    boolean isVendor;
    /**
     * It starts true, so the first load asks for "pending".
     */
    boolean isPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        // getExtras() must not be null, so this activity has to be started with at least one
        // extra.
        isVendor = getIntent().getExtras().getBoolean("isVendor", false);
        mContext = this;
        mApplicationClass = (ApplicationClass) getApplicationContext();
        mInternetCheck = new CheckInternet(mContext);
        mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        progressLoader = new ProgressLoader();
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvPending = (CustomTextView) findViewById(R.id.tvPending);
        tvDone = (CustomTextView) findViewById(R.id.tvDone);
        tvEmptyList = (CustomTextView) findViewById(R.id.tvEmptyList);
        rvBillList = (RecyclerView) findViewById(R.id.RVBillList);
        rvBillList.setLayoutManager(new LinearLayoutManager(mContext));
        ivBack.setOnClickListener(this);
        tvPending.setOnClickListener(this);
        tvDone.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a bill made on the bill screen leaves the pending tab.
        getBillList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvPending:
            case R.id.tvDone:
                // Both tabs share this branch. The tapped id sets isPending, and both tabs are
                // recoloured so exactly one looks selected. Tapping the current tab reloads it.
                isPending = v.getId() == R.id.tvPending;
                setTab(tvPending, isPending);
                setTab(tvDone, !isPending);
                getBillList();
                break;
        }
    }

    private void setTab(CustomTextView tab, boolean selected) {
        // The selected tab is white with dark text, and the other tab uses the reverse colours.
        tab.setBackgroundColor(getResources().getColor(selected ? R.color.colorWhite : R.color.colorPrimaryDark));
        tab.setTextColor(getResources().getColor(selected ? R.color.colorPrimaryDark : R.color.colorWhite));
    }

    private void getBillList() {
        // Offline, the current rows and the empty-state text are left as they were.
        if (!mInternetCheck.isConnectingToInternet()) {
            mApplicationClass.showSnackbar(ivBack, getString(R.string.noInternetMess), getString(R.string.actionName));
            return;
        }
        // This avoids opening a second progress dialog when a load starts while one is already
        // showing.
        if (!progressLoader.isDialogShowing()) {
            progressLoader.showProgress(mContext);
        }
        String lTab = isPending ? "pending" : "done";
        Call<WorkHistoryDetails> lCall;
        // Both endpoints take the same tab value and return WorkHistoryDetails; only the path
        // differs.
        if (isVendor) {
            lCall = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class).getPaymentHistory(lTab);
        } else {
            lCall = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class).getPaymentHistory(lTab);
        }
        lCall.enqueue(new Callback<WorkHistoryDetails>() {
            @Override
            public void onResponse(Call<WorkHistoryDetails> call, Response<WorkHistoryDetails> response) {
                progressLoader.DismissProgress();
                // The list is cleared before the success check, so an HTTP error empties it and
                // shows the empty text instead of stale rows.
                mBillList.clear();
                if (response.isSuccessful()) {
                    // A false status or null data leaves the list empty, with no message.
                    if (response.body().isStatus() && response.body().getData() != null) {
                        mBillList.addAll(response.body().getData());
                    }
                } else {
                    mApplicationClass.showErrorMessage(mContext, response.code());
                }
                // isPending and isMargin are fixed in the adapter, so each load gets a new one.
                rvBillList.setAdapter(new BillDoneAdapter(mBillList, mContext, isPending, PaymentHistoryActivity.this, isVendor));
                tvEmptyList.setVisibility(mBillList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<WorkHistoryDetails> call, Throwable t) {
                // On a network failure the previous adapter and rows stay on screen.
                progressLoader.DismissProgress();
                mApplicationClass.showErrorMessage(mContext, 0);
            }
        });
    }

    @Override
    public void onBillClicked(WorkHistoryData item) {
        // The trade person path has no network check; the bill screen is opened directly with the
        // row's wo_id.
        if (!isVendor) {
            Intent lIntent = new Intent(mContext, BillPayActivity.class);
            lIntent.putExtra("wo_id", item.getWo_id());
            startActivity(lIntent);
            return;
        }
        if (!mInternetCheck.isConnectingToInternet()) {
            mApplicationClass.showSnackbar(ivBack, getString(R.string.noInternetMess), getString(R.string.actionName));
            return;
        }
        progressLoader.showProgress(mContext);
        VendorInterface apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
        // The margin sent is whatever the tapped row holds at that moment.
        apiService.sendMargin(item.getWo_id(), item.getMargin()).enqueue(new Callback<AcceptModel>() {
            @Override
            public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                progressLoader.DismissProgress();
                if (response.isSuccessful()) {
                    // The server's message is shown whether status is true or false.
                    mApplicationClass.showToast(mContext, response.body().getMessage());
                    if (response.body().isStatus()) {
                        // The list reloads only on success, so a billed row leaves the pending
                        // tab.
                        getBillList();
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
}
