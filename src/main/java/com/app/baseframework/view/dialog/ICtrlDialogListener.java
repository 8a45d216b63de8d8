package com.app.baseframework.view.dialog;

import java.util.List;

/**
 * A dialog's answer: the behaviour (or the chosen item) and, for a multiple choice, the items.
 */
public interface ICtrlDialogListener {

    void dialogOnClick(String behavior, List<String> multiChoiceItems);
}
