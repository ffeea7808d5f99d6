/*
 * Adds or edits one delivery address and can also delete it. The flag from getFlag picks the mode:
 * empty means "addReceiveAddr", otherwise "updateReceiveAddr" with fields parsed from a
 * comma-separated string. Saving checks that the four text fields are not blank and posts them.
 * The default checkbox is not part of that request: once execute gets a success for add or update,
 * it sends a separate "setDefReceiveAddr" if the box is checked, then closes the screen. In edit
 * mode the title's right button asks for confirmation before "removeReveiveAddr".
 */
package com.lorlarix.view.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.ShouHuoItem;
import com.lorlarix.interfaces.MyShouHuo;
import com.lorlarix.presenter.user.ShouHuoPresenter;
import com.lorlarix.utils.AddressUtils;
import com.lorlarix.utils.ColorResUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.CommomDialog;

import fule.com.mywheelview.weight.wheel.ChooseAddressWheel;

import java.util.List;

/**
 * 收货地址编辑
 */
public class ShouhuoDizhiEditActivity extends TitleActivity implements MyShouHuo {

    /**
     * Request name for saving, fixed in onCreate. It also decides what the title's right button
     * does.
     */
    private String type;
    /**
     * Replaced by the first field of the flag in edit mode; in add mode it stays " " and is sent
     * as is.
     */
    private String id = " ";

    private EditText edit_name;
    private EditText edit_num;

    private TextView text_area;
    private ChooseAddressWheel chooseAddressWheel;
    private EditText edit_detail;

    private CheckBox check_def;

    private ShouHuoPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shouhuodizhi_bianji);

        edit_name = (EditText) findViewById(R.id.shouhuobianji_edit_name);
        edit_num = (EditText) findViewById(R.id.shouhuobianji_edit_num);

        findViewById(R.id.shouhuobianji_layout_area).setOnClickListener(this);
        text_area = (TextView) findViewById(R.id.shouhuobianji_text_area);

        edit_detail = (EditText) findViewById(R.id.shouhuobianji_edit_detail);

        check_def = (CheckBox) findViewById(R.id.shouhuobianji_check_def);

        findViewById(R.id.shouhuobianji_layout_commit).setOnClickListener(this);

        // 编辑时传入 "id,收货人,手机号,地区,详细地址,是否默认"
        String info = getFlag();
        if (!Formats.isEmptyStr(info)) {
            type = "updateReceiveAddr";
            setTitle(findViewById(R.id.title_layout), "编辑收货地址", "删除", ColorResUtils.getColor(ShouhuoDizhiEditActivity.this, R.color.red_btn));

            // The string must have at least six parts and no field may contain a comma, or fields
            // shift or indexing fails. For example "7,a,b,c,d,1" gives id "7" and a checked box;
            // any last field other than "1" leaves it unchecked.
            String[] str = info.split(",");

            id = str[0];
            edit_name.setText(str[1]);
            edit_num.setText(str[2]);
            text_area.setText(str[3]);
            edit_detail.setText(str[4]);
            check_def.setChecked(Formats.toInt(str[5]) == 1);
        } else {
            type = "addReceiveAddr";
            setTitle(findViewById(R.id.title_layout), "新增收货地址");
        }

        // Built after the fields are filled, and passed text_area to work with.
        chooseAddressWheel = new AddressUtils().init(ShouhuoDizhiEditActivity.this, text_area);
        presenter = new ShouHuoPresenter(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.shouhuobianji_layout_area:
                chooseAddressWheel.show(findViewById(R.id.layout_root));
                break;
            case R.id.shouhuobianji_layout_commit:
                // 验证
                if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
                    edit_name.requestFocus();
                    showToast("收货人不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edit_num.getText().toString().trim())) {
                    edit_num.requestFocus();
                    showToast("手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(text_area.getText().toString().trim())) {
                    text_area.requestFocus();
                    showToast("所在地区不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edit_detail.getText().toString().trim())) {
                    edit_detail.requestFocus();
                    showToast("详细地址不能为空");
                    return;
                }
                // The default flag is not sent here; execute handles it after the save succeeds.
                presenter.postData(type, id,
                        Formats.toStr(edit_name.getText()),
                        Formats.toStr(edit_num.getText()),
                        Formats.toStr(text_area.getText()),
                        Formats.toStr(edit_detail.getText()));
                break;
        }
    }

    @Override
    protected void clickTitleRight(View view) {
        super.clickTitleRight(view);
        // Only edit mode offers deletion; in add mode this button just closes the screen.
        if (type.equals("updateReceiveAddr")) {
            CommomDialog dialog = new CommomDialog(this, "是否要删除地址", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(CommomDialog dialog, boolean confirm) {
                    if (confirm) {
                        // Nothing is sent unless the user confirms, and the dialog is dismissed
                        // either way.
                        presenter.postData("removeReveiveAddr", id);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void setData(List<ShouHuoItem> data) {

    }

    @Override
    public void execute(String type) {
        // This switch uses the parameter type, which hides the field of the same name, so it goes
        // by whatever type value the caller passes.
        switch (type) {
            case "updateReceiveAddr":
            case "addReceiveAddr":
                if (check_def.isChecked()) {
                    // 设置地址为默认
                    presenter.postData("setDefReceiveAddr", id);
                }
                break;
        }

        // Runs for every type, so the screen closes after any successful call, including
        // "setDefReceiveAddr" or a removal.
        finish();
    }
}
