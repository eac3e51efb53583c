/*
 * Supplies spinner rows that show each CSCDataModel's name, styled either white on dark or primary
 * on translucent white by the flag passed at construction. Entries are addressed only by position.
 */
package com.renrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrobex.R;
import com.renrobex.custom.CustomTextView;
import com.renrobex.modelVendor.CSCDataModel;

import java.util.List;

public class CSCAdapter extends BaseAdapter {
    private List<CSCDataModel> mDataList;
    private Context mContext;
    private boolean mIsPrimary;

    public CSCAdapter(Context mContext, List<CSCDataModel> mDataList, boolean IsColorPrimary) {
        super();
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mIsPrimary = IsColorPrimary;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    /**
     * Returns no object, so callers must read their own list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * For a list of 3 entries the id is 3 shifted left 32 bits, 12884901888, plus the hash code of
     * the entry's location id.
     */
    @Override
    public long getItemId(int position) {
        // The id changes with the list's length and with the entry at this position, so a spinner
        // fires its selection event when its list is reloaded with other entries.
        return ((long) mDataList.size() << 32) + mDataList.get(position).getLocation_id().hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new row on each call without using convertView. The same row also serves the
        // dropdown, since BaseAdapter's getDropDownView falls back to getView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_item, null);
        CustomTextView SpinnerItem = (CustomTextView) view.findViewById(R.id.SpinnerItem);
        SpinnerItem.setText(mDataList.get(position).getName());
        if (mIsPrimary) {
            SpinnerItem.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            SpinnerItem.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));

        } else {
            SpinnerItem.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            SpinnerItem.setBackgroundColor(mContext.getResources().getColor(R.color.colorWhiteTrans));
        }
        return view;
    }
}
