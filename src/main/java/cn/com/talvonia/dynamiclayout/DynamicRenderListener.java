package cn.com.talvonia.dynamiclayout;

/**
 * Given the adapter of a freshly rendered DynamicView, before it is shown.
 */
public interface DynamicRenderListener {

    void setViews(DynamicAdapter adapter);
}
