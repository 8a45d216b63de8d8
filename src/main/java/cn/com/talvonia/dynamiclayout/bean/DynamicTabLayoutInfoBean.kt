package cn.com.talvonia.dynamiclayout.bean

import android.support.design.widget.TabLayout

/**
 * Description: 自定义tablayout使用的bean
 */
data class DynamicTabLayoutInfoBean(var customTablayout: TabLayout?,
                                    var defaultSelectedTabIndex: Int?,
                                    var defaultSelectedTabId: String?,
                                    var isShowTab:Boolean = true)
