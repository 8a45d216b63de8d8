/*
 * Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.sdk), which no public registry serves.
 * The X5 callback for a value from the page is Android's own ValueCallback.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
