/*
 * These are Retrofit declarations for the vendor's work orders, trade persons, lookup lists,
 * payment history and billing. ApiClient supplies the base URL, the Authorization header and
 * LoganSquare conversion. Form-encoded calls send plain string fields. The @Body calls send a
 * whole model as JSON built by its mapper.
 */
package com.renrobex.apiInterface;

import com.renrobex.model.AcceptModel;
import com.renrobex.model.WorkHistoryDetails;
import com.renrobex.model.WorkImgDetails;
import com.renrobex.modelVendor.CSCModel;
import com.renrobex.modelVendor.ISDDetails;
import com.renrobex.modelVendor.SubVendorData;
import com.renrobex.modelVendor.SubVendorDetails;
import com.renrobex.modelVendor.TradePersonDetails;
import com.renrobex.modelVendor.VenderCancelDetails;
import com.renrobex.modelVendor.VendorAcceptDetails;
import com.renrobex.modelVendor.WorkListData;
import com.renrobex.modelVendor.WorkListDetails;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * REST calls of the vendor's side.
 */
public interface VendorInterface {
    @GET("vendor/work_orders")
    Call<WorkListDetails> getWorkList();

    /**
     * The path and query are the same as in WorkListInterface.getImageList.
     */
    @GET("work_order/images")
    Call<WorkImgDetails> getImageList(@Query("wo_id") String wo_id);

    @FormUrlEncoded
    @POST("vendor/accept")
    Call<VendorAcceptDetails> acceptWork(@Field("wo_id") String wo_id);

    /**
     * A Content-Type value given here replaces the converter's application/json on the serialized
     * WorkListData body.
     */
    @POST("vendor/cancel")
    Call<VenderCancelDetails> cancelWork(@Header("Content-Type") String contentType, @Body WorkListData data);

    /**
     * Two form fields are sent: the work order and the trade person it goes to.
     */
    @FormUrlEncoded
    @POST("vendor/send_work")
    Call<AcceptModel> sendWork(@Field("wo_id") String wo_id, @Field("tradeperson_id") String tradeperson_id);

    @GET("vendor/tradepersons")
    Call<TradePersonDetails> getTradePersonList();

    /**
     * The whole SubVendorData is sent as a JSON body, and its Content-Type is set by the caller.
     */
    @POST("vendor/tradeperson/delete")
    Call<AcceptModel> deleteTreadPerson(@Header("Content-Type") String contentType, @Body SubVendorData data);

    /**
     * The eleven String form fields are matched by position. Swapping two arguments still compiles
     * but sends the wrong values.
     */
    @FormUrlEncoded
    @POST("vendor/tradeperson/add")
    Call<AcceptModel> addTreadPerson(@Field("email") String email, @Field("mobile") String mobile,
                                     @Field("isd") String isd, @Field("password") String password,
                                     @Field("confirm_password") String confirmPassword,
                                     @Field("first_name") String firstName, @Field("last_name") String lastName,
                                     @Field("dob") String dob, @Field("address") String address,
                                     @Field("city") String city, @Field("pincode") String pincode);

    @POST("vendor/tradeperson/update")
    Call<AcceptModel> updateTreadPerson(@Header("Content-Type") String contentType, @Body SubVendorData data);

    @GET("isd_list")
    Call<ISDDetails> getISDList();

    @GET("vendor/tradeperson/details")
    Call<SubVendorDetails> getTreadPerDetails(@Query("tradeperson_id") String tradeperson_id);

    @GET("csc")
    Call<CSCModel> getCSC(@Query("type") String type, @Query("parent_id") String parentId);

    /**
     * PaymentHistoryActivity passes "pending" or "done" as tab.
     */
    @GET("vendor/payment_history")
    Call<WorkHistoryDetails> getPaymentHistory(@Query("tab") String tab);

    /**
     * The margin is sent as a string exactly as held by the row; it is not checked here.
     */
    @FormUrlEncoded
    @POST("vendor/bill")
    Call<AcceptModel> sendMargin(@Field("wo_id") String wo_id, @Field("margin") String margin);
}
