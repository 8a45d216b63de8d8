package cn.com.talvonia.dynamiclayout.page

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil

/**
 * The "my apps" grid as the user last saved it on the edit screen.
 */
object NineGridDataPreferences {

    private const val KEY_NINE_GRID = "nine_grid_edited"

    fun getNineGrid(): DynamicLayoutBean? =
            JsonUtil.getClazzByGson(PreferencesUtil.getString(KEY_NINE_GRID), DynamicLayoutBean::class.java) as DynamicLayoutBean?

    fun saveNineGrid(bean: DynamicLayoutBean) {
        PreferencesUtil.putString(KEY_NINE_GRID, JsonUtil.getJsonStringByGson(bean))
    }

    /**
     * The saved grid becomes the cached layout of its data id, the one the home screen shows.
     */
    fun saveNineGridEdited() {
        getNineGrid()?.let { DynamicUtil.setDynamicLayoutBean(it) }
    }
}
