/*
 * Shows chat messages, giving each one a text or an image layout chosen from its message type, and
 * fills it through MessageVH. Taps on image rows pass the message's media data to the onMediaClick
 * listener.
 */
package com.renrobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrobex.R;
import com.renrobex.model.Message;
import com.renrobex.viewHolder.MessageVH;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageVH> {
    List<Message> mMessageList;
    Context mContext;
    onMediaClick mediaClick;

    public MessageAdapter(Context context, List<Message> mMessageList, onMediaClick mediaClick) {
        this.mMessageList = mMessageList;
        this.mContext = context;
        this.mediaClick = mediaClick;
    }

    /**
     * The view type is the position itself, so onCreateViewHolder can look up the message at that
     * index. As a result every row has its own type, and a holder is reused only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public MessageVH onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view;
        // Only a type of "text", in any case, gets the text layout; every other type gets the
        // image layout.
        if (mMessageList.get(viewType).getMessageType().equalsIgnoreCase("text")) {
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_item_text, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_item_image, parent, false);
        }
        return new MessageVH(view, mMessageList.get(viewType).getMessageType());
    }

    @Override
    public void onBindViewHolder(MessageVH holder, final int position) {
        final Message message = mMessageList.get(position);
        holder.bindValues(message, mContext);
        // Holders whose layout has no ivMessage get no listeners at all, and the ivPlay listener
        // is set under the same check.
        if (holder.ivMessage != null) {
            holder.ivMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the image plays media only for non-text messages, while the play
                    // icon passes the media data every time.
                    if (!mMessageList.get(position).getMessageType().equalsIgnoreCase("text")) {
                        mediaClick.playMedia(mMessageList.get(position).getMediaData());
                    }
                }
            });
            holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaClick.playMedia(mMessageList.get(position).getMediaData());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    public interface onMediaClick {
        public void playMedia(String path);
    }
}
