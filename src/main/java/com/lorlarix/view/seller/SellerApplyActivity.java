/*
 * Shows the seller application form, pre-filled from SellerInfo, with fields for shop name, phone,
 * region code and street address, plus three pictures: the shop logo and both sides of an identity
 * card. Each picture button records its slot in curViewId before opening the photo popup from
 * PhotoActivity. getPhotoResult then uses that id to preview the picked image and store its path
 * in paths. commit checks that all three paths are set, then sends the text fields and paths
 * through a lazily created SellerApplyPresenter. succ is public so a caller outside this class can
 * show the submitted notice.
 */
package com.lorlarix.view.seller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.PhotoActivity;
import com.lorlarix.common.SellerInfo;
import com.lorlarix.presenter.seller.SellerApplyPresenter;
import com.lorlarix.utils.AddressUtils;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.CommomDialog;

import fule.com.mywheelview.weight.wheel.ChooseAddressWheel;

public class SellerApplyActivity extends PhotoActivity {
    private EditText edit_name, edit_tel, edit_addr_detail;
    private ImageView image_logo, image_identity_front, image_identity_reverse;
    /**
     * Id of the layout whose photo popup is open; getPhotoResult reads it to choose the preview
     * and the slot in paths.
     */
    private int curViewId;
    private TextView text_addr_code, text_commit;
    private ChooseAddressWheel chooseAddressWheel;
    private View layout_root;
    private SellerApplyPresenter presenter;
    /**
     * Slot 0 holds the logo path, 1 the identity card front and 2 its back; each stays null until
     * a photo is picked for that slot.
     */
    private String paths[];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_apply);
        layout_root = findViewById(R.id.layout_root);
        findViewById(R.id.apply_layout_back).setOnClickListener(this);
        edit_name = (EditText) findViewById(R.id.apply_edit_name);
        edit_name.setText(SellerInfo.company_name);
        edit_tel = (EditText) findViewById(R.id.apply_edit_tel);
        edit_tel.setText(SellerInfo.tel);
        findViewById(R.id.apply_layout_addr_code).setOnClickListener(this);
        text_addr_code = (TextView) findViewById(R.id.apply_text_addr_code);
        text_addr_code.setText(SellerInfo.addr_code);
        edit_addr_detail = (EditText) findViewById(R.id.apply_edit_addr_detail);
        edit_addr_detail.setText(SellerInfo.addr);
        findViewById(R.id.apply_layout_logo).setOnClickListener(this);
        image_logo = (ImageView) findViewById(R.id.apply_image_logo);
        // An existing logo is only previewed here; paths[0] stays null, so commit still asks for a
        // logo to be picked again.
        if (!Formats.isEmptyStr(SellerInfo.logo))
            Glide.with(this).load(SellerInfo.thumb_logo).into(image_logo);
        findViewById(R.id.apply_layout_identity_front).setOnClickListener(this);
        image_identity_front = (ImageView) findViewById(R.id.apply_image_identity_front);
        findViewById(R.id.apply_layout_identity_reverse).setOnClickListener(this);
        image_identity_reverse = (ImageView) findViewById(R.id.apply_image_identity_reverse);
        text_commit = (TextView) findViewById(R.id.apply_text_commit);
        text_commit.setOnClickListener(this);
        // Attaches BtnEnableUtils text watchers for the commit button to the four text fields; the
        // button starts off unless SellerInfo has filled all four.
        new BtnEnableUtils(text_commit)
                .setTextWatcher(edit_name, edit_tel, text_addr_code, edit_addr_detail)
                .checkBtnState();

        //初始化地址选择
        chooseAddressWheel = new AddressUtils().init(SellerApplyActivity.this, text_addr_code);
        paths = new String[3];
    }

    @Override
    protected void srcResult(String path) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.apply_layout_back:
                finish();
                break;
            case R.id.apply_layout_addr_code:
                // The region wheel is shown over layout_root, the same root view the photo popup
                // is opened on.
                chooseAddressWheel.show(layout_root);
                break;
            case R.id.apply_layout_logo:
                showPop(view.getId());
                break;
            case R.id.apply_layout_identity_front:
                showPop(view.getId());
                break;
            case R.id.apply_layout_identity_reverse:
                showPop(view.getId());
                break;
            case R.id.apply_text_commit:
                commit();
                break;
        }
    }

    private void showPop(int viewId) {
        // Must be set before the popup opens, because getPhotoResult learns which picture was
        // asked for only from this field.
        curViewId = viewId;
        showPhotoPopup(layout_root);
    }

    @Override
    protected void getPhotoResult(String path) {
        // A later pick for the same slot replaces both the preview and the stored path; any id
        // outside the three cases is ignored.
        switch (curViewId) {
            case R.id.apply_layout_logo:
                image_logo.setVisibility(View.VISIBLE);
                Glide.with(SellerApplyActivity.this).load(path).into(image_logo);
                paths[0] = path;
                break;
            case R.id.apply_layout_identity_front:
                image_identity_front.setVisibility(View.VISIBLE);
                Glide.with(SellerApplyActivity.this).load(path).into(image_identity_front);
                paths[1] = path;
                break;
            case R.id.apply_layout_identity_reverse:
                image_identity_reverse.setVisibility(View.VISIBLE);
                Glide.with(SellerApplyActivity.this).load(path).into(image_identity_reverse);
                paths[2] = path;
                break;
        }
    }

    private void commit() {
        // Checks run in the order logo, front, back and stop at the first missing picture with a
        // toast, so only one message shows per tap. A path counts as missing when
        // Formats.isEmptyStr returns true for it.
        if (Formats.isEmptyStr(paths[0])) {
            showToast("请上传商铺图标");
            return;
        }
        if (Formats.isEmptyStr(paths[1])) {
            showToast("请上传身份证正面图片");
            return;
        }
        if (Formats.isEmptyStr(paths[2])) {
            showToast("请上传身份证背面图片");
            return;
        }
        // The presenter is created on the first submission that passes the checks and reused for
        // later taps.
        if (presenter == null)
            presenter = new SellerApplyPresenter(this);
        presenter.postFile(Formats.toStr(edit_name.getText()),
                Formats.toStr(edit_tel.getText()),
                Formats.toStr(text_addr_code.getText()),
                Formats.toStr(edit_addr_detail.getText()),
                paths[0], paths[1], paths[2]);
    }

    public void succ() {
        // Single-button notice: the negative button is hidden after show, and confirming only
        // dismisses the dialog while this screen stays open.
        CommomDialog dialog = new CommomDialog(this, "资料已提交，请耐心等候审核", new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(CommomDialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.hideNegativeButton();
    }
}
