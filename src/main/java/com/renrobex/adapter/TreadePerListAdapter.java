/*
 * Shows trade persons as rows with name, phone and email, and hands each row's taps to the
 * onEditClick callback given at construction. The edit icon passes the person's trade id, the mail
 * and phone areas pass the email and mobile strings, and the delete icon passes the row position.
 * The adapter keeps the caller's list and reads it at bind and tap time. It never changes the list
 * itself, so after any edit the caller must notify it.
 */
package com.renrobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrobex.R;
import com.renrobex.custom.CustomTextView;
import com.renrobex.modelVendor.TradePersonData;

import java.util.List;

public class TreadePerListAdapter extends RecyclerView.Adapter<TreadePerListAdapter.ViewHolder> {

    List<TradePersonData> mTradePersonList;
    Context context;
    /**
     * Must be non-null, because each of the four click listeners calls it directly.
     */
    onEditClick onEditClick;
    public TreadePerListAdapter(List<TradePersonData> mTradePersonList, Context context, TreadePerListAdapter.onEditClick onEditClick){
    this.mTradePersonList=mTradePersonList;
    this.context=context;
    this.onEditClick = onEditClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.treade_person_edit, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvTrPerPhone.setText(mTradePersonList.get(position).getMobile());
        holder.tvTrPerEmail.setText(mTradePersonList.get(position).getEmail());
        holder.tvTrPerName.setText(mTradePersonList.get(position).getName());

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClick.onEditClicked(mTradePersonList.get(position).getTradeperson_id());
            }
        });
        holder.llMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClick.OnMailClicked(mTradePersonList.get(position).getEmail());
            }
        });
        holder.llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClick.OnPhoneClicked(mTradePersonList.get(position).getMobile());
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the index goes out here, and the adapter itself does not remove the row or
                // notify any change.
                onEditClick.onDeleteClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTradePersonList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEdit,ivDelete;
        LinearLayout llMail,llPhone;
        CustomTextView tvTrPerEmail,tvTrPerPhone,tvTrPerName;
        public ViewHolder(View itemView) {
            super(itemView);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            tvTrPerEmail = itemView.findViewById(R.id.tvTrPerEmail);
            tvTrPerPhone = itemView.findViewById(R.id.tvTrPerPhone);
            tvTrPerName = itemView.findViewById(R.id.tvTrPerName);
            llMail = itemView.findViewById(R.id.llMail);
            llPhone = itemView.findViewById(R.id.llPhone);
            ivDelete=itemView.findViewById(R.id.ivDelete);
        }
    }

    /**
     * Callback for the four row actions. Edit, mail and phone receive strings taken from the row's
     * data, and delete receives the row index.
     */
    public interface onEditClick{
        void onEditClicked(String trade_Id);
        void OnMailClicked(String Email);
        void OnPhoneClicked(String Phone);
        void onDeleteClicked(int Pos);
    }
}
