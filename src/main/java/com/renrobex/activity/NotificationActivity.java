/*
 * Loads the notification list for the stored user type once, when the screen is created, and shows
 * it, or an empty-state text when nothing is returned. Each response empties mNotiList before
 * refilling it, and view visibility is then derived from the list's size. Pressing back sends a
 * signed-in user to one of two home screens, chosen by the stored user type, and clears the
 * activities above it. Anyone else just leaves the screen.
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
import com.renrobex.adapter.NotificationAdapter;
import com.renrobex.apiClientClass.ApiClient;
import com.renrobex.apiInterface.NotificationInterface;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.NotiData;
import com.renrobex.model.NotiDetails;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.ProgressLoader;
import com.renrobex.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only the back button is registered with this click listener.
 */
public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {

    Context mContext;
    SharedPreferencesUtil mPreferencesUtil;
    CheckInternet mInternetCheck;
    ApplicationClass mApplicationClass;
    ProgressLoader progressLoader;
    NotificationAdapter mMessageAdapter;
    NotificationInterface apiInterface;
    RecyclerView rvMessage;
    ImageView ivBack;
    CustomTextView tvEmptyList;
    /**
     * Handed to the adapter in init and changed in place, so notifyDataSetChanged is enough to
     * show new contents.
     */
    List<NotiData> mNotiList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        mContext = this;
        mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        mApplicationClass = (ApplicationClass) getApplicationContext();
        mInternetCheck = new CheckInternet(mContext);
        progressLoader = new ProgressLoader();
        // init also starts the first and only fetch, so the list is not refreshed when the user
        // returns to this screen.
        init();
    }

    public void init() {
        try {
            ivBack = (ImageView) findViewById(R.id.ivBack);
            tvEmptyList = (CustomTextView) findViewById(R.id.tvEmptyList);
            ivBack.setOnClickListener(this);
            rvMessage = (RecyclerView) findViewById(R.id.RVMessage);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            rvMessage.setLayoutManager(linearLayoutManager);

            mMessageAdapter = new NotificationAdapter(mContext, mNotiList);
            rvMessage.setAdapter(mMessageAdapter);
            // Requested once per creation of the activity, after the adapter is attached, so the
            // response has somewhere to show its rows.
            getNotiList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getNotiList() {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiInterface = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(NotificationInterface.class);

                // The stored user type is sent as the request argument, and it is an empty string
                // if none has been saved.
                final Call<NotiDetails> lNotiList = apiInterface.getNotiList(mPreferencesUtil.GetStrVal("user_type", ""));

                lNotiList.enqueue(new Callback<NotiDetails>() {
                    @Override
                    public void onResponse(Call<NotiDetails> call, Response<NotiDetails> response) {
                        // Clearing before any branch means an HTTP error or a refused status also
                        // empties the list. The check below then shows the empty text.
                        mNotiList.clear();
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                // An empty but successful list only produces a toast. Visibility
                                // is settled afterwards from the list's size.
                                if (response.body().getNotList().size() > 0) {
                                    mNotiList.addAll(response.body().getNotList());
                                    mMessageAdapter.notifyDataSetChanged();
                                } else {
                                    mApplicationClass.showToast(mContext, "Notification list not found!!!");
                                }
                            } else {
                                mApplicationClass.showToast(mContext, "Notification list not found!!!");
                            }
                        } else {
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                        // Runs on every response path. For example, HTTP 500 clears the list and
                        // adds nothing, so with size 0 the list view is hidden and the empty text
                        // shown.
                        if (mNotiList.size() > 0) {
                            tvEmptyList.setVisibility(View.GONE);
                            rvMessage.setVisibility(View.VISIBLE);

                        } else {
                            rvMessage.setVisibility(View.GONE);
                            tvEmptyList.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onFailure(Call<NotiDetails> call, Throwable t) {
                        // Unlike onResponse, a network failure leaves both the list contents and
                        // the view visibility unchanged.
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                    }
                });
            } else {
                // When offline, no request is made and the views keep their layout defaults.
                mApplicationClass.showSnackbar(tvEmptyList, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The loginStatus flag decides whether to route to a home screen. If it is false or
        // absent, the activity simply finishes.
        if (mPreferencesUtil.GetBolStatus("loginStatus", false)) {
            Intent lIntent;
            // Only "vendor", in any letter case, opens MainActivity. Any other value, including an
            // empty one, opens TradepersonMainActivity.
            if (mPreferencesUtil.GetStrVal("user_type", "").equalsIgnoreCase("vendor")) {
                lIntent = new Intent(this, MainActivity.class);
            } else {
                lIntent = new Intent(this, TradepersonMainActivity.class);
            }
            // With CLEAR_TOP, an instance of the home screen already in the task is brought
            // forward and everything above it finishes. NEW_TASK is added as well, and finish then
            // removes this screen.
            lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lIntent);
            finish();
        } else {
            finish();
        }
    }
}
