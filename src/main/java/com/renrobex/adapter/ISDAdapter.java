/*
 * The adapter holds the caller's ISDData list by reference, so later changes to that list show
 * only after notifyDataSetChanged. Item ids are simply positions. BaseAdapter's drop-down rows
 * also come from getView, so the closed spinner and its drop-down look alike.
 */
package com.renrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrobex.R;
import com.renrobex.custom.CustomTextView;
import com.renrobex.modelVendor.ISDData;

import java.util.List;

/**
 * Spinner adapter that shows each dialling code's short name and code, white on the dark primary colour.
 */
public class ISDAdapter extends BaseAdapter {
    private List<ISDData> mDataList;
    private Context mContext;

    public ISDAdapter(Context mContext, List<ISDData> mDataList) {
        super();
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is inflated on every call. With a null parent,
        // layout params from the root of spinner_item are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_item, null);
        CustomTextView SpinnerItem = (CustomTextView) view.findViewById(R.id.SpinnerItem);
        ISDData lData = mDataList.get(position);
        // The short name and code are joined by a space; for example, "IN" and "+91" give "IN
        // +91". trim removes the space left when one side is empty.
        SpinnerItem.setText((lData.getShortName() + " " + lData.getIsd_code()).trim());
        SpinnerItem.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        SpinnerItem.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        return view;
    }
}
