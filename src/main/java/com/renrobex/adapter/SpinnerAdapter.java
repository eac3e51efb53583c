/*
 * Supplies a spinner with one text row per string in the given list, inflating a new row layout
 * each time a row is requested. Every row is tinted by one flag: when it is set the row shows
 * white text on the dark primary color, otherwise primary-colored text on white.
 */
package com.renrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrobex.R;
import com.renrobex.custom.CustomTextView;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    Context context;
    List<String> mItemList;
    LayoutInflater inflter;
    /**
     * Set once in the constructor and read for every row in getView, so all rows share one color
     * scheme.
     */
    boolean isBgColorPrimary;

    public SpinnerAdapter(Context applicationContext, List<String> itemList, boolean isBgColorPrimary) {
        this.context = applicationContext;
        this.mItemList = itemList;
        inflter = (LayoutInflater.from(applicationContext));
        this.isBgColorPrimary = isBgColorPrimary;
    }

    @Override
    public int getCount() {
        // The row count follows the list's current size, so the list must be non-null.
        return mItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View lview = LayoutInflater.from(context).inflate(R.layout.spinner_item, null);
        CustomTextView SpinnerItem = lview.findViewById(R.id.SpinnerItem);
        SpinnerItem.setText(mItemList.get(i));
        if (isBgColorPrimary) {
            SpinnerItem.setTextColor(context.getResources().getColor(R.color.colorWhite));
            SpinnerItem.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        } else {
            SpinnerItem.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            SpinnerItem.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }


        return lview;
    }
}
