package cn.com.talvonia.servyouzhuhai.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.update.JudgmentVersion;
import cn.com.talvonia.servyouzhuhai.fragment.home.HomeFragment;
import cn.com.talvonia.servyouzhuhai.fragment.my.imps.MyFragment;
import cn.com.talvonia.servyouzhuhai.fragment.tabfragment.adapter.ViewPagerFragmentAdapter;
import cn.com.talvonia.servyouzhuhai.fragment.tabfragment.bean.TabFragmentBean;
import cn.com.talvonia.servyouzhuhai.fragment.web.TaxWebFragment;

import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.web.x5web.X5WebUtil;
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
    /** The file, in the cache folder, that a new version of the app is downloaded to. */
    public static final String UPDATE_APK_NAME = "update.apk";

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
        if (savedInstanceState == null) {
            String domain = LocalStorageUtil.getDomain();
            new JudgmentVersion(this, getCacheDir().getPath(), UPDATE_APK_NAME, domain + getString(R.string.update_apk_path),
                    domain + getString(R.string.update_version_path), true, false).requestVersion();
        }
    }

    /**
     * The web tab's page; null until the tab is made.
     */
    private X5WebUtil webTab() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaxWebFragment) {
                return ((TaxWebFragment) fragment).webUtil;
            }
        }
        return null;
    }

    /**
     * On the web tab, back goes back in its page first.
     */
    @Override
    public void onBackPressed() {
        X5WebUtil web = webTab();
        if (tabs.get(viewPager.getCurrentItem()).getChildFragment() instanceof TaxWebFragment && web != null && web.getWebView().canGoBack()) {
            web.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The "my apps" edit screen (started from the home grid's "more" item) answers 102 once the
     * user has saved: the home grid shows the saved apps. Other results go to the web tab's page,
     * whose requests (scan, photos, screens it opened) wait for them.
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
        } else if (webTab() != null) {
            webTab().onActivityResult(requestCode, resultCode, data);
        }
    }
}
