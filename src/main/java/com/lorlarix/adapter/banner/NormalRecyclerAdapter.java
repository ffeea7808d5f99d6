/*
 * Feeds an endlessly scrolling image banner. It reports Integer.MAX_VALUE items and maps each
 * adapter position onto the URL list by modulo, so positions wrap around the list. Each holder is
 * a bare full-size ImageView built in code. Binding loads the URL with Glide and sets a click
 * handler that reports the wrapped index to the banner's item click listener, if one was given.
 */
package com.lorlarix.adapter.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.library.banner.RecyclerViewBannerBase;

import java.util.List;

public class NormalRecyclerAdapter extends RecyclerView.Adapter<NormalRecyclerAdapter.NormalHolder> {

    private Context context;
    private List<String> urlList;
    private RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener;

    public NormalRecyclerAdapter(Context context, List<String> urlList,
                                 RecyclerViewBannerBase.OnBannerItemClickListener onBannerItemClickListener) {
        this.context = context;
        this.urlList = urlList;
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(new ImageView(context));
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, final int position) {

        // With no URLs the holder is left untouched; this check also keeps the modulo below from
        // dividing by zero.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }

        // Wraps the position into the list: with 3 URLs, position 7 shows index 7 % 3 = 1.
        final String url = urlList.get(position % urlList.size());
        final ImageView itemView = (ImageView) holder.itemView;
        // Replaces the FIT_XY scale type set in the holder constructor, so every bound item ends
        // up with FIT_CENTER.
        itemView.setScaleType(ImageView.ScaleType.FIT_CENTER);//网络图片缩放至view中央

        Glide.with(context).load(url).into(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBannerItemClickListener != null) {
                    // The listener gets the same wrapped index as the image, not the raw adapter
                    // position.
                    onBannerItemClickListener.onItemClick(position % urlList.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is effectively unbounded; onBindViewHolder wraps each position back into the
        // URL list, so the number of URLs does not limit scrolling.
        return Integer.MAX_VALUE;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        ImageView bannerItem;

        NormalHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a plain ImageView.
            bannerItem = (ImageView) itemView;
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.MATCH_PARENT);
            bannerItem.setLayoutParams(layoutParams);
            bannerItem.setScaleType(ImageView.ScaleType.FIT_XY); //网络图片拉伸填充满view
        }
    }
}
