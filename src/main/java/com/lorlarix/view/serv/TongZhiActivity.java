/*
 * Lists community notices in a pull-to-refresh RecyclerView. TongZhiPresenter loads the list on
 * start and on each pull, and hands it back through setList. Tapping a notice requests its detail,
 * and setTongZhi opens TongZhiDialogActivity with the title, time and content joined into one
 * comma-separated flag.
 */
package com.lorlarix.view.serv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lorlarix.R;
import com.lorlarix.adapter.recycler.TongZhiAdapter;
import com.lorlarix.base.BaseRecyclerAdapter;
import com.lorlarix.base.TitleActivity;
import com.lorlarix.bean.TongZhiItem;
import com.lorlarix.presenter.serv.TongZhiPresenter;

import java.util.List;

/**
 * 首页
 * 通知列表页
 */
public class TongZhiActivity extends TitleActivity {
	
	private RefreshLayout refreshLayout;
	
	private TongZhiAdapter adapter;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tongzhi);
		setTitle(findViewById(R.id.title_layout), "小区通知");
		final TongZhiPresenter presenter = new TongZhiPresenter(this);
		
		refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		//刷新监听
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Keeps the refresh indicator up for at most ten seconds if no response comes;
				// setList ends it after 200 ms once data arrives.
				refreshLayout.finishRefresh(10000);
				presenter.postData("infoList");
			}
		});
		
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.tongzhi_recycler);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new TongZhiAdapter(this);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Sends the notice id as a string; the answer comes back through setTongZhi.
				presenter.postData("infoDetail", adapter.getItem(position).getId() + "");
			}
		});
		
		presenter.postData("infoList");
	}

	public void setList(List<TongZhiItem> list) {
		refreshLayout.finishRefresh(200);
		adapter.setDataList(list);
	}

	public void setTongZhi(String title, String addTime, String content) {
		// Title, time and content are joined with commas into the single flag that
		// TongZhiDialogActivity reads as three parts.
		toAct(TongZhiDialogActivity.class, title + ","
				+ addTime + "," + content);
	}

}
