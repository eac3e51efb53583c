/*
 * These are Retrofit declarations for the trade person's work orders, bills and history, plus
 * login and the device-details post. Like VendorInterface, they use ApiClient's header and
 * converter. State changes on a work order use one of two forms: a JSON WorkListData body or a
 * form-encoded wo_id.
 */
package com.renrobex.apiInterface;

import com.renrobex.model.AcceptModel;
import com.renrobex.model.DeviceDetails;
import com.renrobex.model.WorkHistoryDetails;
import com.renrobex.model.WorkImgDetails;
import com.renrobex.model.WorkList;
import com.renrobex.model.WorkListData;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * REST calls of the trade person's side (and the device check and login that both sides make).
 */
public interface WorkListInterface {
    /**
     * This returns a raw ResponseBody, so LoginActivity parses the JSON by hand.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> login(@Field("email") String email, @Field("password") String password);

    /**
     * Seven form fields describe the device and app state, all passed as strings.
     */
    @FormUrlEncoded
    @POST("device_details")
    Call<DeviceDetails> sendDeviceDetails(@Field("user_type") String userType, @Field("device_type") String deviceType,
                                          @Field("device_id") String deviceId, @Field("os_name") String osName,
                                          @Field("os_version") String osVersion, @Field("device_model") String deviceModel,
                                          @Field("app_status") String appStatus);

    @GET("tradeperson/work_orders")
    Call<WorkList> getWorkList();

    @GET("work_order/images")
    Call<WorkImgDetails> getImageList(@Query("wo_id") String wo_id);

    /**
     * cancel, reject, pause and finish all post a WorkListData body with a caller-chosen
     * Content-Type.
     */
    @POST("tradeperson/cancel")
    Call<AcceptModel> cancelWork(@Header("Content-Type") String contentType, @Body WorkListData data);

    @POST("tradeperson/reject")
    Call<AcceptModel> rejectWork(@Header("Content-Type") String contentType, @Body WorkListData data);

    @POST("tradeperson/pause")
    Call<AcceptModel> pauseWork(@Header("Content-Type") String contentType, @Body WorkListData data);

    @POST("tradeperson/finish")
    Call<AcceptModel> finishWork(@Header("Content-Type") String contentType, @Body WorkListData data);

    /**
     * accept and start send only the work order id as a form field.
     */
    @FormUrlEncoded
    @POST("tradeperson/accept")
    Call<AcceptModel> acceptWork(@Field("wo_id") String wo_id);

    @FormUrlEncoded
    @POST("tradeperson/start")
    Call<AcceptModel> startWork(@Field("wo_id") String wo_id);

    /**
     * date and time go out as strings in whatever format the caller gives.
     */
    @FormUrlEncoded
    @POST("tradeperson/reschedule")
    Call<AcceptModel> ChangeWOTime(@Field("wo_id") String wo_id, @Field("date") String date, @Field("time") String time);

    @GET("tradeperson/work_history")
    Call<WorkList> getWorkHistory(@Query("tab") String tab);

    /**
     * The vendor's work history is declared here, but it returns the same WorkList as the trade
     * person's history.
     */
    @GET("vendor/work_history")
    Call<WorkList> getVendorWorktHistory(@Query("tab") String tab);

    /**
     * This returns a raw ResponseBody, so the caller reads the bill JSON itself.
     */
    @GET("tradeperson/bill_details")
    Call<ResponseBody> getBillDetails(@Query("wo_id") String wo_id);

    /**
     * agreed_job_fee and variable_fee are int, and Retrofit sends them as their decimal text. The
     * other fees are sent as the caller's strings.
     */
    @FormUrlEncoded
    @POST("tradeperson/submit_bill")
    Call<AcceptModel> submitBill(@Field("wo_id") String wo_id, @Field("description") String description,
                                 @Field("tax") String tax, @Field("hours") String hours,
                                 @Field("agreed_job_fee") int agreed_job_fee, @Field("agreed_fee") String agreed_fee,
                                 @Field("variable_fee") int variable_fee, @Field("hours_fee") String hours_fee,
                                 @Field("callout_fee") String callout_fee, @Field("parts_fee") String parts_fee);

    @GET("tradeperson/payment_history")
    Call<WorkHistoryDetails> getPaymentHistory(@Query("tab") String tab);
}
