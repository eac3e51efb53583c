/*
 * Binds work-history entries into the same address_item row as the vendor list. The status text
 * and two extra icons are chosen by the current tab in SelTab and by whether the viewer is a
 * vendor. Tab 2 shows PENDING, tab 1 derives a status from the entry's flags, and any other tab
 * shows COMPLETED or CANCEL. For non-vendors on tabs 1 and 2, an edit-date icon appears, plus a
 * question icon that opens a small confirmation popup. Row taps and edit-date taps update
 * SelectedPos and report positions through onWorkListClick.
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
import android.widget.RelativeLayout;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.WorkListData;

import java.util.List;

public class WorkHistoryAdapter extends RecyclerView.Adapter<WorkHistoryAdapter.ViewHolder> {
    List<WorkListData> mHistoryList;
    Context mContext;
    onWorkListClick mListClick;
    /**
     * SelectedPos is the highlighted row and starts at the first row. SelTab picks the status
     * scheme and is read for every row at bind time, so set it before the rows are bound.
     */
    public int SelectedPos = 0, SelTab = 0;
    ApplicationClass mApplicationClass;
    boolean isVendor;

    public WorkHistoryAdapter(Context context, onWorkListClick ListClick, List<WorkListData> list, boolean isVendor) {
        this.mContext = context;
        this.mListClick = ListClick;
        this.mHistoryList = list;
        mApplicationClass = (ApplicationClass) this.mContext.getApplicationContext();
        this.isVendor = isVendor;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WorkHistoryAdapter.ViewHolder holder, final int position) {
        holder.etAddress.setText(mHistoryList.get(position).getAddress());
        holder.etContact.setText("Email :-" + mHistoryList.get(position).getEmail() + "\nPhone No:-" + mHistoryList.get(position).getMobile());
        holder.etWo.setText(mHistoryList.get(position).getWo_pub_id());
        holder.etKey.setText(mHistoryList.get(position).getKey_name());
        holder.etDate.setText(mApplicationClass.conDateToStr("dd MMM yyyy hh:mm aa", mApplicationClass.conStrToDate("yyyy-MM-dd HH:mm:ss", mHistoryList.get(position).getPreferred_time())));

        if (getSelTab() == 2) {
            holder.etStatus.setText("PENDING");
        } else if (getSelTab() == 1) {
            holder.etStatus.setText("NA");
            // Priority on this tab is: paused, then trade person started, then trade person
            // accepted, then job accepted. Only the two trade person flags are null-checked, so
            // paused and accepted must be non-null. For example, paused "0", tradeperson_start
            // null and tradeperson_accepted "1" gives ACCEPTED.
            if (mHistoryList.get(position).getPaused().equalsIgnoreCase("1")) {
                holder.etStatus.setText("HOLD");
            } else if (mHistoryList.get(position).getTradeperson_start() != null && mHistoryList.get(position).getTradeperson_start().equalsIgnoreCase("1")) {
                holder.etStatus.setText("START");
            } else if (mHistoryList.get(position).getTradeperson_accepted() != null && mHistoryList.get(position).getTradeperson_accepted().equalsIgnoreCase("1")) {
                holder.etStatus.setText("ACCEPTED");
            } else if (mHistoryList.get(position).getAccepted().equalsIgnoreCase("1")) {
                holder.etStatus.setText("ACCEPTED");
            } else {
                holder.etStatus.setText("Waiting for your acceptance !");
            }
        } else {
            // Every tab other than 1 and 2, including the default 0, lands here. A cancelled entry
            // overrides COMPLETED.
            holder.etStatus.setText("COMPLETED");
            if (mHistoryList.get(position).getCancelled().equalsIgnoreCase("1")) {
                holder.etStatus.setText("CANCEL");
            }

        }
        // Both icons are set in every branch because recycled rows keep their earlier visibility.
        // The question icon marks entries whose timing_accepted is "0", so that flag must be
        // non-null on these tabs.
        if (!isVendor && (getSelTab() == 2 || getSelTab() == 1)) {
            holder.ivEditDate.setVisibility(View.VISIBLE);
            if (mHistoryList.get(position).getTiming_accepted().equalsIgnoreCase("0")) {
                holder.ivQues.setVisibility(View.VISIBLE);
            } else {
                holder.ivQues.setVisibility(View.GONE);
            }
        } else {
            holder.ivEditDate.setVisibility(View.GONE);
            holder.ivQues.setVisibility(View.GONE);
        }

        if (position == SelectedPos) {
            holder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        }

        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position != SelectedPos) {
                    SelectedPos = position;
                    mListClick.onWorkItemClicked(position);
                }
            }
        });
        // onEditClicked always fires first. Selection, with its onWorkItemClicked report, follows
        // only if the row was not already selected.
        holder.ivEditDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListClick.onEditClicked(position);
                if (position != SelectedPos) {
                    SelectedPos = position;
                    mListClick.onWorkItemClicked(position);
                }
            }
        });

        holder.ivQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowDateConfirmPopup(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }

    /**
     * Shows popup_date_confirm below the anchor, shifted down by margin_04, with a fixed width
     * from view_height_200 and a height that wraps its content. The popup is focusable and is not
     * outside-touchable. Any exception raised while inflating or showing it is printed and
     * swallowed, so the tap then shows nothing.
     */
    public void ShowDateConfirmPopup(View anchorView) {
        try {
            PopupWindow popup = new PopupWindow(mContext);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.popup_date_confirm, null);
            popup.setContentView(layout);
            popup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            popup.setWidth((int) mContext.getResources().getDimension(R.dimen.view_height_200));
            popup.setOutsideTouchable(false);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.showAsDropDown(anchorView, 0, (int) mContext.getResources().getDimension(R.dimen.margin_04));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getSelTab() {
        return SelTab;
    }

    /**
     * This only stores the tab. Rows already on screen keep their old status and icons until the
     * adapter is notified.
     */
    public void setSelTab(int selTab) {
        SelTab = selTab;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        CustomTextView etAddress, etWo, etContact, etStatus, etDate, etKey;
        ImageView ivEditDate, ivQues;

        public ViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            etAddress = itemView.findViewById(R.id.etAddress);
            etWo = itemView.findViewById(R.id.etWo);
            etContact = itemView.findViewById(R.id.etContact);
            etStatus = itemView.findViewById(R.id.etStatus);
            etDate = itemView.findViewById(R.id.etDate);
            etKey = itemView.findViewById(R.id.etKey);
            ivEditDate = itemView.findViewById(R.id.ivEditDate);
            ivQues = itemView.findViewById(R.id.ivQues);
        }
    }

    public interface onWorkListClick {
        void onWorkItemClicked(int Pos);

        void onEditClicked(int Pos);
    }
}
