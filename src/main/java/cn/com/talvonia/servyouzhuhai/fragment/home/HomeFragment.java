package cn.com.talvonia.servyouzhuhai.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.servyouzhuhai.activity.search.imps.SearchMainActivity;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;

import com.app.baseframework.util.ApkUtil;
import com.example.servyouappzhuhai.R;

import java.util.HashMap;

/**
 * The home tab: the way into the search and the "my apps" grid. The grid shows the cached layout
 * (the one the app ships in its assets until the server has answered), and the server's layout
 * once it differs.
 */
public class HomeFragment extends Fragment {

    /** The data id of the "my apps" layout. */
    public static final String MY_APPS = "my_apps";
    /** The layouts the app ships with. */
    public static final String LAYOUT_FILE = "dynamic_layout.json";

    private ViewGroup apps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.home_search).setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchMainActivity.class)));
        apps = view.findViewById(R.id.home_apps);
        if (DynamicUtil.getCurrentDynamicDataList() == null) {
            DynamicUtil.initDynamicLocalData(getActivity(), LAYOUT_FILE);
        }
        showApps();
        DynamicConstantValue.INSTANCE.setRequestReleaseBaseUrl(LocalStorageUtil.getDomain());
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("area", "zhuhai");
        DynamicUtil.requestDynamicData(DynamicUtil.NetRequestType.release, getActivity().getPackageName(), ApkUtil.getVersionName(), tags);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DynamicUtil.removeDynamicView(MY_APPS);
    }

    /** Shows the cached "my apps" layout again, e.g. after it was edited. */
    public void showApps() {
        DynamicUtil.setDynamicView(getActivity(), MY_APPS, apps);
    }
}
