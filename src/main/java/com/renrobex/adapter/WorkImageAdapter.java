/*
 * Shows work images as small thumbnails, loading each entry's thumb with Glide. A tap passes the
 * entry's full image path, a separate field from the thumb, to the ShowImage callback.
 */
package com.renrobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrobex.R;
import com.renrobex.model.WorkImgData;

import java.util.List;

public class WorkImageAdapter extends RecyclerView.Adapter<WorkImageAdapter.ViewHolder> {
    List<WorkImgData> mImgList;
    Context mContext;
    ShowImage showImage;
    public WorkImageAdapter(List<WorkImgData> mImgList, Context mContext,ShowImage showImage) {
        this.mImgList = mImgList;
        this.mContext = mContext;
        this.showImage = showImage;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.work_img_item, parent, false);
        ViewHolder lViewHolder = new ViewHolder(view);
        return lViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.i("image_path",mImgList.get(position).getThumb());
        // The thumbnail request shows the bundled image_loader drawable at 50x50 until the real
        // thumb arrives. override(100,100) decodes the thumb at 100x100 pixels, whatever the
        // view's size.
        Glide.with(mContext)
                .load(mImgList.get(position).getThumb())
                .thumbnail(Glide.with(mContext)
                        .load(R.drawable.image_loader)
                        .override(50, 50))
                .override(100,100)
                .into(holder.workImage);



        holder.workImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click reads getImage, the full-size path, not the thumb that was displayed.
                showImage.OnImageClick(mImgList.get(position).getImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImgList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView workImage;

        public ViewHolder(View itemView) {
            super(itemView);
            workImage = itemView.findViewById(R.id.workImage);
        }
    }
    public interface ShowImage{
        void OnImageClick(String path);
    }
}
