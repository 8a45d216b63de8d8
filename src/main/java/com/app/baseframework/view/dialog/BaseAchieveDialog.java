/*
 * Builds the body and buttons of an AlertDialog from the settings in a DialogInfoBean, and reports
 * clicks to one ICtrlDialogListener. A caller fills the bean and then passes one builder through
 * setStyle and then setBtn, or only through setBaseDialogView, before showing it. The list
 * listeners store the user's picks in singleChoiceItem and multiChoiceItems. The button listeners
 * read those fields later through clickBehavior.
 */
package com.app.baseframework.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class BaseAchieveDialog {
	
	//反馈的接口
	private ICtrlDialogListener mICtrlDialogListener;
	public Context mContext;
	/**
	 * Set to the first item each time a single-choice list is built, and replaced on every tap. It
	 * is empty until then.
	 */
	private String singleChoiceItem = "";
	/**
	 * Holds the checked items of a multi-choice list in the order they were checked. Unchecking an
	 * item removes the first equal string.
	 */
	List<String> multiChoiceItems = new ArrayList<String>();
	public DialogInfoBean mDialogInfoBean;
	
	
	public BaseAchieveDialog(Context context){
		mContext = context;
		mDialogInfoBean = new DialogInfoBean();
	}
	
	/**
	 * 设置Dialog样式
	 * 
	 * @param builder
	 */
	public void setStyle(AlertDialog.Builder builder) {
		builder.setIcon(mDialogInfoBean.getDialogIcon());
		builder.setTitle(mDialogInfoBean.getDialogTitle());
		// 显示列表或自定义
		String[] listItems = mDialogInfoBean.getDialogListItems();
		// A list needs both items and a list type. Failing that, a layout id other than 0 is
		// inflated; failing that, the message is shown. A list or layout hides any message that
		// was also set.
		if (listItems != null && mDialogInfoBean.getDialogListType() != null) {
			creatList(builder, listItems);
		} else if (mDialogInfoBean.getDialogViewId() != 0) {
			builder.setView(LayoutInflater.from(mContext).inflate(
					mDialogInfoBean.getDialogViewId(), null));
		} else {
			builder.setMessage(mDialogInfoBean.getDialogMessage());
		}
	}

	/**
	 * 创建列表
	 * 
	 * @param builder
	 * @param listItems
	 */
	private void creatList(AlertDialog.Builder builder, final String[] listItems) {
		// A String switch throws on null; setStyle ensures the type is non-null here. A type
		// matching no case leaves the dialog with no body.
		switch (mDialogInfoBean.getDialogListType()) {
		// 单选列表且无按钮
		case CreateDialog.SINGLE_CHOICE_NO_BTN:
			// The tapped item's text is sent in place of a button code.
			builder.setItems(listItems, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mICtrlDialogListener != null) {
						mICtrlDialogListener.dialogOnClick(listItems[which], null);
					}
				}
			});
			break;
		// 单选列表有按钮
		case CreateDialog.SINGLE_CHOICE:
			// Item 0 is shown checked, so it is the choice until the user taps another item.
			if (listItems.length > 0) {
				singleChoiceItem = listItems[0];
			}
			builder.setSingleChoiceItems(listItems, 0,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							singleChoiceItem = listItems[which];
						}
					});
			break;
		// 多选
		case CreateDialog.MULTI_CHOICE:
			// Passing null as the checked states starts every item unchecked.
			builder.setMultiChoiceItems(listItems, null,
					new DialogInterface.OnMultiChoiceClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which,
								boolean isChecked) {
							if (isChecked) {
								multiChoiceItems.add(listItems[which]);
							} else {
								multiChoiceItems.remove(listItems[which]);
							}
						}
					});
			break;
		}

	}

	/**
	 * 设置Btn
	 * 
	 * @param builder
	 */
	public void setBtn(AlertDialog.Builder builder) {
		// 对按钮判断
		final String[] listItems = mDialogInfoBean.getDialogListItems();
		String[] btnTypes = mDialogInfoBean.getDialogBtnTypes();
		String[] btnNames = mDialogInfoBean.getDialogBtnNames();
		
		// Either array missing means no buttons. A no-button single-choice list also gets none,
		// even if buttons were set.
		if (btnTypes == null || btnNames == null) {
			return;
		} else if (mDialogInfoBean.getDialogListType() == CreateDialog.SINGLE_CHOICE_NO_BTN
				&& mDialogInfoBean.getDialogListItems() != null) {
			return;
		}
		
		// Mismatched arrays or more than three buttons show a toast and add no buttons, but
		// showDialog still shows the dialog.
		if (btnTypes.length != btnNames.length) {
			Toast.makeText(mContext, "dialog按钮的类型和个数不匹配！", Toast.LENGTH_SHORT).show();
			return;
		} else if (btnTypes.length > 3) {
			Toast.makeText(mContext, "dialog按钮个数应该不大于3个！", Toast.LENGTH_SHORT).show();
			return;
		}
		// 根据按钮个数创建按钮
		for (int i = 0; i < btnTypes.length; i++) {
			creatButton(builder, btnTypes, btnNames, listItems, i);
		}

	}

	/**
	 * 创建按钮
	 * @param btnTypes 按钮类型
	 * @param btnNames 按钮名称
	 * @param listItems 列表
	 * @param i 索引
	 */
	private void creatButton(AlertDialog.Builder builder, String[] btnTypes,
			String[] btnNames, final String[] listItems, int i) {
		// A type that matches none of the three constants adds no button for that slot.
		switch (btnTypes[i]) {
		// 选择YES
		case CreateDialog.POSITIVE:
			builder.setPositiveButton(btnNames[i],
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							clickBehavior(listItems, CreateDialog.YES);
							dialog.dismiss();
						}
					});
			break;
		// 选择Neutral
		case CreateDialog.NEUTRAL:
			builder.setNeutralButton(btnNames[i],
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							clickBehavior(listItems, CreateDialog.YES2);
							dialog.dismiss();
						}
					});
			break;
		// 选择取消
		case CreateDialog.NEGATIVE:
			// The negative button only dismisses and never calls the listener.
			builder.setNegativeButton(btnNames[i],
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			break;
		}
	}

	/**
	 * Dialog按钮的响应
	 * @param listItems 列表选项
	 * @param behavior 行为
	 */
	private void clickBehavior(String[] listItems, String behavior) {
		// With no list, the listener gets the button code (YES or YES2) and a null list.
		if (listItems == null || mDialogInfoBean.getDialogListType() == null) {
			if (mICtrlDialogListener != null) {
				mICtrlDialogListener.dialogOnClick(behavior, null);
			}
			return;
		}
		// 判断单选和多选，根据保存状态返回结果
		if (mICtrlDialogListener != null) {
			// Multi-choice sends the button code with the checked items. Single-choice sends the
			// chosen item text instead of the code, so positive and neutral cannot be told apart.
			if (mDialogInfoBean.getDialogListType() == CreateDialog.MULTI_CHOICE) {
				mDialogInfoBean.setMultiChoiceItems(multiChoiceItems);
				mICtrlDialogListener.dialogOnClick(behavior,
						mDialogInfoBean.getMultiChoiceItems());
			} else {
				mICtrlDialogListener.dialogOnClick(singleChoiceItem, null);
			}
		}
	}
	
	/**
	 * 设置基本的Dialog样式
	 * 
	 * @param builder
	 */
	public void setBaseDialogView(AlertDialog.Builder builder) {

		// The icon, list, layout and button settings are ignored here. OK reports YES, and cancel
		// only dismisses.
		builder.setTitle(mDialogInfoBean.getDialogTitle());
		builder.setMessage(mDialogInfoBean.getDialogMessage());
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mICtrlDialogListener != null) {
							mICtrlDialogListener
									.dialogOnClick(CreateDialog.YES, null);
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消", new 
				DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	public void setICtrlDialogListener(ICtrlDialogListener ctrlDialogListener) {
		// A null argument is ignored, so this setter cannot clear a listener once it is set.
		if (ctrlDialogListener != null) {
			this.mICtrlDialogListener = ctrlDialogListener;
		}
	};

}
