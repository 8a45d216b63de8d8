/*
 * Drives server-configured layouts. It loads layout data from a bundled JSON file or from an
 * encrypted POST request, keeps it in preferences, and renders it into containers through
 * DynamicView. Preference keys are LayoutKey for the full list, LayoutKey_<dataId> for each bean,
 * LayoutKey_tag_<tag> for a whole response, and the raw tag for its timestamp. Containers register
 * per data ID with setDynamicView; a successful response refreshes only those whose bean changed
 * and clears those the server dropped. Static fields hold the current tag, the loading flag, the
 * last built view and two listener maps keyed by data ID.
 */
package cn.com.talvonia.dynamiclayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicRequestBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean;
import cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.crypt.AESCrypt;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.app.baseframework.view.customview.CustomProgressView;
import com.app.baseframework.web.WebNewActivity;
import com.google.gson.JsonPrimitive;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DynamicUtil {
    /**
     * Holds the view built by the most recent getViewByData call of any overload; each call
     * overwrites it.
     */
    public static DynamicView dynamicView;
    /**
     * Set true right after a request is dispatched and false in both the success and the failure
     * callback; handleDynamicView reads it to decide whether to register its listener.
     */
    private static boolean isLoading;
    /**
     * Listeners keyed by data ID that receive setView, clearView and showProgressView; putting the
     * same ID again replaces the earlier listener.
     */
    private static HashMap<String, IDynamicViewListener> viewListenerMaps = new HashMap<>();
    /**
     * Listeners keyed by data ID that changeTag uses to replay a tag's cached beans into their
     * containers.
     */
    private static HashMap<String, ITagChangedListener> tagListenerMaps = new HashMap<>();

    /**
     * Besides naming the current tag, this string is the preference key under which setTimestamp
     * stores that tag's timestamp.
     */
    public static String tag;   //当前服务标签
    public static HashMap<String, Object> tags;   //标签集合
    /**
     * Also serves as the prefix for the per-ID keys (LayoutKey_<dataId>) and the per-tag keys
     * (LayoutKey_tag_<tag>).
     */
    public static final String LayoutKey = "dynamic_layout_list";

    public static final String RedPointKey = "red_point_list";

    /**
     * getBaseUrl maps release to the release base URL and every other value to the debug base URL.
     */
    public enum NetRequestType {
        debug,
        release
    }

    /**
     * 加载本地数据
     *
     * @param activity
     */
    public static void initDynamicLocalData(Context activity, String fileName) {
        // If the file cannot be read or parsed into a request bean, the method returns here and
        // nothing is stored or changed.
        DynamicRequestBean dynamicRequestBean = (DynamicRequestBean) JsonUtil.getClazzByGson(JsonUtil.getJsonFile(activity, fileName), DynamicRequestBean.class);
        if (dynamicRequestBean == null) return;

        // The tag is set first because it is the key for both the per-tag cache and the timestamp
        // written on the next two lines.
        tag = dynamicRequestBean.getTag();
        setDynamicDataByTag(tag, dynamicRequestBean); //存储本地数据
        // getRequestBody later reads the timestamp under the key built by onParserTags, so this
        // value is sent only when that string equals this tag.
        setTimestamp(tag, dynamicRequestBean.getTimestamp());  //保存第一次时间戳

        List<DynamicLayoutBean> arrayList = dynamicRequestBean.getDataList();
        PreferencesUtil.putString(LayoutKey, "" + JsonUtil.getJsonStringByGson(arrayList));//保存当前全部数据（本地数据）

        // Each bean is also written under its own data-ID key, which setDynamicView and
        // getViewFromDiskByFitId read; registered listeners are not notified here.
        for (DynamicLayoutBean bean : arrayList) {
            setDynamicLayoutBean(bean);
        }
    }


    /**
     * 请求后台数据
     */
    public static void requestDynamicData(NetRequestType netRequestType, String appId, String version, HashMap<String, Object> tagmap) {

        final NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Post);
        request.setTag("");
        // Debug or release base URL, chosen by getBaseUrl.
        request.setBaseUrl(getBaseUrl(netRequestType));
        request.setMethodUrl(DynamicConstantValue.INSTANCE.getRequestMethodUrl());

        // The body is the encrypted JSON from getRequestBody, or an empty string if building or
        // encrypting it failed.
        request.setBody(getRequestBody(appId, version, tagmap));

        // Unwraps the response envelope: it returns the text of the "data" object only when
        // "success" is true. It returns null when success is false or when a key is missing or the
        // text is malformed, since those cases throw JSONException.
        request.setParseListener(new IParseListener() {
            @Override
            public String parseData(String s) {
                try {
                    JSONObject result = new JSONObject(s);
                    if (result.getBoolean("success")) {
                        Object json = result.getJSONObject("data");
                        // getJSONObject returns a JSONObject, so the instrumented toString branch
                        // is the one taken; both branches yield the object's JSON text.
                        return json instanceof JSONObject == false ? json.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) json);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        // Dispatches the request with no caller listener; the stored-data updates happen in
        // checkViewUpdate's callback.
        DynamicUtil.checkViewUpdate(request);
    }

    public static String getBaseUrl(NetRequestType requestType) {
        // For example, NetRequestType.debug returns the debug base URL.
        return requestType == NetRequestType.release ? DynamicConstantValue.INSTANCE.getRequestReleaseBaseUrl() : DynamicConstantValue.INSTANCE.getRequestDebugBaseUrl();
    }

    /**
     * 获取请求body
     *
     * @return
     */
    private static String getRequestBody(String appId, String version, HashMap<String, Object> tagmap) {
        // Fields sent are appid, version, tags (the map as a JSON object) and the timestamp stored
        // under onParserTags(tagmap); with tags {city: "sz"} the key is "city-sz-", and before any
        // timestamp is stored the value is "".
        JSONObject sendJson = new JSONObject();
        try {
            sendJson.put("appid", appId);
            sendJson.put("version", version);
            sendJson.put("tags", new JSONObject(tagmap));
            sendJson.put("timestamp", DynamicUtil.getTimestamp(DynamicUtil.onParserTags(tagmap)));
            // The JSON text is encrypted with the AES helper under a fixed key string, and
            // carriage returns and line feeds are removed so the body is a single line.
            return AESCrypt.getInstance().encrypt("PLACEHOLDER_KEY1", sendJson instanceof JSONObject == false ? sendJson.toString() : NBSJSONObjectInstrumentation.toString(sendJson)).replaceAll("[\r\n]", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from JSON building or encryption leads here, and the request goes out with
        // an empty body.
        return "";
    }

    /**
     * 开始请求
     *
     * @param request
     */
    public static void checkViewUpdate(NetRequest request) {
        // Same as the two-argument form without a caller listener; results are still applied to
        // registered containers.
        checkViewUpdate(request, null);
    }

    /**
     * 开始请求
     *
     * @param request
     */
    public static void checkViewUpdate(NetRequest request, final INetResultListener listener) {

        // This wrapper replaces any result listener already set on the request; it updates storage
        // and containers first and then forwards each event to the optional caller listener.
        request.setINetResultListener(new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse netResponse, String tag) {
                isLoading = false;

                DynamicRequestBean dynamicRequestBean = null;
                // A null result, such as when the parse listener returned null, leaves the bean
                // null and takes the early return below.
                if (netResponse.getResult() != null) {
                    dynamicRequestBean = (DynamicRequestBean) JsonUtil.getClazzByGson(netResponse.getResult().toString(), DynamicRequestBean.class);
                }

                if (dynamicRequestBean != null) {
                    DynamicUtil.tag = dynamicRequestBean.getTag();
                }

                // Without usable data, nothing is stored and no container changes; the `tag`
                // passed on here is the callback parameter, not the static field, which is always
                // written as DynamicUtil.tag.
                if (dynamicRequestBean == null || dynamicRequestBean.getDataList() == null) {
                    if (listener != null) listener.iResultSuccess(netResponse, tag);
                    return;
                }

                DynamicUtil.tag = dynamicRequestBean.getTag();

                // The whole response is cached under its tag so changeTag can replay it without a
                // request, and its timestamp is kept for the next request body.
                setDynamicDataByTag(DynamicUtil.tag, dynamicRequestBean); //存储后台数据
                setTimestamp(DynamicUtil.tag, dynamicRequestBean.getTimestamp()); //保存此次时间戳

                List<DynamicLayoutBean> arrayList = dynamicRequestBean.getDataList(); //当前所有数据

                // The previous list is read before setCurrentDynamicDataList overwrites it. Any
                // old data ID missing from the new list has its per-ID entry blanked: old [A, B]
                // and new [B, C] blank only A.
                List<DynamicLayoutBean> oldDynamicDataList = getCurrentDynamicDataList(); //当前全部数据（本地数据）
                if (oldDynamicDataList != null)
                    for (DynamicLayoutBean bean : oldDynamicDataList) {
                        boolean stillListed = false;
                        for (DynamicLayoutBean newBean : arrayList) {
                            if (bean.getDataID().equals(newBean.getDataID()))
                                stillListed = true;
                        }

                        if (!stillListed) PreferencesUtil.putString(LayoutKey + "_" + bean.getDataID(), "");
                    }

                // From here on the full-list key holds exactly the response's list.
                setCurrentDynamicDataList(arrayList);

                // Each registered container is matched by data ID against the new list. If the
                // bean's JSON differs from the stored per-ID copy, setView rebuilds the view; if
                // it is equal, setView(null) is sent, which the setDynamicView listener ignores,
                // so unchanged layouts are not rebuilt. The comparison needs the previous copy, so
                // the save loop below must run after this loop.
                for (String key : viewListenerMaps.keySet()) {
                    IDynamicViewListener vListener = viewListenerMaps.get(key);
                    DynamicLayoutBean oldBean = null;
                    boolean found = false;
                    for (DynamicLayoutBean newBean : arrayList) {
                        if (key.equals(newBean.getDataID())) {
                            if (!JsonUtil.getJsonStringByGson(newBean).equals(PreferencesUtil.getString(LayoutKey + "_" + key)))
                                vListener.setView(newBean);
                            else
                                vListener.setView(null);

                            found = true;
                            oldBean = newBean;
                        }
                    }

                    //解决存有之前版本数据，但本次请求没有该数据，旧数据删除
                    if (oldBean == null) PreferencesUtil.putString(LayoutKey + "_" + key, "");
                    // oldBean and found are set together, so a registered ID absent from the
                    // response has both its stored copy blanked and its container cleared.
                    if (!found) vListener.clearView();
                }
                // The new beans are saved only now, after the comparison above, so the next
                // response is compared against this one.
                for (DynamicLayoutBean bean : arrayList) {
                    //保存数据
                    DynamicUtil.setDynamicLayoutBean(bean);
                }

                // The caller hears of success only after storage and containers have been updated.
                if (listener != null) listener.iResultSuccess(netResponse, tag);
            }

            @Override
            public void iResultStart(String key) {
                // The start event is only forwarded; no state changes here.
                if (listener != null) listener.iResultStart(key);
            }

            @Override
            public void iResultFailure(NetException netException, String s) {
                // On failure every registered listener gets setView(null). Listeners built by
                // setDynamicView keep their current content, and stored data is left untouched.
                isLoading = false;
                for (String key : viewListenerMaps.keySet()) {
                    IDynamicViewListener listener = viewListenerMaps.get(key);
                    listener.setView(null);
                }
                if (listener != null) listener.iResultFailure(netException, s);
            }
        });
        // isLoading is set after dispatch, so it stays true until one of the callbacks above
        // clears it.
        request.doRequestAsyn();
        isLoading = true;
    }

    //设置动态页面
    public static void setDynamicView(final Context context, final String dataId, ViewGroup container) {
        // Each shorter overload fills in a null render listener, false for header height reset and
        // null tab layout info, then calls the six-argument form.
        setDynamicView(context, dataId, container, null, false);
    }

    //设置动态页面
    public static void setDynamicView(final Context context, final String dataId, ViewGroup container, DynamicRenderListener dynamicRenderListener) {
        setDynamicView(context, dataId, container, dynamicRenderListener, false);
    }

    //设置动态页面
    public static void setDynamicView(final Context context, final String dataId, ViewGroup container, boolean isHeaderResetHeight) {
        setDynamicView(context, dataId, container, null, isHeaderResetHeight);
    }

    //设置动态页面
    public static void setDynamicView(final Context context, final String dataId, ViewGroup container, DynamicTabLayoutInfoBean layoutInfoBean) {
        setDynamicView(context, dataId, container, null, false, layoutInfoBean);
    }

    //设置动态页面
    public static void setDynamicView(final Context context, final String dataId, ViewGroup container, boolean isHeaderResetHeight, DynamicTabLayoutInfoBean layoutInfoBean) {
        setDynamicView(context, dataId, container, null, isHeaderResetHeight, layoutInfoBean);
    }


    //设置动态页面
    public static void setDynamicView(final Context context, final String dataId, ViewGroup container, DynamicRenderListener dynamicRenderListener, boolean isHeaderResetHeight) {
        setDynamicView(context, dataId, container, dynamicRenderListener, isHeaderResetHeight, null);
    }

    //设置动态页面
    public static void setDynamicView(final Context context, final String dataId, final ViewGroup container, final DynamicRenderListener dynamicRenderListener, final boolean isHeaderResetHeight, final DynamicTabLayoutInfoBean layoutInfoBean) {
        // The listener closes over the container and render options. setView ignores null, which
        // checkViewUpdate relies on to leave unchanged or failed layouts as they are.
        IDynamicViewListener dynamicViewListener = new IDynamicViewListener() {
            @Override
            public void setView(DynamicLayoutBean dataBean) {
                if (dataBean != null) {
                    // Progress animations are stopped before removeAllViews drops the children.
                    clearProgressView(container);
                    // Building through getViewByData also replaces the static dynamicView with
                    // this view.
                    DynamicView view = (DynamicView) getViewByData(context, dataBean, isHeaderResetHeight, layoutInfoBean);
                    container.removeAllViews();
                    container.addView(view);

                    if (dynamicRenderListener != null) {
                        // The render listener gets the adapter and fills it, and only then is
                        // notifyDataSetChanged called, so the first draw includes its data.
                        view.getAdapter().setDynamicRenderListener(dynamicRenderListener);
                        dynamicRenderListener.setViews(view.getAdapter()); //首次进入刷新数据
                        view.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void clearView() {
                // clearView empties the container and, only for LinearLayout params, sets the top
                // margin to 0; setting the params again applies that change.
                clearProgressView(container);
                container.removeAllViews();
                ViewGroup.LayoutParams params = container.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).topMargin = 0;
                }
                container.setLayoutParams(params);
            }

            @Override
            public void showProgressView() {
                // The content is removed, then a loading view is shown: the one DynamicEvent
                // provides if it has a loading provider, otherwise a new CustomProgressView.
                container.removeAllViews();

                if (DynamicEvent.getInstance().getiDynamicLoading() != null) {
                    setLoadingView(container, DynamicEvent.getInstance().getiDynamicLoading().getLoadingView());
                } else {
                    CustomProgressView progressView = new CustomProgressView(context);
                    setLoadingView(container, progressView);
                }
            }
        };

        // When the tag changes, the bean is rendered first and then stored under its data ID, so
        // the next response is compared against the new tag's data.
        ITagChangedListener tagChangedListener = new ITagChangedListener() {
            @Override
            public void changed(DynamicLayoutBean data) {
                dynamicViewListener.setView(data);
                setDynamicLayoutBean(data);
            }
        };

        // Registered before the first render; an earlier registration for the same data ID is
        // replaced.
        tagListenerMaps.put(dataId, tagChangedListener);

        // The first render uses the per-ID copy already stored; with no copy, the container keeps
        // its current children until a response or tag change fills it.
        DynamicLayoutBean dynamicLayoutBean = getDynamicLayoutByDataId(dataId);
        if (dynamicLayoutBean != null) { //首次进入刷新数据
            dynamicViewListener.setView(dynamicLayoutBean);
        }

        // Later responses reach this container only through this registration, which stays until
        // removeDynamicView is called.
        viewListenerMaps.put(dataId, dynamicViewListener);

        // Stops any CustomProgressView animation still in the container, such as when nothing was
        // rendered above.
        clearProgressView(container);
    }

    //移除动态页面：页面关闭后，不再持有它的监听，后来的数据也不再写入它的容器
    public static void removeDynamicView(String dataId) {
        // After removal, later responses and tag changes no longer touch this data ID's container.
        viewListenerMaps.remove(dataId);
        tagListenerMaps.remove(dataId);
    }

    /**
     * 显示加载视图
     *
     * @param container
     * @param loadingView
     */
    private static void setLoadingView(ViewGroup container, View loadingView) {
        // Inside a RelativeLayout the loading view is centred; in any other container it gets
        // plain wrap_content params.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(loadingView, relativeParams);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(loadingView, params);
        }
    }

    /**
     * Only stops the animations; removing the views is up to the caller.
     */
    public static void clearProgressView(ViewGroup container) {
        if (container != null && container.getChildCount() > 0) {//清空加载视图动画
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof CustomProgressView) {
                    ((CustomProgressView) container.getChildAt(i)).stop();
                }
            }
        }
    }

    /**
     * The listener first receives the stored bean, which may be null. It is registered only while
     * a request is in flight, so it gets that response's result, and it stays registered until
     * removeDynamicView.
     */
    public static void handleDynamicView(String dataId, IDynamicViewListener listener) {
        DynamicLayoutBean dynamicLayoutBean = getDynamicLayoutByDataId(dataId);
        listener.setView(dynamicLayoutBean);

        if (isLoading) {
            viewListenerMaps.put(dataId, listener);
        }
    }


    public static View getViewFromDiskByFitId(Context activity, String fitId) {
        // Reads the per-ID JSON; a blank or missing entry returns null, otherwise the parsed bean
        // is built into a view.
        String layoutData = PreferencesUtil.getString(LayoutKey + "_" + fitId);
        if (StringUtil.isBlank(layoutData)) return null;
        DynamicLayoutBean layoutBean = (DynamicLayoutBean) JsonUtil.getClazzByGson(layoutData, DynamicLayoutBean.class);
        return getViewByData(activity, layoutBean);
    }

    public static View getViewFromDiskByFitId(Context activity, String fitId, boolean isHeaderResetHeight) {
        // Same as the two-argument form, passing the header height flag on to the view.
        String layoutData = PreferencesUtil.getString(LayoutKey + "_" + fitId);
        if (StringUtil.isBlank(layoutData)) return null;
        DynamicLayoutBean layoutBean = (DynamicLayoutBean) JsonUtil.getClazzByGson(layoutData, DynamicLayoutBean.class);
        return getViewByData(activity, layoutBean, isHeaderResetHeight);
    }

    /**
     * 通过数据生成view
     *
     * @param activity
     * @param bean
     * @return
     */
    public static View getViewByData(Context activity, DynamicLayoutBean bean) {
        // Replaces the shared dynamicView with the new view before returning it.
        dynamicView = new DynamicView(activity, bean);
        return dynamicView;
    }

    /**
     * 通过数据生成view
     *
     * @param activity
     * @param bean
     * @return
     */
    public static View getViewByData(Context activity, DynamicLayoutBean bean, boolean isHeaderResetHeight) {
        dynamicView = new DynamicView(activity, bean, isHeaderResetHeight);
        return dynamicView;
    }

    /**
     * 通过数据生成view
     *
     * @param activity
     * @param bean
     * @param layoutInfoBean
     * @return
     */
    public static View getViewByData(Context activity, DynamicLayoutBean bean, boolean isHeaderResetHeight, DynamicTabLayoutInfoBean layoutInfoBean) {
        dynamicView = new DynamicView(activity, bean, isHeaderResetHeight, layoutInfoBean);
        return dynamicView;
    }

    /**
     * 通过数据生成view
     *
     * @param activity
     * @param bean
     * @param resId
     * @return
     */
    public static View getViewByData(Context activity, DynamicLayoutBean bean, int[] resId, boolean isHeaderResetHeight) {
        // resId[i] becomes the image of item i, so resId needs at least as many entries as there
        // are items, or an ArrayIndexOutOfBoundsException is thrown. The bean's items are changed
        // in place.
        for (int i = 0; i < bean.getItems().size(); i++) {
            bean.getItems().get(i).setImageResId(resId[i]);
        }
        dynamicView = new DynamicView(activity, bean, isHeaderResetHeight);
        return dynamicView;
    }


    /**
     * 通过数据生成view
     *
     * @param activity
     * @param bean
     * @param resId
     * @return
     */
    public static View getViewByData(Context activity, DynamicLayoutBean bean, int[] resId) {
        // Same pairing as the overload above: item i takes resId[i], and the bean is changed in
        // place.
        for (int i = 0; i < bean.getItems().size(); i++) {
            bean.getItems().get(i).setImageResId(resId[i]);
        }
        dynamicView = new DynamicView(activity, bean);
        return dynamicView;
    }

    /**
     * 保存动态数据到本地
     *
     * @param arrayList
     */
    public void saveLayoutDataToDisk(List<DynamicLayoutBean> arrayList) {
        // Writes the full list and then each bean under its own data-ID key, the same keys that
        // checkViewUpdate and setDynamicLayoutBean use.
        PreferencesUtil.putString(LayoutKey, JsonUtil.getJsonStringByGson(arrayList));//保存到本地layout配置

        for (DynamicLayoutBean dynamicLayoutBean : arrayList) { //更新每个fitid的数据
            PreferencesUtil.putString(LayoutKey + "_" + dynamicLayoutBean.getDataID(), JsonUtil.getJsonStringByGson(dynamicLayoutBean)); //更新fitid数据
        }
    }

    /**
     * 保存时间戳
     *
     * @param timestamp
     */
    public static void setTimestamp(String tag, String timestamp) {
        // The tag string itself is the preference key, so it shares the key space with the
        // LayoutKey entries.
        PreferencesUtil.putString(tag, timestamp);
    }

    /**
     * 获取时间戳
     *
     * @return
     */
    public static String getTimestamp(String tag) {
        // Returns "" when no timestamp has been stored for this key.
        return PreferencesUtil.getString(tag, "");
    }

    public static void setCurrentDynamicDataList(List<DynamicLayoutBean> arrayList) {
        // The empty-string concatenation always stores text, even when serialization returns null.
        PreferencesUtil.putString(LayoutKey, "" + JsonUtil.getJsonStringByGson(arrayList));
    }

    public static List<DynamicLayoutBean> getCurrentDynamicDataList() {
        // Reads the full list that setCurrentDynamicDataList or the startup load stored.
        String layoutData = PreferencesUtil.getString(LayoutKey);
        return (List<DynamicLayoutBean>) JsonUtil.getClazzByGson(layoutData, DynamicLayoutBean.class);
    }

    public static void setDynamicDataByTag(String tag, DynamicRequestBean bean) {
        PreferencesUtil.putString(LayoutKey + "_tag_" + tag, JsonUtil.getJsonStringByGson(bean));
    }

    public static DynamicRequestBean getDynamicDataByTag(String tag) {
        // Returns whatever JsonUtil gives for the stored text; when nothing was stored for the
        // tag, the text parsed is "".
        String layoutData = PreferencesUtil.getString(LayoutKey + "_tag_" + tag, "");
        return (DynamicRequestBean) JsonUtil.getClazzByGson(layoutData, DynamicRequestBean.class);
    }

    public static void setDynamicLayoutBean(DynamicLayoutBean bean) {
        // Overwrites the per-ID entry that checkViewUpdate compares new beans against.
        PreferencesUtil.putString(LayoutKey + "_" + bean.getDataID(), JsonUtil.getJsonStringByGson(bean));
    }


    public static DynamicLayoutBean getDynamicLayoutByDataId(String dataId) {
        // Reads the per-ID entry written by setDynamicLayoutBean, saveLayoutDataToDisk or
        // changeTag.
        String layoutData = PreferencesUtil.getString(LayoutKey + "_" + dataId);
        return (DynamicLayoutBean) JsonUtil.getClazzByGson(layoutData, DynamicLayoutBean.class);
    }

    public static void changeTag(Context context, String tag) {
        // Switches the tag using cached data only, without a request.
        changeTag(context, tag, null);
    }

    /**
     * @param tag
     * @param request 传入request可以实现自动本地更新本地数据，否者不做处理
     */
    public static void changeTag(Context context, String tag, NetRequest request) {
        // With cached data for the new tag, each bean goes to its registered tag listener (render
        // and store), or only to storage if none is registered, and the full list is replaced.
        // Containers whose IDs are not in the cached list keep their content. With no cache, every
        // registered container shows a loading view.
        DynamicUtil.tag = tag;

        DynamicRequestBean bean = getDynamicDataByTag(tag);
        if (bean != null) {
            for (DynamicLayoutBean data : bean.getDataList()) {
                if (tagListenerMaps.get(data.getDataID()) != null) {
                    tagListenerMaps.get(data.getDataID()).changed(data);
                } else {
                    PreferencesUtil.putString(LayoutKey + "_" + data.getDataID(), JsonUtil.getJsonStringByGson(data));
                }
            }

            setCurrentDynamicDataList(bean.getDataList()); //更新总数据
        } else {
            for (String key : viewListenerMaps.keySet()) {
                IDynamicViewListener listener = viewListenerMaps.get(key);
                listener.showProgressView(); //显示加载视图
            }
        }

        // The request, if given, then runs through checkViewUpdate, which replaces the shown data
        // with the server's data where it differs.
        if (request != null) checkViewUpdate(request); //本地数据改变后，更新后台数据

    }


    /**
     * 处理点击事件，跳转url或者进行原生地址跳转
     *
     * @param context
     * @param layoutItem
     */
    public static void onDynamicClickEvent(Context context, View v, DynamicLayoutContentBean layoutItem) {
        // Every registered click listener is told of the click before the single dynamic click
        // listener runs; only that one can stop the default navigation, by returning true.
        HashMap<String, IDynamicClickListener> hashMap = DynamicEvent.getInstance().getiDynamicClickListeners();
        for (String key : hashMap.keySet()) {
            hashMap.get(key).onClick(v, layoutItem);
        }

        if (DynamicEvent.getInstance().getDynamicClickListener() != null) {
            if (DynamicEvent.getInstance().getDynamicClickListener().onClick(v, layoutItem)) {
                return;
            }
        }

        String url;
        // visitPath wins; path is used only when visitPath is empty.
        if (StringUtil.isEmpty(layoutItem.getVisitPath())) {
            url = layoutItem.getPath();
        } else {
            url = layoutItem.getVisitPath();
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A blank URL means no navigation.
        if (!StringUtil.isBlank(url)) {
            if (url.contains("http")) {
                bundle.putString("url", url);
                bundle.putString("title", layoutItem.getItemName());

                // The animated path casts context to Activity; the plain path adds
                // FLAG_ACTIVITY_NEW_TASK so a context that is not an Activity can also start it.
                if (DynamicEvent.getInstance().isStartAnim()) {
                    TransitionHandler.obtain().startActivity((Activity) context, v, bundle, WebNewActivity.class);
                } else {
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, WebNewActivity.class);
                    context.startActivity(intent);
                }

            } else if (url.contains("htm")) {
                bundle.putString("url", "file:///android_asset/" + url);
                bundle.putString("title", layoutItem.getItemName());

                if (DynamicEvent.getInstance().isStartAnim()) {
                    TransitionHandler.obtain().startActivity((Activity) context, v, bundle, WebNewActivity.class);
                } else {
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, WebNewActivity.class);
                    context.startActivity(intent);
                }

            } else if (url.contains(DynamicConstantValue.INSTANCE.getMoreItemPath())) { //该地址为跳转到更多页面地址
                bundle.putString(DynamicPageEditActivity.DYNAMIC_KEY_DATAID, layoutItem.getDataID());
                intent.putExtras(bundle);
                intent.setClass(context, DynamicPageEditActivity.class);
                ((Activity)context).startActivityForResult(intent, DynamicPageEditActivity.DYNAMIC_KEY_EDIT_FINISH);
            } else {
                // Any other URL is treated as a fully qualified activity class name. The native
                // mapping listener gets the first chance, and a failed class lookup or start is
                // caught and only printed.
                try {

                    // the mapping listener returns true when it has handled the navigation itself
                    boolean handled = false;
                    if (DynamicEvent.getInstance().getDynamicNativeMappingListener() != null) {
                        handled = DynamicEvent.getInstance().getDynamicNativeMappingListener().startActivity(context, layoutItem);
                    }

                    if (!handled) {
                        if (DynamicEvent.getInstance().isStartAnim()) {
                            TransitionHandler.obtain().startActivity((Activity) context, v, bundle, Class.forName(url));
                        } else {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setClass(context, Class.forName(url));
                            context.startActivity(intent);
                        }
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }


    /**
     * Joins each entry as "key-value-": {city: "sz"} gives "city-sz-"; a null or empty map gives
     * "". Values that are neither JsonPrimitive nor String add nothing between the dashes. Entries
     * follow HashMap iteration order, which depends on key hashes and not on insertion order.
     */
    public static String onParserTags(HashMap<String, Object> map) {
        StringBuilder builder = new StringBuilder();

        if (map != null && map.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                builder.append(entry.getKey());
                builder.append("-");

                if (entry.getValue() instanceof JsonPrimitive) {
                    builder.append(((JsonPrimitive) entry.getValue()).getAsString());
                } else if (entry.getValue() instanceof String) {
                    builder.append((String) entry.getValue());
                }

                builder.append("-");
            }
        }

        return builder.toString();
    }


}
