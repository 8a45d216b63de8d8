/*
 * Receives the ChooseItemBean that a user tapped in the choice dialog.
 */
package com.app.baseframework.view.dialog.choosedialog.define;

import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;

public interface ChooseItemClickListener {

    void onClick(ChooseItemBean itemBean);
}
