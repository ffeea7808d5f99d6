/*
 * Sends user feedback: the EditLayout gathers up to 140 characters, and the commit button hands
 * its text to YiJianFanKuiPresenter. The presenter calls onSuccess when the post succeeds, which
 * clears the editor and confirms with a toast.
 */
package com.lorlarix.view.serv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.presenter.serv.YiJianFanKuiPresenter;
import com.lorlarix.widget.EditLayout;

/**
 * 物业服务/意见反馈
 */
public class YiJianFanKuiActivity extends TitleActivity {

    private EditLayout edit;
    private YiJianFanKuiPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yijian);

        setTitle(findViewById(R.id.title_layout), "意见反馈");

        edit = (EditLayout) findViewById(R.id.yijian_layout_edit);
        edit.setHint("我们愿意聆听您对业主客户端的任何意见或者建议，致力于为您提供更好的用户体验");

        presenter = new YiJianFanKuiPresenter(this);

        findViewById(R.id.yijian_text_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is sent exactly as typed, with no empty check here, so an empty string
                // is also posted.
                presenter.post(edit.getText().toString());

            }
        });

    }

    public void onSuccess() {
        // Clearing the editor also resets the character counter through EditLayout's text watcher.
        edit.setText("");
        showToast("提交成功");
    }

}
