package com.lorlarix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lorlarix.common.Config;

/**
 * 描述：权限申请
 */
public class PermissionUtils {

    /**
     * Asks for storage access when it is not granted; the result is not handled. Request code 101
     * stays clear of MakePhotoUtils' 102 and 103.
     */
    public static void checkWritePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    Config.PERMISSION_WRITE_READ);
        }
    }
}
