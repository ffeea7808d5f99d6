/*
 * Base screen for taking or picking a photo and uploading a batch of pictures. showPhotoPopup
 * opens the chooser; once every requested permission is granted the matching camera or gallery
 * action starts. onActivityResult turns the returned intent into a file path, rejects file names
 * with more than one dot and otherwise hands the path to the subclass through getPhotoResult.
 * postPhotoFile sends each non-empty path through PhotosPresenter, and replies arrive in getSrc,
 * where paths collect in pathList until their count reaches uploadCount; srcResult then gets them
 * joined by commas and the list is emptied.
 */
package com.lorlarix.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorlarix.R;
import com.lorlarix.common.Config;
import com.lorlarix.interfaces.MyUploadPhotos;
import com.lorlarix.presenter.serv.PhotosPresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.utils.MakePhotoUtils;
import com.lorlarix.widget.CommomDialog;
import com.lorlarix.widget.MakePhotoPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 增加拍照功能的基本Activity
 */

public abstract class PhotoActivity extends TitleActivity implements MyUploadPhotos {
    /**
     * 拍照或相册选择
     */
    private MakePhotoPopup makePhotoPopup;
    private PhotosPresenter photosPresenter;
    private List<String> pathList;
    /**
     * Starts at -1 before any batch; postPhotoFile sets it to the number of non-empty paths it
     * sends.
     */
    private int uploadCount = -1;//上传图片的总个数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makePhotoPopup = new MakePhotoPopup(this);
        pathList = new ArrayList<>();
        photosPresenter = new PhotosPresenter(this);
    }

    /**
     * 显示对话框
     */
    public void showPhotoPopup(View view) {
        // A null view anchors the popup on layout_root, so a subclass layout needs that view for
        // this case.
        if (view == null) {
            makePhotoPopup.showPopup(findViewById(R.id.layout_root));
        } else {
            makePhotoPopup.showPopup(view);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array (a cancelled request) and any single denial both stop here, so the
        // camera or gallery opens only when every permission was granted.
        if (grantResults.length <= 0) {
            return;
        }

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        switch (requestCode) {
            case Config.PERMISSION_CAMERA_WRITE_READ://拍照
                MakePhotoUtils.takePhoto(this);
                break;
            case Config.PERMISSION_READ://相册
                MakePhotoUtils.choosePhoto(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A camera or gallery left without a picture gives no photo.
        if (resultCode != RESULT_OK) {
            return;
        }
        //获取路径
        final String path = MakePhotoUtils.getPathByIntent(this, requestCode, intent);
        // Only the file's own name is checked; folders such as an app's storage may hold dots.
        String name = path.substring(path.lastIndexOf('/') + 1);
        // The length difference counts the dots: "a.b.jpg" loses 2 and is rejected, while
        // "photo.jpg" loses 1 and is accepted.
        String newStr = name.replace(".", "");
        if (name.length() - newStr.length() > 1) {
            CommomDialog dialog = new CommomDialog(this, "图片名称中包含非法字符“.”，请重新选择。", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(CommomDialog dialog, boolean confirm) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.hideNegativeButton();
        } else {
            getPhotoResult(path);
        }
    }

    /**
     * 获取拍照图片结果
     */
    protected abstract void getPhotoResult(String path);

    /**
     * 发送图片请求
     */
    protected void postPhotoFile(String type, List<String> pathList) {
        // Example: three paths with one empty give uploadCount 2, so srcResult fires after the
        // second path comes back through getSrc.
        uploadCount = pathList.size();
        String path;
        for (int i = 0; i < pathList.size(); i++) {
            path = pathList.get(i);

            if (Formats.isEmptyStr(path)) {
                //去除空的路径！
                uploadCount--;
                continue;
            }

            photosPresenter.postFile(type, path);
        }
    }

    /**
     * 上传图片返回路径
     */
    @Override
    public void getSrc(String path) {
        addPath(path);
        // Paths already in pathList from addPath or replaceImagePath count toward uploadCount too,
        // and clearing the list afterwards starts the next batch empty.
        if (getPathSize() >= uploadCount) {
            srcResult(getPathString());
            pathList.clear();
        }
    }

    /**
     * 上传图片完成
     */
    protected abstract void srcResult(String pathStr);

    /**
     * 添加路径
     */
    protected void addPath(String path) {
        pathList.add(path);
    }

    /**
     * 根据索引值替换任务路径
     */
    protected boolean replaceImagePath(int index, String path) {
        // An index past the end appends instead of failing; false tells the caller that no
        // existing entry was replaced.
        if (pathList.size() <= index) {
            pathList.add(path);
            return false;
        }
        pathList.set(index, path);
        return true;
    }

    /**
     * 获取图片路径数量
     */
    protected int getPathSize() {
        return pathList.size();
    }

    /**
     * 获取当前路径
     */
    protected String getPath() {
        if (pathList == null || pathList.size() == 0) {
            return "";
        }

        return pathList.get(pathList.size() - 1);
    }

    /**
     * 获取路径集合
     */
    protected List<String> getPathList() {
        return pathList;
    }

    /**
     * 将路径集合以字符串形式返回
     */
    protected String getPathString() {
        if (pathList == null || pathList.size() == 0) {
            return "";
        }
        StringBuilder sb= new StringBuilder();
        for (int i = 0; i < pathList.size(); i++) {
            sb.append(pathList.get(i)).append(",");
        }
        // Drops the trailing comma: ["a","b"] builds "a,b," and returns "a,b".
        return sb.substring (0,sb.length ()-1);
    }
}
