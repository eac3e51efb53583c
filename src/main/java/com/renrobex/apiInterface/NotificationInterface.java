/*
 * These are Retrofit declarations for the notification list, filtered by user_type, and for one
 * multipart chat media upload. The Authorization header comes from ApiClient.
 */
package com.renrobex.apiInterface;

import com.renrobex.model.ChatDetails;
import com.renrobex.model.NotiDetails;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * REST calls for notifications and the support chat's media.
 */
public interface NotificationInterface {
    @GET("notifications")
    Call<NotiDetails> getNotiList(@Query("user_type") String user_type);

    @Multipart
    @POST("chat/upload")
    Call<ChatDetails> uploadChatMedia(@Part MultipartBody.Part media);
}
