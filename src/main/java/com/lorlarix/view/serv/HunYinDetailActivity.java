/*
 * Shows one profile whose id comes from getIntFlag. The id is sent as a string through a
 * HunYinDetailPresenter that holds this activity and fills the screen through the public setters.
 * Most setters treat the TextView's current text as a format pattern and put the value into it.
 * The phone number and large photo are also kept in fields for the call button and the photo
 * dialog.
 */
package com.lorlarix.view.serv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.adapter.grid.HunYinPhotoAdapter;
import com.lorlarix.base.BaseActivity;
import com.lorlarix.presenter.serv.HunYinDetailPresenter;
import com.lorlarix.utils.CallUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.PhotoDialog;

import java.util.List;

public class HunYinDetailActivity extends BaseActivity
        implements View.OnClickListener{

    /**
     * Set only by setTel and setBigHeadPhoto; until those run, the call button and the head tap
     * pass null.
     */
    private String tel, bigPhoto;
    private ImageView image_head;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_hunyin_detail);

        // The request starts before the views below are looked up; the setters search for their
        // own views, and only setHeadPhoto relies on image_head.
        new HunYinDetailPresenter(this).post(getIntFlag()+"");

        image_head = (ImageView)findViewById(R.id.hunyin_info_image_head);
        image_head.setOnClickListener(this);
        findViewById(R.id.hunyin_info_layout_back).setOnClickListener(this);
        findViewById(R.id.hunyin_info_layout_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.hunyin_info_image_head:
                // Opens the large photo from setBigHeadPhoto, not the smaller one loaded into
                // image_head.
                new PhotoDialog(this, bigPhoto).show();
                break;
            case R.id.hunyin_info_layout_back:
                finish();
                break;
            case R.id.hunyin_info_layout_call:
                CallUtils.call(this, tel);
                break;
            default:
                break;
        }
    }

    public void setBigHeadPhoto(String photo){
        this.bigPhoto = photo;
    }

    public void setHeadPhoto(String photo){
        // An empty or missing URL skips loading, so the layout's own image stays in place.
        if(!Formats.isEmptyStr(photo))
            Glide.with(this)
                    .load(photo)
                    .into(image_head);
    }

    public void setNickName(String nickName){
        ((TextView)findViewById(R.id.hunyin_info_text_nickname))
                .setText(nickName);
    }

    public void setDetail(String detail){
        ((TextView)findViewById(R.id.hunyin_info_text_detail))
                .setText(detail);
    }

    /**
     * Builds a new adapter on every call, passing both lists to it unchanged.
     */
    public void setPhotos(List<String> small, List<String> big){
        ((GridView)findViewById(R.id.hunyin_info_grid_photo))
                .setAdapter(new HunYinPhotoAdapter(this, small, big));
    }

    /**
     * The layout text is the pattern: a text of "Height: %s cm" with "170" becomes "Height: 170
     * cm". After that the placeholder is gone, so each of these setters fills its view only on its
     * first call.
     */
    public void setHeight(String height){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_height);
        textView.setText(String.format(textView.getText().toString(), height));
    }

    public void setStatus(String status){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_status);
        textView.setText(String.format(textView.getText().toString(), status));
    }

    public void setOcc(String occ){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_occupation);
        textView.setText(String.format(textView.getText().toString(), occ));
    }

    public void setXueLi(String xueli){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_xueli);
        textView.setText(String.format(textView.getText().toString(), xueli));
    }

    public void setSalary(String salary){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_salary);
        textView.setText(String.format(textView.getText().toString(), salary));
    }

    public void setAddr(String addr){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_addr);
        textView.setText(String.format(textView.getText().toString(), addr));
    }

    public void setJiGuan(String jiguan){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_jiguan);
        textView.setText(String.format(textView.getText().toString(), jiguan));
    }

    public void setHobby(String hobby){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_hobby);
        textView.setText(String.format(textView.getText().toString(), hobby));
    }

    public void setShengXiao(String sx){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_sx);
        textView.setText(String.format(textView.getText().toString(), sx));
    }

    public void setXingZuo(String xingzuo){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_xingzuo);
        textView.setText(String.format(textView.getText().toString(), xingzuo));
    }

    public void setBlood(String blood){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_blood);
        textView.setText(String.format(textView.getText().toString(), blood));
    }

    public void setTel(String tel){
        // Keeps the raw number for the call button apart from the formatted text shown on screen.
        this.tel = tel;
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_tel);
        textView.setText(String.format(textView.getText().toString(), tel));
    }

    public void setQuXiang(String quxiang){
        TextView textView = (TextView)findViewById(R.id.hunyin_info_text_quxiang);
        textView.setText(String.format(textView.getText().toString(), quxiang));
    }

    /**
     * Takes its pattern from the text_margin string resource rather than the view's own text, so
     * repeated calls do not build on the previous result.
     */
    public void setOther(String other){
        ((TextView)findViewById(R.id.hunyin_info_text_other))
                .setText(String.format(getResources().getString(R.string.text_margin), other));
    }
}
