package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter

/**
 * Passes text that is not empty after trimming.
 */
class NotEmptyFilter : IProcessFilter<String, Boolean> {

    override fun filter(s: String): Boolean {
        return s.trim().isNotEmpty()
    }

    override fun action(vararg vars: Any): Boolean? {
        return false
    }
}
