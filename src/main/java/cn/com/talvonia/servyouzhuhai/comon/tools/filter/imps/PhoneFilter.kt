/*
 * Validates a mainland mobile number; action always returns false.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps

import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter

/**
 * Passes a mainland mobile number: 11 digits starting with 1.
 */
class PhoneFilter : IProcessFilter<String, Boolean> {

    override fun filter(s: String): Boolean {
        // The whole text must match, so 12345678901 passes, while a number with spaces or a +86
        // prefix fails.
        return Regex("^1\\d{10}$").matches(s)
    }

    override fun action(vararg vars: Any): Boolean? {
        return false
    }
}
