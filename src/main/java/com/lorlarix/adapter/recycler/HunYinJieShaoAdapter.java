/*
 * Binds matchmaking profile rows from HunYinJieShaoItem. The profile codes for education, salary,
 * constellation, hobby and marriage status become display text through the getNameByIndex lookup
 * of the matching enum. Birth, height, education and salary are merged into one line with the
 * hunyin_info format string. BaseRecyclerAdapter gets item_hunyinjieshao and the holder through
 * setLayoutId and createHolder.
 */
package com.lorlarix.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.bean.HunYinJieShaoItem;
import com.lorlarix.enums.Hobby;
import com.lorlarix.enums.MarriageStatus;
import com.lorlarix.enums.Salary;
import com.lorlarix.enums.XingZhu;
import com.lorlarix.enums.XueLi;
import com.lorlarix.utils.Formats;

import java.util.List;

public class HunYinJieShaoAdapter extends
        BaseRecyclerAdapter<HunYinJieShaoItem, HunYinJieShaoAdapter.HunYinJieShaoHolder> {

    public HunYinJieShaoAdapter(Context context) {
        super(context);
    }

    public HunYinJieShaoAdapter(Context context, List<HunYinJieShaoItem> list) {
        super(context, list);
    }

    @Override
    public void bindMyViewHolder(HunYinJieShaoHolder holder, int position) {
        HunYinJieShaoItem item = getItem(position);
        // Stores the adapter position on the row view as its tag.
        holder.itemView.setTag(position);

        // An empty thumbnail skips loading and leaves the head image view as it was.
        if (!Formats.isEmptyStr(item.getThumb())) {
            Glide.with(context).load(item.getThumb()).into(holder.image_pic);
        }
        holder.text_name.setText(item.getNickname());
        // hunyin_info takes four arguments in this order: birth, height, education name, salary
        // name; the format resource and this call must change together.
        holder.text_info.setText(String.format(context.getResources().getString(R.string.hunyin_info),
                item.getBirth(), item.getHeight(),
                XueLi.getNameByIndex(item.getQualification()),
                Salary.getNameByIndex(item.getSalary())));
        // Every text view is written on each bind, so a recycled row does not keep a previous
        // profile's text.
        holder.text_xingzuo.setText(XingZhu.getNameByIndex(item.getConstellation()));
        holder.text_aihao.setText(Hobby.getNameByIndex(item.getHobby()));
        holder.text_hunyin.setText(MarriageStatus.getNameByIndex(item.getMarriage_status()));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.item_hunyinjieshao;
    }

    @Override
    protected HunYinJieShaoHolder createHolder(View itemView) {
        // Must return a HunYinJieShaoHolder, because bindMyViewHolder receives the holder typed as
        // one.
        return new HunYinJieShaoHolder(itemView);
    }

    class HunYinJieShaoHolder extends RecyclerView.ViewHolder {
        private final ImageView image_pic;
        private final TextView text_name;
        private final TextView text_info;
        private final TextView text_xingzuo;
        private final TextView text_aihao;
        private final TextView text_hunyin;

        HunYinJieShaoHolder(@NonNull View itemView) {
            super(itemView);
            // The head image view is kept as image_pic, and the other views are found once per
            // holder.
            image_pic = itemView.findViewById(R.id.hunyinjieshao_image_head);
            text_name = itemView.findViewById(R.id.hunyinjieshao_text_name);
            text_info = itemView.findViewById(R.id.hunyinjieshao_text_info);
            text_xingzuo = itemView.findViewById(R.id.hunyinjieshao_text_xingzuo);
            text_aihao = itemView.findViewById(R.id.hunyinjieshao_text_aihao);
            text_hunyin = itemView.findViewById(R.id.hunyinjieshao_text_hunyin);
        }
    }
}
