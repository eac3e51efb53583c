/*
 * Shows a list of work orders, each row giving the address, contact details, order id, key name,
 * preferred time and a status word, and keeps one highlighted row in SelectedPos. A tap on a row
 * or on its edit icon moves the highlight and reports the position to the onWorkListClick listener
 * passed in at construction. The edit icon also reports an edit, before the selection. Rows whose
 * timing is not yet accepted show a question icon, which opens a small popup below it. The adapter
 * reads the list in place and never changes it.
 */
package com.renrobex.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.WorkListData;

import java.util.List;

public class AddressList extends RecyclerView.Adapter<AddressList.ViewHolder> {
    Context mContext;
    onWorkListClick mListClick;
    List<WorkListData> mWorkList;
    ApplicationClass mApplicationClass;
    /**
     * Position of the highlighted row, the first row by default. Only the click handlers change
     * it, and rows repaint in the new colour only when they are next bound.
     */
    public int SelectedPos = 0;

    public AddressList(Context mContext, onWorkListClick mListClick, List<WorkListData> mWorkList) {
        this.mContext = mContext;
        this.mListClick = mListClick;
        this.mWorkList = mWorkList;
        // The cast needs the app's Application object to be an ApplicationClass, whose date
        // helpers format the preferred time below.
        mApplicationClass = (ApplicationClass) this.mContext.getApplicationContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false);
        AddressList.ViewHolder viewHolder = new AddressList.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.etAddress.setText(mWorkList.get(position).getAddress());
        holder.etContact.setText("Email :-" + mWorkList.get(position).getEmail() + "\nPhone No:-" + mWorkList.get(position).getMobile());
        holder.etWo.setText(mWorkList.get(position).getWo_pub_id());
        holder.etKey.setText(mWorkList.get(position).getKey_name());
        // The preferred time comes as a 24-hour string and is shown in 12-hour form after the day,
        // month name and year, so a stored time of 14:05:00 reads 02:05 PM.
        holder.etDate.setText(mApplicationClass.conDateToStr("dd MMM yyyy hh:mm aa", mApplicationClass.conStrToDate("yyyy-MM-dd HH:mm:ss", mWorkList.get(position).getPreferred_time())));
        // Each flag is a string compared with "1", tested in a fixed order where the first set
        // flag wins. A row that is both cancelled and completed shows CANCEL, and one accepted by
        // either party but not started shows ACCEPTED.
        if (mWorkList.get(position).getCancelled().equalsIgnoreCase("1")) {
            holder.etStatus.setText("CANCEL");
        } else if (mWorkList.get(position).getCompleted().equalsIgnoreCase("1")) {
            holder.etStatus.setText("COMPLETED");

        } else if (mWorkList.get(position).getPaused().equalsIgnoreCase("1")) {
            holder.etStatus.setText("HOLD");

        } else if (mWorkList.get(position).getTradeperson_start().equalsIgnoreCase("1")) {
            holder.etStatus.setText("START");

        } else if (mWorkList.get(position).getTradeperson_accepted().equalsIgnoreCase("1") || mWorkList.get(position).getAccepted().equalsIgnoreCase("1")) {
            holder.etStatus.setText("ACCEPTED");

        } else {
            holder.etStatus.setText("Waiting for your acceptance !");
        }
        // Only a timing flag of exactly "0" shows the question icon and any other value hides it.
        // Both branches are needed because a recycled row keeps its last visibility.
        if (mWorkList.get(position).getTiming_accepted().equalsIgnoreCase("0")) {
            holder.ivQues.setVisibility(View.VISIBLE);
        } else {
            holder.ivQues.setVisibility(View.GONE);
        }
        if (position == SelectedPos) {
            holder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        }
        // The listener keeps the position from this bind, and a tap on the row that is already
        // highlighted does nothing.
        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != SelectedPos) {
                    SelectedPos = position;
                    mListClick.onWorkItemClicked(position);
                }
            }
        });
        holder.ivEditDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit callback runs on every tap, before the selection changes, so the
                // listener gets the edit even for the highlighted row.
                mListClick.onEditClicked(position);
                if (position != SelectedPos) {
                    SelectedPos = position;
                    mListClick.onWorkItemClicked(position);
                }
            }
        });
        holder.ivQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDateConfirmPopup(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mWorkList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView etAddress, etWo, etContact, etKey, etDate, etStatus;
        ImageView ivEditDate, ivQues;
        LinearLayout llMain;

        public ViewHolder(View itemView) {
            super(itemView);
            llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
            etAddress = (CustomTextView) itemView.findViewById(R.id.etAddress);
            etWo = (CustomTextView) itemView.findViewById(R.id.etWo);
            etContact = (CustomTextView) itemView.findViewById(R.id.etContact);
            ivEditDate = (ImageView) itemView.findViewById(R.id.ivEditDate);
            // The edit icon is shown on every row, whatever the layout sets.
            ivEditDate.setVisibility(View.VISIBLE);
            ivQues = (ImageView) itemView.findViewById(R.id.ivQues);
            etKey = (CustomTextView) itemView.findViewById(R.id.etKey);
            etDate = (CustomTextView) itemView.findViewById(R.id.etDate);
            etStatus = (CustomTextView) itemView.findViewById(R.id.etStatus);
        }
    }

    public interface onWorkListClick {
        public void onEditClicked(int pos);

        public void onWorkItemClicked(int pos);
    }


    /**
     * Builds a new popup from popup_date_confirm on each call, sized to the view_height_200
     * dimension, and anchors it below the tapped view, shifted down by margin_04. It is focusable,
     * so it takes input, and a tap outside does not close it. Any inflation or display error is
     * printed and no popup shows.
     */
    public void ShowDateConfirmPopup(View view) {
        try {
            final PopupWindow popup = new PopupWindow(mContext);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.popup_date_confirm, null);
            popup.setContentView(layout);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setWidth((int) mContext.getResources().getDimension(R.dimen.view_height_200));
            popup.setOutsideTouchable(false);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.showAsDropDown(view, 0, (int) mContext.getResources().getDimension(R.dimen.margin_04));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
