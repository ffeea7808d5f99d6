/*
 * Shows the house numbers of the residential area currently selected in Config and submits the one
 * the user ticks. onCreate titles the screen from that entry and asks HouseIdPresenter for
 * "houseList" with the entry's id. The reply arrives through setHouseList, which holds ids and
 * names as parallel lists. A row tap moves the tick mark and records curPosition. The commit
 * button sends "houseConfirm" with the id and name at that index, and commitSuccess stores the
 * result in LoginInfo and closes with result code 100.
 */
package com.lorlarix.view.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorlarix.R;
import com.lorlarix.adapter.recycler.ResidentialAdapter;
import com.lorlarix.base.BaseActivity;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.common.Config;
import com.lorlarix.common.LoginInfo;
import com.lorlarix.presenter.main.HouseIdPresenter;
import com.lorlarix.utils.Formats;
import com.lorlarix.widget.ResidentialLayout;

import java.util.List;

/**
 * 选择门牌号
 */
public class HouseIdActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout layout_commit;
    private HouseIdPresenter presenter;
    /**
     * Index into both idList and the adapter's list. It stays 0 until a row is tapped, so
     * committing without a tap submits the first row.
     */
    private int curPosition = 0;
    private ResidentialAdapter adapter;
    /**
     * Server ids in the same order as the names in the adapter; null until setHouseList runs.
     */
    private List<String> idList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residential);
        ResidentialLayout residential_layout = (ResidentialLayout) findViewById(R.id.residential_title);
        residential_layout.hideTitleRight();
        residential_layout.setTitleClickable(false);
        // Config.residentialList and residentialListPosition must already be set, since get reads
        // the selected entry directly.
        residential_layout.setTitle(Config.residentialList.get(Config.residentialListPosition));
        FrameLayout title_layout_left = (FrameLayout) findViewById(R.id.title_layout_left);
        title_layout_left.setVisibility(View.VISIBLE);
        title_layout_left.setOnClickListener(this);
        // 提交按钮
        layout_commit = (LinearLayout) findViewById(R.id.residential_layout_commit);
        layout_commit.setVisibility(View.VISIBLE);
        layout_commit.setOnClickListener(this);

        RecyclerView rec = (RecyclerView) findViewById(R.id.residential_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 布局的方向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rec.setLayoutManager(layoutManager);
        adapter = new ResidentialAdapter(this);
        rec.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Moves the tick to the tapped row, laid out or not, and remembers the tapped index
                // for the commit.
                adapter.setPsn(position);
                curPosition = position;
            }
        });
        presenter = new HouseIdPresenter(this);
        // The request is keyed by the id at the same index as the title shown above.
        presenter.postData("houseList",Config.residentialIdList.get(Config.residentialListPosition));
    }

    /********************************************************************************/

    /**
     * 门牌列表
     * @param result
     */
    public void setHouseList(List<String> idList,List<String> result){
        // idList.get(i) is the id of the name at result.get(i), and the commit reads both at
        // curPosition.
        this.idList = idList;
        adapter.setDataList(result);
    }

    /**
     * 门牌号提交成功
     * @param village_name
     * @param id
     * @param name
     */
    public void commitSuccess(String village_name,String id,String name){
        // Login state is written to LoginInfo's static fields before finishing, with the id
        // converted to int by Formats.toInt.
        LoginInfo.village_name = village_name;
        LoginInfo.house_id = Formats.toInt(id);
        LoginInfo.house_name = name;
        showToast("门牌认证提交成功");
        // Result code 100 is what ResidentialActivity.onActivityResult checks to close itself as
        // well.
        setResult(100);
        finish();
    }

    /********************************************************************************/

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId){
            case R.id.residential_layout_commit:
                // Nothing to commit before the house list has arrived, or when it is empty.
                if (idList == null || idList.isEmpty())
                    return;
                presenter.postData("houseConfirm",idList.get(curPosition),adapter.getDataList().get(curPosition));
                break;
            case R.id.title_layout_left:
                finish();
                break;
        }
    }
}
