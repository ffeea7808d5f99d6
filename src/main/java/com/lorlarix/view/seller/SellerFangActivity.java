/*
 * Collects a property listing for sale in one form and submits it in two stages. Free-text details
 * go in EditTexts, while room layout, floor, orientation, house type, ownership term and building
 * type are picked from fixed lists through PickerUtils and written into TextViews. Chosen photo
 * paths build up in a horizontal RecyclerView adapter. On commit the form is checked and the
 * photos are uploaded through the PhotoActivity base. Only when that upload reports back in
 * srcResult are all nineteen field values and the returned image JSON passed to
 * SellerFangPresenter, and success() then shows a confirmation dialog.
 */
package com.lorlarix.view.seller;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.adapter.seller.SellerFangPhotosAdapter;
import com.lorlarix.base.PhotoActivity;
import com.lorlarix.presenter.seller.SellerFangPresenter;
import com.lorlarix.presenter.serv.PhotosPresenter;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.utils.PickerUtils;
import com.lorlarix.widget.CommomDialog;

import java.util.ArrayList;
import java.util.List;

public class SellerFangActivity extends PhotoActivity {

    /**
     * Typed form inputs; each of these thirteen must be non-empty before commit() starts the photo
     * upload.
     */
    private EditText edit_title, edit_village, edit_location, edit_house_name, edit_price, edit_size;
    private EditText edit_developer, edit_green, edit_rate, edit_build_time, edit_name, edit_tel, edit_descri;
    /**
     * Display targets for the pickers; each shows whatever PickerUtils wrote into it, and
     * srcResult sends that text exactly as displayed.
     */
    private TextView text_type, text_floor, text_direction, text_house_type, text_property, text_building_type;

    /**
     * Option lists for the pickers, built once in initPickerList; the two type lists together feed
     * one two-column picker.
     */
    private List<String> roomList;
    private List<String> hallList;
    private List<String> floorList;
    private List<String> directionList;
    private List<String> houseTypeList;
    private List<String> propertyList;
    private List<String> buildingTypeList;

