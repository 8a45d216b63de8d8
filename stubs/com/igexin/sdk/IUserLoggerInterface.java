/* Stand-in for Getui's debug logger (com.igexin.sdk); see PushManager. */
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String s);
}
