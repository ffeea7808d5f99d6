/*
 * Shows the first sell-house screen, whose only action is a commit button that opens
 * FangWu_mai_Activity_2 and closes itself (toAct with isFinish true). The title bar is set up
 * through TitleActivity, and onClick first hands every tap to the base class.
 */
package com.lorlarix.view.serv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;

/**
 * 房屋卖房界面1
 */

public class FangWu_mai_Activity_1 extends TitleActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_fangwu_maifang_1);
        setTitle(findViewById(R.id.title_layout),"我要卖房");

        findViewById(R.id.maifang_text_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.maifang_text_commit:
                // Opens the second sell screen and finishes this one.
                toAct(FangWu_mai_Activity_2.class,true);
                break;
        }
    }
}
