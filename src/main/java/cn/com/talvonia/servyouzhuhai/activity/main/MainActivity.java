package cn.com.talvonia.servyouzhuhai.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.fragment.home.HomeFragment;
import cn.com.talvonia.servyouzhuhai.fragment.my.imps.MyFragment;
import cn.com.talvonia.servyouzhuhai.fragment.tabfragment.adapter.ViewPagerFragmentAdapter;
import cn.com.talvonia.servyouzhuhai.fragment.tabfragment.bean.TabFragmentBean;
import cn.com.talvonia.servyouzhuhai.fragment.web.TaxWebFragment;

import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.example.servyouappzhuhai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one tab per {@link TabFragmentBean}, its page in the pager above the tab bar.
 */
@ActivityFinder(R.layout.activity_home)
public class MainActivity extends BaseActivity {

    /** The page of the web tab, on the bureau's domain. */
    public static final String WEB_TAB_PAGE = "/app/html/hall.html";

    @ViewFinder(R.id.main_viewpager)
    private ViewPager viewPager;
    @ViewFinder(R.id.main_tabs)
    private TabLayout tabLayout;

    private final List<TabFragmentBean> tabs = new ArrayList<>();

    private static TabFragmentBean tab(String name, Fragment fragment) {
        TabFragmentBean tab = new TabFragmentBean();
        tab.setTabName(name);
        tab.setChildFragment(fragment);
        return tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabs.add(tab(getString(R.string.tab_home), new HomeFragment()));
        tabs.add(tab(getString(R.string.tab_web), TaxWebFragment.Companion.newInstance(LocalStorageUtil.getDomain() + WEB_TAB_PAGE)));
        tabs.add(tab(getString(R.string.tab_my), new MyFragment()));
        List<Fragment> fragments = new ArrayList<>();
        for (TabFragmentBean tab : tabs) {
            fragments.add(tab.getChildFragment());
        }
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabs.size(); i++) {
            tabLayout.getTabAt(i).setText(tabs.get(i).getTabName());
        }
    }

    /**
     * The "my apps" edit screen (started from the home grid's "more" item) answers 102 once the
     * user has saved: the home grid shows the saved apps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DynamicPageEditActivity.DYNAMIC_KEY_EDIT_FINISH && resultCode == DynamicPageEditActivity.DYNAMIC_KEY_EDIT_FINISH) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).showApps();
                }
            }
        }
    }
}
