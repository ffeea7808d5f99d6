/*
 * Builds the seller's publish-product form: a horizontal strip of photos, a category picker, text
 * fields for name, original price, current price, spec and description, and a hot checkbox. The
 * category lists arrive asynchronously through setTypelist after SellerProductTypePresenter posts
 * in onCreate. On submit, commit checks every input in order and calls postPhotoFile. The
 * srcResult override then sends the form and the path string to SellerPublishPresenter. The
 * publish result comes back through success, which shows a one-button dialog.
 */
package com.lorlarix.view.seller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.adapter.seller.SellerPublishAdapter;
import com.lorlarix.base.PhotoActivity;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.interfaces.MyProductType;
import com.lorlarix.presenter.seller.SellerProductTypePresenter;
import com.lorlarix.presenter.seller.SellerPublishPresenter;
import com.lorlarix.presenter.serv.PhotosPresenter;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.utils.PickerUtils;
import com.lorlarix.widget.CommomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品页面
 */

public class SellerPublishActivity extends PhotoActivity implements MyProductType{

    private TextView text_type;
    private EditText edit_name;
    private EditText edit_price_ori;
    private EditText edit_price;
    private EditText edit_standard;
    private EditText edit_content;
    private CheckBox check_ishot;
    private TextView text_commit;

    /**
     * Holds the photo strip's data; commit reads its getDataList() as the images to upload.
     */
    private SellerPublishAdapter adapter;
    /**
     * Category names and their ids, filled only by setTypelist; both stay null until that callback
     * runs.
     */
    private List<String> nameList;
    private List<String> idList;

    private PhotosPresenter photosPresenter;
    private SellerPublishPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_publish);
        setTitle(findViewById(R.id.title_layout),"发布商品");

        RecyclerView rec = (RecyclerView) findViewById(R.id.publish_rec_pic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec.setLayoutManager(linearLayoutManager);
        // The strip starts with a single empty-string entry, and getPhotoResult inserts at index
        // 0, so that entry is pushed to the end as photos are added.
        List<String> list = new ArrayList<>();
        list.add("");
        adapter = new SellerPublishAdapter(this,list);
        rec.setAdapter(adapter);

        findViewById(R.id.publish_layout_type).setOnClickListener(this);
        text_type = (TextView) findViewById(R.id.publish_text_type);
        edit_name = (EditText) findViewById(R.id.publish_edit_name);
        edit_price_ori = (EditText) findViewById(R.id.publish_edit_price_ori);
        edit_price = (EditText) findViewById(R.id.publish_edit_price);
        edit_standard = (EditText) findViewById(R.id.publish_edit_standard);
        edit_content = (EditText) findViewById(R.id.publish_edit_content);
        check_ishot = (CheckBox) findViewById(R.id.publish_check_ishot);
        text_commit = (TextView) findViewById(R.id.publish_text_commit);
        text_commit.setOnClickListener(this);
        // Watches the six inputs, including the category TextView the picker writes into, and
        // drives the state of the commit button.
        new BtnEnableUtils(text_commit)
                .setTextWatcher(edit_name,text_type, edit_price_ori, edit_price, edit_standard, edit_content);

        // Starts the category request; its answer reaches setTypelist through the MyProductType
        // interface.
        new SellerProductTypePresenter(this).post();

        photosPresenter = new PhotosPresenter(this);
        presenter = new SellerPublishPresenter(this);
    }

    @Override
    protected void getPhotoResult(String path) {
        // Each new photo path goes in front of the existing items, so the newest picture shows
        // first.
        adapter.addItem(0,path);
    }

    /**
     * Replaces both lists at once, keeping ids and names paired by position.
     */
    @Override
    public void setTypelist(List<String> idList, List<String> nameList) {
        this.idList = idList;
        this.nameList = nameList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.publish_layout_type:
                // The picker gets nameList and writes the chosen name into text_type, which also
                // satisfies the category check in commit.
                PickerUtils.showPicker(this,"请选择类别",nameList,text_type);
                break;
            case R.id.publish_text_commit:
                commit();
                break;
        }
    }

    private void commit() {
        List<String> dataList = adapter.getDataList();
        // The checks run top to bottom, and the first empty input shows its own toast and stops
        // the submit, so only one message appears at a time.
        if (dataList == null || dataList.size() == 0){
            showToast("请添加图片");
            return;
        }
        if (Formats.isEmptyStr(text_type.getText().toString())){
            showToast("请输入类别");
            return;
        }
        if (Formats.isEmptyStr(edit_name.getText().toString())){
            showToast("请输入名称");
            return;
        }
        if (Formats.isEmptyStr(edit_price_ori.getText().toString())){
            showToast("请输入原价");
            return;
        }
        if (Formats.isEmptyStr(edit_price.getText().toString())){
            showToast("请输入现价");
            return;
        }
        if (Formats.isEmptyStr(edit_standard.getText().toString())){
            showToast("请输入规格");
            return;
        }
        if (Formats.isEmptyStr(edit_content.getText().toString())){
            showToast("请输入描述");
            return;
        }

        // Sends "2" when SellerInfo.type is 0 and "3" otherwise, together with the collected image
        // list.
        postPhotoFile(SellerInfo.type == 0 ? PhotosPresenter.NONG_CHAN_PING : PhotosPresenter.JIA_ZHUANG,dataList);
    }

    @Override
    protected void srcResult(String result) {
        String pathString = getPathString();
        // Maps the picked name shown in text_type to its id, so this needs setTypelist to have
        // run and a pick to have been made; the hot flag is sent as "1" or "0".
        presenter.post(pathString,idList.get(nameList.indexOf(Formats.toStr(text_type.getText()))),
                Formats.toStr(edit_name.getText()),
                Formats.toStr(edit_price_ori.getText()),
                Formats.toStr(edit_price.getText()),
                Formats.toStr(edit_standard.getText()),
                Formats.toStr(edit_content.getText()),
                check_ishot.isChecked() ? "1" : "0");
    }

    /**
     * Builds the confirmation dialog; its close listener only dismisses it.
     */
    public void success() {
        CommomDialog dialog = new CommomDialog(this, "商品发布成功", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(CommomDialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Hides the negative button after show(), leaving a single confirm button.
        dialog.hideNegativeButton();
    }
}
