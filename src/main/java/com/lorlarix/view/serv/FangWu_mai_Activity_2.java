/*
 * Collects three text entries for a sell-a-home request and sends them through FangMaiPresenter
 * when the commit view is tapped. The commit view and the three fields are handed to
 * BtnEnableUtils, which sets text watchers on the fields.
 */
package com.lorlarix.view.serv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.presenter.serv.FangMaiPresenter;
import com.lorlarix.utils.BtnEnableUtils;

public class FangWu_mai_Activity_2 extends TitleActivity{

    private EditText edit_xiaoqu,edit_chenghu,edit_dianhua;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serv_fangwu_maifang_2);
        setTitle(findViewById(R.id.title_layout), "我要卖房");
        
        edit_xiaoqu = (EditText)findViewById(R.id.maifang_edit_xiaoqu);
        edit_chenghu = (EditText)findViewById(R.id.maifang_edit_chenghu);
        edit_dianhua = (EditText)findViewById(R.id.maifang_edit_dianhua);

        TextView commit = (TextView)findViewById(R.id.maifang_text_commit);

        new BtnEnableUtils(commit)
                .setTextWatcher(edit_xiaoqu, edit_chenghu, edit_dianhua);


        final FangMaiPresenter presenter = new FangMaiPresenter(this);

        commit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Reads the fields only at click time, in the order xiaoqu, chenghu, dianhua, so
                // the presenter gets whatever they hold at that moment. An empty field arrives as
                // an empty string, not null.
                presenter.post(edit_xiaoqu.getText().toString(),
                        edit_chenghu.getText().toString(), edit_dianhua.getText().toString());
            }
        });
    }

}
