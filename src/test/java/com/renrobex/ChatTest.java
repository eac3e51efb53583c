/*
 * Runs a support chat from the vendor home against the test server, which records socket frames
 * and can accept, answer and leave the chat on cue. The first test walks a whole session in order:
 * the waiting bubble and handshake frames, a send refused before support joins, text both ways, a
 * camera photo uploaded and then announced, support leaving, and the confirmed exit. The second
 * test checks that an exit after a lifecycle round trip and a closed socket still finishes and
 * releases the screen. The bubble helpers wait for a row by adapter position and read its text or
 * its placement.
 */
package com.renrobex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrobex.activity.ChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Support chat, from the vendor home's chat button against the stand-in support. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    AppDriver driver = new AppDriver();
    /**
     * Each test sets this before using the bubble helpers, which read the list from it.
     */
    Activity chat;

    @After
    public void tearDown() {
        driver.close();
    }

    /** Waits for the bubble at this position and returns its row. */
    private View bubble(int pos) {
        RecyclerView rv = chat.findViewById(R.id.RVChat);
        driver.waitFor("bubble " + pos, () -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(int pos) {
        return ((TextView) bubble(pos).findViewById(R.id.tvMessage)).getText().toString();
    }

    private int side(int pos) {
        // The user's own messages sit at END and the other side's at START, read from the llMain
        // layout params.
        return ((LinearLayout.LayoutParams) bubble(pos).findViewById(R.id.llMain).getLayoutParams()).gravity;
    }

    @Test
    public void handshakeTextBothWaysPhotoSupportLeavesAndExit() throws Exception {
        driver.click(driver.login("vendor@example.com", "vendor123"), R.id.llChat);
        chat = driver.next(ChatActivity.class);
        assertEquals("please wait executive will connect...", text(0));
        assertTrue(driver.server.customerWaiting());
        List<String> frames = driver.server.framesReceived();
        // The frame must match character for character, field order included; the whole list
        // serves as the failure message.
        assertTrue(frames.toString(), frames.contains("{\"method\":\"identify_cus\",\"data\":{\"customer_id\":\"100\"}}"));
        assertTrue(frames.contains("{\"method\":\"support_chat\",\"data\":{}}"));

        driver.type(chat, R.id.etMessage, "Hello");
        driver.click(chat, R.id.FABSend);
        assertEquals("Please wait executive will connect.", AppDriver.toast());
        // Before support accepts, a send gives only the toast and no message reaches the server.
        assertTrue(driver.server.customerMessages().isEmpty());

        driver.server.acceptChat("Ann");
        assertEquals("Ann connected. Continue your chat...", text(1));
        // The refused send left the text in the field, so this send needs no retyping; a
        // successful send clears the field.
        driver.click(chat, R.id.FABSend);
        assertEquals("Hello", text(2));
        assertEquals(Gravity.END, side(2));
        assertEquals("", AppDriver.text(chat, R.id.etMessage));
        driver.waitFor("the text at the server", () -> driver.server.customerMessages().size() == 1);
        assertEquals("Hello", driver.server.customerMessages().get(0).getString("message"));
        driver.server.supportSays("How can I help?");
        assertEquals("How can I help?", text(3));
        assertEquals(Gravity.START, side(3));

        // a photo taken with the camera
        driver.click(chat, R.id.ivImage);
        // The image icon opens a popup window, and its camera choice starts the capture for a
        // result.
        driver.click(shadowOf(driver.app).getLatestPopupWindow().getContentView().findViewById(R.id.txtFrCamera));
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named after the output URI's last path segment, under Rentalmailes/Photos on
        // external storage, and a few bytes are written so there is a file to upload.
        File photo = new File(Environment.getExternalStorageDirectory(), "Rentalmailes/Photos/" + out.getLastPathSegment());
        try (FileOutputStream f = new FileOutputStream(photo)) {
            f.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The photo counts as sent once a second customer message reaches the server, after the
        // upload.
        driver.waitFor("the photo announced", () -> driver.server.customerMessages().size() == 2);
        JSONObject upload = driver.server.state().getJSONArray("uploads").getJSONObject(0);
        assertEquals("image/jpeg", upload.getString("content_type"));
        JSONObject sent = driver.server.customerMessages().get(1);
        assertEquals("image", sent.getString("type"));
        // The chat message carries the media and thumb values the upload produced.
        assertEquals(upload.getString("media"), sent.getString("media"));
        assertEquals(upload.getString("thumb"), sent.getString("thumb"));
        assertTrue(bubble(4).findViewById(R.id.ivMessage) != null);
        assertEquals(Gravity.END, side(4));

        driver.server.supportLeaves("Support has left the chat");
        assertEquals("Support has left the chat", text(5));
        // After support leaves, the text field, both media icons and the send button are all
        // disabled.
        for (int id : new int[]{R.id.etMessage, R.id.ivVideo, R.id.ivImage, R.id.FABSend}) {
            assertFalse(chat.findViewById(id).isEnabled());
        }

        chat.onBackPressed();
        // Back only asks for confirmation; nothing is sent until the dialog's yes.
        assertFalse(driver.server.chatClosed());
        driver.tapInDialog(R.id.btnYes);
        driver.waitFor("close_support_chat", () -> driver.server.chatClosed());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void leavingComingBackAndExitingWithTheSocketClosedReleasesTheChat() {
        driver.click(driver.login("vendor@example.com", "vendor123"), R.id.llChat);
        chat = driver.next(ChatActivity.class);
        assertEquals("please wait executive will connect...", text(0));
        // A full pause-to-resume round trip comes first, so the exit below runs on a screen that
        // has been to the background and back.
        driver.controllers.get(chat).pause().stop().restart().start().resume();
        driver.socketService.disconnectSocket();
        // mBound turning false shows that the screen noticed the closed socket before the exit is
        // tried.
        driver.waitFor("the socket closed", () -> !AppDriver.flag(chat, "mBound"));
        chat.onBackPressed();
        driver.tapInDialog(R.id.btnYes);
        assertTrue(chat.isFinishing());
        driver.destroyAndCheckReleased(chat);
    }
}
