/*
 * Lists work history entries for billing. Each row shows the order id, date, a status word and an
 * amount whose meaning depends on two flags fixed at construction: isPending picks the
 * pending-bill view and isMargin picks the margin view. The ViewHolder constructor applies those
 * flags to row visibility once per holder. onBindViewHolder fills in the values, hands the entry
 * to the onClickOnBillIt listener when the bill button is tapped, and writes the editable margin
 * field back into the entry. The info icon opens a dialog whose fee, hours and tax lines come from
 * JSON strings stored in the entry.
 */
package com.renrobex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrobex.R;
import com.renrobex.custom.CustomButton;
import com.renrobex.custom.CustomEditText;
import com.renrobex.custom.CustomTextView;
import com.renrobex.model.WorkHistoryData;
import com.renrobex.util.SharedPreferencesUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class BillDoneAdapter extends RecyclerView.Adapter<BillDoneAdapter.ViewHolder> {

    Context mContext;
    /**
     * Always two decimal places, so 7 shows as 7.00 and 12.5 as 12.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    List<WorkHistoryData> mHistoryList;
    boolean isPending, isMargin;
    /**
     * Holds the last info dialog so that opening a new one can close it first.
     */
    Dialog dialog;
    onClickOnBillIt mClickOnBillIt;
    SharedPreferencesUtil mPreferencesUtil;

    public BillDoneAdapter(List<WorkHistoryData> mHistoryList, Context mContext, boolean isPending, onClickOnBillIt mClickOnBillIt, boolean isMargin) {
        this.mContext = mContext;
        this.isPending = isPending;
        this.mHistoryList = mHistoryList;
        this.mClickOnBillIt = mClickOnBillIt;
        this.isMargin = isMargin;
        mPreferencesUtil = SharedPreferencesUtil.getInstance(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_done_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvWoID.setText(mHistoryList.get(position).getWo_pub_id());
        holder.tvDate.setText(mHistoryList.get(position).getDate());
        holder.tvAmount.setText("$ " + mHistoryList.get(position).getAmount());
        // Completed wins over cancelled, and an entry with neither flag set shows an empty status.
        // Pending mode overrides all of this with Pending.
        String Status = "";
        if (mHistoryList.get(position).getCompleted().equalsIgnoreCase("1")) {
            Status = "Completed";
        } else if (mHistoryList.get(position).getCancelled().equalsIgnoreCase("1")) {
            Status = "Canceled";
        }
        if (isPending) {
            Status = "Pending";
        }
        holder.tvStatus.setText(Status);

        holder.btnBillIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickOnBillIt.onBillClicked(mHistoryList.get(position));
            }
        });
        // The watcher of the holder's last bind goes first, so it writes into no other work
        // order. The field then shows this order's own margin, never one typed for another.
        holder.etMargin.removeTextChangedListener(holder.marginWatcher);
        holder.etMargin.setText(mHistoryList.get(position).getMargin());
        // Outside pending mode the amount is the full amount, and in margin mode the margin row
        // shows the amount minus the tradeperson amount, so 120.5 and 100 give $ 20.50. In pending
        // margin mode the amount shown is the tradeperson amount.
        if (!isPending) {
            if (isMargin) {
                holder.tvAmount.setText("$ " + decimalFormat.format(mHistoryList.get(position).getAmount()));
                holder.tvMargin.setText("$ " + decimalFormat.format(mHistoryList.get(position).getAmount() - mHistoryList.get(position).getTradeperson_amount()));
            } else {
                holder.tvAmount.setText("$ " + decimalFormat.format(mHistoryList.get(position).getAmount()));
            }

        } else {
            if (isMargin) {
                holder.tvAmount.setText("$ " + decimalFormat.format(mHistoryList.get(position).getTradeperson_amount()));
            } else {
                holder.tvAmount.setText("$ " + decimalFormat.format(mHistoryList.get(position).getAmount()));
            }

        }
        // A new watcher for each bind keeps this bind's position, and every edit stores the
        // field's full text as the entry's margin, so typed values are shown again when the row is
        // rebound.
        holder.marginWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mHistoryList.get(position).setMargin(s.toString());
            }
        };
        // Attached only after the setText above, so the text set by code is not written back and
        // only typing reaches the entry.
        holder.etMargin.addTextChangedListener(holder.marginWatcher);
        holder.ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppDetails(mHistoryList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView tvWoID, tvDate, tvStatus, tvAmount;
        CustomTextView tvMargin;
        CustomButton btnBillIt;
        CustomEditText etMargin;
        /**
         * The watcher from the holder's latest bind, kept so the next bind can detach it. It is
         * null until the first bind.
         */
        TextWatcher marginWatcher;
        ImageView ivInfo;
        LinearLayout llBill, llMargin;

        public ViewHolder(View itemView) {
            super(itemView);
            tvWoID = (CustomTextView) itemView.findViewById(R.id.tvWoID);
            tvDate = (CustomTextView) itemView.findViewById(R.id.tvDate);
            tvStatus = (CustomTextView) itemView.findViewById(R.id.tvStatus);
            btnBillIt = (CustomButton) itemView.findViewById(R.id.btnBillIt);
            etMargin = (CustomEditText) itemView.findViewById(R.id.etMargin);
            llBill = (LinearLayout) itemView.findViewById(R.id.llBill);
            llMargin = (LinearLayout) itemView.findViewById(R.id.llMargin);
            tvAmount = (CustomTextView) itemView.findViewById(R.id.tvAmount);
            tvMargin = (CustomTextView) itemView.findViewById(R.id.tvMargin);
            ivInfo = (ImageView) itemView.findViewById(R.id.ivInfo);

            // Visibility is set once per holder here, not on each bind, so it relies on isPending
            // and isMargin staying fixed for the adapter. Outside pending mode the bill row is
            // hidden. The info icon shows in margin mode, and otherwise only when the stored
            // sub_tradeperson preference is "0"; a missing value gives "" and hides it.
            if (!isPending) {
                llBill.setVisibility(View.GONE);
                if (isMargin) {
                    llMargin.setVisibility(View.VISIBLE);
                    ivInfo.setVisibility(View.VISIBLE);
                } else {
                    llMargin.setVisibility(View.GONE);
                    if (mPreferencesUtil.GetStrVal("sub_tradeperson", "").equalsIgnoreCase("0")) {
                        ivInfo.setVisibility(View.VISIBLE);
                    } else {
                        ivInfo.setVisibility(View.GONE);
                    }
                }
            } else {
                // Pending mode shows the bill row. Without margins the edit field is INVISIBLE
                // rather than GONE, so it still takes up its space in the row.
                llBill.setVisibility(View.VISIBLE);
                if (isMargin) {
                    etMargin.setVisibility(View.VISIBLE);
                    llMargin.setVisibility(View.GONE);
                    ivInfo.setVisibility(View.VISIBLE);
                } else {
                    etMargin.setVisibility(View.INVISIBLE);
                    llMargin.setVisibility(View.GONE);
                    ivInfo.setVisibility(View.GONE);
                }

            }
        }
    }

    public interface onClickOnBillIt {
        void onBillClicked(WorkHistoryData mData);
    }


    /**
     * Closes any open info dialog, then builds and shows a new one for the entry. The back key
     * closes it, a tap outside does not, and tvOk dismisses it. Any JSON or number parse failure
     * happens before show, is printed, and leaves no dialog on screen.
     */
    private void showAppDetails(WorkHistoryData lDetails) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.payment_details);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            CustomTextView tvType, tvWO, tvName, tvHours, tvStartTime, tvEndTime, tvTaxRate, tvFee, tvNote, tvOk;
            tvType = (CustomTextView) dialog.findViewById(R.id.tvType);
            tvWO = (CustomTextView) dialog.findViewById(R.id.tvWO);
            tvName = (CustomTextView) dialog.findViewById(R.id.tvName);
            tvHours = (CustomTextView) dialog.findViewById(R.id.tvHours);
            tvStartTime = (CustomTextView) dialog.findViewById(R.id.tvStartTime);
            tvEndTime = (CustomTextView) dialog.findViewById(R.id.tvEndTime);
            tvTaxRate = (CustomTextView) dialog.findViewById(R.id.tvTaxRate);
            tvFee = (CustomTextView) dialog.findViewById(R.id.tvFee);
            tvNote = (CustomTextView) dialog.findViewById(R.id.tvNote);
            tvOk = (CustomTextView) dialog.findViewById(R.id.tvOk);

            tvWO.setText(lDetails.getWo_pub_id());
            tvName.setText(lDetails.getName());
            tvNote.setText(lDetails.getDescription());

            // timestamps must hold a JSON object string. Start and end times are shown as stored,
            // and each only when its key exists.
            JSONObject timestamps = new JSONObject(lDetails.getTimestamps());
            if (timestamps.has("tradeperson_started_on")) {
                tvStartTime.setText(timestamps.getString("tradeperson_started_on"));
            }

            if (timestamps.has("finished_on")) {
                tvEndTime.setText(timestamps.getString("finished_on"));
            }

            // etc decides the fee line. With agreed_fee present the row reads as an agreed fee
            // plus admin_value, so agreed_fee "150" and admin_value "12.5" give Agreed Fee -
            // 150.00, Admin Value - 12.50. In that case admin_value must exist and parse as a
            // number.
            JSONObject jsonObjectETC = new JSONObject(lDetails.getEtc());
            String strFee = "";
            if (jsonObjectETC.has("agreed_fee")) {
                tvType.setText("Agreed Job Fee");
                String agreeFee;

                if (jsonObjectETC.getString("agreed_fee") != null) {
                    agreeFee = jsonObjectETC.getString("agreed_fee");
                    double lAgreeFee = Double.parseDouble(agreeFee);
                    agreeFee = decimalFormat.format(lAgreeFee);
                } else {
                    agreeFee = "0.00";
                }

                strFee = "Agreed Fee - " + agreeFee + ", Admin Value - " + decimalFormat.format(Double.parseDouble(jsonObjectETC.getString("admin_value")));
            } else {
                // A variable fee needs hours_fee, callout_fee and parts_fee as numeric strings. A
                // missing key or a bad number throws, and the method ends at the catch.
                tvType.setText("Variable Fee");
                String hrFee = jsonObjectETC.getString("hours_fee");
                hrFee = decimalFormat.format(Double.parseDouble(hrFee));

                String callout_fee = jsonObjectETC.getString("callout_fee");
                callout_fee = decimalFormat.format(Double.parseDouble(callout_fee));

                String parts_fee = jsonObjectETC.getString("parts_fee");
                parts_fee = decimalFormat.format(Double.parseDouble(parts_fee));

                if (jsonObjectETC.has("fee")) {
                    String fee = jsonObjectETC.getString("parts_fee");
                    fee = decimalFormat.format(Double.parseDouble(fee));
                }
                strFee = "Hours Fee - " + hrFee + ", Callout Fee - " + callout_fee + ", Part Fee - " + parts_fee;
            }

            tvFee.setText(strFee);
            // hours and tax are read in both fee modes and shown unformatted. If either is
            // missing, the dialog does not show.
            tvHours.setText(jsonObjectETC.getString("hours"));
            tvTaxRate.setText(jsonObjectETC.getString("tax"));


            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Set after setContentView, so the window spans the screen width and is only as tall
            // as its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
