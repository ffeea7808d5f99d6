/*
 * Shows the welcome layout, runs the write-permission check, then goes straight on to MainActivity
 * through BaseActivity's toAct.
 */
package com.lorlarix.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorlarix.R;
import com.lorlarix.base.BaseActivity;
import com.lorlarix.utils.PermissionUtils;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        PermissionUtils.checkWritePermission(this);
        toAct(MainActivity.class, true);
    }
}
