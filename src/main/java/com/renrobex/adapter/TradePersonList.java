package com.renrobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.renrobex.R;
import com.renrobex.custom.CustomTextView;
import com.renrobex.modelVendor.TradePersonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Selectable list of trade persons with name filtering. mPersonList is the list on screen and is
 * the caller's own list object. mAllPersonList is the full set that every filter starts from.
 */
public class TradePersonList extends RecyclerView.Adapter<TradePersonList.ViewHolder> implements Filterable {

    List<TradePersonData> mPersonList;
    Context mContext;
    public List<TradePersonData> mAllPersonList = new ArrayList<>();
    /**
     * Position in the list on screen of the single ticked row; -1 means none is ticked.
     */
    public int mSelectIndex = -1;
    private CustomFilter mFilter;

    public TradePersonList(Context Context, List<TradePersonData> PersonList) {
        this.mContext = Context;
        this.mPersonList = PersonList;
        // The full set is copied once here. Persons added to the caller's list after construction
        // are lost on the first filter.
        mAllPersonList.addAll(mPersonList);
        mFilter = new CustomFilter(TradePersonList.this);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_person_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvTrPerName.setText(mPersonList.get(position).getName());

        if (mSelectIndex == position) {
            holder.ivTrPerSel.setImageResource(R.drawable.ic_check_box_ticked);
        } else {
            holder.ivTrPerSel.setImageDrawable(null);
        }

        holder.ivTrPerSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already ticked does nothing, so there is no way to
                // untick.
                if (position != mSelectIndex) {

                    // notifyItemChanged only schedules the rebinds; when they run, mSelectIndex is
                    // already the new position, so the old row loses its tick.
                    int LastSelIndex = mSelectIndex;
                    mSelectIndex = -1;
                    notifyItemChanged(LastSelIndex);
                    mSelectIndex = position;
                    notifyItemChanged(mSelectIndex);

                    // Ticks this holder at once rather than waiting for the rebind.
                    holder.ivTrPerSel.setImageResource(R.drawable.ic_check_box_ticked);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return mPersonList.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class CustomFilter extends Filter {
        private TradePersonList mAdapter;

        private CustomFilter(TradePersonList mAdapter) {
            super();
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // This runs on a worker thread, so the matches are collected here and go into
            // mPersonList in publishResults, on the UI thread. The match is a lowercase substring
            // test on the trimmed text, so "jo" matches "John" and "Major". A blank or all-space
            // constraint restores everyone.
            final List<TradePersonData> matches = new ArrayList<>();
            final FilterResults results = new FilterResults();
            if (constraint.length() == 0) {
                matches.addAll(mAllPersonList);
            } else {
                final String filterPattern = constraint.toString().toLowerCase().trim();
                for (final TradePersonData lPerson : mAllPersonList) {
                    if (lPerson.getName().toLowerCase().contains(filterPattern)) {
                        matches.add(lPerson);
                    }
                }
            }
            Log.i("Count Number ", "" + matches.size());
            results.values = matches;
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mPersonList.clear();
            mPersonList.addAll((List<TradePersonData>) results.values);
            // Positions shift after filtering, so the tick is cleared rather than left on a
            // different person.
            mSelectIndex = -1;
            mAdapter.notifyDataSetChanged();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView tvTrPerName;
        ImageView ivTrPerSel;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTrPerName = itemView.findViewById(R.id.tvTrPerName);
            ivTrPerSel = itemView.findViewById(R.id.ivTrPerSel);
        }
    }
}
