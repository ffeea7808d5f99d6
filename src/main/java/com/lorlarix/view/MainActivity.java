/*
 * Hosts the five bottom-bar tabs of the main screen, each a fragment kept in one array and
 * switched by hiding the current one and showing the chosen one. All fragments are created up
 * front, but only the first is added at start; the rest are added to the container the first time
 * their tab is picked. lastFrag tracks the index on screen and drives both the early return on a
 * repeat tap and which bottom icon is reset. The title layout is refreshed when a login reply
 * arrives, and on resume when Config reports a residential change.
 */
package com.lorlarix.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorlarix.R;
import com.lorlarix.base.BaseActivity;
import com.lorlarix.common.Config;
import com.lorlarix.interfaces.MyLogin;
import com.lorlarix.presenter.user.HintLoginPresenter;
import com.lorlarix.view.fragment.AgricultureFragment;
import com.lorlarix.view.fragment.DecorationFragment;
import com.lorlarix.view.fragment.MainFragment;
import com.lorlarix.view.fragment.MyFragment;
import com.lorlarix.view.fragment.ServiceFragment;
import com.lorlarix.view.main.HouseConfirmActivity;
import com.lorlarix.widget.ResidentialLayout;

public class MainActivity extends BaseActivity implements MyLogin, View.OnClickListener {

    public static final int TO_JIAOFEI = 10;
    public static final int TO_TONGZHI = 11;
    public static final int TO_BAOXIU = 12;
    public static final int TO_YIJIAN = 13;
    public static final int TO_HOUSE_CONFIRM = 14;

    /**
     * Index into fragments of the tab currently shown; starts at 0 and is only updated at the end
     * of chooseLayout.
     */
    private int lastFrag;
    private Fragment[] fragments;

    private ResidentialLayout title_layout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        backToExit();
        title_layout=findViewById(R.id.title_layout);
        findViewById(R.id.main_layout_main_0).setOnClickListener(this);
        findViewById(R.id.main_layout_service_1).setOnClickListener(this);
        findViewById(R.id.main_layout_agriculture_2).setOnClickListener(this);
        findViewById(R.id.main_layout_decoration_3).setOnClickListener(this);
        findViewById(R.id.main_layout_my_4).setOnClickListener(this);

        // Array slot i must match the digit that ends the tab's view id, since onClick turns that
        // digit into the index.
        fragments = new Fragment[5];
        /** 初始化各fragment */
        fragments[0] = new MainFragment();
        fragments[1] = new ServiceFragment();
        fragments[2] = new AgricultureFragment();
        fragments[3] = new DecorationFragment();
        fragments[4] = new MyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a recreation the manager brings back the old tab fragments, which the array no
        // longer holds and so could never hide; they go, and the new ones take their place.
        for (Fragment restored : getSupportFragmentManager().getFragments())
            transaction.remove(restored);
        /** 首页显示 */
        transaction.add(R.id.main_fl_fragment, fragments[0]);
        transaction.show(fragments[0]);
        lastFrag = 0;
        transaction.commit();

        // The activity passes itself as the MyLogin callback, so a successful reply lands in
        // execute and refreshes the title.
        new HintLoginPresenter(this).login();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read but not cleared here, so the title refreshes on every resume while it
        // stays set.
        if(Config.isResidentialChange){
            title_layout.refreshTitle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_layout_main_0:
            case R.id.main_layout_service_1:
            case R.id.main_layout_agriculture_2:
            case R.id.main_layout_decoration_3:
            case R.id.main_layout_my_4:
                // The tab index comes from the id's entry name: main_layout_agriculture_2 yields
                // its last character '2', so chooseLayout(2) runs. Only one trailing digit is
                // read, so this scheme only covers indexes 0 to 9.
                String name = getResources().getResourceEntryName(v.getId());
                chooseLayout(Integer.parseInt(name.substring(name.length() - 1, name.length())));
                break;
        }
    }

    public void chooseLayout(int position) {
        // A repeat tap on the visible tab does nothing; without this return the second switch
        // below would dim the icon just highlighted.
        if (lastFrag == position)
            return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragments[lastFrag]);
        // Fragments are added lazily on first selection, and adding one that is already attached
        // throws, so isAdded guards it.
        if (!fragments[position].isAdded()) {
            ft.add(R.id.main_fl_fragment, fragments[position]);
        }
        ft.show(fragments[position]);

        // Tabs 0 and 1 keep the title layout visible, and tabs 2 to 4 hide it; the chosen tab's
        // icon switches to its orange drawable.
        switch (position) {
            case 0:
                title_layout.setVisibility(View.VISIBLE);
                findViewById(R.id.main_v_main).setBackgroundResource(R.drawable.bottombar_main_orange);
                break;
            case 1:
                title_layout.setVisibility(View.VISIBLE);
                findViewById(R.id.main_v_service).setBackgroundResource(R.drawable.bottombar_service_orange);
                break;
            case 2:
                title_layout.setVisibility(View.GONE);
                findViewById(R.id.main_v_agriculture).setBackgroundResource(R.drawable.bottombar_agriculture_orange);
                break;
            case 3:
                title_layout.setVisibility(View.GONE);
                findViewById(R.id.main_v_decoration).setBackgroundResource(R.drawable.bottombar_decoration_orange);
                break;
            case 4:
                title_layout.setVisibility(View.GONE);
                findViewById(R.id.main_v_my).setBackgroundResource(R.drawable.bottombar_my_orange);
                break;
        }

        // lastFrag still holds the old index here, so its icon goes back to the plain drawable
        // before lastFrag is overwritten.
        switch (lastFrag) {
            case 0:
                findViewById(R.id.main_v_main).setBackgroundResource(R.drawable.bottombar_main);
                break;
            case 1:
                findViewById(R.id.main_v_service).setBackgroundResource(R.drawable.bottombar_service);
                break;
            case 2:
                findViewById(R.id.main_v_agriculture).setBackgroundResource(R.drawable.bottombar_agriculture);
                break;
            case 3:
                findViewById(R.id.main_v_decoration).setBackgroundResource(R.drawable.bottombar_decoration);
                break;
            case 4:
                findViewById(R.id.main_v_my).setBackgroundResource(R.drawable.bottombar_my);
                break;
        }
        lastFrag = position;
        ft.commit();
    }

    @Override
    protected void onLoginResult(int requestCode, Intent data) {
        if (requestCode == TO_HOUSE_CONFIRM)
            toAct(HouseConfirmActivity.class);
    }

    @Override
    public void execute(String requestName, String result) {
        title_layout.refreshTitle();
    }

    @Override
    public void fail(String requestName) {

    }
}
