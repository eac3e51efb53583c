/*
 * Lists notifications with their title, body and a short time label taken from the added_on
 * timestamp. The label is a clock time for today, the word yesterday, or a day/month/year date for
 * any other day, including days in the future.
 */
package com.renrobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrobex.ApplicationClass;
import com.renrobex.R;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.NotiData;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    List<NotiData> mMessageList;
    Context mContext;
    ApplicationClass mApplicationClass;

    public NotificationAdapter(Context context, List<NotiData> mMessageList) {
        mContext = context;
        this.mMessageList = mMessageList;
        mApplicationClass = (ApplicationClass) mContext.getApplicationContext();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notification_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_noti_name.setText(mMessageList.get(position).getTitle());
        holder.tv_message.setText(mMessageList.get(position).getBody());
        // added_on is parsed as yyyy-MM-dd HH:mm:ss, and the parsed date feeds both the day
        // comparison and the label text.
        Date lNotiDate = mApplicationClass.conStrToDate("yyyy-MM-dd HH:mm:ss", mMessageList.get(position).getAdded_on());
        Date lCurrentDate = new Date();
        // Both calendars use the default time zone, so "today" follows the device clock.
        Calendar lNotiCal = Calendar.getInstance();
        lNotiCal.setTime(lNotiDate);
        Calendar lCurrentCal = Calendar.getInstance();
        lCurrentCal.setTime(lCurrentDate);
        // 0 = today, 1 = yesterday, 2 = any other day
        int dateDiff = 2;
        // Days are compared by calendar date, not by a 24-hour span, so a notification at 23:50
        // read at 00:10 counts as yesterday.
        if (isSameDay(lCurrentCal, lNotiCal)) {
            dateDiff = 0;
        } else {
            // Stepping today back one day rolls across year ends, so on the first day of a year
            // the check compares against the last day of the previous year, which isSameDay
            // matches by year as well.
            lCurrentCal.add(Calendar.DAY_OF_YEAR, -1);
            if (isSameDay(lCurrentCal, lNotiCal)) {
                dateDiff = 1;
            }
        }
        if (dateDiff==0){
            // Today's entries show only a 12-hour time, such as 09:05 PM.
            holder.tv_date.setText(mApplicationClass.conDateToStr("hh:mm aa",lNotiDate));
        }else if (dateDiff==1){
            holder.tv_date.setText("yesterday");
        }else {
            holder.tv_date.setText(mApplicationClass.conDateToStr("dd/MM/yyyy",lNotiDate));
        }
    }

    /**
     * True only when both calendars have the same year and the same day of the year, so day 45 of
     * two different years does not match.
     */
    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView tv_noti_name, tv_date, tv_message;
        ImageView iv_Icon;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_Icon = (ImageView) itemView.findViewById(R.id.iv_Icon);
            tv_noti_name = (CustomTextView) itemView.findViewById(R.id.tv_noti_name);
            tv_date = (CustomTextView) itemView.findViewById(R.id.tv_date);
            tv_message = (CustomTextView) itemView.findViewById(R.id.tv_message);
        }
    }
}
