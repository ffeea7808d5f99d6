/*
 * Takes a photo with the system camera or picks one from the gallery, then loads or resolves the
 * result. The permission methods start the matching intent at once when the permission is held;
 * otherwise they request it, and the caller must call takePhoto or choosePhoto after the grant.
 * The camera file path is kept in the static mTempPhotoPath between takePhoto and the result, and
 * requests use code 102 for the camera and 103 for the gallery, which callers pass back from
 * onActivityResult.
 */
package com.lorlarix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorlarix.common.Config;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.UUID;

/**
 * 描述：拍照，选择相片工具类
 */
public class MakePhotoUtils {

    /**
     * Holds the file the camera writes to from takePhoto until a 102 result is read; a second
     * takePhoto before then replaces it.
     */
    private static String mTempPhotoPath;

    /**
     * 照相前的权限处理
     */
    public static void photoByCameraPermission(Activity activity) {
        // Only the CAMERA grant is checked; when it is missing, both storage permissions are
        // requested with it under one request code.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    Config.PERMISSION_CAMERA_WRITE_READ);
        } else {
            takePhoto(activity);
        }
    }

    public static void photoByReadPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    Config.PERMISSION_READ);
        } else {
            choosePhoto(activity);
        }
    }

    /**
     * 照相
     *
     * @param activity
     */
    public static void takePhoto(Activity activity) {
        // 跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The directory under external storage is created when it does not exist yet.
        File photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + Config.DIRECTORY_NAME + File.separator);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The name starts with the time digits up to minutes from DateUtils.getTime(5), and the
        // random UUID keeps two photos taken in the same minute apart.
        String name = DateUtils.getTime(5) + UUID.randomUUID();
        File aTempFile = new File(photoDir, name + ".jpeg");
        // Recorded before the camera starts so the result handlers know where the image was
        // written.
        mTempPhotoPath = aTempFile.getAbsolutePath();
        // From API 24 a content URI is passed to the camera rather than a file URI.
        Uri imageUri = FileProvider7.getUriForFile(activity, aTempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, 102);
    }

    /**
     * 选择相片
     *
     * @param activity activity
     */
    public static void choosePhoto(Activity activity) {
        // 从相册选取图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 103);
    }

    /**
     * 根据对应的Intent返回的ImageView的图片
     *
     * @param context       上下文
     * @param requestCode   标记
     * @param img           imageView
     * @param data          对应的intent
     */
    public static void loadImageByIntent(Context context, int requestCode, ImageView img, Intent data) {
        // Both Glide caches are skipped, so the image is always read from the file.
        RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

        if (requestCode == 102) {
            if (TextUtils.isEmpty(mTempPhotoPath)) {
                return;
            }
            Glide.with(context).load(mTempPhotoPath).apply(options).into(img);
            // Both this and getPathByIntent clear the path, so after a camera result only the
            // first of them to run finds it.
            mTempPhotoPath = "";
        } else if (requestCode == 103) {//选择相册
            if (data == null) {
                return;
            }
            Uri fileUri = data.getData();
            if (fileUri == null) {
                return;
            }
            // Gallery results come back as a URI and are turned into a file path for Glide.
            String path = FileUtils.getFilePathByUri(context, fileUri);
            if (!TextUtils.isEmpty(path)) {
                Glide.with(context).load(path).apply(options).into(img);
            }
        }
    }

    /**
     * 根据对应的path加载对应的图片
     *
     * @param context
     * @param img
     * @param path
     */
    public static void loadImageByPath(Context context, ImageView img, String path) {
        RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        if (!TextUtils.isEmpty(path)) {
            Glide.with(context).load(path).apply(options).into(img);
        }
        // Clears the camera path even when the given path is empty.
        mTempPhotoPath = "";
    }

    /**
     * 根据Intent获取图片在本地的存储位置
     *
     * @param context
     * @param requestCode   标记
     * @param data          Intent
     * @return path
     */
    public static String getPathByIntent(Context context, int requestCode, Intent data) {
        String path = "";

        if (requestCode == 102) {
            if (TextUtils.isEmpty(mTempPhotoPath)) {
                return "";
            }
            path = mTempPhotoPath;
            mTempPhotoPath = "";
        } else if (requestCode == 103) {
            if (data == null) {
                return "";
            }
            Uri fileUri = data.getData();
            if (fileUri == null) {
                return "";
            }
            // toStr turns a null path into "".
            path = Formats.toStr(FileUtils.getFilePathByUri(context, fileUri));
        }
        // A request code other than 102 or 103 returns "".
        return path;
    }
}
