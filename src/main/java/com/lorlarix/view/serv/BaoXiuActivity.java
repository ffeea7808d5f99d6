/*
 * Submits a property repair request made of one text field and one photo. Tapping the image opens
 * the photo popup. The picked photo is drawn into that same image view and stored at path slot 0,
 * so a second pick replaces the first. Submit sends the text and getPath() to BaoXiuPresenter, and
 * onSuccess clears the text and shows a one-button dialog.
 */
package com.lorlarix.view.serv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.lorlarix.R;
import com.lorlarix.base.PhotoActivity;
import com.lorlarix.presenter.serv.BaoXiuPresenter;
import com.lorlarix.utils.MakePhotoUtils;
import com.lorlarix.widget.CommomDialog;
import com.lorlarix.widget.EditLayout;

/**
 * 物业报修
 */

public class BaoXiuActivity extends PhotoActivity{

    private ImageView image_add;
    private EditLayout editlayout_content;

    /**
     * Receives the submit in onClick; onSuccess is its completion hook.
     */
    private BaoXiuPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_baoxie);
        setTitle(findViewById(R.id.title_layout),"报修服务");

        editlayout_content = (EditLayout) findViewById(R.id.baoxie_editlayout_content);
        image_add = (ImageView) findViewById(R.id.baoxie_image_add);
        image_add.setOnClickListener(this);
        findViewById(R.id.baoxie_text_commit).setOnClickListener(this);
        presenter = new BaoXiuPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.baoxie_image_add:
                // Anchors the photo chooser popup to the root layout.
                showPhotoPopup(findViewById(R.id.layout_root));
                break;
            case R.id.baoxie_text_commit:
                // Sends the content and the current path straight away; this class does no empty
                // check before posting.
                presenter.postFile(editlayout_content.getText().toString(),getPath());
                break;
        }
    }

    @Override
    protected void srcResult(String result) {

    }

    @Override
    protected void getPhotoResult(String string) {
        // Shows the chosen picture in place of the add icon.
        MakePhotoUtils.loadImageByPath(this,image_add,string);
        // Writes to slot 0 instead of appending, so the request only ever holds the latest photo.
        replaceImagePath(0,string);
    }

    public void onSuccess() {
        // Clears the text so the same report is not sent twice, then confirms.
        editlayout_content.setText("");
        CommomDialog dialog = new CommomDialog(this, "报修成功", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(CommomDialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Called after show(), leaving only the confirm button.
        dialog.hideNegativeButton();
    }
}
