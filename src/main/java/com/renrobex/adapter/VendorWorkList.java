/*
 * Binds work orders into the address_item row layout and highlights one selected row. Each row
 * shows the address, combined email and phone text, the public work-order id, the key name, a
 * reformatted preferred time and a status word. The date helpers live on the application object,
 * so the context's application must be an ApplicationClass or the constructor's cast fails.
 * Tapping a row other than the selected one stores it in SelectedPos and reports the position
 * through onWorkListClick.
 */
package com.renrobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.custom.CustomTextView;
import com.renrobex.modelVendor.WorkListData;

import java.util.List;

public class VendorWorkList extends RecyclerView.Adapter<VendorWorkList.ViewHolder> {

    Context mContext;
    List<WorkListData> mWorkList;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * tap, and callers may read or set it directly.
     */
    public int SelectedPos = 0;
    VendorWorkList.onWorkListClick mListClick;
    ApplicationClass mApplicationClass;
    public VendorWorkList(Context context, onWorkListClick ListClick, List<WorkListData> list) {
        this.mContext = context;
        this.mListClick = ListClick;
        this.mWorkList = list;
        mApplicationClass = (ApplicationClass) this.mContext.getApplicationContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VendorWorkList.ViewHolder holder, final int position) {
        holder.etAddress.setText(mWorkList.get(position).getAddress());
        holder.etContact.setText("Email :-" + mWorkList.get(position).getEmail() + "\nPhone No:-" + mWorkList.get(position).getMobile());
        holder.etWo.setText(mWorkList.get(position).getWo_pub_id());
        holder.etKey.setText(mWorkList.get(position).getKey_name());
        // The time is parsed as 24-hour "yyyy-MM-dd HH:mm:ss" and printed as "dd MMM yyyy hh:mm
        // aa", so a time of 14:30:00 is shown as 02:30 PM.
        holder.etDate.setText(mApplicationClass.conDateToStr("dd MMM yyyy hh:mm aa", mApplicationClass.conStrToDate("yyyy-MM-dd HH:mm:ss", mWorkList.get(position).getPreferred_time())));
        // The flags are checked in a fixed priority: cancelled, then completed, then paused, then
        // accepted. A row with both cancelled and completed set to "1" therefore shows CANCEL.
        // Each flag is compared with equalsIgnoreCase, so each must be non-null.
        if (mWorkList.get(position).getCancelled().equalsIgnoreCase("1")) {
            holder.etStatus.setText("CANCEL");
        } else if (mWorkList.get(position).getCompleted().equalsIgnoreCase("1")) {
            holder.etStatus.setText("COMPLETED");
        } else if (mWorkList.get(position).getPaused().equalsIgnoreCase("1")) {
            holder.etStatus.setText("HOLD");
        } else if (mWorkList.get(position).getAccepted().equalsIgnoreCase("1")) {
            holder.etStatus.setText("ACCEPTED");
        } else {
            holder.etStatus.setText("Waiting for your acceptance !");
        }

        if (position == SelectedPos) {
            holder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        }

        holder.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeat taps on the selected row are ignored. This listener calls no notify
                // method, so the highlight colors only change when the rows are next rebound.
                if (position != SelectedPos) {
                    SelectedPos = position;
                    mListClick.onWorkItemClicked(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mWorkList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llMain;
        CustomTextView etAddress, etWo, etContact, etKey, etDate, etStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            llMain = itemView.findViewById(R.id.llMain);
            etAddress = itemView.findViewById(R.id.etAddress);
            etWo = itemView.findViewById(R.id.etWo);
            etContact = itemView.findViewById(R.id.etContact);
            etKey = itemView.findViewById(R.id.etKey);
            etDate = itemView.findViewById(R.id.etDate);
            etStatus = itemView.findViewById(R.id.etStatus);
        }
    }

    public interface onWorkListClick {
        void onWorkItemClicked(int Pos);
    }
}
