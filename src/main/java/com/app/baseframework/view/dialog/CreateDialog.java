/*
 * Lets a caller configure and show the flexible dialog from BaseAchieveDialog, a fixed OK/cancel
 * dialog, or a download progress dialog. Setters write into the shared DialogInfoBean, and each
 * show builds a fresh AlertDialog from it, so settings carry over to later shows. Progress calls
 * are posted to a Handler, which creates, advances and closes a single progress dialog on the
 * Handler's thread.
 */
package com.app.baseframework.view.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class CreateDialog extends BaseAchieveDialog{
	// 列表单选编号
	public static final String SINGLE_CHOICE = "singleChoice";
	// 列表单选无按钮编号
	public static final String SINGLE_CHOICE_NO_BTN = "singleChoiceNoBtn";
	// 列表多选编号
	public static final String MULTI_CHOICE = "multiChoice";
	// 确定按钮返回类型
	public static final String YES = "yes";
	// 中间按钮返回类型
	public static final String YES2 = "yes2";
	// 确定按钮
	public static final String POSITIVE = "positive";
	// 中间的按钮
	public static final String NEUTRAL = "neutral";
	// 取消按钮
	public static final String NEGATIVE = "negative";

	private ProgressDialogUtil mProgressDialogUtil;

	// ///////////////////自定义灵活Dialog//////////////////////
	


	public CreateDialog(Context context) {
		super(context);
	}

	public void setDialogStyle(int viewId, int icon, String title,
			String message, String listType) {
		// A 0 or null argument keeps the earlier value, so this method cannot clear a setting.
		if (viewId != 0) {
			mDialogInfoBean.setDialogViewId(viewId);
		}
		if (icon != 0) {
			mDialogInfoBean.setDialogIcon(icon);
		}
		if (title != null) {
			mDialogInfoBean.setDialogTitle(title);
		}
		if (message != null) {
			mDialogInfoBean.setDialogMessage(message);
		}
		if (listType != null) {
			mDialogInfoBean.setDialogListType(listType);
		}
	}

	public void setDialogBtnNames(String... btnNames) {
		mDialogInfoBean.setDialogBtnNames(btnNames);
	}

	public void setDialogBtnType(String... btnTypes) {
		mDialogInfoBean.setDialogBtnTypes(btnTypes);
	}

	public void setDialogListItems(String... listItems) {
		mDialogInfoBean.setDialogListItems(listItems);
	}

	/**
	 * 弹出一个Dialog
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		setStyle(builder);
		setBtn(builder);
		builder.show();
	}

	/**
	 * 设置基本的Dialog内容
	 * 
	 * @param title
	 * @param message
	 */
	public void setBaseDialog(String title, String message) {

		if (title != null) {
			mDialogInfoBean.setDialogTitle(title);
		}
		if (message != null) {
			mDialogInfoBean.setDialogMessage(message);
		}

	}

	/**
	 * 弹出 基本的AlertDialog
	 */
	public void showBaseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		setBaseDialogView(builder);
		builder.show();
	}

	// 设置进度条的响应
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 carries max and arg2 carries current, in the order setProgressUpdate packs
			// them.
			case DOWNLOADING:
				initUpdateProgress(msg.arg1, msg.arg2);
				break;
			case DOWNLOAD_END:
				if (mProgressDialogUtil != null) {
					mProgressDialogUtil.dismiss();
					// Clearing the field makes the next DOWNLOADING message build a new dialog.
					mProgressDialogUtil = null;
				}
				break;
			}
		};
	};
	
	public static final int DOWNLOADING = 2;
	public static final int DOWNLOAD_END = 3;

	/**
	 * The first call after a close (or the first of all) creates the dialog with max and ignores
	 * current. Later calls pass only current, and max is ignored.
	 */
	public void initUpdateProgress(int max, int current) {
		if (mProgressDialogUtil == null) {
			mProgressDialogUtil = new ProgressDialogUtil(mContext);
			mProgressDialogUtil.initProgress("更新文件", "下载中...", max);
		} else {
			mProgressDialogUtil.updateProgress(current);;
		}
	}
	public void setProgressUpdate(int max,int current){
		// Example: setProgressUpdate(100, 0) followed by setProgressUpdate(100, 40) opens a dialog
		// with max 100 and then moves it to 40; the first call's 0 is never applied. Posting the
		// message lets other threads call this.
		Message.obtain(mHandler, DOWNLOADING, max, current).sendToTarget();
	};
	
	public void closeProgressDialog(){
		Message.obtain(mHandler, DOWNLOAD_END).sendToTarget();
	};
	
}
