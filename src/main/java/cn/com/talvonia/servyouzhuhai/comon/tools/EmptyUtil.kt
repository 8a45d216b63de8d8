/*
 * Returns true only when the reference itself is non-null and its referent has not been cleared.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools

import java.lang.ref.WeakReference

object EmptyUtil {
    fun checkWeakReference(weakReference: WeakReference<*>?): Boolean {
        return weakReference != null && weakReference.get() != null
    }

}
