/*
 * Shows the trade people the server returns for the stored auth key, and lets the user add, edit,
 * call, email or delete them. The list is fetched in onStart, so it is loaded again each time the
 * screen comes back into view. mTradePersonList is the one list object handed to the adapter. A
 * fetch replaces its contents, a delete removes rows by id, and each change is followed by
 * notifyDataSetChanged. A delete runs from the adapter's onDeleteClicked through a confirmation
 * dialog to deleteTreadPerson, and both server calls are asynchronous Retrofit calls that share
 * one progress loader.
 */
package com.renrobex.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.adapter.TreadePerListAdapter;
import com.renrobex.apiClientClass.ApiClient;
import com.renrobex.apiInterface.VendorInterface;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.AcceptModel;
import com.renrobex.modelVendor.SubVendorData;
import com.renrobex.modelVendor.TradePersonData;
import com.renrobex.modelVendor.TradePersonDetails;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.ProgressLoader;
import com.renrobex.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter is given this activity as its listener in init, so its edit, mail, phone and delete
 * taps all land in the callback methods below.
 */
public class ManageSubsActivity extends AppCompatActivity implements View.OnClickListener, TreadePerListAdapter.onEditClick {


    Context mContext;
    RecyclerView rvTreadPersonList;
    ImageView ivAdd,ivBack;
    CustomTextView tvNoDataFound;
    TreadePerListAdapter mTreadePerListAdapter;
    ApplicationClass mApplicationClass;
    CheckInternet mInternetCheck;
    VendorInterface apiService;
    ProgressLoader progressLoader;
    SharedPreferencesUtil mPreferencesUtil;
    /**
     * Passed to the adapter in init and only changed in place here (clear, addAll, remove), never
     * reassigned.
     */
    List<TradePersonData> mTradePersonList = new ArrayList<>();
    /**
     * Kept as a field so a new confirmation can close a previous one, and so onDestroy can close
     * any dialog still open.
     */
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_sub);
        mContext = this;
        // The cast fails with ClassCastException unless the manifest declares ApplicationClass as
        // the application.
        mApplicationClass = (ApplicationClass) getApplicationContext();
        mInternetCheck = new CheckInternet(mContext);
        mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        progressLoader = new ProgressLoader();
        init();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate refreshes the rows after returning from
        // TreadPerDetailsActivity, where an add or edit may have changed them.
        getTradePersonList();
    }

    private void init(){
        try {
            tvNoDataFound = (CustomTextView) findViewById(R.id.tvNoDataFound);
            ivAdd = (ImageView)findViewById(R.id.ivAdd);
            ivAdd.setOnClickListener(this);

            ivBack = (ImageView)findViewById(R.id.ivBack);
            ivBack.setOnClickListener(this);

            rvTreadPersonList = (RecyclerView)findViewById(R.id.RVTreadPersonList);
            rvTreadPersonList.setLayoutManager(new LinearLayoutManager(mContext));

            mTreadePerListAdapter = new TreadePerListAdapter(mTradePersonList, mContext,this);
            rvTreadPersonList.setAdapter(mTreadePerListAdapter);
            // Both views start hidden, and the first fetch result decides which one becomes
            // visible.
            tvNoDataFound.setVisibility(View.GONE);
            rvTreadPersonList.setVisibility(View.GONE);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    private void getTradePersonList() {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                // The guard keeps a second loader from stacking on one that is already showing,
                // for example when a delete and a fetch overlap.
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }

                // The client is built on each call with the auth key currently stored, which is an
                // empty string if none has been saved.
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key",""), mContext, this).create(VendorInterface.class);

                Call<TradePersonDetails> lTradePersonList = apiService.getTradePersonList();
                lTradePersonList.enqueue(new Callback<TradePersonDetails>() {
                    @Override
                    public void onResponse(Call<TradePersonDetails> call, Response<TradePersonDetails> response) {
                        // The loader is dismissed before branching, so it closes on every outcome.
                        progressLoader.DismissProgress();
                        if (response.isSuccessful())
                        {
                            // A false status in the body is a server-side refusal with a readable
                            // message. It is handled apart from an HTTP error code.
                            if (response.body().isStatus())
                            {
                                // Replacing the contents instead of appending keeps repeated
                                // onStart fetches from duplicating rows.
                                mTradePersonList.clear();
                                mTradePersonList.addAll(response.body().getData());
                                tvNoDataFound.setVisibility(View.GONE);
                                rvTreadPersonList.setVisibility(View.VISIBLE);
                                mTreadePerListAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // On a refused fetch, the old rows stay in the list but the list
                                // view is hidden behind the empty text.
                                mApplicationClass.showToast(mContext,response.body().getMessage());
                                tvNoDataFound.setVisibility(View.VISIBLE);
                                rvTreadPersonList.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            // The HTTP code is passed on here. onFailure passes 0 instead, because
                            // no response was received or it could not be read.
                            mApplicationClass.showErrorMessage(mContext, response.code());
                            tvNoDataFound.setVisibility(View.VISIBLE);
                            rvTreadPersonList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<TradePersonDetails> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                        tvNoDataFound.setVisibility(View.VISIBLE);
                        rvTreadPersonList.setVisibility(View.GONE);
                    }
                });

            } else {
                // When offline, nothing is requested and the views keep whatever visibility they
                // already had.
                mApplicationClass.showSnackbar(tvNoDataFound, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * TreadPerID is the id of the person named in the confirmation dialog, read when it opened, so
     * a reload of the list meanwhile does not change who is deleted.
     */
    private void deleteTreadPerson(final String TreadPerID)
    {
        try {
            if (mInternetCheck.isConnectingToInternet()) {

                SubVendorData subVendorData = new SubVendorData();
                // The request body carries only the trade person's id.
                subVendorData.setTradeperson_id(TreadPerID);

                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }

                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);

                // The content type header is supplied as an explicit argument on each call.
                Call<AcceptModel> deleteTreadePer = apiService.deleteTreadPerson("application/json",subVendorData);
                deleteTreadePer.enqueue(new Callback<AcceptModel>() {
                    @Override
                    public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                        progressLoader.DismissProgress();
                        if (response.isSuccessful())
                        {
                            if (response.body().isStatus())
                            {
                                mApplicationClass.showDummyDailog(ManageSubsActivity.this, "Alert", "Tread Person Deleted successfully", false);
                                // The row is removed locally, by id, only after the server
                                // confirms the delete. The list is not fetched again here.
                                for (int i = mTradePersonList.size() - 1; i >= 0; i--) {
                                    // Walking backwards keeps indices not yet visited stable when
                                    // a row is removed, and every row with the id goes, not just
                                    // the first. For ids [A, B, A] with A deleted: i=2 removes,
                                    // giving [A, B]; i=1 keeps B; i=0 removes, giving [B].
                                    if (mTradePersonList.get(i).getTradeperson_id().equals(TreadPerID))
                                        mTradePersonList.remove(i);
                                }
                                mTreadePerListAdapter.notifyDataSetChanged();
                                // The empty text appears only when the last row is gone. Otherwise
                                // the list view stays as it was.
                                if (mTradePersonList.isEmpty()) {
                                    tvNoDataFound.setVisibility(View.VISIBLE);
                                    rvTreadPersonList.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                // On a refused delete, the local list is left untouched.
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                            }
                        }
                        else
                        {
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
                mApplicationClass.showSnackbar(tvNoDataFound, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }




    @Override
    public void onClick(View v) {
        // Only the back and add buttons are registered with this listener in init.
        switch (v.getId()){
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivAdd:
                Intent lIntent = new Intent(this,TreadPerDetailsActivity.class);
                // For a new entry this screen sends id "0" with action_type 0. An edit sends the
                // row's id with action_type 1.
                lIntent.putExtra("tradeperson_id","0");
                lIntent.putExtra("action_type",0);
                startActivity(lIntent);
                break;
        }
    }

    @Override
    public void onEditClicked(String TreadPerID) {
        Intent lIntent = new Intent(this,TreadPerDetailsActivity.class);
        lIntent.putExtra("tradeperson_id",TreadPerID);
        lIntent.putExtra("action_type",1);

        startActivity(lIntent);
    }

    @Override
    public void OnMailClicked(String mailID) {
        sendEmail(mailID);
    }

    @Override
    public void OnPhoneClicked(String PhoneNo) {
        makePhoneCall(PhoneNo);
    }

    @Override
    public void onDeleteClicked(int posttion) {

        showConfirmDialog(posttion);
    }

    public void makePhoneCall(String PhoneNo) {
        try {
            // ACTION_CALL places the call directly and needs the CALL_PHONE permission. Without
            // it, startActivity throws SecurityException, which is caught here, and no call is
            // made.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + PhoneNo));
            startActivity(intent);

        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

    }

    private void sendEmail(String emailAddress) {
        String mailto = "mailto:" + emailAddress;
        // ACTION_SENDTO with a mailto: URI resolves only to email apps. If none is installed, the
        // user gets a toast instead.
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse(mailto));

        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            mApplicationClass.showToast(mContext, "There are no email clients installed.");
        }
    }

    /**
     * lPosition must be a valid index in mTradePersonList. An out-of-range value throws, the
     * exception is caught below, and no dialog appears.
     */
    private void showConfirmDialog(final int lPosition) {
        try {

            // A dialog still showing is closed first, so at most one confirmation is open and the
            // field always refers to it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.log_out);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setCancelable(true);
            // The back key can cancel the dialog, but a touch outside it cannot.
            dialog.setCanceledOnTouchOutside(false);
            CustomTextView btnNo = (CustomTextView) dialog
                    .findViewById(R.id.btnNo);
            CustomTextView btnYes = (CustomTextView) dialog
                    .findViewById(R.id.btnYes);
            CustomTextView view = (CustomTextView) dialog
                    .findViewById(R.id.tvTitle);
            CustomTextView tvMessage = (CustomTextView) dialog.findViewById(R.id.tvMessage);
            // The name and the id passed to deleteTreadPerson are read at the same position now.
            tvMessage.setText("Do you want delete "+mTradePersonList.get(lPosition).getName()+" from the list?");
            final String lTreadPerID = mTradePersonList.get(lPosition).getTradeperson_id();

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only the id captured when the dialog opened is passed, so the tapped
                    // position is not read again after the user confirms.
                    deleteTreadPerson(lTreadPerID);
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity, which Android
        // reports as a leaked window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
