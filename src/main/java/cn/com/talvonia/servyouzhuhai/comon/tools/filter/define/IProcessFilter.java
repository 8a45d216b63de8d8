/*
 * Pairs a test on content of type T with an action that returns V.
 */
package cn.com.talvonia.servyouzhuhai.comon.tools.filter.define;

import android.support.annotation.NonNull;

public interface IProcessFilter<T, V> {

    boolean filter(@NonNull T content);

    V action(Object... params);
}
