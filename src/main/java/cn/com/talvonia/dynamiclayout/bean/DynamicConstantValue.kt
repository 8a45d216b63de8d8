/*
 * Holds mutable, process-wide settings for the dynamic layout: display limits, edit-type codes,
 * the fixed values of the extra trailing entry, a placeholder image and the request endpoints.
 */
package cn.com.talvonia.dynamiclayout.bean

import cn.com.talvonia.dynamiclayout.R

object DynamicConstantValue {

    /**
     * 魔术布局最大展示项,单个布局
     */
    var magicLayoutMaxWords = 10

    /**
     * 魔术布局最大展示列（slideitem）
     */
    var editLayoutMaxRows = 3

    /**
     * 可编辑item类型 0--普通可编辑 1--不可编辑 2--只可移动
     */
    var itemEditTypeNormal = "0"
    /**
     * Compared as text against a view's drag_item_editable tag, so an item whose tag reads "1" is
     * one the drag callback refuses to move.
     */
    var itemEditTypeFixed = "1"
    var itemEditTypeOnlyMove = "2"

    var moreItemId = "999999"
    var moreIconId = R.drawable.dynamic_icon_more
    var moreItemTitle = "更多"
    var moreItemPath = "smgsquare://components/dynamicmodule/more"

    /**
     * 占位图
     */
    var defaultLoadingImg = R.drawable.default_loading_icon

    //服务请求地址配制
    var requestDebugBaseUrl = "http://192.168.110.113"
    var requestReleaseBaseUrl = "https://app.example"
    var requestMethodUrl = "/serviceApi/api/v1/dynamic/layout/get"
}
