/*
 * Runs the main screen for a tradeperson: it loads the assigned work orders and each order's
 * images over Retrofit, and lets the user accept, reject, start, cancel, pause, finish or
 * reschedule the selected order. It also binds a socket service and a location service, identifies
 * the tradeperson over the socket, and streams coordinates for active orders. Startup runs init,
 * then connectSocket, then sendDeviceDetails. The version check in sendDeviceDetails leads to
 * getWorkOrderList, then setSelVal, then getImageList. Shared state includes mWorkOrderList with
 * the adapter's SelectedPos marking the selected order, mAcceptJobList naming the orders whose
 * location is sent, one progress loader carried across chained requests, and one dialog slot.
 */
package com.renrobex.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.adapter.AddressList;
import com.renrobex.adapter.WorkImageAdapter;
import com.renrobex.apiClientClass.ApiClient;
import com.renrobex.apiInterface.LocationUpdateInterface;
import com.renrobex.apiInterface.SocketInterface;
import com.renrobex.apiInterface.WorkListInterface;
import com.renrobex.custom.CustomEditText;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.AcceptModel;
import com.renrobex.model.DeviceDetails;
import com.renrobex.model.WorkImgData;
import com.renrobex.model.WorkImgDetails;
import com.renrobex.model.WorkList;
import com.renrobex.model.WorkListData;
import com.renrobex.service.LocationService;
import com.renrobex.service.SocketBindService;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.NetworkUtil;
import com.renrobex.util.ProgressLoader;
import com.renrobex.util.SharedPreferencesUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the click, adapter, image, socket, location, drawer and refresh listener,
 * so callbacks from all of those sources land in its methods and operate on the same fields.
 */
