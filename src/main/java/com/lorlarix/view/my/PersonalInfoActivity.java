/*
 * Lets the user edit their nickname, sex and avatar, with the fields filled from the static
 * LoginInfo values. Picking a photo stores its path and shows a preview. commit then either posts
 * the profile at once with flag "0" or, if a photo was picked, uploads the image under "imgUpload"
 * instead. getMySrc posts the profile with flag "1" plus an image src. refreshLoginInfo confirms
 * success and logs in again through HintLoginPresenter so LoginInfo can be refreshed. Sex is shown
 * as a name and sent back as its index via Sex.
 */
package com.lorlarix.view.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlarix.R;
import com.lorlarix.base.PhotoActivity;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.enums.Sex;
import com.lorlarix.interfaces.MyLogin;
import com.lorlarix.presenter.user.HintLoginPresenter;
import com.lorlarix.presenter.user.PersonalInfoPresenter;
import com.lorlarix.utils.BtnEnableUtils;
import com.lorlarix.utils.Formats;
import com.lorlarix.utils.MakePhotoUtils;
import com.lorlarix.utils.PickerUtils;

/**
 * 个人信息设置
 */
public class PersonalInfoActivity extends PhotoActivity implements MyLogin {

    private ImageView image_photo;
    private EditText edit_name;
    private TextView text_sex;
    private View text_commit;

    private PersonalInfoPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_personalinfo);

        setTitle(findViewById(R.id.title_layout), "个人信息编辑");

        findViewById(R.id.personal_layout_photo).setOnClickListener(this);
        image_photo = (ImageView) findViewById(R.id.personal_image_photo);
        // With no thumbnail, Glide is not called and the image view keeps whatever the layout
        // gives it.
        if (!Formats.isEmptyStr(LoginInfo.thumb_photo)) {
            Glide.with(this).load(LoginInfo.thumb_photo).into(image_photo);
        }

        edit_name = (EditText) findViewById(R.id.personal_edit_name);
        edit_name.setText(LoginInfo.username);

        findViewById(R.id.personal_layout_sex).setOnClickListener(this);
        text_sex = (TextView) findViewById(R.id.personal_text_sex);
        // The stored sex index is turned into its display name; commit turns the name back into an
        // index with Sex.getIndexByName.
        text_sex.setText(Sex.getNameByIndex(LoginInfo.sex));

        text_commit = findViewById(R.id.personal_text_commit);
        text_commit.setOnClickListener(this);

        // Ties the commit button to the name and sex views through BtnEnableUtils.
        BtnEnableUtils enableUtils = new BtnEnableUtils(text_commit);
        enableUtils.setTextWatcher(edit_name, text_sex);

        presenter = new PersonalInfoPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own clicks first; the switch only reacts to this screen's
        // three ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.personal_layout_photo:
                showPhotoPopup(findViewById(R.id.layout_root));
                break;
            case R.id.personal_layout_sex:
                PickerUtils.showPicker(PersonalInfoActivity.this, "请选择性别", Sex.getAll(), text_sex);
                break;
            case R.id.personal_text_commit:
                commit();
                break;
        }
    }

    /**
     * Stays null until getPhotoResult runs, and whether it is empty decides which request commit
     * sends.
     */
    private String photoPath;

    @Override
    protected void getPhotoResult(String path) {
        photoPath = path;
        MakePhotoUtils.loadImageByPath(PersonalInfoActivity.this, image_photo, path);
    }

    private void commit() {
        // The name is checked before the sex, so only the first missing field is reported and
        // nothing is posted.
        if (Formats.isEmptyStr(edit_name.getText())) {
            showToast("请输入昵称");
            return;
        }
        if (Formats.isEmptyStr(text_sex.getText())) {
            showToast("请选择性别");
            return;
        }

        // With no new photo the profile goes out with flag "0" and no image. The sex name shown on
        // screen is mapped back to its index, then turned into a string by concatenation with "".
        if (Formats.isEmptyStr(photoPath)) {
            presenter.postData("changeInfo", presenter.NONE_PHOTO, Formats.toStr(edit_name.getText()), ""+Sex.getIndexByName(text_sex.getText().toString()));
        } else {
            // With a photo, only the upload is sent here and the profile fields are not posted in
            // this branch.
            presenter.postPhotoKeyFile("imgUpload", photoPath);
        }
    }

    @Override
    protected void srcResult(String src) {

    }

    public void getMySrc(String src) {
        // Same fields as commit's no-photo branch, but with flag "1" and src added as a fifth
        // argument.
        presenter.postData("changeInfo", presenter.HAVE_PHOTO, Formats.toStr(edit_name.getText()), "" + Sex.getIndexByName(text_sex.getText().toString()), src);
    }

    @Override
    public void fail(String e_msg) {

    }

    @Override
    public void execute(String type, String data) {

    }

    private HintLoginPresenter loginPresenter;

    public void refreshLoginInfo() {
        showToast("修改成功");

        // Created on first use and reused on later calls, so repeated successes share one
        // HintLoginPresenter.
        if (loginPresenter == null) {
            loginPresenter = new HintLoginPresenter(this);
        }
        loginPresenter.login();
    }
}
