package com.app.baseframework.view.dialog.choosedialog.bean;

/**
 * One choice of a {@link com.app.baseframework.view.dialog.choosedialog.ChooseItemDialog}, as a
 * page sends it.
 */
public class ChooseItemBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
