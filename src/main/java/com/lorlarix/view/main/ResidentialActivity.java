/*
 * Lists the residential areas held in Config and lets the user change the selection. The choice is
 * written straight back into Config's static position, along with a changed flag that other
 * screens can read. When a login result arrives with TO_HOUSE_ID, it opens HouseIdActivity. A
 * result code of 100 from there closes this screen too, so both leave together after a house
 * number is confirmed.
 */
package com.lorlarix.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlarix.R;
import com.lorlarix.adapter.recycler.ResidentialAdapter;
import com.lorlarix.base.BaseActivity;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.common.Config;
import com.lorlarix.widget.ResidentialLayout;

/**
 * 选择小区
 */
public class ResidentialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used both for the login result and for starting HouseIdActivity.
     */
    public static final int TO_HOUSE_ID = 10;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residential);
        ResidentialLayout residential_layout = (ResidentialLayout) findViewById(R.id.residential_title);
        residential_layout.hideTitleRight();
        residential_layout.setTitleClickable(false);

        // With no list loaded, only the title bar is set up: no title text, back handler or list.
        if(Config.residentialList == null) return;

        TextView textView = findViewById(R.id.title_text_title);
        textView.setText(Config.residentialList.get(Config.residentialListPosition));
        FrameLayout title_layout_left = (FrameLayout) findViewById(R.id.title_layout_left);
        title_layout_left.setVisibility(View.VISIBLE);
        title_layout_left.setOnClickListener(this);

        RecyclerView rec = (RecyclerView) findViewById(R.id.residential_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 布局的方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec.setLayoutManager(layoutManager);
        // The adapter receives the list and the current position, so it can start with the
        // selected row marked.
        final ResidentialAdapter adapter = new ResidentialAdapter(this, Config.residentialList, Config.residentialListPosition);
        rec.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping the row that is already selected moves no tick and does not raise
                // isResidentialChange.
                if(Config.residentialListPosition != position) {
                    // The tick moves from the old row to the new one, whether the old row is laid
                    // out or scrolled off screen.
                    adapter.setPsn(position);
                    Config.residentialListPosition = position;
                    // Only set here, never cleared, so any reader sees that the selection changed.
                    Config.isResidentialChange = true;
                }
                if (isLogin(TO_HOUSE_ID)) onLoginResult(TO_HOUSE_ID, null);
            }
        });
    }

    @Override
    protected void onLoginResult(int requestCode, Intent data) {
        super.onLoginResult(requestCode, data);
        if(requestCode == TO_HOUSE_ID){
            // 跳转添加门牌
            Intent intent = new Intent(this,HouseIdActivity.class);
            // The same request code is reused, though the handling below checks only resultCode.
            startActivityForResult(intent,TO_HOUSE_ID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the code HouseIdActivity.commitSuccess sets.
        if(resultCode == 100){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId){
            case R.id.title_layout_left:
                finish();
                break;
        }
    }
}
