package cn.com.talvonia.servyouzhuhai.activity.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.com.talvonia.servyouzhuhai.fragment.tabfragment.adapter.ViewPagerFragmentAdapter;
import cn.com.talvonia.servyouzhuhai.fragment.tabfragment.bean.TabFragmentBean;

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

    @ViewFinder(R.id.main_viewpager)
    private ViewPager viewPager;
    @ViewFinder(R.id.main_tabs)
    private TabLayout tabLayout;

    private final List<TabFragmentBean> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
}
