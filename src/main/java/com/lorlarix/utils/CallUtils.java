/*
 * Opens the dialer with the number filled in, without placing the call; a null, empty or
 * single-space number shows a toast instead.
 */
package com.lorlarix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class CallUtils {

    public static void call(Activity activity, String mobileNo) {
        if (Formats.isEmptyStr(mobileNo)) {
            Toast.makeText(activity, "暂未提供号码", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobileNo));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
