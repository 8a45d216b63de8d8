/*
 * Plain mutable holder of a dialog's content: each setter stores its argument as given and each
 * getter returns it, with no checks. An unset icon or view id reads 0, and unset text, arrays and
 * list read null.
 */
package com.app.baseframework.view.dialog;

import java.util.List;

/**
 * What a {@link CreateDialog} shows.
 */
public class DialogInfoBean {

    private int dialogIcon;
    private String dialogTitle;
    private String dialogMessage;
    private int dialogViewId;
    private String dialogListType;
    /**
     * Arrays and the list are kept by reference, not copied, so a caller that changes one after
     * setting it changes what the getter returns.
     */
    private String[] dialogListItems;
    /**
     * Button types and names are separate arrays, and nothing here checks that their lengths
     * match.
     */
    private String[] dialogBtnTypes;
    private String[] dialogBtnNames;
    private List<String> multiChoiceItems;

    public int getDialogIcon() {
        return dialogIcon;
    }

    public void setDialogIcon(int dialogIcon) {
        this.dialogIcon = dialogIcon;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public int getDialogViewId() {
        return dialogViewId;
    }

    public void setDialogViewId(int dialogViewId) {
        this.dialogViewId = dialogViewId;
    }

    public String getDialogListType() {
        return dialogListType;
    }

    public void setDialogListType(String dialogListType) {
        this.dialogListType = dialogListType;
    }

    public String[] getDialogListItems() {
        return dialogListItems;
    }

    public void setDialogListItems(String[] dialogListItems) {
        this.dialogListItems = dialogListItems;
    }

    public String[] getDialogBtnTypes() {
        return dialogBtnTypes;
    }

    public void setDialogBtnTypes(String[] dialogBtnTypes) {
        this.dialogBtnTypes = dialogBtnTypes;
    }

    public String[] getDialogBtnNames() {
        return dialogBtnNames;
    }

    public void setDialogBtnNames(String[] dialogBtnNames) {
        this.dialogBtnNames = dialogBtnNames;
    }

    public List<String> getMultiChoiceItems() {
        return multiChoiceItems;
    }

    public void setMultiChoiceItems(List<String> multiChoiceItems) {
        this.multiChoiceItems = multiChoiceItems;
    }
}
