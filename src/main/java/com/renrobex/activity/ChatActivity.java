/*
 * Runs a live support chat whose socket lives in a bound SocketBindService. onCreate checks
 * connectivity and binds the service, and the service reports socket events back through
 * socketResponse. Those events drive a fixed handshake: "connection_opened" leads to identifyTp,
 * "identified_cus" leads to requestChat, and later replies announce waiting, acceptance, support
 * messages and the support side leaving. Text goes out as JSON through sendDataToSocket, while
 * images and videos are first uploaded over HTTP and only their returned links are sent on the
 * socket. The flags mBound, mExecutive, mIdentified and acceptedChat are shared session state that
 * gates sending and the UI, and exitChat resets them when the chat ends.
 */
package com.renrobex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.adapter.MessageAdapter;
import com.renrobex.apiClientClass.ApiClient;
import com.renrobex.apiInterface.NotificationInterface;
import com.renrobex.apiInterface.SocketInterface;
import com.renrobex.custom.CustomEditText;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.ChatDetails;
import com.renrobex.model.Message;
import com.renrobex.service.SocketBindService;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.NetworkUtil;
import com.renrobex.util.ProgressLoader;
import com.renrobex.util.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnClickListener for the back, video, image and send buttons,
 * MessageAdapter.onMediaClick so taps on media items reach playMedia, and SocketInterface so the
 * bound service can deliver socket text to socketResponse.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener, MessageAdapter.onMediaClick, SocketInterface {
    //RecyclerView
    RecyclerView rvChat;
    //LinearLayoutManager
    LinearLayoutManager linearLayoutManager;
    //CustomEditText
    CustomEditText etMessage;
    //imageView
    ImageView ivBack, ivVideo, ivImage;
    //FloatingActionButton
    FloatingActionButton fabSend;
    //PopupWindow
    PopupWindow popupWindow;
    /**
     * Built over mMessageList; updateAdapter appends to that list and then notifies this adapter
     * of the single inserted position.
     */
    MessageAdapter mMessageAdapter;
    //List<Message>
    List<Message> mMessageList = new ArrayList<>();
    // Activity request codes
    private static final int CAPTURE_IMAGE = 100, CHOOSE_IMAGE = 101;
    private static final int CAPTURE_VIDEO = 102, CHOOSE_VIDEO = 103;
    //file path
    private String selectedVideoPath;
    /**
     * Set just before the camera is launched, because the camera writes into that file and
     * onActivityResult needs the same path for CAPTURE_IMAGE. selectedVideoPath above holds the
     * resolved path for both video results and gallery images.
     */
    private String mImagePath = null;

    CheckInternet mInternetCheck;
    ProgressLoader progressLoader;
    /**
     * The application object cast to ApplicationClass; it supplies the dialogs, toasts, snackbars,
     * error messages and MIME lookup used here.
     */
    ApplicationClass mApplicationClass;
    Context mContext;
    /**
     * Source of the "tradeperson_id" sent in identifyTp and the "auth_key" used for uploads.
     */
    SharedPreferencesUtil mPreferencesUtil;

    /**
     * Rebuilt on every upload in sendImage, so it always carries the current auth key.
     */
    NotificationInterface apiService;
    /**
     * One field shared by showExitChat and showNoInternetConn; each one dismisses whatever dialog
     * is showing before it replaces it.
     */
    Dialog dialog;

    /**
     * Set in onServiceConnected and cleared in exitChat; exitChat and the network receiver use a
     * non-null value to mean the service is bound.
     */
    SocketBindService mService;
    NetworkChangeReceiver mReceiver;
    /**
     * True only after the service reports "connection_opened", not as soon as binding finishes;
     * sendDataToSocket drops frames while it is false.
     */
    boolean mBound = false;
    /**
     * Ensures the "please wait" line is added only once per session, however many waiting notices
     * arrive.
     */
    boolean mExecutive = false;
    boolean mIdentified = false;
    /**
     * Unlocks the video, image and send buttons in onClick; it is set on the first
     * "accepted_chat_request" and cleared in exitChat.
     */
    boolean acceptedChat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mApplicationClass = (ApplicationClass) getApplicationContext();
        mContext = this;
        mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
        mInternetCheck = new CheckInternet(mContext);
        progressLoader = new ProgressLoader();
        // init runs before checkConnection so the views and adapter exist before any socket event
        // can reach updateAdapter.
        init();
        checkConnection();
    }

    /**
     * When offline, this shows a dialog whose Retry button calls back here, so the check repeats
     * until a connection is found.
     */
    private void checkConnection() {
        if (mInternetCheck.isConnectingToInternet()) {
            connectSocket();
        } else {
            showNoInternetConn();
        }
    }

    private void connectSocket() {
        try {
            Intent intent = new Intent(this, SocketBindService.class);
            // Binding is asynchronous: with BIND_AUTO_CREATE the service is created if needed, and
            // the binder arrives later in mConnection.onServiceConnected.
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //service connection
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Cast the IBinder and get the SocketBindService instance
            SocketBindService.LocalBinder binder = (SocketBindService.LocalBinder) service;
            // mService must be stored before connect_to_port, because the events that connection
            // produces call sendDataToSocket, which uses mService.
            mService = binder.getService();
            // Passes this activity as the SocketInterface listener; mBound stays false until the
            // resulting "connection_opened" event comes back.
            mService.connect_to_port(ChatActivity.this);
            Log.e("SERVICE_BOUNDED", "true");
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Called by the system when the service connection is lost; only the socket flags are
            // reset here.
            mBound = false;
            mIdentified = false;
            Log.e("SERVICE_BOUNDED", "false");
        }
    };

    @Override
    public void socketResponse(String response) {
        try {
            Log.i("response", response);
            JSONObject rootObj = new JSONObject(response);
            if (rootObj.has("key")) {
                String key = rootObj.getString("key");
                switch (key) {
                    case "connection_opened":
                        // mBound is set before identifyTp because that call sends through
                        // sendDataToSocket, which checks this flag.
                        mBound = true;
                        identifyTp();
                        break;
                    case "connection_closed":
                        // After a close, the flags are cleared so no frame is attempted until a
                        // new "connection_opened"; the network receiver can reopen the socket.
                        mBound = false;
                        mIdentified = false;
                        mApplicationClass.showDummyDailog(ChatActivity.this, "Alert", "There was an error occurred  in socket connetion", true);
                        break;
                    default:
                        break;
                }
            } else if (rootObj.has("status") && rootObj.has("method")) {
                // Replies whose status is false match none of these branches and are ignored. A
                // true "identified_cus" is the second handshake step and asks for a support chat.
                if (rootObj.getBoolean("status") && rootObj.getString("method").equalsIgnoreCase("identified_cus")) {
                    mIdentified = true;
                    requestChat();
                } else if (rootObj.getBoolean("status") && rootObj.getString("method").equalsIgnoreCase("waiting_for_executive")) {
                    // The waiting notice may repeat; mExecutive keeps the chat to a single info
                    // line.
                    if (!mExecutive) {
                        mExecutive = true;
                        Message lMessage = new Message();
                        lMessage.setMessage("please wait executive will connect...");
                        lMessage.setMessageInfo("info");
                        lMessage.setMessageType("text");
                        updateAdapter(lMessage);
                    }
                } else if (rootObj.getBoolean("status") && rootObj.getString("method").equalsIgnoreCase("accepted_chat_request")) {
                    // Only the first acceptance is handled; later acceptance frames leave the chat
                    // unchanged.
                    if (!acceptedChat) {
                        // get throws if "data" is absent, which the outer catch absorbs. The
                        // equals(null) test catches a JSON null, because org.json's NULL object
                        // reports itself equal to null.
                        if (rootObj.get("data") != null && !(rootObj.get("data").equals(null))) {
                            JSONObject data = rootObj.getJSONObject("data");
                            Message lMessage = new Message();
                            // Builds a status line from the executive's first_name, for example
                            // "Sam connected. Continue your chat...".
                            lMessage.setMessage(data.getString("first_name") + " connected. Continue your chat...");
                            lMessage.setMessageInfo("info");
                            lMessage.setMessageType("text");
                            updateAdapter(lMessage);
                            acceptedChat = true;
                        } else {
                            Message lMessage = new Message();
                            lMessage.setMessage("accept ");
                            lMessage.setMessageInfo("info");
                            lMessage.setMessageType("text");
                            // Without executive data the chat is still marked accepted, so the
                            // send buttons unlock either way.
                            acceptedChat = true;
                        }
                    }
                } else if (rootObj.getBoolean("status") && rootObj.getString("method").equalsIgnoreCase("message_from_support")) {
                    //receive
                    JSONObject data = rootObj.getJSONObject("data");
                    Message lMessage = new Message();
                    lMessage.setMessage(data.getString("message"));
                    // Support messages are tagged "receive", while the user's own messages are
                    // tagged "send" and status lines are tagged "info".
                    lMessage.setMessageInfo("receive");
                    lMessage.setMessageType("text");
                    updateAdapter(lMessage);
                } else if (rootObj.getBoolean("status") && rootObj.getString("method").equalsIgnoreCase("support_left_chat")) {
                    //msg close
                    Message lMessage = new Message();
                    // On "support_left_chat", the message text is read from the top level of the
                    // reply, not from a data object.
                    lMessage.setMessage(rootObj.getString("message"));
                    lMessage.setMessageInfo("info");
                    lMessage.setMessageType("text");
                    updateAdapter(lMessage);

                    // Disables input and removes the click listeners, so no further message or
                    // media can be sent; back still works and goes through the exit dialog.
                    etMessage.setEnabled(false);
                    ivVideo.setEnabled(false);
                    ivImage.setEnabled(false);
                    fabSend.setEnabled(false);
                    ivVideo.setOnClickListener(null);
                    ivImage.setOnClickListener(null);
                    fabSend.setOnClickListener(null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * First step of the handshake. It sends, for example,
     * {"method":"identify_cus","data":{"customer_id":"42"}}, with the id taken from the
     * "tradeperson_id" preference and "0" used when that preference is absent.
     */
    private void identifyTp() {
        JSONObject obj = new JSONObject();
        try {
            Log.i("Socket", "identifyTp");
            obj.put("method", "identify_cus");
            JSONObject obj1 = new JSONObject();
            obj1.put("customer_id", mPreferencesUtil.GetStrVal("tradeperson_id", "0"));
            obj.put("data", obj1);
            sendDataToSocket(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent after "identified_cus"; the server then answers with waiting and accepted replies. The
     * data object is deliberately empty.
     */
    private void requestChat() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("method", "support_chat");
            JSONObject obj1 = new JSONObject();
            obj.put("data", obj1);
            sendDataToSocket(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a text frame, then appends the same text as a local bubble tagged with messageInfo and
     * clears the input field.
     */
    private void sendTextMessage(String sendMessage, String messageInfo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("method", "send_message_to_support");
            JSONObject objMessage = new JSONObject();
            objMessage.put("message", sendMessage);
            objMessage.put("type", "text");
            obj.put("data", objMessage);
            sendDataToSocket(obj.toString());

            Message lMessage = new Message();
            lMessage.setMessage(sendMessage);
            lMessage.setMessageInfo(messageInfo);
            lMessage.setMessageType("text");
            updateAdapter(lMessage);
            etMessage.setText("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every outgoing frame passes through here. While mBound is false the frame is only logged,
     * not queued, so anything sent before "connection_opened" or after a close is lost.
     */
    public void sendDataToSocket(String data) {
        if (mBound) {
            mService.sendDataToServer(data);
        } else {
            Log.e("connection", "Connection not established");
        }
    }

    /**
     * Wires all four buttons to onClick and passes this activity to the adapter as the listener
     * for media taps.
     */
    private void init() {
        try {
            etMessage = findViewById(R.id.etMessage);
            fabSend = findViewById(R.id.FABSend);
            ivBack = findViewById(R.id.ivBack);
            ivVideo = findViewById(R.id.ivVideo);
            ivImage = findViewById(R.id.ivImage);
            fabSend.setOnClickListener(this);
            ivBack.setOnClickListener(this);
            ivVideo.setOnClickListener(this);
            ivImage.setOnClickListener(this);
            rvChat = findViewById(R.id.RVChat);
            linearLayoutManager = new LinearLayoutManager(mContext);
            rvChat.setLayoutManager(linearLayoutManager);
            mMessageAdapter = new MessageAdapter(mContext, mMessageList, this);
            rvChat.setAdapter(mMessageAdapter);
        } catch (Exception e) {

        }
    }

    /**
     * Appends the message and notifies only the new position. For example, when the third message
     * is added, notifyItemInserted gets 2 and the scroll target is 3.
     */
    private void updateAdapter(Message message) {
        try {
            mMessageList.add(message);
            mMessageAdapter.notifyItemInserted(mMessageList.size() - 1);
            rvChat.smoothScrollToPosition(mMessageList.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uploads the file as the multipart field "media", with its MIME type taken from
     * ApplicationClass. On success, the returned thumb and media links become a "send" bubble and
     * are then forwarded over the socket by sendMedia.
     */
    private void sendImage(String ImagePath, final String type, final String messageInfo) {
        try {
            if (mInternetCheck.isConnectingToInternet()) {
                // Checked first so repeated uploads don't stack a second loader on top of one
                // already showing.
                if (!progressLoader.isDialogShowing()) {
                    progressLoader.showProgress(mContext);
                }
                File file = new File(ImagePath);
                String lStrMediaType = mApplicationClass.getMimeType(file);
                RequestBody reqFile = RequestBody.create(MediaType.parse(lStrMediaType), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("media", file.getName(), reqFile);
                // The client is built with the current "auth_key" preference, an empty string if
                // none is stored, and with this activity passed in as well.
                apiService = ApiClient.getRetrofitWithAuth(mPreferencesUtil.GetStrVal("auth_key", ""), mContext, ChatActivity.this).create(NotificationInterface.class);
                Call<ChatDetails> uploadMedia = apiService.uploadChatMedia(body);
                uploadMedia.enqueue(new retrofit2.Callback<ChatDetails>() {
                    @Override
                    public void onResponse(Call<ChatDetails> call, Response<ChatDetails> response) {
                        progressLoader.DismissProgress();
                        // isSuccessful means an HTTP 2xx response; the body's own status flag then
                        // decides between adding a bubble and showing the server's message as a
                        // toast.
                        if (response.isSuccessful()) {
                            if (response.body().isStatus()) {
                                Message lMessage = new Message();
                                lMessage.setMessage(response.body().getChatData().getThumb());
                                lMessage.setMessageInfo("send");
                                lMessage.setMessageType(response.body().getChatData().getType());
                                lMessage.setMediaData(response.body().getChatData().getMedia());
                                updateAdapter(lMessage);
                                sendMedia(lMessage);
                            } else {
                                progressLoader.DismissProgress();
                                mApplicationClass.showToast(mContext, response.body().getMessage());
                            }
                        } else {
                            progressLoader.DismissProgress();
                            // A non-2xx reply passes its HTTP code to showErrorMessage, while a
                            // transport failure below passes 0.
                            mApplicationClass.showErrorMessage(mContext, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<ChatDetails> call, Throwable t) {
                        progressLoader.DismissProgress();
                        mApplicationClass.showErrorMessage(mContext, 0);
                    }
                });
            } else {
                // When offline, nothing is uploaded and only a snackbar anchored on the back
                // button is shown.
                mApplicationClass.showSnackbar(ivBack, getString(R.string.noInternetMess), getString(R.string.actionName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same "send_message_to_support" method as text, but leaves "message" empty and
     * carries the content in type, media and thumb. The thumb comes from getMessage because
     * sendImage stored the thumbnail link there.
     */
    private void sendMedia(Message lMessage) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("method", "send_message_to_support");

            JSONObject obj1 = new JSONObject();
            obj1.put("type", lMessage.getMessageType());
            obj1.put("message", "");
            obj1.put("media", lMessage.getMediaData());
            // A null or empty thumb is replaced by a fixed fallback image link, so the frame
            // always carries some thumb.
            if ((lMessage.getMessage() != null) && (!lMessage.getMessage().equalsIgnoreCase(""))) {
                obj1.put("thumb", lMessage.getMessage());
            } else {
                // fallback thumbnail when the upload returned none
                obj1.put("thumb", "http://media.example/uploads/work_order/1/file_0b5192ee9edbfac16a.png");
            }

            obj.put("data", obj1);
            sendDataToSocket(obj.toString());
            Log.i("image", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Video, image and send all require acceptedChat; back bypasses that check and goes to the
        // exit dialog through onBackPressed.
        switch (v.getId()) {
            case R.id.ivBack:
                closeSoftKey(etMessage);
                onBackPressed();
                break;
            case R.id.ivVideo:
                if (!acceptedChat) {
                    mApplicationClass.showToast(mContext, "Please wait executive will connect.");
                } else {
                    closeSoftKey(etMessage);
                    ShowVideoPopup(v);
                }
                break;
            case R.id.ivImage:
                if (!acceptedChat) {
                    mApplicationClass.showToast(mContext, "Please wait executive will connect.");
                } else {
                    closeSoftKey(etMessage);
                    ShowPhotoPopup(v);
                }
                break;
            case R.id.FABSend:
                if (!acceptedChat) {
                    mApplicationClass.showToast(mContext, "Please wait executive will connect.");
                } else {
                    // An empty field only moves focus back to the input, so no empty frame is
                    // sent.
                    if (TextUtils.isEmpty(etMessage.getText().toString())) {
                        etMessage.requestFocus();
                    } else {
                        sendTextMessage(etMessage.getText().toString(), "send");
                    }
                }
                break;
        }
    }

    /**
     * Any open popup is dismissed first, so only one chooser is shown at a time. The popup uses
     * layout photo_cap_popup and offers camera and gallery entries.
     */
    public void ShowPhotoPopup(View anchorView) {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = new PopupWindow(this);
            View layout = getLayoutInflater().inflate(R.layout.photo_cap_popup, null);
            popupWindow.setContentView(layout);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth((int) getResources().getDimension(R.dimen.cover_height));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Anchored to the bottom-right corner: x is the margin_08 dimension and y is 1.5 times
            // the anchor's height. For example, a 96px tall button gives y = 96 + 48 = 144.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.margin_08), anchorView.getHeight() + (anchorView.getHeight() / 2));
            //camera
            CustomTextView txtFrCamera = layout.findViewById(R.id.txtFrCamera);
            //gallary
            CustomTextView txtFrGallery = layout.findViewById(R.id.txtFrGallery);

            txtFrGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The gallery returns a content Uri, which onActivityResult turns into a file
                    // path through getPath.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, CHOOSE_IMAGE);
                }
            });

            txtFrCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        popupWindow.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Creates a fixed folder under external storage if needed, then a file
                        // named after the current millisecond time, so each capture gets a new
                        // name.
                        File imagesFolder = new File(Environment.getExternalStorageDirectory(), "Rentalmailes/Photos");
                        if (!imagesFolder.exists()) {
                            imagesFolder.mkdirs();
                        }
                        File file = new File(imagesFolder, String.valueOf(System.currentTimeMillis()) + ".jpg");
                        // The path is stored before launch because the camera result for
                        // CAPTURE_IMAGE is read from mImagePath, not from the returned intent.
                        mImagePath = file.getAbsolutePath();
                        // FileProvider hands the camera a content Uri for the file; this authority
                        // string must match the provider the app declares.
                        Uri photoURI = FileProvider.getUriForFile(ChatActivity.this, "com.rentalmilestenant", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, CAPTURE_IMAGE);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same popup as ShowPhotoPopup with the same layout, but placed with the wider margin_50
     * offset and launching video actions.
     */
    public void ShowVideoPopup(View anchorView) {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = new PopupWindow(this);
            View layout = getLayoutInflater().inflate(R.layout.photo_cap_popup, null);
            popupWindow.setContentView(layout);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth((int) getResources().getDimension(R.dimen.cover_height));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, (int) getResources().getDimension(R.dimen.margin_50), anchorView.getHeight() + (anchorView.getHeight() / 2));
            //camera
            CustomTextView txtFrCamera = layout.findViewById(R.id.txtFrCamera);
            //gallary
            CustomTextView txtFrGallery = layout.findViewById(R.id.txtFrGallery);

            txtFrGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, CHOOSE_VIDEO);
                }
            });

            txtFrCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // No output file is given here, so onActivityResult reads the recording's
                    // location from the result intent's Uri.
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    startActivityForResult(intent, CAPTURE_VIDEO);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled pick or capture does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_VIDEO || requestCode == CHOOSE_VIDEO) {
                // Both video results resolve their Uri through getPath; a null path shows a retry
                // toast, and a path whose file is missing is skipped without a message.
                selectedVideoPath = getPath(data.getData());
                try {
                    if (selectedVideoPath == null) {
                        mApplicationClass.showToast(mContext, "error try again");
                    } else {
                        File file = new File(selectedVideoPath);
                        if (file.exists()) {
                            sendImage(selectedVideoPath, "video", "send");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CHOOSE_IMAGE) {
                // Gallery images follow the video path, reusing selectedVideoPath, but are
                // uploaded as "image".
                selectedVideoPath = getPath(data.getData());
                try {
                    if (selectedVideoPath == null) {
                        mApplicationClass.showToast(mContext, "error try again");
                    } else {
                        File file = new File(selectedVideoPath);
                        if (file.exists()) {
                            sendImage(selectedVideoPath, "image", "send");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CAPTURE_IMAGE) {
                // A camera photo is read from the file named before launch; if that file doesn't
                // exist, a retry toast is shown.
                if (mImagePath != null) {
                    try {
                        File lFile = new File(mImagePath);
                        if (lFile.exists()) {
                            sendImage(mImagePath, "image", "send");
                        } else {
                            mApplicationClass.showToast(mContext, "error try again");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Looks up the DATA column for the Uri and returns the file path in its first row, or null
     * when the query gives no cursor. managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String path = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }

    private void closeSoftKey(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using the given view's window token, which is why it is called with
        // the input field.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Takes the MIME type from the link's extension; for example, a link ending ".mp4" gives "mp4"
     * and then "video/mp4". It then opens ACTION_VIEW with that type, and if no app can handle it,
     * the exception is caught and printed.
     */
    public void PlayMedia(String url) {
        try {
            Uri uri = Uri.parse(url);
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void playMedia(String media) {
        try {
            PlayMedia(media);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        showExitChat();
    }

    @Override
    protected void onDestroy() {
        // Covers a destroy that doesn't come through the exit dialog. Unregistering pairs with the
        // single registration made in onStart.
        super.onDestroy();
        try {
            // exitChat is a no-op once the service is unbound, so calling it again after the Yes
            // button does nothing.
            exitChat();
            unregisterReceiver(mReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Disconnects the socket before unbinding, then resets every session flag so a later session
     * starts from the handshake again.
     */
    private void exitChat() {
        try {
            // The socket and binding are torn down whenever the service is bound, open socket or not.
            if (mService != null) {
                mService.disconnectSocket();
                unbindService(mConnection);
                mService = null;
                mBound = false;
                mIdentified = false;
                Log.e("SOCKET_SERVICE", "UNBINDED");
                acceptedChat = false;
                mExecutive = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("error", ex.getMessage());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on the first start only; onDestroy unregisters it.
        if (mReceiver != null)
            return;
        IntentFilter lIntentFilter = new IntentFilter();
        lIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetworkChangeReceiver();
        // Listens for connectivity changes so a dropped socket can be reopened while this screen
        // is open.
        registerReceiver(mReceiver, lIntentFilter);
    }

    //Network RECEIVER
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                boolean status = NetworkUtil.getConnectivityStatus(context);
                if (status) {
                    //connect into service
                    if (!mBound && mService != null) {
                        mService.connect_to_port(ChatActivity.this);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Yes runs three steps in order: close_support_chat first, while mBound is still true so the
     * frame is actually sent; then exitChat, which clears mBound and unbinds; then finish.
     */
    public void showExitChat() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(ChatActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.log_out);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog can be dismissed with back but not by touching outside it.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            CustomTextView btnNo = (CustomTextView) dialog.findViewById(R.id.btnNo);
            CustomTextView btnYes = (CustomTextView) dialog.findViewById(R.id.btnYes);
            CustomTextView txtTitle = (CustomTextView) dialog.findViewById(R.id.tvMessage);
            txtTitle.setText("if you exit from this chat. you don't get old message.");
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close_support_chat();
                    dialog.dismiss();
                    exitChat();
                    finish();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tells the server that the user is ending the chat; like requestChat, it sends an empty data
     * object.
     */
    private void close_support_chat() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("method", "close_support_chat");
            JSONObject obj1 = new JSONObject();
            obj.put("data", obj1);
            sendDataToSocket(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the log_out layout as a retry prompt: No is hidden and Yes is relabelled "Retry".
     * Retry calls checkConnection, which can show this dialog again.
     */
    public void showNoInternetConn() {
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
            btnNo.setVisibility(View.GONE);
            CustomTextView btnYes = (CustomTextView) dialog.findViewById(R.id.btnYes);
            btnYes.setText("Retry");
            CustomTextView txtMessage = (CustomTextView) dialog.findViewById(R.id.tvMessage);
            txtMessage.setText(getResources().getString(R.string.noInternetMess));
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    checkConnection();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
