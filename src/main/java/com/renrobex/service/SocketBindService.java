/*
 * Keeps one WebSocket connection for a bound client and sends everything it sees back to that
 * client as strings. An activity binds through LocalBinder and calls connect_to_port with itself.
 * That call stores the context, builds the connectivity checker and casts the context to
 * SocketInterface, so it must come before connectWebSocket or sendDataToServer. Server text frames
 * go to socketInterface.socketResponse unchanged. Open, close and send-failure events go the same
 * way as small JSON objects with a "key" field, always posted to the main thread. When there is no
 * connectivity, a single non-cancelable dialog appears, guarded by dialogFlag.
 */
package com.renrobex.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.renrobex.R;
import com.renrobex.apiInterface.SocketInterface;
import com.renrobex.custom.CustomTextView;
import com.renrobex.util.CheckInternet;
import com.renrobex.util.SharedPreferencesUtil;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketBindService extends Service {
    /**
     * A single binder serves every bind, so all clients in the process reach the same service
     * instance and the same connection.
     */
    private final IBinder mBinder = new LocalBinder();
    CheckInternet mInternetCheck;
    Context context;

    public class LocalBinder extends Binder {
        /**
         * Returns the running service itself, so a bound client calls its methods directly rather
         * than through IPC.
         */
        public SocketBindService getService() {
            return SocketBindService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    // Web socket variable
    private WebSocketConnection mConnection = new WebSocketConnection();
    /**
     * The only receiver of socket output; it is reassigned on each connect_to_port, so the most
     * recent caller gets all later events.
     */
    SocketInterface socketInterface;

    /**
     * 1 while the internet error dialog is on screen, 0 otherwise; it keeps repeated failed checks
     * from stacking dialogs.
     */
    int dialogFlag = 0;
    Boolean isInternetPresent = false;
    Dialog dialog = null;

    /**
     * The context must implement SocketInterface, or the cast throws ClassCastException before any
     * connection is tried.
     */
    public void connect_to_port(Context mContext) {
        context = mContext;
        mInternetCheck = new CheckInternet(mContext);
        socketInterface = (SocketInterface) mContext;
        connectWebSocket();
    }

    // connecting to socket
    public void connectWebSocket() {
        // With no connectivity, no connect is attempted at all; the flow only shows the dialog,
        // and only if none is up.
        isInternetPresent = mInternetCheck.isConnectingToInternet();
        if (isInternetPresent) {
            // Connectivity is back, so any error dialog still shown from an earlier failed check
            // is closed.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            try {
                // The URL comes from the "socket_url" preference, with the built-in default used
                // when it is unset; any exception from connect is printed and swallowed, so the
                // client gets no event for it.
                mConnection.connect(
                        SharedPreferencesUtil.getInstance(context).GetStrVal("socket_url", "wss://socket.example:8111"),
                        new WebSocketHandler() {
                            @Override
                            public void onOpen() {
                                try {
                                    // The open event becomes {"key":"connection_opened"}, so the
                                    // client handles it through the same string channel as server
                                    // messages.
                                    JSONObject object = new JSONObject();
                                    object.put("key", "connection_opened");
                                    parseDatatoMainActivity(object.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onTextMessage(String payload) {
                                // Server text is forwarded raw, with no parsing here; the client
                                // must handle both server payloads and the synthetic key objects.
                                Log.i("Socket", payload);
                                parseDatatoMainActivity(payload);
                            }

                            @Override
                            public void onRawTextMessage(byte[] payload) {
                                try {
                                    // Raw text and binary frames are only logged, never forwarded
                                    // to the client.
                                    String message = new String(payload, "UTF-8");
                                    Log.i("Message", message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onBinaryMessage(byte[] payload) {
                                try {
                                    String message = new String(payload, "UTF-8");
                                    Log.i("Message", message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onClose(int code, String reason) {
                                try {
                                    // The close code and reason are dropped; the client only
                                    // receives {"key":"connection_closed"}.
                                    JSONObject object = new JSONObject();
                                    object.put("key", "connection_closed");
                                    parseDatatoMainActivity(object.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (dialogFlag == 0) {
            showIntenetErrorDialog();
        }
    }

    // passing received data to the activity on the main thread
    private void parseDatatoMainActivity(final String response) {
        // Posting to the main looper makes socketResponse always run on the UI thread, whatever
        // thread the handler callback came from; delivery is asynchronous, so this method returns
        // before the client sees the data.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                socketInterface.socketResponse(response);
            }
        };
        mainHandler.post(myRunnable);
    }

    // sending message
    public void sendDataToServer(String message) {
        isInternetPresent = mInternetCheck.isConnectingToInternet();
        if (isInternetPresent) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            if (mConnection != null) {
                // When the socket is not connected, the message is neither queued nor retried; it
                // is dropped and the client is told with a socket_issue object.
                if (mConnection.isConnected()) {
                    mConnection.sendTextMessage(message);
                    Log.e("sent_to_server", message);
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("key", "socket_issue");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // If the put had failed, an empty object "{}" would still be forwarded.
                    parseDatatoMainActivity(object.toString());
                }
            }
        } else if (dialogFlag == 0) {
            showIntenetErrorDialog();
        }
    }

    // Disconnect socket
    public void disconnectSocket() {
        if (mConnection != null) {
            mConnection.disconnect();
            Log.e("SOCKET DISCONNECTED", "true");
        }
    }

    public void showIntenetErrorDialog() {
        // The flag is set before the dialog is built, so any later failed check skips
        // showIntenetErrorDialog until it is reset.
        dialogFlag = 1;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.log_out);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Back press cannot close it; only btnYes does, and that handler also resets dialogFlag.
        dialog.setCancelable(false);
        dialog.show();

        CustomTextView tvMessage = (CustomTextView) dialog
                .findViewById(R.id.tvMessage);
        tvMessage.setText("Please check your Internet connection.");
        CustomTextView btnNo = (CustomTextView) dialog.findViewById(R.id.btnNo);
        CustomTextView btnYes = (CustomTextView) dialog
                .findViewById(R.id.btnYes);
        // Only the confirm button is used in this reused layout.
        btnNo.setVisibility(View.GONE);

        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing the flag lets the next failed connectivity check show the dialog again.
                dialogFlag = 0;
            }
        });
    }
}
