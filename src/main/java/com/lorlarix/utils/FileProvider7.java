package com.lorlarix.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 描述：适配Android 7.0的文件Uri
 */
public class FileProvider7 {

    /**
     * From API 24 a content uri from the manifest's provider (authority: package name +
     * ".android7.fileprovider"), below it a file uri.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
