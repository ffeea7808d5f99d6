/*
 * Backs a grid of thumbnail photos for an adapter view. The count comes from the thumbnail list,
 * and each cell is inflated once with its ImageView cached in a tagged ViewHolder. Tapping a cell
 * opens a PhotoDialog with the large photo at the same index. The two lists are paired by
 * position, so bigPhotos needs at least as many entries as thumbPhotos. With the one-argument
 * constructor both lists stay null and the grid is empty.
 */
package com.lorlarix.adapter.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.PhotoDialog;

import java.util.List;

public class HunYinPhotoAdapter extends BaseAdapter {
    private Context context;

    private List<String> thumbPhotos;
    private List<String> bigPhotos;

    public HunYinPhotoAdapter(Context context) {
        this.context = context;
    }

    public HunYinPhotoAdapter(Context context, List<String> thumbPhotos, List<String> bigPhotos) {
        this.context = context;
        this.thumbPhotos = thumbPhotos;
        this.bigPhotos = bigPhotos;
    }

    @Override
    public int getCount() {
        // A null thumbnail list counts as empty instead of failing.
        return thumbPhotos == null ? 0 : thumbPhotos.size();
    }

    @Override
    public String getItem(int i) {
        return thumbPhotos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflates only when no recycled view is offered; otherwise the holder stored in the tag
        // is reused, which skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hunyindetail_photo, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.itemImg = convertView.findViewById(R.id.hunyin_info_image_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call so recycled views open the photo of their current position
        viewHolder.itemImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoDialog dialog = new PhotoDialog(context, bigPhotos.get(position));
                dialog.show();
            }
        });

        // An empty URL skips loading and leaves the image view unchanged.
        if (!Formats.isEmptyStr(getItem(position))) {
            Glide.with(context).load(getItem(position)).into(viewHolder.itemImg);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView itemImg;
    }
}
