/*
 * Profile form for the marriage service: the user picks an avatar and gallery photos, fills text
 * fields and picker fields, then submits everything in one request. Every picked image is uploaded
 * through PhotosPresenter, and the server path comes back through getSrc, which stores it in the
 * inherited path list. Slot 0 of that list is kept for the avatar and later slots hold gallery
 * photos. The isHeadPhoto flag carries the avatar-or-gallery choice from the click to the picked
 * result, and the avatar goes up through its own presenter, which raises isHeadSrc for its returned
 * path. commit checks the fields, turns picker labels
 * into enum indexes and passes everything to HunYinEditInfoPresenter, which calls success when the
 * request succeeds.
 */
package com.lorlarix.view.serv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.adapter.grid.HunYinPhotoAdapter;
import com.lorlarix.base.PhotoActivity;
import com.lorlarix.enums.Blood;
import com.lorlarix.enums.Hobby;
import com.lorlarix.enums.MarriageStatus;
import com.lorlarix.enums.Salary;
import com.lorlarix.enums.Sex;
import com.lorlarix.enums.ShengXiao;
import com.lorlarix.enums.XingZhu;
import com.lorlarix.enums.XueLi;
import com.lorlarix.interfaces.MyUploadPhotos;
import com.lorlarix.presenter.serv.HunYinEditInfoPresenter;
import com.lorlarix.presenter.serv.PhotosPresenter;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.utils.MakePhotoUtils;
import com.lorlarix.utils.PickerUtils;
import com.lorlarix.widget.CommomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 婚姻服务
 * 个人变动信息
 */
