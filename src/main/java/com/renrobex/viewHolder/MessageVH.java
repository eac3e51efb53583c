/*
 * Holds the views for one chat row and styles them by message type and direction. The constructor
 * looks up either the text view or the media views, chosen by the type string it gets. bindValues
 * must receive a message of that same type, or the views it touches are null. Outgoing ("send")
 * rows go to the end side and incoming rows to the start side; text rows also support a centred
 * "info" style. All binding errors are caught and printed. A recycled row may keep styling from
 * its last bind when no branch matches.
 */
package com.renrobex.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.renrobex.R;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.Message;

public class MessageVH extends RecyclerView.ViewHolder {
    public LinearLayout llMain;
    public ImageView ivMessage;
    public ImageView ivPlay;
    /**
     * Set only for text holders; it stays null in media holders.
     */
    CustomTextView tvMessage;

    public MessageVH(View itemView, String currentMessageTYpe) {
        super(itemView);
        llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
        // The match ignores case; any other type is treated as media, and its layout must contain
        // ivMessage and ivPlay.
        if (currentMessageTYpe.equalsIgnoreCase("text")) {
            tvMessage = (CustomTextView) itemView.findViewById(R.id.tvMessage);
        } else {
            ivMessage = (ImageView) itemView.findViewById(R.id.ivMessage);
            ivPlay = (ImageView) itemView.findViewById(R.id.ivPlay);
            // The play icon is hidden by default; only the video branch of bindValues shows it.
            ivPlay.setVisibility(View.GONE);
        }
    }


    public void bindValues(Message messages, Context mContext) {
        // A null type or info, or a type that does not match the holder's views, throws here and
        // is printed; the row is left as it was.
        try {
            if (messages.getMessageType().equalsIgnoreCase("text")) {
                tvMessage.setText(messages.getMessage());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weight 1 with MATCH_PARENT width lets the row take the full width, and gravity
                // then places the bubble inside it.
                params.weight = 1;
                if (messages.getMessageInfo().equalsIgnoreCase("send")) {
                    tvMessage.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    tvMessage.setBackgroundResource(R.drawable.bg_send);
                    params.gravity = Gravity.END;
                    // setMargins takes pixels: a sent bubble gets 100 on its start side and 5 on
                    // its end, while a received one mirrors this with 5 and 100, so each is pushed
                    // toward its own edge.
                    params.setMargins(100, 20, 5, 0);
                    tvMessage.setGravity(Gravity.START | Gravity.TOP);
                    llMain.setLayoutParams(params);
                    llMain.setGravity(Gravity.END);
                } else if (messages.getMessageInfo().equalsIgnoreCase("receive")) {
                    tvMessage.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    tvMessage.setBackgroundResource(R.drawable.bg_receive);
                    params.gravity = Gravity.START;
                    params.setMargins(5, 20, 100, 0);
                    tvMessage.setGravity(Gravity.START | Gravity.TOP);
                    llMain.setLayoutParams(params);
                    llMain.setGravity(Gravity.START);
                } else if (messages.getMessageInfo().equalsIgnoreCase("info")) {
                    tvMessage.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                    tvMessage.setBackgroundResource(R.drawable.bg_message_info);
                    params.gravity = Gravity.CENTER;
                    params.setMargins(5, 5, 5, 5);
                    tvMessage.setGravity(Gravity.CENTER);
                    llMain.setLayoutParams(params);
                    llMain.setGravity(Gravity.CENTER);
                }
            } else if (messages.getMessageType().equalsIgnoreCase("image")) {
                // It is hidden again here because a recycled holder may last have shown a video.
                ivPlay.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                // The message field holds the image source given to Glide; image_loader shows as a
                // thumbnail while it loads.
                Glide.with(mContext).load(messages.getMessage()).thumbnail(Glide.with(mContext).load(R.drawable.image_loader)).into(ivMessage);
                if (messages.getMessageInfo().equalsIgnoreCase("send")) {
                    params.gravity = Gravity.END;
                    params.setMargins(5, 5, 5, 5);
                    llMain.setLayoutParams(params);
                    llMain.setGravity(Gravity.RIGHT);
                } else {
                    params.gravity = Gravity.LEFT;
                    params.setMargins(5, 5, 5, 5);
                    llMain.setLayoutParams(params);
                    llMain.setGravity(Gravity.LEFT);
                }
            } else if (messages.getMessageType().equalsIgnoreCase("video")) {
                ivPlay.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                // A null or empty message clears ivMessage, so a recycled row does not keep its
                // old thumbnail; otherwise that source is loaded.
                if (messages.getMessage() != null && !messages.getMessage().equalsIgnoreCase("")) {
                    Glide.with(mContext).load(messages.getMessage()).thumbnail(Glide.with(mContext).load(R.drawable.image_loader)).into(ivMessage);
                } else {
                    Glide.clear(ivMessage);
                }

                if (messages.getMessageInfo().equalsIgnoreCase("send")) {
                    params.gravity = Gravity.END;
                    params.setMargins(5, 5, 5, 5);
                    llMain.setLayoutParams(params);
                    llMain.setGravity(Gravity.RIGHT);
                } else {
                    params.gravity = Gravity.LEFT;
                    params.setMargins(5, 5, 5, 5);
                    llMain.setLayoutParams(params);
                    llMain.setGravity(Gravity.LEFT);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