public class TradepersonMainActivity extends AppCompatActivity implements View.OnClickListener, AddressList.onWorkListClick,
        WorkImageAdapter.ShowImage, SocketInterface, LocationUpdateInterface, DrawerLayout.DrawerListener, SwipeRefreshLayout.OnRefreshListener {
    Context mContext;
    private DrawerLayout drawerLayout;
    ImageView ivLeft, ivRight, ivNoti, ivMenu, ivPause;
    LinearLayout drawer_view, llStart, llFinish, llCancel1, llPause, llPhone1, llSMS, llWorkHistory,
            llPaymentHistory, llStayLoggedIn, llContactSubs, llManageSubs;
    Dialog dialog;
    CustomTextView txtStart, txtCancel, tvUserId;
    CustomEditText etDiscr;
    RecyclerView rvPropIDList;
    WorkImageAdapter imageAdapter;
    ProgressLoader progressLoader;
    CustomTextView tvUserName, tvWorkListEmpty, tvPause;
    private SwipeRefreshLayout swipeRefreshLayout;
    WorkListInterface apiService;
    ApplicationClass mApplicationClass;
    SharedPreferencesUtil mPreferencesUtil;
    /**
     * The same list instance is handed to AddressList in init, so the adapter sees every clear,
     * add and remove made here once it is notified. The adapter's SelectedPos indexes into this
     * list and is reset to 0 whenever an item is removed.
     */
    List<WorkListData> mWorkOrderList = new ArrayList<>();
    /**
     * Holds the wo_id values whose coordinates updateLoc sends over the socket. getWorkOrderList
     * fills it from orders that are accepted and not paused, cancelled or completed. Accept,
     * start, pause, cancel, reject and finish then keep it in step.
     */
    List<String> mAcceptJobList = new ArrayList<>();
    AddressList mAddressList;
    CheckInternet mInternetCheck;
    ImageView ivStart, ivCancel;
    RecyclerView workImgList;
    /**
     * Holds the images of the selected order. It is refilled in place on each getImageList
     * response, and moveRight reads its size as the scroll bound.
     */
    List<WorkImgData> mImgList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    CustomTextView tvImgListEmpty;
    /**
     * Set true only when the socket reports connection_opened, not when the service binds, so it
     * means the socket is open. sendData_from_MainActivity checks it before writing.
     */
    boolean mBound = false;
    boolean locBound = false;
    /**
     * Becomes true once the server answers identify_tp with identified_tp, and updateLoc sends
     * nothing until then. It is cleared together with mBound when the connection closes or the
     * service disconnects.
     */
    boolean mIdentified = false;
    SocketBindService mService;
    LocationService locService;
    NetworkChangeReceiver mReceiver;
    /**
     * Binding for LocationService. On connect it registers this activity as the location callback,
     * so each new fix arrives in updateLoc.
     */
    private ServiceConnection mLocConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to LocationService, cast the IBinder and get the LocationService instance
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            locService = binder.getService();
            locService.callback(TradepersonMainActivity.this);
            // Tells onDestroy whether there is a location binding to release.
            locBound = true;
            Log.e("LOC_SERVICE_BOUNDED", "true");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            locBound = false;
            Log.e("LOC_SERVICE_BOUNDED", "false");

        }
    };
    /**
     * Binding for SocketBindService. Replies from the socket it opens arrive in socketResponse.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to SocketBindService, cast the IBinder and get the SocketBindService instance
            SocketBindService.LocalBinder binder = (SocketBindService.LocalBinder) service;
            mService = binder.getService();
            // Asks the service to open the socket with this activity as the listener. mBound stays
            // false here and is set later by socketResponse when the socket reports
            // connection_opened.
            mService.connect_to_port(TradepersonMainActivity.this);
            Log.e("SERVICE_BOUNDED", "true");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Losing the service also loses the socket, so both flags drop. Location updates then
            // stop until the socket reopens and the tradeperson is identified again.
            mBound = false;
            mIdentified = false;
            Log.e("SERVICE_BOUNDED", "false");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these steps matters. mReceiver must exist before connectSocket registers
        // it. init must find the views and create the adapter before sendDeviceDetails, whose
        // callback chain fills the list and writes into those views. Binding the services in
        // between lets them connect while the request is in flight.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tread_side_menu);
        mContext = this;
        mApplicationClass = (ApplicationClass) getApplicationContext();
        mInternetCheck = new CheckInternet(mContext);
        mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        progressLoader = new ProgressLoader();
        mReceiver = new NetworkChangeReceiver();
        init();
        connectSocket();
        sendDeviceDetails();

    }

    /**
     * Posts the stored push id ("fcmid"), OS name, OS release and device model, then uses the app
     * version in the reply as a gate. A matching version goes straight to getWorkOrderList; a
     * different one shows the update dialog instead. On the matching path the loader shown here
     * stays up for the list request to reuse.
     */
    private void sendDeviceDetails() {
        try {
            String android_id = mPreferencesUtil.GetStrVal("fcmid", "");
            Field[] fields = Build.VERSION_CODES.class.getFields();
            // Builds the OS name by reflection: it takes the name of the Build.VERSION_CODES field
            // at index SDK_INT + 1. Any exception thrown before enqueue is caught below, which
            // skips both this request and the list load that would follow it.
            String osName = fields[Build.VERSION.SDK_INT + 1].getName();
            String os_version = Build.VERSION.RELEASE;
            String device_model = Build.MODEL;
            WorkListInterface apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
            if (!progressLoader.isDialogShowing()) {
                progressLoader.showProgress(mContext);
            }

            Call<DeviceDetails> sendDeviceInfo = apiService.sendDeviceDetails("tradeperson","0", android_id, osName, os_version,
                    device_model,"maintenance");

            sendDeviceInfo.enqueue(new Callback<DeviceDetails>() {
                @Override
                public void onResponse(Call<DeviceDetails> call, Response<DeviceDetails> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            // Compares the installed versionName with the server's version text,
                            // ignoring case, so any difference, higher or lower, counts. For
                            // example, installed "1.4" against server "1.5" shows the dialog,
                            // while "1.5" against "1.5" loads the list. The loader is dismissed
                            // first because the dialog pauses the chain.
                            if (!getVerName().equalsIgnoreCase(response.body().getData().getAppData().getVersion())) {
                                progressLoader.DismissProgress();
                                showUpdate(response.body().getData().getAppData().getMandatory(), String.valueOf(response.body().getData().getAppData().getVersion()));
                            }else{
                                getWorkOrderList();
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
                public void onFailure(Call<DeviceDetails> call, Throwable t) {
                    progressLoader.DismissProgress();
                    // Passes 0 as the code for transport failures, where there is no HTTP status.
                    mApplicationClass.showErrorMessage(mContext, 0);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Replaces any open dialog with an update prompt naming the server's version. When the update
     * is mandatory, "not now" is hidden, leaving Update as the only button, and the work list is
     * not loaded from this dialog. Otherwise "not now" continues to getWorkOrderList.
     */
    public void showUpdate(boolean isMandatory, String version) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.update_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Makes the prompt non-cancelable by back press or outside touch, so the user must
            // choose one of the buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            CustomTextView btnNotNow = (CustomTextView) dialog.findViewById(R.id.btnNotNow);
            CustomTextView btnUpdate = (CustomTextView) dialog.findViewById(R.id.btnUpdate);
            CustomTextView txtMessage = (CustomTextView) dialog.findViewById(R.id.txtMessage);
            txtMessage.setText("New version "+version+" available. Please Update yor application");
            if (isMandatory){
                btnNotNow.setVisibility(View.GONE);
            }
            btnNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    getWorkOrderList();
                }
            });
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    updateApp();
                }
            });
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup throws.
     */
    private int getVerCode() {
        int lAppVer = 0;
        try {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                lAppVer = pInfo.versionCode;
                Log.i("Ver_code", "getVerCode: " + lAppVer);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Throwable e) {

        }
        return lAppVer;
    }

    private String getVerName() {
        // Returns "0.0" when the lookup fails. sendDeviceDetails then shows the update dialog
        // unless the server also reports "0.0".
        String lAppVerName = "0.0";
        try {
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                lAppVerName = pInfo.versionName;
                Log.i("Ver_code", "getVerCode: " + lAppVerName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Throwable e) {

        }
        return lAppVerName;
    }


    /**
     * Opens the store listing through a market: URI. If no app handles that scheme, the
     * ActivityNotFoundException path opens the store's web page for the same package instead.
     */
    private void updateApp() {
        try {
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views, wires the listeners, creates the list adapter over mWorkOrderList and sets
     * the action labels for the user's role. The order list starts hidden and its empty message
     * invisible rather than gone, until the first response chooses one of them.
     */
    private void init() {
        try {
            txtStart = (CustomTextView) findViewById(R.id.txtStart);
            txtCancel = (CustomTextView) findViewById(R.id.txtCancel);
            ivCancel = (ImageView) findViewById(R.id.ivCancel);
            ivStart = (ImageView) findViewById(R.id.ivStart);
            tvUserName = (CustomTextView) findViewById(R.id.tvUserName);
            tvUserId = (CustomTextView) findViewById(R.id.tvUserId);
            rvPropIDList = (RecyclerView) findViewById(R.id.RVPropID);
            etDiscr = (CustomEditText) findViewById(R.id.etDiscr);
            llStart = (LinearLayout) findViewById(R.id.llStart);
            llCancel1 = (LinearLayout) findViewById(R.id.llCancel1);
            llFinish = (LinearLayout) findViewById(R.id.llFinish);
            llPause = (LinearLayout) findViewById(R.id.llPause);
            llPhone1 = (LinearLayout) findViewById(R.id.llPhone);
            llSMS = (LinearLayout) findViewById(R.id.llSMS);
            tvImgListEmpty = (CustomTextView) findViewById(R.id.tvImgListEmpty);
            workImgList = (RecyclerView) findViewById(R.id.workImgList);
            // Keeps the horizontal manager in a field because moveLeft and moveRight read its
            // visible positions.
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            workImgList.setLayoutManager(linearLayoutManager);
            ivLeft = (ImageView) findViewById(R.id.ivLeft);
            ivRight = (ImageView) findViewById(R.id.ivRight);
            ivNoti = (ImageView) findViewById(R.id.ivNoti);
            ivNoti.setOnClickListener(this);
            drawer_view = (LinearLayout) findViewById(R.id.drawer_view);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            ivMenu = (ImageView) findViewById(R.id.ivMenu);
            ivMenu.setOnClickListener(this);
            drawerLayout.setDrawerListener(this);
            tvWorkListEmpty = (CustomTextView) findViewById(R.id.tvWorkListEmpty);
            tvWorkListEmpty.setVisibility(View.INVISIBLE);
            rvPropIDList.setVisibility(View.GONE);
            ivPause = (ImageView) findViewById(R.id.ivPause);
            tvPause = (CustomTextView) findViewById(R.id.tvPause);
            llContactSubs = (LinearLayout) findViewById(R.id.llContactSubs);
            llManageSubs = (LinearLayout) findViewById(R.id.llManageSubs);
            llPaymentHistory = (LinearLayout) findViewById(R.id.llPaymentHistory);
            llStayLoggedIn = (LinearLayout) findViewById(R.id.llStayLoggedIn);
            llWorkHistory = (LinearLayout) findViewById(R.id.llWorkHistory);
            llContactSubs.setVisibility(View.GONE);
            llManageSubs.setVisibility(View.GONE);
            llPaymentHistory.setOnClickListener(this);
            llStayLoggedIn.setOnClickListener(this);
            llWorkHistory.setOnClickListener(this);

            // add a click listener
            ivLeft.setOnClickListener(this);
            ivRight.setOnClickListener(this);
            llStart.setOnClickListener(this);
            llCancel1.setOnClickListener(this);
            llFinish.setOnClickListener(this);
            llPause.setOnClickListener(this);
            llPhone1.setOnClickListener(this);
            llSMS.setOnClickListener(this);
            rvPropIDList.setLayoutManager(new LinearLayoutManager(mContext));
            // Gives the adapter the live list and this activity as its listener, so
            // onWorkItemClicked and onEditClicked receive positions into mWorkOrderList.
            mAddressList = new AddressList(mContext, this, mWorkOrderList);
            rvPropIDList.setAdapter(mAddressList);
            tvUserName.setText("Hi "+mPreferencesUtil.GetStrVal("first_name", "") + " " + mPreferencesUtil.GetStrVal("last_name", ""));
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

            // A sub_tradeperson value of "0" starts with Accept/Reject; any other value, including
            // the empty default, starts with Start/Cancel. clearAllWO and setSelVal repeat the
            // same label choice.
            if (mPreferencesUtil.GetStrVal("sub_tradeperson", "").equalsIgnoreCase("0")) {
                txtStart.setText(getResources().getString(R.string.accept));
                ivStart.setImageResource(R.drawable.ic_tick_white);
                txtCancel.setText(getResources().getString(R.string.reject));
                ivCancel.setImageResource(R.drawable.ic_reject);
            } else {
                txtStart.setText(getResources().getString(R.string.start));
                ivStart.setImageResource(R.drawable.ic_start);
                txtCancel.setText(getResources().getString(R.string.cancel));
                ivCancel.setImageResource(R.drawable.ic_decline);
            }
            etDiscr.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Let the description field scroll inside its scrolling parent
                    if (v.getId() == R.id.etDiscr) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }

                    }
                    // Returns false so the edit text still handles the touch itself, for the
                    // cursor and its own scrolling.
                    return false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        Log.i("swipeRefresh", "onRefresh");
        getWorkOrderList();
    }

    /**
     * Fetches the orders, replaces the list and selects the first one. On success the loader is
     * not dismissed here; setSelVal starts the image request, and that request's callback
     * dismisses it. Every failure path calls clearAllWO, which dismisses the loader and resets the
     * screen.
     */
    private void getWorkOrderList() {
        try {
            Log.i("swipeRefresh", "method calling");
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
                Call<WorkList> workList = apiService.getWorkList();
                workList.enqueue(new Callback<WorkList>() {
                    @Override
                    public void onResponse(Call<WorkList> call, Response<WorkList> response) {
                        Log.i("swipeRefresh", "DismissProgress 1");
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                // For a non-empty result, replaces the contents in place so the
                                // adapter keeps the same reference, selects index 0 and shows that
                                // order's details.
                                if (response.body().getData().size() > 0) {
                                    hideShowWRList(false);
                                    mWorkOrderList.clear();
                                    mWorkOrderList.addAll(response.body().getData());
                                    mAddressList.SelectedPos = 0;
                                    mAddressList.notifyDataSetChanged();
                                    setSelVal(mWorkOrderList.get(0));
                                    rvPropIDList.smoothScrollToPosition(0);
                                    mAcceptJobList.clear();
                                    // Rebuilds the tracking list. An order is tracked only when
                                    // accepted is "1" and paused, cancelled and completed are all
                                    // "0". For example, given one accepted unpaused order, one
                                    // accepted paused order and one unaccepted order, only the
                                    // first order's wo_id is added.
                                    for (int i = 0; i < mWorkOrderList.size(); i++) {
                                        if (mWorkOrderList.get(i).getTradeperson_accepted().equalsIgnoreCase("1")
                                                && mWorkOrderList.get(i).getPaused().equalsIgnoreCase("0")
                                                && mWorkOrderList.get(i).getCancelled().equalsIgnoreCase("0")
                                                && mWorkOrderList.get(i).getCompleted().equalsIgnoreCase("0")) {
                                            mAcceptJobList.add(mWorkOrderList.get(i).getWo_id());
                                        }
                                    }
                                } else {
                                    mApplicationClass.showToast(mContext, "Work order list  not found");
                                    clearAllWO();
                                }
                            } else {
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                                clearAllWO();
                            }
                        } else {
                            mApplicationClass.showErrorMessage(mContext, response.code());
                            clearAllWO();
                        }
                        // Runs for every response outcome, so the refresh spinner never stays on
                        // after a reply.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<WorkList> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                        clearAllWO();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                // When offline, no request is made and no loader is shown; the spinner stops and a
                // snackbar explains why.
                swipeRefreshLayout.setRefreshing(false);
                mApplicationClass.showSnackbar(llPause, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties the order list and resets the detail area: images hidden, empty message shown,
     * description and property id cleared, and the action labels returned to the defaults for the
     * role. It also dismisses the loader for the failed or empty list request.
     */
    private void clearAllWO() {
        mWorkOrderList.clear();
        workImgList.setVisibility(View.GONE);
        tvImgListEmpty.setVisibility(View.VISIBLE);
        hideShowWRList(true);
        progressLoader.DismissProgress();
        etDiscr.setText("");
        tvUserId.setText("");
        if (mPreferencesUtil.GetStrVal("sub_tradeperson", "").equalsIgnoreCase("0")) {
            txtStart.setText(getResources().getString(R.string.accept));
            ivStart.setImageResource(R.drawable.ic_tick_white);
            txtCancel.setText(getResources().getString(R.string.reject));
            ivCancel.setImageResource(R.drawable.ic_reject);
        } else {
            txtStart.setText(getResources().getString(R.string.start));
            ivStart.setImageResource(R.drawable.ic_start);
            txtCancel.setText(getResources().getString(R.string.cancel));
            ivCancel.setImageResource(R.drawable.ic_decline);
        }
    }

    @Override
    public void onWorkItemClicked(int position) {
        // Redraws all rows, then shows the tapped order's details and starts its image request. An
        // out-of-range position throws inside the try and is only printed.
        try {
            mAddressList.notifyDataSetChanged();
            setSelVal(mWorkOrderList.get(position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onEditClicked(int position) {
        showDatePicker(mWorkOrderList.get(position).getPreferred_time(),
                mWorkOrderList.get(position).getWo_id(),
                mWorkOrderList.get(position).getWo_pub_id(), position);
    }

    /**
     * Shows one order's details and does nothing for null. The pause button shows the action
     * available: paused "1" shows "Resume", any other value shows "Paused". It ends with
     * getImageList, which is what dismisses the loader that callers leave up.
     */
    private void setSelVal(WorkListData lDetails) {
        if (lDetails != null) {
            try {
                tvUserId.setText(lDetails.getProperty_pub_id());
                etDiscr.setText(lDetails.getDescription());
                if (lDetails.getPaused().equalsIgnoreCase("1")) {
                    tvPause.setText("Resume");
                    ivPause.setImageResource(R.drawable.ic_watch_video);
                } else {
                    tvPause.setText("Paused");
                    ivPause.setImageResource(R.drawable.ic_pause);
                }
                if (mPreferencesUtil.GetStrVal("sub_tradeperson", "").equalsIgnoreCase("0")) {
                    txtStart.setText(getResources().getString(R.string.accept));
                    ivStart.setImageResource(R.drawable.ic_tick_white);
                    txtCancel.setText(getResources().getString(R.string.reject));
                    ivCancel.setImageResource(R.drawable.ic_reject);
                    // For sub_tradeperson "0", an accepted order switches from Accept/Reject to
                    // Start/Cancel.
                    if (lDetails.getTradeperson_accepted().equalsIgnoreCase("1")) {
                        txtStart.setText(getResources().getString(R.string.start));
                        ivStart.setImageResource(R.drawable.ic_start);
                        txtCancel.setText(getResources().getString(R.string.cancel));
                        ivCancel.setImageResource(R.drawable.ic_decline);
                    }
                } else {
                    txtStart.setText(getResources().getString(R.string.start));
                    ivStart.setImageResource(R.drawable.ic_start);
                }
                getImageList(lDetails.getWo_id());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads the images for one order. The loader is shown if needed and dismissed in every
     * callback path. A true status with zero images is treated like an empty result: the list is
     * hidden and the message shown. A fresh adapter is created for each non-empty response.
     */
    private void getImageList(String wo_id) {
        try {
            Log.i("swipeRefresh", "onRefresh");
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
                Call<WorkImgDetails> imageList = apiService.getImageList(wo_id);
                imageList.enqueue(new Callback<WorkImgDetails>() {
                    @Override
                    public void onResponse(Call<WorkImgDetails> call, Response<WorkImgDetails> response) {
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                workImgList.setVisibility(View.VISIBLE);
                                tvImgListEmpty.setVisibility(View.GONE);
                                mImgList.clear();
                                // Clears and refills mImgList in place, so the size check in
                                // moveRight sees the current count.
                                mImgList.addAll(response.body().getData());
                                if (mImgList.size() == 0) {
                                    workImgList.setVisibility(View.GONE);
                                    tvImgListEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    imageAdapter = new WorkImageAdapter(mImgList, mContext, TradepersonMainActivity.this);
                                    workImgList.setAdapter(imageAdapter);
                                }
                            } else {
                                workImgList.setVisibility(View.GONE);
                                tvImgListEmpty.setVisibility(View.VISIBLE);
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                            }
                        } else {
                            workImgList.setVisibility(View.GONE);
                            tvImgListEmpty.setVisibility(View.VISIBLE);
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<WorkImgDetails> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                        workImgList.setVisibility(View.GONE);
                        tvImgListEmpty.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // The work order request may have left its loader up for this one.
                progressLoader.DismissProgress();
                mApplicationClass.showSnackbar(llPause, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft: {
                moveLeft();
                break;
            }
            case R.id.ivRight: {
                moveRight();
                break;
            }
            case R.id.llStart: {
                if (mWorkOrderList.size() != 0) {
                    // Accepted "0" asks to accept (code 4), and "1" asks to start (code 1). Any
                    // other value does nothing.
                    if (mWorkOrderList.get(mAddressList.SelectedPos).getTradeperson_accepted().equalsIgnoreCase("0")) {
                        showConfirmDialog(4);
                    } else if (mWorkOrderList.get(mAddressList.SelectedPos).getTradeperson_accepted().equalsIgnoreCase("1")) {
                        showConfirmDialog(1);
                    }
                }
                break;
            }
            case R.id.llCancel1: {
                if (mWorkOrderList.size() != 0) {
                    // Reject (code 5) is offered only for sub_tradeperson "0" when the order is
                    // not yet accepted. Every other case, including accepted orders, asks to
                    // cancel (code 2).
                    if (mPreferencesUtil.GetStrVal("sub_tradeperson", "").equalsIgnoreCase("0") && mWorkOrderList.get(mAddressList.SelectedPos).getTradeperson_accepted().equalsIgnoreCase("0")) {
                        showConfirmDialog(5);
                    } else {
                        showConfirmDialog(2);
                    }
                }
                break;
            }
            case R.id.llFinish: {
                if (mWorkOrderList.size() != 0) {
                    // Finishing needs the order both accepted and started. The checks run in that
                    // order, so an unaccepted order gets the accept message even if its start flag
                    // is set.
                    if (mWorkOrderList.get(mAddressList.SelectedPos).getTradeperson_accepted().equalsIgnoreCase("0")) {
                        mApplicationClass.showToast(mContext, "Please accept work order!!!");
                    } else if (mWorkOrderList.get(mAddressList.SelectedPos).getTradeperson_start().equalsIgnoreCase("0")) {
                        mApplicationClass.showToast(mContext, "Please start work order!!!");
                    } else {
                        showConfirmDialog(3);
                    }
                }
                break;
            }
            case R.id.llPause: {
                if (mWorkOrderList.size() != 0) {
                    if (mWorkOrderList.get(mAddressList.SelectedPos).getTradeperson_accepted().equalsIgnoreCase("0")) {
                        mApplicationClass.showToast(mContext, "Please accept work order!!!");
                    } else if (mWorkOrderList.get(mAddressList.SelectedPos).getTradeperson_start().equalsIgnoreCase("0")) {
                        mApplicationClass.showToast(mContext, "Please start work order!!!");
                    } else {
                        // Pause has no confirmation; pauseWork toggles between pausing and
                        // resuming.
                        pauseWork();
                    }
                }
                break;
            }
            case R.id.llPhone: {
                if (mWorkOrderList.size() != 0) {
                    makePhoneCall(mWorkOrderList.get(mAddressList.SelectedPos).getMobile());
                }
                break;
            }
            case R.id.llSMS: {
                if (mWorkOrderList.size() != 0) {
                    sendMessage(mWorkOrderList.get(mAddressList.SelectedPos).getMobile());
                }
                break;
            }
            case R.id.llPaymentHistory: {
                Intent lIntent = new Intent(mContext, PaymentHistoryActivity.class);
                lIntent.putExtra("isVendor", false);
                startActivity(lIntent);
                drawerLayout.closeDrawers();
                break;
            }
            case R.id.llWorkHistory: {
                Intent lIntent = new Intent(mContext, WorkHistoryActivity.class);
                lIntent.putExtra("isVendor", false);
                startActivity(lIntent);
                drawerLayout.closeDrawers();
                break;
            }
            case R.id.llStayLoggedIn: {
                drawerLayout.closeDrawers();
                showLogout();
                break;
            }
            case R.id.ivMenu: {
                if (drawerLayout.isDrawerOpen(drawer_view)) {
                    drawerLayout.closeDrawers();
                } else {
                    drawerLayout.openDrawer(drawer_view);
                }
                break;
            }
            case R.id.ivNoti: {
                startActivity(new Intent(this, NotificationActivity.class));
            }
            break;
        }
    }

    /**
     * Uses action codes 1 start, 2 cancel, 3 finish, 4 accept and 5 reject; the same code picks
     * both the message and the method run on Yes. For any other code the title and message keep
     * the layout's defaults, and Yes only closes the dialog. A dialog already showing is dismissed
     * first because the activity keeps a single dialog field.
     */
    private void showConfirmDialog(int actionStatus) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.log_out);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            CustomTextView btnNo = (CustomTextView) dialog.findViewById(R.id.btnNo);
            CustomTextView btnYes = (CustomTextView) dialog.findViewById(R.id.btnYes);
            CustomTextView tvTitle = (CustomTextView) dialog.findViewById(R.id.tvTitle);
            CustomTextView tvMessage = (CustomTextView) dialog.findViewById(R.id.tvMessage);
            if (actionStatus == 1) {
                tvTitle.setText("Alert !");
                tvMessage.setText("Do you want to Start  '" + mWorkOrderList.get(mAddressList.SelectedPos).getWo_pub_id() + "' work order ?");
            } else if (actionStatus == 2) {
                tvTitle.setText("Alert !");
                tvMessage.setText("Do you want to Cancel  '" + mWorkOrderList.get(mAddressList.SelectedPos).getWo_pub_id() + "' work order ?");
            } else if (actionStatus == 3) {
                tvTitle.setText("Alert !");
                tvMessage.setText("Do you want to Finish '" + mWorkOrderList.get(mAddressList.SelectedPos).getWo_pub_id() + "' work order ?");
            } else if (actionStatus == 4) {
                tvTitle.setText("Alert !");
                tvMessage.setText("Do you want to Accept '" + mWorkOrderList.get(mAddressList.SelectedPos).getWo_pub_id() + "' work order ?");
            } else if (actionStatus == 5) {
                tvTitle.setText("Alert !");
                tvMessage.setText("Do you want to Reject '" + mWorkOrderList.get(mAddressList.SelectedPos).getWo_pub_id() + "' work order ?");
            }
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
                    if (actionStatus == 1) {
                        startWork();
                    } else if (actionStatus == 2) {
                        cancelWork();
                    } else if (actionStatus == 3) {
                        finishWork();
                    } else if (actionStatus == 4) {
                        acceptWork();
                    } else if (actionStatus == 5) {
                        rejectWork();
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs after a finish. sub_tradeperson "0" goes straight to bill payment, while other roles
     * choose between paying now and later. Any exception is swallowed without a log.
     */
    private void goPaymentScreen(String workID) {
        try {
            if (mPreferencesUtil.GetStrVal("sub_tradeperson", "").equalsIgnoreCase("0")) {
                Intent lIntent = new Intent(mContext, BillPayActivity.class);
                lIntent.putExtra("wo_id", workID);
                startActivity(lIntent);
            } else {
                showPaymentOptions(workID);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends the selected order's wo_id to the cancel endpoint. On success it removes the order
     * from both lists and selects the first remaining order. The wo_id is read before the removal
     * because afterwards the same index points at the next order.
     */
    private void cancelWork() {
        try {
            if (mWorkOrderList.size() != 0) {
                if (mInternetCheck.isConnectingToInternet()) {
                    WorkListData lData = new WorkListData();
                    lData.setWo_id(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                    if (!progressLoader.isDialogShowing()) {
                        progressLoader.showProgress(mContext);
                    }
                    apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
                    Call<AcceptModel> call = apiService.cancelWork("application/json", lData);
                    call.enqueue(new Callback<AcceptModel>() {
                        @Override
                        public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body().isStatus()) {
                                    mApplicationClass.showToast(mContext, response.body().getMessage());
                                    mWorkOrderList.get(mAddressList.SelectedPos).setCancelled("1");
                                    mAcceptJobList.remove(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                                    mWorkOrderList.remove(mAddressList.SelectedPos);
                                    mAddressList.SelectedPos = 0;
                                    mAddressList.notifyDataSetChanged();
                                    // When the list is now empty, the loader is dismissed here
                                    // because no image request follows. The non-empty path leaves
                                    // the loader for getImageList, reached through setSelVal.
                                    if (mWorkOrderList.size() == 0) {
                                        mApplicationClass.showToast(mContext, "Work order list empty");
                                        hideShowWRList(true);
                                        progressLoader.DismissProgress();
                                        etDiscr.setText("");
                                    } else {
                                        setSelVal(mWorkOrderList.get(0));
                                        rvPropIDList.smoothScrollToPosition(0);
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
                        public void onFailure(Call<AcceptModel> call, Throwable t) {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, 0);
                        }
                    });
                } else {
                    mApplicationClass.showSnackbar(llPause, getString(R.string.noInternetMess), getString(R.string.actionName));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same steps as cancelWork but calls the reject endpoint. The rejected order is
     * also marked cancelled locally and removed.
     */
    private void rejectWork() {
        try {
            if (mWorkOrderList.size() != 0) {
                if (mInternetCheck.isConnectingToInternet()) {
                    WorkListData lData = new WorkListData();
                    lData.setWo_id(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                    if (!progressLoader.isDialogShowing()) {
                        progressLoader.showProgress(mContext);
                    }
                    apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
                    Call<AcceptModel> call = apiService.rejectWork("application/json", lData);
                    call.enqueue(new Callback<AcceptModel>() {
                        @Override
                        public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body().isStatus()) {
                                    mApplicationClass.showToast(mContext, response.body().getMessage());
                                    mWorkOrderList.get(mAddressList.SelectedPos).setCancelled("1");
                                    mAcceptJobList.remove(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                                    mWorkOrderList.remove(mAddressList.SelectedPos);
                                    mAddressList.SelectedPos = 0;
                                    mAddressList.notifyDataSetChanged();
                                    if (mWorkOrderList.size() == 0) {
                                        mApplicationClass.showToast(mContext, "Work order list empty");
                                        hideShowWRList(true);
                                        progressLoader.DismissProgress();
                                        etDiscr.setText("");
                                    } else {
                                        setSelVal(mWorkOrderList.get(0));
                                        rvPropIDList.smoothScrollToPosition(0);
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
                        public void onFailure(Call<AcceptModel> call, Throwable t) {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, 0);
                        }
                    });
                } else {
                    mApplicationClass.showSnackbar(llPause, getString(R.string.noInternetMess), getString(R.string.actionName));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The server call toggles the pause; the local paused flag decides which way the local state
     * goes. "0" becomes "1" and the order stops being tracked. Any other value becomes "0" and the
     * order is tracked again. setSelVal then refreshes the pause label and, through the image
     * request, dismisses the loader.
     */
    private void pauseWork() {
        try {
            if (mWorkOrderList.size() != 0) {
                if (mInternetCheck.isConnectingToInternet()) {
                    WorkListData lData = new WorkListData();
                    lData.setWo_id(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                    if (!progressLoader.isDialogShowing()) {
                        progressLoader.showProgress(mContext);
                    }
                    apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
                    Call<AcceptModel> call = apiService.pauseWork("application/json", lData);
                    call.enqueue(new Callback<AcceptModel>() {
                        @Override
                        public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body().isStatus()) {
                                    if (mWorkOrderList.get(mAddressList.SelectedPos).getPaused().equalsIgnoreCase("0")) {
                                        mApplicationClass.showToast(mContext, "Work Order Paused");
                                        mWorkOrderList.get(mAddressList.SelectedPos).setPaused("1");
                                        mAcceptJobList.remove(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                                    } else {
                                        mApplicationClass.showToast(mContext, "Work Order Resumed");
                                        mWorkOrderList.get(mAddressList.SelectedPos).setPaused("0");
                                        mAcceptJobList.add(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                                    }
                                    setSelVal(mWorkOrderList.get(mAddressList.SelectedPos));
                                    mAddressList.notifyDataSetChanged();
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
                        public void onFailure(Call<AcceptModel> call, Throwable t) {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, 0);
                        }
                    });
                } else {
                    mApplicationClass.showSnackbar(llPause, getString(R.string.noInternetMess), getString(R.string.actionName));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses the loader at the top of onResponse; setSelVal may show it again for the image
     * load. WorkID is kept before removal so the payment screen still gets the finished order's
     * id.
     */
    private void finishWork() {
        try {
            if (mWorkOrderList.size() != 0) {
                if (mInternetCheck.isConnectingToInternet()) {
                    WorkListData lData = new WorkListData();
                    lData.setWo_id(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                    if (!progressLoader.isDialogShowing()) {
                        progressLoader.showProgress(mContext);
                    }
                    apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
                    Call<AcceptModel> call = apiService.finishWork("application/json", lData);
                    call.enqueue(new Callback<AcceptModel>() {
                        @Override
                        public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                            progressLoader.DismissProgress();
                            if (response.isSuccessful()) {
                                if (response.body().isStatus()) {
                                    mApplicationClass.showToast(mContext, "Work order finished");
                                    String WorkID = mWorkOrderList.get(mAddressList.SelectedPos).getWo_id();
                                    mAcceptJobList.remove(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                                    mWorkOrderList.remove(mAddressList.SelectedPos);
                                    mAddressList.SelectedPos = 0;
                                    mAddressList.notifyDataSetChanged();
                                    if (mWorkOrderList.size() == 0) {
                                        mApplicationClass.showToast(mContext, "Work order list empty");
                                        hideShowWRList(true);
                                        progressLoader.DismissProgress();
                                        etDiscr.setText("");
                                    } else {
                                        setSelVal(mWorkOrderList.get(0));
                                        rvPropIDList.smoothScrollToPosition(0);
                                    }
                                    // Opens the payment step after the list is updated, including
                                    // when the list has become empty.
                                    goPaymentScreen(WorkID);
                                } else {
                                    mApplicationClass.showToast(mContext, response.body().getMessage());
                                    progressLoader.DismissProgress();
                                }
                            } else {
                                mApplicationClass.showErrorMessage(mContext, response.code());
                                progressLoader.DismissProgress();
                            }
                        }

                        @Override
                        public void onFailure(Call<AcceptModel> call, Throwable t) {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, 0);
                        }
                    });
                } else {
                    mApplicationClass.showSnackbar(llPause, getString(R.string.noInternetMess), getString(R.string.actionName));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the wo_id as a call argument rather than a body. On success the order is marked
     * accepted locally, setSelVal switches its labels, it is added to tracking, and only the
     * selected row is redrawn.
     */
    private void acceptWork() {
        try {
            if (mWorkOrderList.size() != 0) {
                if (mInternetCheck.isConnectingToInternet()) {
                    if (!progressLoader.isDialogShowing()) {
                        progressLoader.showProgress(mContext);
                    }
                    apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
                    Call<AcceptModel> call = apiService.acceptWork(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                    call.enqueue(new Callback<AcceptModel>() {
                        @Override
                        public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body().isStatus()) {
                                    mApplicationClass.showToast(mContext, response.body().getMessage());
                                    mWorkOrderList.get(mAddressList.SelectedPos).setTradeperson_accepted("1");
                                    setSelVal(mWorkOrderList.get(mAddressList.SelectedPos));
                                    mAcceptJobList.add(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                                    mAddressList.notifyItemChanged(mAddressList.SelectedPos);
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
                        public void onFailure(Call<AcceptModel> call, Throwable t) {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, 0);
                        }
                    });
                } else {
                    mApplicationClass.showSnackbar(llFinish, getString(R.string.noInternetMess), getString(R.string.actionName));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startWork() {
        try {
            if (mWorkOrderList.size() != 0) {
                if (mInternetCheck.isConnectingToInternet()) {
                    if (!progressLoader.isDialogShowing()) {
                        progressLoader.showProgress(mContext);
                    }
                    apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
                    Call<AcceptModel> call = apiService.startWork(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                    call.enqueue(new Callback<AcceptModel>() {
                        @Override
                        public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body().isStatus()) {
                                    mApplicationClass.showToast(mContext, response.body().getMessage());
                                    mWorkOrderList.get(mAddressList.SelectedPos).setTradeperson_start("1");
                                    setSelVal(mWorkOrderList.get(mAddressList.SelectedPos));
                                    // Guards against adding the order twice, since accepting it
                                    // may already have added it.
                                    if (!mAcceptJobList.contains(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id()))
                                        mAcceptJobList.add(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                                    mAddressList.notifyItemChanged(mAddressList.SelectedPos);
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
                        public void onFailure(Call<AcceptModel> call, Throwable t) {
                            progressLoader.DismissProgress();
                            mApplicationClass.showErrorMessage(mContext, 0);
                        }
                    });
                } else {
                    mApplicationClass.showSnackbar(llFinish, getString(R.string.noInternetMess), getString(R.string.actionName));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reuses the log_out layout with its default text. Yes clears the stored session through
     * LogOut, opens the login screen and finishes this activity so back does not return here.
     */
    public void showLogout() {
        try {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.log_out);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            CustomTextView btnNo = (CustomTextView) dialog.findViewById(R.id.btnNo);
            CustomTextView btnYes = (CustomTextView) dialog.findViewById(R.id.btnYes);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.LogOut();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void moveLeft() {
        // Scrolls the image strip one item back from the first visible item. For example, first
        // visible 3 scrolls to 2; first visible 0 does nothing.
        int movePosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (movePosition > 0) {
            workImgList.smoothScrollToPosition(--movePosition);
        }
    }

    private void moveRight() {
        // Scrolls one item past the last visible image. With 5 images, last visible 2 scrolls to
        // 3, while last visible 4 does nothing because 4 is not below 4. An empty strip reports
        // -1, which also fails the check.
        int movePosition = linearLayoutManager.findLastVisibleItemPosition();
        if (movePosition < (mImgList.size() - 1)) {
            workImgList.smoothScrollToPosition(++movePosition);
        }
    }

    @Override
    public void OnImageClick(String ImagePath) {
        try {
            Uri uri = Uri.parse(ImagePath);
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens the SMS app addressed to the number, with an empty body. A null or empty number only
     * shows a toast.
     */
    private void sendMessage(String PhoneNo) {
        try {
            if (PhoneNo != null && !PhoneNo.equalsIgnoreCase("")) {
                Uri uri = Uri.parse("smsto:" + PhoneNo);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", "");
                startActivity(it);
            } else {
                mApplicationClass.showToast(mContext, "Contact Number not Found!!!");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it startActivity
     * throws a SecurityException, which is caught here.
     */
    public void makePhoneCall(String PhoneNo) {
        try {
            if (PhoneNo != null && !PhoneNo.equalsIgnoreCase("")) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + PhoneNo));
                startActivity(intent);
            } else {
                mApplicationClass.showToast(mContext, "Contact Number not Found!!!");
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds both services with BIND_AUTO_CREATE so they are created if not running; results arrive
     * later in the two connections. The connectivity receiver registered here is unregistered in
     * onDestroy, so the two calls must stay paired. A broadcast that arrives before the socket
     * service connects finds mService null and is ignored.
     */
    private void connectSocket() {
        try {
            Intent intent = new Intent(this, SocketBindService.class);
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            Intent loc_intent = new Intent(this, LocationService.class);
            bindService(loc_intent, mLocConnection, Context.BIND_AUTO_CREATE);
            IntentFilter lIntentFilter = new IntentFilter();
            lIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, lIntentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    //<------------------------------------------------ From Socket Response ---------------------------------->

    @Override
    public void socketResponse(final String response) {
        // Handles two message shapes. A message with "key" is a connection event, and one with
        // "status" and "method" is a server reply. For example, {"key":"connection_opened"} sets
        // mBound and identifies at once, and {"status":true,"method":"identified_tp"} sets
        // mIdentified. connection_closed clears both, so identification repeats after every
        // reconnect. Other messages are ignored, and parse errors are caught.
        try {
            Log.i("Socket_response", "" + response.toString());
            JSONObject rootObj = new JSONObject(response);
            if (rootObj.has("key")) {
                switch (rootObj.getString("key")) {
                    case "connection_opened": {
                        mBound = true;
                        // Identifies only after mBound is true, so sendData_from_MainActivity does
                        // not drop the message.
                        identifyTp();
                        break;
                    }
                    case "connection_closed": {
                        mBound = false;
                        mIdentified = false;
                        break;
                    }
                }
            } else if (rootObj.has("status") && rootObj.has("method")) {
                if (rootObj.getBoolean("status") && rootObj.getString("method").equalsIgnoreCase("identified_tp")) {
                    mIdentified = true;
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateLoc(Location location) {

        try {
            Log.i("Socket", "location Update and ACCURACY = " + location.getAccuracy());
            if (mIdentified && location.getAccuracy() < 50) {
                for (int i = 0; i < mAcceptJobList.size(); i++) {
                    JSONObject updateLoc = new JSONObject();
                    updateLoc.put("method", "update_coord");
                    JSONObject lData = new JSONObject();
                    lData.put("tradeperson_id", mPreferencesUtil.GetStrVal("tradeperson_id", "0"));
                    lData.put("wo_id", mAcceptJobList.get(i));
                    lData.put("lat", location.getLatitude());
                    lData.put("lng", location.getLongitude());
                    lData.put("bearing", location.getBearing());
                    updateLoc.put("data", lData);
                    sendData_from_MainActivity(updateLoc.toString());
                }
            } else {
                Log.e("LAT_LNG_ACCURACY", "very less   " + location.getAccuracy());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends {"method":"identify_tp","data":{"tradeperson_id":...}}, with the id defaulting to "0"
     * when none is stored.
     */
    private void identifyTp() {
        JSONObject obj = new JSONObject();
        try {
            Log.i("Socket", "identifyTp");
            obj.put("method", "identify_tp");
            JSONObject obj1 = new JSONObject();
            obj1.put("tradeperson_id", mPreferencesUtil.GetStrVal("tradeperson_id", "0"));
            obj.put("data", obj1);
            sendData_from_MainActivity(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only while the socket is open according to mBound. Otherwise the data is logged and
     * dropped, with no queueing or retry.
     */
    public void sendData_from_MainActivity(String data) {
        Log.i("sending_data", "" + data.toString());
        if (mBound) {
            mService.sendDataToServer(data);
        } else {
            Log.e("connection", "Connection not established");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the service to close the socket before unbinding so the connection does not
        // outlive this screen. The service is unbound whether or not the socket is open.
        if (mService != null) {
            mService.disconnectSocket();
            unbindService(mConnection);
            mService = null;
            mBound = false;
            mIdentified = false;
            Log.e("SOCKET_SERVICE", "UNBINDED");
        }
        // Releases the location binding only if it connected, since locBound is set only in
        // onServiceConnected.
        if (locBound) {
            unbindService(mLocConnection);
            locBound = false;
            Log.e("LOC_SERVICE", "UNBINDED");
        }
        // Pairs with the registerReceiver call in connectSocket.
        unregisterReceiver(mReceiver);
    }

    /*
     * Show WorkList
     * @param hideState  true for hide list and show msg
     *                   false for show list and hide msg
     */
    private void hideShowWRList(boolean hideState) {
        if (hideState) {
            rvPropIDList.setVisibility(View.GONE);
            tvWorkListEmpty.setVisibility(View.VISIBLE);
        } else {
            rvPropIDList.setVisibility(View.VISIBLE);
            tvWorkListEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Pay now opens bill payment for the finished order's wo_id. Pay later only closes the dialog.
     */
    public void showPaymentOptions(final String workID) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.pay_option_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            CustomTextView payNow = (CustomTextView) dialog.findViewById(R.id.payNow);
            CustomTextView payLater = (CustomTextView) dialog.findViewById(R.id.payLater);
            payNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent lIntent = new Intent(mContext, BillPayActivity.class);
                    lIntent.putExtra("wo_id", workID);
                    startActivity(lIntent);
                }
            });
            payLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The four drawer callbacks are empty and exist only to satisfy DrawerListener; the menu
     * button drives the drawer directly.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Expects dateTime as "yyyy-MM-dd HH:mm:ss". A time now or in the past starts the picker on
     * today, and a future one starts on its own date. The month is reduced by one because the
     * picker counts months from zero, so "07" becomes 6. Dates before today are blocked. A parse
     * failure is caught and no picker appears.
     */
    public void showDatePicker(final String dateTime, final String WO_ID,
                               final String pub_WO_ID, final int selPos) {
        try {
            Calendar lCurrentDateTime = Calendar.getInstance();
            Calendar lAppDateTime = Calendar.getInstance();
            lAppDateTime.setTime(mApplicationClass.conStrToDate("yyyy-MM-dd HH:mm:ss", dateTime));
            int lCompResult = lAppDateTime.compareTo(lCurrentDateTime);
            String lAppDate;
            if (lCompResult <= 0) {
                lAppDate = mApplicationClass.conDateToStr("yyyy-MM-dd", lCurrentDateTime.getTime());
            } else {
                lAppDate = dateTime.split(" ")[0];
            }
            int yyyy = Integer.parseInt(lAppDate.split("-")[0]);
            int MM = Integer.parseInt(lAppDate.split("-")[1]);
            MM = MM - 1;
            int dd = Integer.parseInt(lAppDate.split("-")[2]);
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            // Rebuilds the chosen date unpadded, adding the month offset back:
                            // month index 2 and day 5 give "<year>-3-5". The original time part is
                            // passed on as the time picker's starting value.
                            String SelDateTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            ShowTimePicker(SelDateTime, dateTime.split(" ")[1], WO_ID, pub_WO_ID, selPos);
                        }
                    },
                    yyyy,
                    MM,
                    dd
            );
            dpd.setThemeDark(false);
            dpd.vibrate(true);
            dpd.dismissOnPause(false);
            dpd.showYearPickerFirst(false);
            dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            dpd.setTitle("Select Date");
            dpd.setMinDate(lCurrentDateTime);
            dpd.show(getFragmentManager(), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares the chosen date with today truncated to midnight. A result of 0 means the same day,
     * so the earliest allowed time is now; otherwise it is midnight. This needs the parsed date to
     * land exactly at midnight to match.
     */
    public void ShowTimePicker(final String date, String time, final String WO_ID, final String pub_WO_ID, final int selPos) {
        try {
            Calendar lCurrentDate = Calendar.getInstance();
            Calendar lSelDate = Calendar.getInstance();
            lSelDate.setTime(mApplicationClass.conStrToDate("yyyy-MM-dd", date));
            lCurrentDate.set(Calendar.HOUR_OF_DAY, 00);
            lCurrentDate.set(Calendar.MINUTE, 00);
            lCurrentDate.set(Calendar.SECOND, 00);
            lCurrentDate.set(Calendar.MILLISECOND, 00);
            int lComResult = lSelDate.compareTo(lCurrentDate);
            // Reads the current time again after the truncation above, so the minimum uses the
            // real current hour and minute.
            lCurrentDate = Calendar.getInstance();
            // Starts from the existing time's hour and minute ("14:30:00" gives 14 and 30) and
            // uses 12-hour mode, since the last argument is false.
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            // Builds an unpadded time string from the 24-hour values, so 9:05
                            // becomes "9:5".
                            ShowTimeCngDialog(date, hourOfDay + ":" + minute, WO_ID, pub_WO_ID, selPos);
                        }
                    },
                    Integer.parseInt(time.split(":")[0]),
                    Integer.parseInt(time.split(":")[1]),
                    false
            );
            tpd.setThemeDark(false);
            tpd.vibrate(true);
            tpd.dismissOnPause(false);
            tpd.enableSeconds(false);
            tpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            tpd.setTitle("Select Time");
            if (lComResult == 0) {
                tpd.setMinTime(lCurrentDate.get(Calendar.HOUR_OF_DAY), lCurrentDate.get(Calendar.MINUTE), lCurrentDate.get(Calendar.SECOND));
            } else {
                tpd.setMinTime(00, 00, 00);
            }

            tpd.show(getFragmentManager(), "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a final confirmation before rescheduling. Yes sends the request before closing the
     * dialog.
     */
    public void ShowTimeCngDialog(final String date, final String time, final String WO_ID, final String pub_WO_ID, final int selPos) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.log_out);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            CustomTextView btnNo = (CustomTextView) dialog.findViewById(R.id.btnNo);
            CustomTextView btnYes = (CustomTextView) dialog.findViewById(R.id.btnYes);
            CustomTextView tvMessage = (CustomTextView) dialog.findViewById(R.id.tvMessage);
            tvMessage.setText("Do you want change date for \"" + pub_WO_ID + "\" " + "work order");
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeDateTime(date, time, WO_ID, selPos);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the new date and time for the order. On success it reloads the whole list through
     * getWorkOrderList, which resets the selection to the first order. The loader is dismissed
     * first and then shown again by the reload.
     */
    private void changeDateTime(String date, String time, final String WO_ID, final int selPos) {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
                Call<AcceptModel> call = apiService.ChangeWOTime(WO_ID, date, time);
                call.enqueue(new Callback<AcceptModel>() {
                    @Override
                    public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                                getWorkOrderList();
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
            } else {
                mApplicationClass.showSnackbar(llPause, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inner, non-static class so it can read the activity's socket fields. When connectivity
     * returns while the socket is closed but the service is bound, it reopens the socket through
     * connect_to_port. The connection_opened that follows triggers identification again.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                boolean status = NetworkUtil.getConnectivityStatus(context);
                if (status) {
                    if (!mBound && mService != null) {
                        mService.connect_to_port(TradepersonMainActivity.this);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