    /**
     * Holds the local paths of chosen photos; its data list is what commit() uploads.
     */
    private SellerFangPhotosAdapter adapter;
    private SellerFangPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_activity_fang);
        setTitle(findViewById(R.id.title_layout), "房源发布");
        // The lists are filled before any click listener is attached, so a picker can never open
        // on a null list.
        initPickerList();

        edit_title = (EditText) findViewById(R.id.fang_edit_title);
        edit_village = (EditText) findViewById(R.id.fang_edit_village);
        edit_location = (EditText) findViewById(R.id.fang_edit_location);
        edit_house_name = (EditText) findViewById(R.id.fang_edit_house_name);
        edit_price = (EditText) findViewById(R.id.fang_edit_price);
        edit_size = (EditText) findViewById(R.id.fang_edit_size);
        findViewById(R.id.fang_layout_type).setOnClickListener(this);
        findViewById(R.id.fang_layout_floor).setOnClickListener(this);
        findViewById(R.id.fang_layout_direction).setOnClickListener(this);
        findViewById(R.id.fang_layout_house_type).setOnClickListener(this);
        findViewById(R.id.fang_layout_property).setOnClickListener(this);
        findViewById(R.id.fang_layout_photos).setOnClickListener(this);
        text_type = (TextView) findViewById(R.id.fang_text_type);
        text_floor = (TextView) findViewById(R.id.fang_text_floor);
        text_direction = (TextView) findViewById(R.id.fang_text_direction);
        text_house_type = (TextView) findViewById(R.id.fang_text_house_type);
        text_property = (TextView) findViewById(R.id.fang_text_property);

        edit_developer = (EditText) findViewById(R.id.fang_edit_developer);
        edit_green = (EditText) findViewById(R.id.fang_edit_green);
        edit_rate = (EditText) findViewById(R.id.fang_edit_rate);
        edit_build_time = (EditText) findViewById(R.id.fang_edit_build_time);
        findViewById(R.id.fang_layout_building_type).setOnClickListener(this);
        text_building_type = (TextView) findViewById(R.id.fang_text_building_type);

        edit_name = (EditText) findViewById(R.id.fang_edit_name);
        edit_tel = (EditText) findViewById(R.id.fang_edit_tel);
        edit_descri = (EditText) findViewById(R.id.fang_edit_descri);
        View commit = findViewById(R.id.fang_text_commit);
        commit.setOnClickListener(this);
        // Ties the commit button's enabled state to these nineteen views, the same set srcResult
        // later sends.
        new BtnEnableUtils(commit).setTextWatcher(
                edit_title, edit_village, edit_location, edit_house_name, edit_price, edit_size, text_type, text_floor,
                text_direction, text_house_type, text_property, edit_developer, edit_green, edit_rate, edit_build_time,
                text_building_type, edit_name, edit_tel, edit_descri);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.fang_rec_photos);
        // A horizontal layout keeps the added photos in a single scrollable row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SellerFangPhotosAdapter(this);
        recyclerView.setAdapter(adapter);

        presenter = new SellerFangPresenter(this);
    }

    private void initPickerList() {
        roomList = new ArrayList<>();
        roomList.add("一室");
        roomList.add("二室");
        roomList.add("三室");
        roomList.add("四室");
        roomList.add("五室");
        roomList.add("多室");
        hallList = new ArrayList<>();
        hallList.add("一厅");
        hallList.add("二厅");
        hallList.add("三厅");
        hallList.add("多厅");
        floorList = new ArrayList<>();
        // Produces forty labels, 1层 through 40层, and the line after adds one catch-all entry,
        // giving 41 options.
        for (int i = 1; i <= 40; i++) {
            floorList.add(i + "层");
        }
        floorList.add("高于40层");
        directionList = new ArrayList<>();
        directionList.add("南");
        directionList.add("北");
        directionList.add("东");
        directionList.add("西");
        directionList.add("东南");
        directionList.add("西南");
        directionList.add("东北");
        directionList.add("西北");
        houseTypeList = new ArrayList<>();
        houseTypeList.add("普通单元式");
        houseTypeList.add("公寓式");
        houseTypeList.add("复式");
        houseTypeList.add("跃层式");
        houseTypeList.add("花园洋房式");
        houseTypeList.add("小户型");
        propertyList = new ArrayList<>();
        propertyList.add("70年");
        propertyList.add("50年");
        propertyList.add("40年");
        buildingTypeList = new ArrayList<>();
        buildingTypeList.add("商品房");
        buildingTypeList.add("公寓");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Picker rows open a chooser whose choice lands in the matching TextView, the photo row
        // opens the base-class popup anchored on the root layout, and the commit text starts
        // validation.
        switch (view.getId()) {
            case R.id.fang_layout_type:
                // This is the only picker that combines two lists, rooms and halls; the trailing
                // 2 and 1 preselect 三室 and 二厅.
                PickerUtils.showPicker(this, "请选择户型", roomList, hallList, text_type, 2, 1);
                break;
            case R.id.fang_layout_floor:
                PickerUtils.showPicker(this, "请选择楼层", floorList, text_floor);
                break;
            case R.id.fang_layout_direction:
                PickerUtils.showPicker(this, "请选择朝向", directionList, text_direction);
                break;
            case R.id.fang_layout_house_type:
                PickerUtils.showPicker(this, "请选择类型", houseTypeList, text_house_type);
                break;
            case R.id.fang_layout_property:
                PickerUtils.showPicker(this, "请选择产权年限", propertyList, text_property);
                break;
            case R.id.fang_layout_building_type:
                PickerUtils.showPicker(this, "请选择类型", buildingTypeList, text_building_type);
                break;
            case R.id.fang_layout_photos:
                showPhotoPopup(findViewById(R.id.layout_root));
                break;
            case R.id.fang_text_commit:
                commit();
                break;
        }
    }

    @Override
    protected void getPhotoResult(String path) {
        adapter.addItem(path);
    }

    /**
     * Checks the EditTexts in form order and stops at the first empty one with a single toast, so
     * the user fixes one field at a time. The picker TextViews are not checked here. Nothing
     * reaches the presenter from this method; it only starts the photo upload.
     */
    private void commit() {
        if (Formats.isEmptyStr(edit_title.getText())) {
            showToast("请输入标题");
            return;
        }
        if (Formats.isEmptyStr(edit_village.getText())) {
            showToast("请输入小区名");
            return;
        }
        if (Formats.isEmptyStr(edit_location.getText())) {
            showToast("请输入位置");
            return;
        }
        if (Formats.isEmptyStr(edit_house_name.getText())) {
            showToast("请输入门牌号");
            return;
        }
        if (Formats.isEmptyStr(edit_price.getText())) {
            showToast("请输入价格");
            return;
        }
        if (Formats.isEmptyStr(edit_size.getText())) {
            showToast("请输入面积");
            return;
        }
        if (Formats.isEmptyStr(edit_developer.getText())) {
            showToast("请输入开发商");
            return;
        }
        if (Formats.isEmptyStr(edit_green.getText())) {
            showToast("请输入绿化率");
            return;
        }
        if (Formats.isEmptyStr(edit_rate.getText())) {
            showToast("请输入容积率");
            return;
        }
        if (Formats.isEmptyStr(edit_build_time.getText())) {
            showToast("请输入建成年代");
            return;
        }
        if (Formats.isEmptyStr(edit_name.getText())) {
            showToast("请输入联系人");
            return;
        }
        if (Formats.isEmptyStr(edit_tel.getText())) {
            showToast("请输入联系电话");
            return;
        }
        if (Formats.isEmptyStr(edit_descri.getText())) {
            showToast("请输入描述");
            return;
        }
        // An empty photo list blocks submission even when every text field is filled.
        List<String> files = adapter.getDataList();
        if (files.size() == 0) {
            showToast("请添加图片");
            return;
        }
        // Uploads the local files first; the listing itself is posted later from srcResult, once
        // the upload returns its JSON.
        postPhotoFile(PhotosPresenter.FANG_WU, files);
    }

    @Override
    protected void srcResult(String imgJson) {
        presenter.post(
                Formats.toStr(edit_title.getText()),
                Formats.toStr(edit_village.getText()),
                Formats.toStr(edit_location.getText()),
                Formats.toStr(edit_house_name.getText()),
                Formats.toStr(edit_price.getText()),
                Formats.toStr(edit_size.getText()),
                Formats.toStr(text_type.getText()),
                Formats.toStr(text_floor.getText()),
                Formats.toStr(text_direction.getText()),
                Formats.toStr(text_house_type.getText()),
                Formats.toStr(text_property.getText()),
                Formats.toStr(edit_developer.getText()),
                Formats.toStr(edit_green.getText()),
                Formats.toStr(edit_rate.getText()),
                Formats.toStr(edit_build_time.getText()),
                Formats.toStr(text_building_type.getText()),
                Formats.toStr(edit_name.getText()),
                Formats.toStr(edit_tel.getText()),
                Formats.toStr(edit_descri.getText()),
                imgJson);
    }

    /**
     * Confirmation with a single close action; closing only dismisses the dialog and leaves the
     * form and photo list as they are.
     */
    public void success() {
        CommomDialog dialog = new CommomDialog(this, "房屋信息发布成功", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(CommomDialog dialog, boolean confirm) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The negative button is hidden after show(), leaving the dialog with one button.
        dialog.hideNegativeButton();
    }
}
