/*
 * True only for a non-null collection with at least one element.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools;

import java.util.Collection;

public class ListUtil {

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
