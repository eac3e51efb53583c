/*
 * Shows work orders in three tabs (past, upcoming, pending), for either a vendor or a non-vendor.
 * For the selected order it shows the description, the property id and a horizontal strip of
 * images, and it lets the user move an order's preferred time. onCreate wires the views through
 * init and fetches the past tab. Each non-empty result refills mWorkHistoryList in place and
 * selects the first item through setSelVal, which fetches that order's images. The loader that
 * getWorkOrder opens stays up across this chain until the image callback closes it. Rescheduling
 * runs showDatePicker, then ShowTimePicker, then ShowTimeCngDialog, then changeDateTime, which
 * patches the cached row when the server succeeds.
 */
package com.renrobex.activity;

import android.app.Dialog;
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
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.adapter.WorkHistoryAdapter;
import com.renrobex.adapter.WorkImageAdapter;
import com.renrobex.apiClientClass.ApiClient;
import com.renrobex.apiInterface.WorkListInterface;
import com.renrobex.custom.CustomEditText;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.AcceptModel;
import com.renrobex.model.WorkImgData;
import com.renrobex.model.WorkImgDetails;
import com.renrobex.model.WorkList;
import com.renrobex.model.WorkListData;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.ProgressLoader;
import com.renrobex.util.SharedPreferencesUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkHistoryActivity extends AppCompatActivity implements View.OnClickListener, WorkHistoryAdapter.onWorkListClick, WorkImageAdapter.ShowImage {
    RecyclerView rvWorkHistory, rvWOImgList;
    ImageView ivBack, ivLeft, ivRight;
    CustomTextView tvWorkListEmpty, tvPast, tvUpcoming, tvPending, tvUserId, tvImgListEmpty;
    CustomEditText etDiscr;
    WorkHistoryAdapter mWorkHistoryAdapter;
    WorkImageAdapter imageAdapter;
    CheckInternet mInternetCheck;
    SharedPreferencesUtil mPreferencesUtil;
    /**
     * Holds the open reschedule confirmation so that a newer one can dismiss it before replacing
     * it.
     */
    Dialog dialog;
    Context mContext;
    /**
     * Rebuilt before every request with the auth_key stored at that moment, so each call carries
     * the current key.
     */
    WorkListInterface apiService;
    ApplicationClass mApplicationClass;
    ProgressLoader progressLoader;
    /**
     * Filled in place and handed to WorkHistoryAdapter once in init. Responses clear and refill it
     * and then notify the adapter, rather than passing it a new list.
     */
    List<WorkListData> mWorkHistoryList = new ArrayList<>();
    /**
     * Images of the selected order. Its size also bounds moveRight.
     */
    List<WorkImgData> mImgList = new ArrayList<>();
    /**
     * The horizontal manager of the image strip. moveLeft and moveRight read the first and last
     * visible positions from it.
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * Read from the "isVendor" intent extra, default false. Chooses the vendor or the non-vendor
     * history endpoint and is passed to the adapter.
     */
    boolean isVendor;
    /**
     * 0 is past, 1 is upcoming, 2 is pending. onClick compares against it, so tapping the tab that
     * is already selected does not fetch again.
     */
    int mSelTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_history);
        // Must be read before init, because init passes isVendor into the adapter it builds.
        isVendor = getIntent().getExtras().getBoolean("isVendor", false);
        mContext = this;
        mApplicationClass = (ApplicationClass) getApplicationContext();
        mInternetCheck = new CheckInternet(mContext);
        mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        progressLoader = new ProgressLoader();
        // init has to run before the pending-tab visibility check and the first fetch, because
        // both touch views that init looks up.
        init();
        if (!isVendor) {
            // For non-vendors, the pending tab is shown only when the stored "sub_tradeperson"
            // value equals "0", ignoring case. For vendors the layout's own visibility is left
            // unchanged.
            if (mPreferencesUtil.GetStrVal("sub_tradeperson", "").equalsIgnoreCase("0"))
                tvPending.setVisibility(View.VISIBLE);
            else
                tvPending.setVisibility(View.GONE);
        }
        // Starts on the past tab, which matches mSelTab's initial 0.
        getWorkOrder("past");
    }

    /**
     * Fetches the list for one tab key ("past", "upcoming" or "pending") and replaces the screen's
     * contents with the result. Every outcome that does not lead on to an image request clears the
     * screen and closes the loader itself.
     */
    private void getWorkOrder(String tab_id) {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                // The loader is shown only if it is not already up, so requests that follow each
                // other share a single loader instead of stacking.
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                // A missing auth_key is sent as an empty string.
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, WorkHistoryActivity.this).create(WorkListInterface.class);
                Call<WorkList> workOrder;
                if (isVendor) {
                    workOrder = apiService.getVendorWorktHistory(tab_id);
                } else {
                    workOrder = apiService.getWorkHistory(tab_id);
                }

                workOrder.enqueue(new Callback<WorkList>() {
                    @Override
                    public void onResponse(Call<WorkList> call, Response<WorkList> response) {
                        if (response.isSuccessful()) {
                            // A body with a false status is an application-level failure, shown
                            // with the server's message. HTTP errors go through the branch that
                            // uses response.code().
                            if (response.body().isStatus()) {
                                if (response.body().getData().size() > 0) {
                                    hideShowWRList(false);
                                    // Clearing before addAll replaces the previous tab's rows
                                    // rather than appending to them.
                                    mWorkHistoryList.clear();
                                    mWorkHistoryList.addAll(response.body().getData());
                                    mWorkHistoryAdapter.notifyDataSetChanged();

                                    // progress is dismissed once the image list of the first item has loaded
                                    setSelVal(mWorkHistoryList.get(0));
                                    // Returns to the top, so the first row, which was just
                                    // auto-selected, is in view.
                                    rvWorkHistory.smoothScrollToPosition(0);
                                } else {
                                    // An empty list starts no image request, so the loader must be
                                    // closed here.
                                    clearVal();
                                    progressLoader.DismissProgress();
                                }
                            } else {
                                clearVal();
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                                progressLoader.DismissProgress();
                            }
                        } else {
                            clearVal();
                            mApplicationClass.showErrorMessage(mContext, response.code());
                            progressLoader.DismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<WorkList> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                        clearVal();
                    }
                });
            } else {
                // Offline: only a snackbar anchored on etDiscr is shown. No loader was opened in
                // this branch, and the previous list stays on screen.
                mApplicationClass.showSnackbar(etDiscr, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        }
        catch (Exception ex) {
            // Exceptions thrown while building or queuing the call are only logged, and the screen
            // is left as it was.
            ex.printStackTrace();
        }
    }

    /**
     * Puts the screen into its empty state. The work list is emptied and hidden behind its empty
     * label, the description and property id are blanked, and the image strip is replaced by its
     * empty label.
     */
    private void clearVal() {
        try {
            mWorkHistoryList.clear();
            mWorkHistoryAdapter.notifyDataSetChanged();

            etDiscr.setText("");
            tvUserId.setText("");

            hideShowWRList(true);
            rvWOImgList.setVisibility(View.GONE);
            tvImgListEmpty.setVisibility(View.VISIBLE);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null item is ignored. Otherwise the item's text fields are filled and its images are
     * requested, and that image request is what closes any open loader.
     */
    private void setSelVal(WorkListData lDetails) {
        if (lDetails != null) {
            try {
                etDiscr.setText(lDetails.getDescription());
                getImageList(lDetails.getWo_id());

                tvUserId.setText(lDetails.getProperty_pub_id());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads the images of one work order into mImgList and the horizontal strip. Every callback
     * path closes the loader, including the one opened by getWorkOrder.
     */
    private void getImageList(String wo_id) {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, WorkHistoryActivity.this).create(WorkListInterface.class);
                Call<WorkImgDetails> imageList = apiService.getImageList(wo_id);
                imageList.enqueue(new Callback<WorkImgDetails>() {
                    @Override
                    public void onResponse(Call<WorkImgDetails> call, Response<WorkImgDetails> response) {
                        // Closed first, so that both success and error paths end the loader.
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                // A true status with an empty data list still ends on the empty
                                // image label, through the size check that follows.
                                rvWOImgList.setVisibility(View.VISIBLE);
                                tvImgListEmpty.setVisibility(View.GONE);
                                mImgList.clear();
                                mImgList.addAll(response.body().getData());
                                if (mImgList.size() == 0) {
                                    rvWOImgList.setVisibility(View.GONE);
                                    tvImgListEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    // A new adapter is made for each load and set on the strip,
                                    // instead of notifying an existing one.
                                    imageAdapter = new WorkImageAdapter(mImgList, mContext, WorkHistoryActivity.this);
                                    rvWOImgList.setAdapter(imageAdapter);

                                }
                            } else {
                                rvWOImgList.setVisibility(View.GONE);
                                tvImgListEmpty.setVisibility(View.VISIBLE);
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                            }
                        } else {
                            rvWOImgList.setVisibility(View.GONE);
                            tvImgListEmpty.setVisibility(View.VISIBLE);
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<WorkImgDetails> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                        rvWOImgList.setVisibility(View.GONE);
                        tvImgListEmpty.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                // The work order request may have left its loader up for this one.
                progressLoader.DismissProgress();
                mApplicationClass.showSnackbar(etDiscr, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the views, sets the click listeners, and builds both RecyclerViews.
     * mWorkHistoryAdapter gets the shared list and isVendor here, so isVendor must already be set.
     */
    private void init() {
        etDiscr = (CustomEditText) findViewById(R.id.etDiscr);

        ivBack = (ImageView) findViewById(R.id.ivBack);

        tvWorkListEmpty = (CustomTextView) findViewById(R.id.tvWorkListEmpty);
        rvWorkHistory = (RecyclerView) findViewById(R.id.RVPropID);

        tvImgListEmpty = (CustomTextView) findViewById(R.id.tvImgListEmpty);
        rvWOImgList = (RecyclerView) findViewById(R.id.workImgList);
        // Kept in a field because the arrow buttons need its visible positions.
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvWOImgList.setLayoutManager(linearLayoutManager);
        ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        tvWorkListEmpty = (CustomTextView) findViewById(R.id.tvWorkListEmpty);

        // The empty label stays invisible until the first response decides between the list and
        // the label.
        tvWorkListEmpty.setVisibility(View.INVISIBLE);

        tvPast = (CustomTextView) findViewById(R.id.tvPast);
        tvUpcoming = (CustomTextView) findViewById(R.id.tvUpcoming);
        tvPending = (CustomTextView) findViewById(R.id.tvPending);
        tvUserId = (CustomTextView) findViewById(R.id.tvUserId);

        tvPast.setOnClickListener(this);
        tvUpcoming.setOnClickListener(this);
        tvPending.setOnClickListener(this);

        ivBack.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);


        rvWorkHistory.setLayoutManager(new LinearLayoutManager(mContext));
        mWorkHistoryAdapter = new WorkHistoryAdapter(mContext, this, mWorkHistoryList, isVendor);
        rvWorkHistory.setAdapter(mWorkHistoryAdapter);
    }

    @Override
    public void onClick(View v) {
        // Back leaves the screen, and the arrows scroll the image strip. Each tab case repaints
        // all three tabs (the chosen one white with dark text, the others the reverse), records
        // the tab, and resets the adapter's selection to row 0. That matches the first item, which
        // getWorkOrder selects automatically.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.tvPast:
                if (mSelTab != 0) {
                    tvPast.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    tvPast.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                    tvUpcoming.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    tvUpcoming.setTextColor(getResources().getColor(R.color.colorWhite));

                    tvPending.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    tvPending.setTextColor(getResources().getColor(R.color.colorWhite));

                    mSelTab = 0;

                    mWorkHistoryAdapter.setSelTab(mSelTab);
                    mWorkHistoryAdapter.SelectedPos = 0;

                    getWorkOrder("past");
                }
                break;

            case R.id.tvUpcoming:
                if (mSelTab != 1) {
                    tvPast.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    tvPast.setTextColor(getResources().getColor(R.color.colorWhite));

                    tvUpcoming.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    tvUpcoming.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                    tvPending.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    tvPending.setTextColor(getResources().getColor(R.color.colorWhite));

                    mSelTab = 1;

                    mWorkHistoryAdapter.setSelTab(mSelTab);
                    mWorkHistoryAdapter.SelectedPos = 0;

                    getWorkOrder("upcoming");
                }
                break;

            case R.id.tvPending:
                if (mSelTab != 2) {
                    tvPast.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    tvPast.setTextColor(getResources().getColor(R.color.colorWhite));

                    tvUpcoming.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    tvUpcoming.setTextColor(getResources().getColor(R.color.colorWhite));

                    tvPending.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    tvPending.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                    mSelTab = 2;

                    mWorkHistoryAdapter.setSelTab(mSelTab);
                    mWorkHistoryAdapter.SelectedPos = 0;

                    getWorkOrder("pending");
                }
                break;

            case R.id.ivLeft:
                moveLeft();
                break;

            case R.id.ivRight:
                moveRight();
                break;
        }
    }

    /**
     * Scrolls the strip back by one. For example, if the first visible position is 3 it scrolls to
     * 2. At position 0, or at -1 when the strip has no items, nothing happens.
     */
    private void moveLeft() {
        int movePosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (movePosition > 0) {
            --movePosition;
            rvWOImgList.smoothScrollToPosition(movePosition);

        }
    }
    /**
     * Scrolls the strip forward by one. With 6 images (last index 5) and last visible position 4,
     * it scrolls to 5. At 5 it stops. With no images, -1 is not less than -1, so nothing happens.
     */
    private void moveRight() {
        int movePosition = linearLayoutManager.findLastVisibleItemPosition();
        if (movePosition < mImgList.size() - 1) {
            ++movePosition;
            rvWOImgList.smoothScrollToPosition(movePosition);

        }
    }
    /**
     * true shows the empty label in place of the work list, and false shows the list.
     */
    private void hideShowWRList(boolean hideState) {
        if (hideState) {
            rvWorkHistory.setVisibility(View.GONE);
            tvWorkListEmpty.setVisibility(View.VISIBLE);
        } else {
            rvWorkHistory.setVisibility(View.VISIBLE);
            tvWorkListEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the details and images from the clicked row, then redraws every row of the work list.
     */
    @Override
    public void onWorkItemClicked(int position) {
        setSelVal(mWorkHistoryList.get(position));
        mWorkHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the image with any app that can view it. The type comes from the path's extension, so
     * a path ending in ".jpg" gives "jpg" and then "image/jpeg". If no app can handle the intent,
     * startActivity throws, and the exception is only logged.
     */
    @Override
    public void OnImageClick(String ImagePath) {
        try {
            Uri uri = Uri.parse(ImagePath);
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            startActivity(intent);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onEditClicked(int position) {
        // Passes the row's preferred time, its work-order id (used for the request), its public id
        // (used in the message), and its position (used to patch the row later).
        showDatePicker(mWorkHistoryList.get(position).getPreferred_time(), mWorkHistoryList.get(position).getWo_id(), mWorkHistoryList.get(position).getWo_pub_id(), position);
    }

    /**
     * dateTime is parsed as "yyyy-MM-dd HH:mm:ss", and its time part is passed on later as the
     * time picker's starting time.
     */
    public void showDatePicker(final String dateTime, final String WO_ID, final String pub_WO_ID, final int selPos) {
        try {
            Calendar lCurrentDateTime = Calendar.getInstance();
            Calendar lAppDateTime = Calendar.getInstance();
            lAppDateTime.setTime(mApplicationClass.conStrToDate("yyyy-MM-dd HH:mm:ss", dateTime));

            // a preferred time in the past starts the picker at today
            int lCompResult = lAppDateTime.compareTo(lCurrentDateTime);
            String lAppDate;
            if (lCompResult <= 0) {
                lAppDate = mApplicationClass.conDateToStr("yyyy-MM-dd", lCurrentDateTime.getTime());
            } else {
                // A future preferred time starts the picker on its own date, taken from the text
                // before the space.
                lAppDate = dateTime.split(" ")[0];
            }

            int yyyy = Integer.parseInt(lAppDate.split("-")[0]);
            int MM = Integer.parseInt(lAppDate.split("-")[1]);
            // The picker's months are zero-based, so "07" becomes 7 and then 6.
            --MM;
            int dd = Integer.parseInt(lAppDate.split("-")[2]);

            DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // Built without zero padding: monthOfYear 6 and dayOfMonth 5 give "year-7-5".
                    String SelDateTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    ShowTimePicker(SelDateTime, dateTime.split(" ")[1], WO_ID, pub_WO_ID, selPos);
                }
            }, yyyy, MM, dd);
            dpd.setThemeDark(false);
            dpd.vibrate(true);
            dpd.dismissOnPause(false);
            dpd.showYearPickerFirst(false);
            dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            dpd.setTitle("Select Date");
            // Days before today cannot be picked.
            dpd.setMinDate(lCurrentDateTime);
            dpd.show(getFragmentManager(), "");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * date comes from the date picker and time is the stored "HH:mm:ss". If the chosen day is
     * today, times earlier than now are blocked.
     */
    public void ShowTimePicker(final String date, final String time, final String WO_ID, final String pub_WO_ID, final int selPos) {
        try {
            Calendar lCurrentDate = Calendar.getInstance();

            Calendar lSelDate = Calendar.getInstance();
            lSelDate.setTime(mApplicationClass.conStrToDate("yyyy-MM-dd", date));

            // Today is truncated to midnight so that it can be compared with the date-only
            // selection.
            lCurrentDate.set(Calendar.HOUR_OF_DAY, 0);
            lCurrentDate.set(Calendar.MINUTE, 0);
            lCurrentDate.set(Calendar.SECOND, 0);
            lCurrentDate.set(Calendar.MILLISECOND, 0);


            // 0 when the selected date is today
            int lComResult = lSelDate.compareTo(lCurrentDate);

            // Reset to the current moment, whose hour and minute become the minimum time when the
            // selected day is today.
            lCurrentDate = Calendar.getInstance();


            TimePickerDialog tpd =TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                    // Also unpadded: 9 hours and 5 minutes give "9:5".
                    ShowTimeCngDialog(date, hourOfDay + ":" + minute, WO_ID, pub_WO_ID, selPos);
                }
            }, Integer.parseInt(time.split(":")[0]), Integer.parseInt(time.split(":")[1]), false);

            tpd.setThemeDark(false);
            tpd.vibrate(true);
            tpd.dismissOnPause(false);
            tpd.enableSeconds(false);
            tpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            tpd.setTitle("Select Time");

            // The selected date is today, so the minimum is the current time. For other days every
            // time is allowed.
            if (lComResult == 0)
                tpd.setMinTime(lCurrentDate.get(Calendar.HOUR_OF_DAY), lCurrentDate.get(Calendar.MINUTE), lCurrentDate.get(Calendar.SECOND));
            else
                tpd.setMinTime(0, 0, 0);

            tpd.show(getFragmentManager(), "");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before the change is sent, naming the order by its public id.
     */
    public void ShowTimeCngDialog(final String date, final String time, final String WO_ID, final String pub_WO_ID, final int selPos) {
        try {
            // Dismisses any earlier confirmation, so only one is on screen.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Reuses the log_out layout for its yes/no buttons and message view.
            dialog.setContentView(R.layout.log_out);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back cancels the dialog, but a touch outside it does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            CustomTextView btnNo = (CustomTextView) dialog.findViewById(R.id.btnNo);
            CustomTextView btnYes = (CustomTextView) dialog.findViewById(R.id.btnYes);
            CustomTextView tvMessage = (CustomTextView) dialog.findViewById(R.id.tvMessage);

            tvMessage.setText("Do you want change date for \"" + pub_WO_ID + "\" work order");

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes sends the request and closes the dialog. No only closes it.
                    changeDateTime(date, time, WO_ID, selPos);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the new date and time for the work order. On success it updates the matching cached
     * row, so that the list and a later edit both see the new value.
     */
    private void changeDateTime(final String date, final String time, String WO_ID, final int selPos) {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, WorkHistoryActivity.this).create(WorkListInterface.class);
                // date and time are sent exactly as the pickers built them, unpadded.
                Call<AcceptModel> call = apiService.ChangeWOTime(WO_ID, date, time);
                call.enqueue(new Callback<AcceptModel>() {
                    @Override
                    public void onResponse(Call<AcceptModel> call, Response<AcceptModel> response) {
                        progressLoader.DismissProgress();
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                mApplicationClass.showToast(mContext, response.body().getMessage());

                                // Stored in the "date time:ss" form that showDatePicker splits:
                                // "9:5" becomes "date 9:5:00", which later parses back to 9 and 5.
                                mWorkHistoryList.get(selPos).setPreferred_time(date + " " + time + ":00");
                                // Only the edited row is redrawn.
                                mWorkHistoryAdapter.notifyItemChanged(selPos);
                            }
                            else {
                                // A false status leaves the cached time unchanged and shows only
                                // the server's message.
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
                // Offline, nothing is sent and the cached time is kept.
                mApplicationClass.showSnackbar(etDiscr, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
