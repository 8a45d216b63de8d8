/* Stand-in for Getui's tag (com.igexin.sdk.Tag); see PushManager. */
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
