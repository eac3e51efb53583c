/*
 * Vendor home screen that lists work orders from the server, shows the selected order's property
 * id, description and images, and lets the vendor call, accept, cancel or forward that order to a
 * trade person. On create it binds views, binds a socket service and a location service, then
 * reports device details; that reply either prompts for an app update or leads on to loading work
 * orders, and loading the first order in turn fetches its images. One progress loader is shared by
 * these chained requests: each shows it only if it is not already up, and the request that ends
 * the chain closes it. The socket state, kept in mBound and mIdentified, is driven by messages
 * from the socket service and gates outgoing messages and location reports. Services are released
 * on log out or on destroy, whichever comes first.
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
import android.graphics.Point;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.adapter.TradePersonList;
import com.renrobex.adapter.VendorWorkList;
import com.renrobex.adapter.WorkImageAdapter;
import com.renrobex.apiClientClass.ApiClient;
import com.renrobex.apiInterface.LocationUpdateInterface;
import com.renrobex.apiInterface.SocketInterface;
import com.renrobex.apiInterface.VendorInterface;
import com.renrobex.apiInterface.WorkListInterface;
import com.renrobex.custom.CustomEditText;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.AcceptModel;
import com.renrobex.model.DeviceDetails;
import com.renrobex.model.WorkImgData;
import com.renrobex.model.WorkImgDetails;
import com.renrobex.modelVendor.TradePersonData;
import com.renrobex.modelVendor.TradePersonDetails;
import com.renrobex.modelVendor.VenderCancelDetails;
import com.renrobex.modelVendor.VendorAcceptDetails;
import com.renrobex.modelVendor.WorkListData;
import com.renrobex.modelVendor.WorkListDetails;
import com.renrobex.service.LocationService;
import com.renrobex.service.SocketBindService;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.NetworkUtil;
import com.renrobex.util.ProgressLoader;
import com.renrobex.util.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own listener for view clicks, work order row taps, socket messages, location
 * fixes, drawer events, image taps and pull to refresh, so each of those callbacks runs on this
 * one instance and shares its fields.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, VendorWorkList.onWorkListClick, SocketInterface,
        LocationUpdateInterface, DrawerLayout.DrawerListener, WorkImageAdapter.ShowImage, SwipeRefreshLayout.OnRefreshListener {
    Context mContext;
    ApplicationClass mApplicationClass;
    CheckInternet mInternetCheck;
    SharedPreferencesUtil mPreferencesUtil;
    /**
     * One loader is shared by all requests; each request shows it only if it is not already
     * showing, so a chain such as device details, then work orders, then images keeps a single
     * loader up until the chain ends.
     */
    ProgressLoader progressLoader;
    VendorInterface apiService;
    private DrawerLayout drawerLayout;
    LinearLayout drawer_view;//drawer inner layer
    LinearLayout llType1;
    LinearLayout llContactSubs, llManageSubs, llPaymentHistory, llStayLoggedIn, llWorkHistory;
    LinearLayout llAccept, llCancel, llChat, llPhone, llSend;
    ImageView ivMenu, ivNoti;
    ImageView ivLeft, ivRight;
    RecyclerView rvPropID, workImgList, RVTradePersonList;
    CustomTextView tvUserId, tvUserName;
    CustomEditText etDiscr;
    CustomTextView tvWorkListEmpty, tvImgListEmpty;
    /**
     * Adapter for the work order list; its SelectedPos is the index into mWorkOrderList that the
     * phone, accept, cancel and send actions act on, and it is reset to 0 whenever the list is
     * reloaded or an order is cancelled.
     */
    VendorWorkList mAddressList;
    WorkImageAdapter imageAdapter;
    /**
     * Set when the socket service binds and set back to null by releaseServices, which treats null
     * as meaning the socket was already released.
     */
    SocketBindService mService;
    LocationService locService;
    /**
     * Layout manager of the horizontal image strip, kept so moveLeft and moveRight can read its
     * visible positions.
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * The same list object is handed to the work order adapter, so it is only cleared and
     * refilled, never replaced, or the adapter would keep showing the old list.
     */
    List<WorkListData> mWorkOrderList = new ArrayList<>();
    NetworkChangeReceiver mReceiver;
    /**
     * Single dialog slot shared by the update, confirm and log out dialogs; each of them dismisses
     * whatever is showing here before building its own.
     */
    Dialog dialog;
    /**
     * mBound is true while the socket reports itself open, not while the service is bound;
     * mIdentified is true once the server confirms identify_tp and is cleared whenever the socket
     * closes or is released; locBound tracks the location service binding.
     */
    boolean mBound = false, locBound = false, mIdentified = false;
    /**
     * Work order ids that updateLoc reports coordinates for, one socket message per entry; while
     * it is empty no location is sent.
     */
    List<String> mAcceptJobList = new ArrayList<>();
    /**
     * Trade person picker, rebuilt on each send press after dismissing any one still showing.
     */
    private PopupWindow popup;
    TradePersonList TradePersonAdapter;
    /**
     * Images of the selected work order, cleared and refilled on each image response; moveRight
     * bounds its scrolling by its size.
     */
    List<WorkImgData> mImgList = new ArrayList<>();
    /**
     * Trade persons cached from the server; while it is empty the send action fetches them again.
     */
    List<TradePersonData> mTradePersonList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Order matters: views are bound in init before the network calls, whose callbacks write to
     * those views, and the receiver must exist before connectSocket registers it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_vendor);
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
     * Reports the device to the server as a vendor device, using the stored push id, OS name and
     * release, and model, then gates the rest of start up on the returned app version. If the
     * installed version name differs from the server's, ignoring case, the loader is closed and
     * the update dialog shown; only an equal version goes straight on to loading work orders,
     * which reuses the loader left showing here.
     */
    private void sendDeviceDetails() {
        // Every step is inside this try, so any exception before enqueue skips both the report and
        // the work order load that its reply would start.
        try {
            String android_id = mPreferencesUtil.GetStrVal("fcmid", "");
            Field[] fields = Build.VERSION_CODES.class.getFields();
            String osName = fields[Build.VERSION.SDK_INT + 1].getName();
            String os_version = Build.VERSION.RELEASE;
            String device_model = Build.MODEL;
            WorkListInterface apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(WorkListInterface.class);
            if (!progressLoader.isDialogShowing()) {
                progressLoader.showProgress(mContext);
            }
            Call<DeviceDetails> sendDeviceInfo = apiService.sendDeviceDetails("vendor", "0", android_id, osName, os_version, device_model, "maintenance");
            sendDeviceInfo.enqueue(new retrofit2.Callback<DeviceDetails>() {
                @Override
                public void onResponse(Call<DeviceDetails> call, Response<DeviceDetails> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isStatus()) {
                            // A plain text compare of version names, so for example installed 1.2
                            // against server 1.3 shows the dialog, and so would server 1.1.
                            if (!getVerName().equalsIgnoreCase(response.body().getData().getAppData().getVersion())) {
                                progressLoader.DismissProgress();
                                showUpdate(response.body().getData().getAppData().getMandatory(), String.valueOf(response.body().getData().getAppData().getVersion()));
                            } else {
                                getWorkOrderList();
                            }
                        } else {
                            // A false status closes the loader and shows the server's message; no
                            // work orders are loaded on this path.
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
                    // Zero is passed as the code when the request got no HTTP response at all.
                    mApplicationClass.showErrorMessage(mContext, 0);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the update prompt in the shared dialog slot. The dialog cannot be closed by back press
     * or an outside touch, so one of its buttons must be pressed; with isMandatory the Not Now
     * button is hidden, leaving Update as the only way out, and Update never loads work orders.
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
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            CustomTextView btnNotNow = (CustomTextView) dialog.findViewById(R.id.btnNotNow);
            CustomTextView btnUpdate = (CustomTextView) dialog.findViewById(R.id.btnUpdate);
            CustomTextView txtMessage = (CustomTextView) dialog.findViewById(R.id.txtMessage);
            txtMessage.setText("New version " + version + " available. Please Update yor application");
            if (isMandatory) {
                btnNotNow.setVisibility(View.GONE);
            }
            btnNotNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Skipping the update continues start up the same way an up to date version
                    // would.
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
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the installed version code, or 0 if the package lookup fails.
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

    /**
     * Returns the installed version name, falling back to 0.0 when the lookup fails;
     * sendDeviceDetails compares this with the server's version.
     */
    private String getVerName() {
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
     * Opens the store page for this package through the market scheme, falling back to the store's
     * web page when no installed app handles that scheme.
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
     * Binds the views and wires their listeners. The work order list and its empty label both
     * start hidden, so neither shows until the first work order response decides which one to
     * reveal.
     */
    private void init() {
        try {
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            ivMenu = (ImageView) findViewById(R.id.ivMenu);

            tvUserName = (CustomTextView) findViewById(R.id.tvUserName);
            tvUserId = (CustomTextView) findViewById(R.id.tvUserId);
            rvPropID = (RecyclerView) findViewById(R.id.RVPropID);
            etDiscr = (CustomEditText) findViewById(R.id.etDiscr);
            drawer_view = (LinearLayout) findViewById(R.id.drawer_view);
            llContactSubs = (LinearLayout) findViewById(R.id.llContactSubs);
            llManageSubs = (LinearLayout) findViewById(R.id.llManageSubs);
            llPaymentHistory = (LinearLayout) findViewById(R.id.llPaymentHistory);
            llStayLoggedIn = (LinearLayout) findViewById(R.id.llStayLoggedIn);
            llWorkHistory = (LinearLayout) findViewById(R.id.llWorkHistory);
            llType1 = (LinearLayout) findViewById(R.id.llType1);
            llAccept = (LinearLayout) findViewById(R.id.llAccept);
            llCancel = (LinearLayout) findViewById(R.id.llCancel);
            llChat = (LinearLayout) findViewById(R.id.llChat);
            llPhone = (LinearLayout) findViewById(R.id.llPhone);
            llSend = (LinearLayout) findViewById(R.id.llSend);
            tvImgListEmpty = (CustomTextView) findViewById(R.id.tvImgListEmpty);
            workImgList = (RecyclerView) findViewById(R.id.workImgList);
            // Kept in a field because the arrow buttons scroll by this manager's visible
            // positions.
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            workImgList.setLayoutManager(linearLayoutManager);
            ivLeft = (ImageView) findViewById(R.id.ivLeft);
            ivRight = (ImageView) findViewById(R.id.ivRight);
            tvWorkListEmpty = (CustomTextView) findViewById(R.id.tvWorkListEmpty);
            // INVISIBLE keeps the label's space in the layout while hidden, unlike the list set to
            // GONE below.
            tvWorkListEmpty.setVisibility(View.INVISIBLE);
            rvPropID.setVisibility(View.GONE);

            ivNoti = (ImageView) findViewById(R.id.ivNoti);
            ivNoti.setOnClickListener(this);
            ivLeft.setOnClickListener(this);
            ivRight.setOnClickListener(this);
            llType1.setOnClickListener(this);
            llAccept.setOnClickListener(this);
            llCancel.setOnClickListener(this);
            llChat.setOnClickListener(this);
            llPhone.setOnClickListener(this);
            llSend.setOnClickListener(this);
            llType1.setVisibility(View.VISIBLE);
            llContactSubs.setVisibility(View.GONE);
            llContactSubs.setOnClickListener(this);
            llManageSubs.setOnClickListener(this);
            llPaymentHistory.setOnClickListener(this);
            llStayLoggedIn.setOnClickListener(this);
            llWorkHistory.setOnClickListener(this);
            ivMenu.setOnClickListener(this);
            drawerLayout.setDrawerListener(this);
            rvPropID.setLayoutManager(new LinearLayoutManager(mContext));
            // The adapter is given mWorkOrderList itself and this activity as its row click
            // handler.
            mAddressList = new VendorWorkList(mContext, this, mWorkOrderList);
            rvPropID.setAdapter(mAddressList);
            tvUserName.setText("Hi " + mPreferencesUtil.GetStrVal("first_name", "") + " " + mPreferencesUtil.GetStrVal("last_name", ""));
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
            // Lets the multi line description scroll on its own: while a finger is on it the
            // parent may not take the gesture, and on lift the grandparent may intercept again.
            // Returning false leaves the event to the edit text's own handling.
            etDiscr.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.etDiscr) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                                v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    }
                    return false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Single click handler for the toolbar, drawer and order action views. Order actions run only
     * when at least one work order is loaded, since each reads the order at the adapter's
     * SelectedPos.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ivLeft:
                    moveLeft();
                    break;
                case R.id.ivRight:
                    moveRight();
                    break;
                case R.id.llPhone:
                    if (mWorkOrderList.size() != 0) {
                        // Calls the selected order's mobile number directly, without opening the
                        // dialer first.
                        makePhoneCall(mWorkOrderList.get(mAddressList.SelectedPos).getMobile());
                    }
                    break;
                case R.id.llAccept:
                    if (mWorkOrderList.size() != 0) {
                        showConfirmDialog(1);
                    }
                    break;
                case R.id.llCancel:
                    if (mWorkOrderList.size() != 0) {
                        showConfirmDialog(2);
                    }
                    break;
                case R.id.llSend:
                    if (mWorkOrderList.size() != 0) {
                        // The trade person list is fetched once and then reused. It is fetched
                        // again only while the cached list is empty. A search in the last popup
                        // shrank the cached list, so the full set is taken back from its adapter.
                        if (TradePersonAdapter != null)
                            mTradePersonList = TradePersonAdapter.mAllPersonList;
                        if (mTradePersonList.size() > 0) {
                            showSendPopup(v);
                        } else {
                            getTradePersonList(v);
                        }
                    }
                    break;
                case R.id.llContactSubs:
                    drawerLayout.closeDrawers();
                    break;
                case R.id.llManageSubs:
                    drawerLayout.closeDrawers();
                    startActivity(new Intent(this, ManageSubsActivity.class));
                    break;
                case R.id.llPaymentHistory:
                    // Both history screens are told the viewer is a vendor through the isVendor
                    // extra.
                    Intent lIntent = new Intent(mContext, PaymentHistoryActivity.class);
                    lIntent.putExtra("isVendor", true);
                    startActivity(lIntent);
                    drawerLayout.closeDrawers();
                    break;
                case R.id.llWorkHistory:
                    Intent lIntent1 = new Intent(mContext, WorkHistoryActivity.class);
                    lIntent1.putExtra("isVendor", true);
                    startActivity(lIntent1);
                    drawerLayout.closeDrawers();
                    break;
                case R.id.llStayLoggedIn:
                    drawerLayout.closeDrawers();
                    showLogout();
                    break;
                case R.id.ivMenu:
                    if (drawerLayout.isDrawerOpen(drawer_view)) {
                        drawerLayout.closeDrawers();
                    } else {
                        drawerLayout.openDrawer(drawer_view);
                    }
                    break;
                case R.id.ivNoti:
                    startActivity(new Intent(this, NotificationActivity.class));
                    break;
                case R.id.llChat:
                    startActivity(new Intent(this, ChatActivity.class));
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks to confirm an action on the selected work order, reusing the log out layout with new
     * text. actionStatus 1 means accept and 2 means cancel; any other value keeps the layout's own
     * text and Yes only closes the dialog. Unlike the update dialog, back press can close it,
     * though an outside touch cannot.
     */
    private void showConfirmDialog(final int actionStatus) {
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
                // The message names the order by its public id, while the request later sends its
                // internal wo_id.
                tvMessage.setText("Do you want to Accept  '" + mWorkOrderList.get(mAddressList.SelectedPos).getWo_pub_id() + "'  work order ?");
            } else if (actionStatus == 2) {
                tvTitle.setText("Alert !");
                tvMessage.setText("Do you want to Cancel  '" + mWorkOrderList.get(mAddressList.SelectedPos).getWo_pub_id() + "' work order ?");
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
                        // acceptWork and cancelWork read SelectedPos when they run, not when the
                        // dialog opened.
                        acceptWork();
                    } else if (actionStatus == 2) {
                        cancelWork();
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a full screen picker of trade persons for forwarding the selected work order. A new
     * adapter is built over mTradePersonList each time, and every change to the search text runs
     * the adapter's filter.
     */
    private void showSendPopup(final View anchorView) {
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            popup = new PopupWindow(MainActivity.this);
            View layout = getLayoutInflater().inflate(R.layout.pop_up_send, null);
            RVTradePersonList = (RecyclerView) layout.findViewById(R.id.RVTradePersonList);
            RVTradePersonList.setLayoutManager(new LinearLayoutManager(mContext));
            TradePersonAdapter = new TradePersonList(mContext, mTradePersonList);
            RVTradePersonList.setAdapter(TradePersonAdapter);
            final CustomTextView btnCancel = (CustomTextView) layout.findViewById(R.id.btnCancel);
            final CustomTextView btnSend = (CustomTextView) layout.findViewById(R.id.btnSend);
            final CustomEditText etSearchTP = (CustomEditText) layout.findViewById(R.id.etSearchTP);
            etSearchTP.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    TradePersonAdapter.getFilter().filter(s.toString());
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An mSelectIndex of -1 means nothing was picked; the popup stays open and a
                    // hint is shown.
                    if (TradePersonAdapter.mSelectIndex == -1) {
                        mApplicationClass.showToast(mContext, "Please Select TradePerson from The List");
                    } else {
                        popup.dismiss();
                        // The picked index is looked up in mTradePersonList and paired with the
                        // selected order's wo_id.
                        SendWork(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id(), mTradePersonList.get(TradePersonAdapter.mSelectIndex).getTradeperson_id());
                    }
                }
            });
            // The popup takes the full display size; being focusable lets the search field take
            // the keyboard, and outside touches do not close it, so Cancel or Send is the way out.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            popup.setContentView(layout);
            popup.setHeight(height);
            popup.setWidth(width);
            popup.setTouchable(true);
            popup.setFocusable(true);
            popup.setOutsideTouchable(false);
            popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_trans)));
            popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forwards work order wo_id to the trade person with tradeperson_id. The server's message is
     * shown whether it reports success or not, and no local list changes either way.
     */
    private void SendWork(String wo_id, String tradeperson_id) {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                Call<AcceptModel> lSendWork = apiService.sendWork(wo_id, tradeperson_id);
                lSendWork.enqueue(new retrofit2.Callback<AcceptModel>() {
                    @Override
                    public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                mApplicationClass.showToast(mContext, response.body().getMessage());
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
                // Without a connection nothing is sent and a snackbar anchored on the send button
                // says so.
                mApplicationClass.showSnackbar(llSend, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the trade persons and opens the picker anchored on v once they arrive. The cache is
     * replaced with the server's list even when it is empty, which leaves the popup empty and
     * makes the next send press fetch again.
     */
    private void getTradePersonList(final View v) {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                Call<TradePersonDetails> lTradePersonList = apiService.getTradePersonList();
                lTradePersonList.enqueue(new retrofit2.Callback<TradePersonDetails>() {
                    @Override
                    public void onResponse(Call<TradePersonDetails> call, Response<TradePersonDetails> response) {
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                mTradePersonList = response.body().getData();
                                showSendPopup(v);
                            } else {
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                            }
                        } else {
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<TradePersonDetails> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                    }
                });
            } else {
                mApplicationClass.showSnackbar(llSend, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pull to refresh reloads the work orders; getWorkOrderList stops the spinner on every
     * outcome.
     */
    @Override
    public void onRefresh() {
        Log.i("swipeRefresh", "onRefresh");
        getWorkOrderList();
    }

    /**
     * Loads the vendor's work orders. A non empty reply replaces the list in place, selects the
     * first order and loads its details, whose image request then closes the loader. An empty
     * list, a false status, an HTTP error or a failed call all go through clearAllWO, which
     * empties the screen and closes the loader.
     */
    private void getWorkOrderList() {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                Call<WorkListDetails> workList = apiService.getWorkList();
                workList.enqueue(new retrofit2.Callback<WorkListDetails>() {
                    @Override
                    public void onResponse(Call<WorkListDetails> call, Response<WorkListDetails> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                if (response.body().getData().size() > 0) {
                                    hideShowWRList(false);
                                    mWorkOrderList.clear();
                                    mWorkOrderList.addAll(response.body().getData());
                                    // Selection goes back to the first row to match setSelVal
                                    // below; for example, after a reload of four orders, phone and
                                    // accept act on row 0 until another row is tapped.
                                    mAddressList.SelectedPos = 0;
                                    mAddressList.notifyDataSetChanged();
                                    setSelVal(mWorkOrderList.get(0));
                                    rvPropID.smoothScrollToPosition(0);
                                } else {
                                    mApplicationClass.showToast(mContext, "Work order list empty");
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
                        // Reached on every response branch so a pull to refresh spinner does not
                        // stay spinning.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<WorkListDetails> call, Throwable t) {
                        mApplicationClass.showErrorMessage(mContext, 0);
                        clearAllWO();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
            } else {
                swipeRefreshLayout.setRefreshing(false);
                mApplicationClass.showSnackbar(llSend, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets the screen to the no work order state: the list is emptied and hidden behind its
     * label, the image strip swapped for its empty label, the selected order's id and description
     * blanked, and the loader closed.
     */
    private void clearAllWO() {
        // With the list empty, the order action buttons do nothing, since each checks for a non
        // empty list.
        mWorkOrderList.clear();
        workImgList.setVisibility(View.GONE);
        tvImgListEmpty.setVisibility(View.VISIBLE);
        hideShowWRList(true);
        progressLoader.DismissProgress();
        etDiscr.setText("");
        tvUserId.setText("");
    }

    /**
     * true shows the empty label in place of the work order list, false does the reverse.
     */
    private void hideShowWRList(boolean hideState) {
        if (hideState) {
            rvPropID.setVisibility(View.GONE);
            tvWorkListEmpty.setVisibility(View.VISIBLE);
        } else {
            rvPropID.setVisibility(View.VISIBLE);
            tvWorkListEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts the selected work order. On a success status the row is marked accepted with the
     * value 1 and only that row is redrawn; a false status just shows the server's message.
     */
    private void acceptWork() {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                Call<VendorAcceptDetails> call = apiService.acceptWork(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                call.enqueue(new retrofit2.Callback<VendorAcceptDetails>() {
                    @Override
                    public void onResponse(Call<VendorAcceptDetails> call, Response<VendorAcceptDetails> response) {
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                                // The flag is written locally so the row shows as accepted without
                                // reloading the whole list.
                                mWorkOrderList.get(mAddressList.SelectedPos).setAccepted("1");
                                mAddressList.notifyItemChanged(mAddressList.SelectedPos);
                            } else {
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                            }
                        } else {
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<VendorAcceptDetails> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                    }
                });
            } else {
                mApplicationClass.showSnackbar(llSend, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancels the selected work order by sending a body with only its wo_id set. On success the
     * order is removed and the first remaining one is selected; for example with three orders and
     * the second selected, two remain and row 0, the former first, is shown with its images. If
     * none remain, the empty label is shown and the description cleared.
     */
    private void cancelWork() {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                WorkListData lData = new WorkListData();
                lData.setWo_id(mWorkOrderList.get(mAddressList.SelectedPos).getWo_id());
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                Call<VenderCancelDetails> call = apiService.cancelWork("application/json", lData);
                call.enqueue(new retrofit2.Callback<VenderCancelDetails>() {
                    @Override
                    public void onResponse(Call<VenderCancelDetails> call, Response<VenderCancelDetails> response) {
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                                // Removed at SelectedPos as read when the reply arrives.
                                mWorkOrderList.remove(mAddressList.SelectedPos);
                                mAddressList.SelectedPos = 0;
                                // A full redraw, since the removal shifts every later position and
                                // the selection moves to row 0.
                                mAddressList.notifyDataSetChanged();
                                if (mWorkOrderList.size() == 0) {
                                    progressLoader.DismissProgress();
                                    mApplicationClass.showToast(mContext, "Work order list empty");
                                    hideShowWRList(true);
                                    progressLoader.DismissProgress();
                                    etDiscr.setText("");
                                } else {
                                    // On this path the loader stays up and is closed by the image
                                    // request that setSelVal starts.
                                    setSelVal(mWorkOrderList.get(0));
                                    rvPropID.smoothScrollToPosition(0);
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
                    public void onFailure(Call<VenderCancelDetails> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                    }
                });
            } else {
                mApplicationClass.showSnackbar(llSend, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the detail area from one work order, its property public id and description, then
     * requests its images. A null order leaves the area as it is.
     */
    private void setSelVal(WorkListData lDetails) {
        if (lDetails != null) {
            try {
                tvUserId.setText(lDetails.getProperty_pub_id());
                etDiscr.setText(lDetails.getDescription());
                getImageList(lDetails.getWo_id());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fetches the images of work order wo_id. The strip shows only when the server returns a
     * success status with at least one image; every other outcome shows the empty label instead.
     * This request closes the loader on each outcome, including for chains that opened it earlier.
     */
    private void getImageList(String wo_id) {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, this).create(VendorInterface.class);
                Call<WorkImgDetails> imageList = apiService.getImageList(wo_id);
                imageList.enqueue(new retrofit2.Callback<WorkImgDetails>() {
                    @Override
                    public void onResponse(Call<WorkImgDetails> call, Response<WorkImgDetails> response) {
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                // The strip is shown first and hidden again just below if the
                                // returned list is empty.
                                workImgList.setVisibility(View.VISIBLE);
                                tvImgListEmpty.setVisibility(View.GONE);
                                mImgList.clear();
                                mImgList.addAll(response.body().getData());
                                if (mImgList.size() == 0) {
                                    workImgList.setVisibility(View.GONE);
                                    tvImgListEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    // A new adapter is set on each load, with this activity
                                    // handling image taps.
                                    imageAdapter = new WorkImageAdapter(mImgList, mContext, MainActivity.this);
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
                mApplicationClass.showSnackbar(llSend, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Confirms log out in the shared dialog slot. Yes releases the services first, then clears the
     * stored session, opens the login screen and finishes this activity.
     */
    public void showLogout() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(this);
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
                    // Released here so the socket is closed before the stored session is cleared;
                    // releaseServices then finds nothing to do when onDestroy calls it again.
                    releaseServices();
                    SharedPreferencesUtil.LogOut();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Row tap from the work order adapter: every row is redrawn and the order at position is shown
     * with its images. position must be a valid index into mWorkOrderList.
     */
    @Override
    public void onWorkItemClicked(int position) {
        try {
            mAddressList.notifyDataSetChanged();
            setSelVal(mWorkOrderList.get(position));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens an image URL in whatever app handles its type. The MIME type comes from the file
     * extension in the URL, so a path ending in .jpg gives image/jpeg; with no known extension the
     * type is null. If no app can open it, the exception is caught and only printed.
     */
    @Override
    public void OnImageClick(String ImagePath) {
        try {
            final Uri uri = Uri.parse(ImagePath);
            final String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts the call at once rather than opening the dialer, which needs the call phone
     * permission; a SecurityException without it is caught here, while other exceptions reach the
     * caller's catch.
     */
    public void makePhoneCall(String PhoneNo) {
        try {
            final Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + PhoneNo));
            startActivity(intent);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drawer events need no handling; these four methods only satisfy DrawerListener.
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
     * Reconnects the socket when connectivity returns. It acts only if the network is up, the
     * socket is not open and the socket service is bound; otherwise the broadcast is ignored.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                boolean status = NetworkUtil.getConnectivityStatus(context);
                if (status && !mBound && mService != null) {
                    mService.connect_to_port(MainActivity.this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Binds the socket and location services, creating them if needed, and registers for
     * connectivity changes. Binding completes later in the two ServiceConnection callbacks;
     * onDestroy undoes the receiver registration, and releaseServices the bindings.
     */
    private void connectSocket() {
        try {
            Intent intent = new Intent(this, SocketBindService.class);
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            Intent loc_intent = new Intent(this, LocationService.class);
            bindService(loc_intent, mLocConnection, Context.BIND_AUTO_CREATE);
            final IntentFilter lIntentFilter = new IntentFilter();
            lIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mReceiver, lIntentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles each message from the socket service as JSON. Messages with a key report the
     * connection state: opening sets mBound and sends the identify message, closing clears both
     * flags. Messages with status and method count only as the identify reply when status is true
     * and method is identified_tp, ignoring case; anything else is ignored, and text that does not
     * parse is caught.
     */
    @Override
    public void socketResponse(String response) {
        try {
            final JSONObject rootObj = new JSONObject(response);
            if (rootObj.has("key")) {
                switch (rootObj.getString("key")) {
                    case "connection_opened":
                        // mBound must be set before identifyTp, since sendData_from_MainActivity
                        // drops messages while it is false.
                        mBound = true;
                        identifyTp();
                        break;
                    case "connection_closed":
                        mBound = false;
                        mIdentified = false;
                        break;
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

    /**
     * Called by the location service on each fix. A fix is sent only once the socket has
     * identified this trade person and its accuracy is under 25 metres; then one update_coord
     * message with latitude, longitude and bearing goes out per accepted job id. For example a fix
     * at 10 metres with two job ids sends two messages, while one at 30 metres sends none and is
     * logged.
     */
    @Override
    public void updateLoc(Location location) {
        try {
            Log.i("Socket", "location Update and ACCURACY" + location.getAccuracy());
            if (mIdentified && location.getAccuracy() < 25) {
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
     * Sends identify_tp with the stored tradeperson_id, or 0 if none is stored; the server's
     * identified_tp reply then sets mIdentified in socketResponse.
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
     * Sends only while the socket is open; otherwise the message is logged as unsent and dropped,
     * not queued.
     */
    public void sendData_from_MainActivity(String data) {
        if (mBound) {
            mService.sendDataToServer(data);
        } else {
            Log.e("connection", "Connection not established");
        }
    }

    /**
     * On bind the activity registers itself as the location callback, so fixes start reaching
     * updateLoc.
     */
    private ServiceConnection mLocConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            locService = binder.getService();
            locService.callback(MainActivity.this);
            locBound = true;
            Log.e("LOC_SERVICE_BOUNDED", "true");
        }

        public void onServiceDisconnected(ComponentName arg0) {
            locBound = false;
            Log.e("LOC_SERVICE_BOUNDED", "false");
        }

    };

    /**
     * On bind the service is stored and asked to connect straight away; mBound stays false until
     * the socket itself reports connection_opened.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            SocketBindService.LocalBinder binder = (SocketBindService.LocalBinder) service;
            mService = binder.getService();
            mService.connect_to_port(MainActivity.this);
            Log.e("SERVICE_BOUNDED", "true");
        }

        // An unexpected loss of the service clears both socket flags, while mService keeps its old
        // reference.
        public void onServiceDisconnected(ComponentName arg0) {
            mBound = false;
            mIdentified = false;
            Log.e("SERVICE_BOUNDED", "false");
        }
    };

    /**
     * Releases the services unless log out already has, then drops the connectivity receiver
     * registered in connectSocket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseServices();
        unregisterReceiver(mReceiver);
    }

    /**
     * Releases the services that connectSocket bound, unless log out already did. The socket is
     * disconnected before unbinding, whether or not it is open, and the flags are reset so later
     * calls see no connection. Location is unbound only if it is still bound.
     */
    private void releaseServices() {
        if (mService != null) {
            mService.disconnectSocket();
            unbindService(mConnection);
            mService = null;
            mBound = false;
            mIdentified = false;
            Log.e("SOCKET_SERVICE", "UNBINDED");
        }
        if (locBound) {
            unbindService(mLocConnection);
            locBound = false;
            Log.e("LOC_SERVICE", "UNBINDED");
        }
    }

    /**
     * Scrolls the image strip to one image left of the first visible one. For example with image 3
     * first visible it scrolls to 2; with image 0 first visible, or no images, it does nothing.
     */
    private void moveLeft() {
        int movePosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (movePosition > 0) {
            movePosition--;
            workImgList.smoothScrollToPosition(movePosition);
        }
    }

    /**
     * Scrolls one image past the last visible one, stopping at the end. For example with six
     * images and image 4 last visible it scrolls to 5; with image 5 last visible, or no images,
     * nothing moves.
     */
    private void moveRight() {
        int movePosition = linearLayoutManager.findLastVisibleItemPosition();
        if (movePosition < mImgList.size() - 1) {
            movePosition++;
            workImgList.smoothScrollToPosition(movePosition);
        }
    }
}
