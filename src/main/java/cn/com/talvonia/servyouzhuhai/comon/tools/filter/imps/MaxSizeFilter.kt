package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter

/**
 * The length limit filter: passes text no longer than the given maximum.
 */
class MaxSizeFilter(private val maxCount: Int) : IProcessFilter<String, Boolean> {
    /**
     * 为true时表示校验通过
     */
    override fun filter(s: String): Boolean {
        // A maxCount below 1 disables the limit, so 0 accepts any length.
        return maxCount < 1 || s.length <= maxCount
    }

    override fun action(vararg vars: Any): Boolean? {
        return false
    }


}
