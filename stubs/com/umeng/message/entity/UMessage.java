/*
 * Stand-in for Umeng push's message (com.umeng.message.entity.UMessage): what a push carries, the
 * notification texts and the app's own custom content.
 */
package com.umeng.message.entity;

import java.io.Serializable;

public class UMessage implements Serializable {
    public String title;
    public String text;
    public String ticker;
    public String custom;
}
