/* Stand-in for Umeng push's enable callback (com.umeng.message); see PushAgent. */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