@SuppressWarnings("unchecked")
public class HunYinEditInfoActivity extends PhotoActivity
								 implements MyUploadPhotos {
	
	/**
	 * Receives the final submission from commit; photosPresenter handles the upload of each single
	 * image before that.
	 */
	private HunYinEditInfoPresenter presenter;
	private PhotosPresenter photosPresenter;
	/**
	 * Uploads the avatar alone, so its reply is told from the gallery's whatever order the replies
	 * come back in.
	 */
	private PhotosPresenter headPresenter;
	
	private ImageView image_head;
	/**
	 * isHeadPhoto is set when the photo popup opens and tells getPhotoResult where the picked
	 * image goes; isHeadSrc is set by headPresenter while it hands the avatar's reply to getSrc, so
	 * getSrc replaces slot 0 instead of appending.
	 */
	private boolean isHeadPhoto, isHeadSrc;

	/* 上传的图片路径列表 */
	private List<String> photoList;
	
	/* 照片grid */
	private GridView grid_photos;
	/* 照片列表adapter */
	private HunYinPhotoAdapter photoAdapter;
	
	/* 输入框 */
	private EditText edit_nickname, edit_occupation, edit_addr, edit_native_place, edit_tel;
	/* 点击选择 */
	private TextView text_sex, text_date, text_height, text_qualification, text_salary;
	/* 点击选择 */
	private TextView text_marriage_status, text_hobby, text_sx, text_constellation, text_blood;
	
	private EditText edit_more;
	/* 发布按钮 */
	private TextView text_commit;

	/**
	 * Picker options for height, filled once by initPickerList.
	 */
	private List<String> heightList;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serv_hunyin_editinfo);
		setTitle(findViewById(R.id.title_layout), "填写资料");
		
		// Must run before any click, because the height picker reads heightList.
		initPickerList();
		findViewById(R.id.hunyin_data_layout_head).setOnClickListener(this);
		image_head = (ImageView) findViewById(R.id.hunyin_data_image_head);
		
		findViewById(R.id.hunyin_data_layout_photos).setOnClickListener(this);
		grid_photos = (GridView) findViewById(R.id.hunyin_data_grid_photos);
		// Starts as an empty adapter; getPhotoResult swaps in one backed by photoList when the
		// first gallery photo is picked.
		photoAdapter = new HunYinPhotoAdapter(this);
		grid_photos.setAdapter(photoAdapter);
		
		edit_nickname = (EditText) findViewById(R.id.hunyin_data_edit_nickname);
		edit_occupation = (EditText) findViewById(R.id.hunyin_data_edit_occupation);
		edit_addr = (EditText) findViewById(R.id.hunyin_data_edit_addr);
		edit_native_place = (EditText) findViewById(R.id.hunyin_data_edit_native_place);
		edit_tel = (EditText) findViewById(R.id.hunyin_data_edit_tel);
		
		findViewById(R.id.hunyin_data_layout_sex).setOnClickListener(this);
		text_sex = (TextView) findViewById(R.id.hunyin_data_text_sex);
		findViewById(R.id.hunyin_data_layout_date).setOnClickListener(this);
		text_date = (TextView) findViewById(R.id.hunyin_data_text_date);
		findViewById(R.id.hunyin_data_layout_height).setOnClickListener(this);
		text_height = (TextView) findViewById(R.id.hunyin_data_text_height);
		findViewById(R.id.hunyin_data_layout_qualification).setOnClickListener(this);
		text_qualification = (TextView) findViewById(R.id.hunyin_data_text_qualification);
		findViewById(R.id.hunyin_data_layout_salary).setOnClickListener(this);
		text_salary = (TextView) findViewById(R.id.hunyin_data_text_salary);
		findViewById(R.id.hunyin_data_layout_marriage_status).setOnClickListener(this);
		text_marriage_status = (TextView) findViewById(R.id.hunyin_data_text_marriage_status);
		findViewById(R.id.hunyin_data_layout_hobby).setOnClickListener(this);
		text_hobby = (TextView) findViewById(R.id.hunyin_data_text_hobby);
		findViewById(R.id.hunyin_data_layout_sx).setOnClickListener(this);
		text_sx = (TextView) findViewById(R.id.hunyin_data_text_sx);
		findViewById(R.id.hunyin_data_layout_constellation).setOnClickListener(this);
		text_constellation = (TextView) findViewById(R.id.hunyin_data_text_constellation);
		findViewById(R.id.hunyin_data_layout_blood).setOnClickListener(this);
		text_blood = (TextView) findViewById(R.id.hunyin_data_text_blood);
		
		edit_more = (EditText) findViewById(R.id.hunyin_data_edit_more_request);
		text_commit = (TextView) findViewById(R.id.hunyin_data_text_commit);
		text_commit.setOnClickListener(this);
		// Every text field and picker label is registered with BtnEnableUtils together with the
		// commit button, so all of them take part in watching that button.
		new BtnEnableUtils(text_commit)
		.setTextWatcher(edit_nickname, edit_occupation, edit_addr, edit_native_place,
				edit_tel, edit_more, text_sex, text_date, text_height,
				text_qualification, text_salary, text_marriage_status, text_hobby, text_blood, text_sx,
				text_constellation);
				
		photosPresenter = new PhotosPresenter(this);
		headPresenter = new PhotosPresenter(this) {
			@Override
			protected void getSuccess(String action, Map<String, Object> map) throws Exception {
				isHeadSrc = true;
				super.getSuccess(action, map);
			}
		};
		presenter = new HunYinEditInfoPresenter(this);
	}

	private void initPickerList() {
		heightList = new ArrayList<String>();
		heightList.add("低于150cm");
		// The list ends with 53 entries: index 0 is the below-150 label, indexes 1 to 51 are 150cm
		// to 200cm, and index 52 is the above-200 label, so index i from 1 to 51 means (149 +
		// i)cm.
		for (int i = 150; i <= 200; i++) {
			heightList.add(i + "cm");
		}
		heightList.add("高于200cm");
	}
	
	@Override
	protected void getPhotoResult(String path) {
		// Reserves slot 0 with an empty placeholder before the first upload, so gallery paths
		// start at index 1 even when a gallery photo is picked before the avatar.
		if (getPathSize() == 0) {
			addPath("");
		}
		if (isHeadPhoto) {
			MakePhotoUtils.loadImageByPath(this, image_head, path);
		} else {
			if (photoList == null) {
				photoList = new ArrayList<String>();
				photoAdapter = new HunYinPhotoAdapter(this, photoList, photoList);
				grid_photos.setAdapter(photoAdapter);
			}
			// Sizes 0 to 3 are still accepted, so at most four local previews are added; a fifth
			// pick returns here and is never uploaded.
			if (photoList.size() > 3) {
				return;
			}
			photoList.add(path);
			photoAdapter.notifyDataSetChanged();
			
		}
		// The avatar and gallery photos are uploaded the same way, each by its own presenter; the
		// server path arrives later in getSrc.
		(isHeadPhoto ? headPresenter : photosPresenter).postFile(PhotosPresenter.HUN_YIN, path);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hunyin_data_layout_head:
			/* 头像 */
			showPhotoPopup(findViewById(R.id.hunyin_data_root));
			// Setting the flag after opening the popup is enough, because the flag is only read
			// when the picked result comes back.
			isHeadPhoto = true;
			break;
		case R.id.hunyin_data_layout_photos:
			/* 照片 */
			showPhotoPopup(findViewById(R.id.hunyin_data_root));
			isHeadPhoto = false;
			break;
		case R.id.hunyin_data_layout_sex:
			/* 性别 */
			PickerUtils.showPicker(this, "请选择性别", Sex.getAll(), text_sex);
			break;
		case R.id.hunyin_data_layout_date:
			/* 出生日期 */
			PickerUtils.showTimePicker(this, "请选择出生日期", text_date);
			break;
		case R.id.hunyin_data_layout_height:
			/* 身高 */
			PickerUtils.showPicker(this, "请选择身高", heightList, text_height, 21);
			break;
		case R.id.hunyin_data_layout_qualification:
			/* 学历 */
			PickerUtils.showPicker(this, "请选择学历", XueLi.getAll(), text_qualification, 3);
			break;
		case R.id.hunyin_data_layout_salary:
			/* 月薪 */
			PickerUtils.showPicker(this, "请选择月薪", Salary.getAll(), text_salary, 1);
			break;
		case R.id.hunyin_data_layout_marriage_status:
			/* 婚姻状况 */
			PickerUtils.showPicker(this, "请选择婚姻状况", MarriageStatus.getAll(), text_marriage_status);
			break;
		case R.id.hunyin_data_layout_hobby:
			/* 爱好 */
			PickerUtils.showPicker(this, "请选择爱好", Hobby.getAll(), text_hobby);
			break;
		case R.id.hunyin_data_layout_sx:
			/* 生肖 */
			String birthday = Formats.toStr(text_date.getText());
			if (birthday.length() >= 4) {
				// Preselects the zodiac entry from the first four characters of the date. For
				// example, 1990 gives 1990 % 12 = 10, then (10 + 8) % 12 = 6, so index 6 is
				// preselected; with no date set, the picker opens without a default.
				int shengXiaoIndex =(Formats.toInt(birthday.substring(0, 4)) % 12 + 8) % 12;
				PickerUtils.showPicker(this, "请选择生肖", ShengXiao.getAll(), text_sx, shengXiaoIndex);
			} else {
				PickerUtils.showPicker(this, "请选择生肖", ShengXiao.getAll(), text_sx);
			}
			break;
		case R.id.hunyin_data_layout_constellation:
			/* 星座 */
			String birthday_ = Formats.toStr(text_date.getText());
			// At least eight characters are required before splitting on "-", and the code reads
			// parts 1 and 2, so it expects a year-month-day text.
			if (birthday_.length() >= 8) {
				String bt = birthday_.split("-")[1];
				// For example, month "05" gives (5 % 12 + 8) % 12 = 1. A day above 22 moves the
				// result one index further, so "05-25" preselects index 2 and "05-12" preselects
				// index 1; past the last sign it wraps to the first, so "03-25" preselects index 0.
				int xingZhuIndex =(Formats.toInt(bt) % 12 + 8) % 12;
				PickerUtils.showPicker(this, "请选择星座", XingZhu.getAll(), text_constellation,
						Formats.toInt(birthday_.split("-")[2]) > 22 ? (xingZhuIndex + 1) % 12 : xingZhuIndex);
			} else {
				PickerUtils.showPicker(this, "请选择星座", XingZhu.getAll(), text_constellation);
			}
			break;
		case R.id.hunyin_data_layout_blood:
			/* 血型 */
			PickerUtils.showPicker(this, "请选择血型", Blood.getAll(), text_blood);
			break;
		case R.id.hunyin_data_text_commit:
			/* 发布 */
			commit();
			break;
		}
	}

	/**
	 * 提交
	 */
	private void commit() {
		// Slot 0 holds the avatar's server path and slots from 1 on hold gallery paths, as
		// arranged by getPhotoResult and getSrc.
		List<String> pathList = getPathList();
		// Slot 0 stays an empty placeholder while gallery photos are picked without an avatar.
		if (pathList.size() == 0 || Formats.isEmptyStr(pathList.get(0))) {
			showToast("请添加头像");
			return;
		}
		// Size 0 means nothing was uploaded yet; size 1 means only slot 0 exists; at least one
		// gallery path is required.
		if (pathList.size() < 2) {
			showToast("请添加照片");
			return;
		}
		// Text fields are checked one at a time in this order, and the first empty one shows its
		// toast and stops the submission; picker fields are not checked here.
		String nickname = Formats.toStr(edit_nickname.getText());
		if (Formats.isEmptyStr(nickname)) {
			showToast("请添加昵称");
			return;
		}
		String occupation = Formats.toStr(edit_occupation.getText());
		if (Formats.isEmptyStr(occupation)) {
			showToast("请添加职业");
			return;
		}
		String address = Formats.toStr(edit_addr.getText());
		if (Formats.isEmptyStr(address)) {
			showToast("请添加居住地");
			return;
		}
		String tel = Formats.toStr(edit_tel.getText());
		if (Formats.isEmptyStr(tel)) {
			showToast("请添加联系电话");
			return;
		}
		String native_place = Formats.toStr(edit_native_place.getText());
		if (Formats.isEmptyStr(native_place)) {
			showToast("请添加籍贯");
			return;
		}
		String more = Formats.toStr(edit_more.getText());
		if (Formats.isEmptyStr(more)) {
			showToast("请添加要求");
			return;
		}
		
		StringBuilder photos  = new StringBuilder();
		// Joins the gallery paths after slot 0. For example, ["h", "a", "b"] builds "a,b," and the
		// substring drops the last comma to give "a,b"; the size check above guarantees at least
		// one path, so the builder is never empty here.
		for (int i = 1; i < pathList.size(); i++) {
			photos.append(pathList.get(i)).append(",");
		}
		String photoPath = photos.toString().substring(0, photos.length() - 1);
		// Enum-backed pickers are sent as indexes looked up from their displayed labels, while
		// date and height are sent as the shown text.
		presenter.post(pathList.get(0), photoPath, nickname, occupation, address,
				native_place, tel, Formats.toStr(Sex.getIndexByName(text_sex.getText().toString())),
				Formats.toStr(text_date.getText()),
				Formats.toStr(text_height.getText()), 
				Formats.toStr(XueLi.getIndexByName(text_qualification.getText().toString())), 
				Formats.toStr(Salary.getIndexByName(text_salary.getText().toString())), 
				Formats.toStr(MarriageStatus.getIndexByName(text_marriage_status.getText().toString())), 
				Formats.toStr(Hobby.getIndexByName(text_hobby.getText().toString())), 
				Formats.toStr(ShengXiao.getIndexByName(text_sx.getText().toString())),
				Formats.toStr(XingZhu.getIndexByName(text_constellation.getText().toString())), 
				Formats.toStr(Blood.getIndexByName(text_blood.getText().toString())),
				more);
	}
	
	@Override
	public void getSrc(String srcPath) {
		// The avatar upload overwrites the reserved slot 0 and clears the flag; every other upload
		// is appended after it.
		if (isHeadSrc) {
			replaceImagePath(0, srcPath);
			isHeadSrc = false;
		} else {
			addPath(srcPath);
		}
	}

	@Override
	protected void srcResult(String result) {

	}

	/**
	 * Called once the submission succeeds; the dialog only closes itself, and the negative button
	 * is hidden after show so only one button remains.
	 */
	public void success() {
		CommomDialog dialog = new CommomDialog(this, "资料提交成功", new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(CommomDialog dialog, boolean confirm) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.hideNegativeButton();
	}

}
