/*
 * Demo screen with three buttons whose view ids 0, 1 and 2 pick the case in onClick. Each click
 * builds a new CreateDialog. Id 0 shows a multi-choice list with cancel and OK, id 1 a basic
 * title-and-message dialog that prints the reported code, and id 2 only creates the object.
 * Instrumentation enter and exit calls bracket the click body.
 */
package com.app.baseframework.view.dialog.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.app.baseframework.view.dialog.CreateDialog;
import com.app.baseframework.view.dialog.ICtrlDialogListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class DialogDemoActivity extends Activity implements View.OnClickListener {

	private Button btn_showDialog;
	private Button btn_showBaseDialog;
	private Button dialog_progress;
	private CreateDialog mCreateDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(null);
		initViews();
	}

	/**
	 * 获取相关控件并设置点击监听
	 */
	private void initViews() {
		btn_showDialog = (Button) findViewById(0);
		btn_showBaseDialog = (Button) findViewById(1);
		dialog_progress = (Button) findViewById(2);
		btn_showDialog.setOnClickListener(this);
		btn_showBaseDialog.setOnClickListener(this);
		dialog_progress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case 0:
			// 灵活Dialog
			mCreateDialog = new CreateDialog(this);
				// The message is stored but not shown, because setStyle shows the list instead
				// when both items and a list type are set.
				mCreateDialog.setDialogStyle(0, 0, "这里是标题", "这里是提示内容", CreateDialog.MULTI_CHOICE);
				mCreateDialog.setDialogListItems("列表1", "列表2", "列表3");
				mCreateDialog.setDialogBtnNames("取消", "确定");
				// Types pair with names by position: 取消 labels the negative button and 确定 the
				// positive one.
				mCreateDialog.setDialogBtnType(CreateDialog.NEGATIVE, CreateDialog.POSITIVE);
				mCreateDialog.setICtrlDialogListener(new ICtrlDialogListener() {
	
					@Override
					public void dialogOnClick(String behavior,
							List<String> multiChoiceItems) {
						// OK delivers YES together with the checked items. No neutral button is
						// configured here, so the YES2 branch does not run.
						if (behavior == CreateDialog.YES) {
							Toast.makeText(getApplicationContext(), behavior, Toast.LENGTH_SHORT).show();
						}
						if (behavior == CreateDialog.YES2) {
							Toast.makeText(getApplicationContext(), behavior, Toast.LENGTH_SHORT).show();
						}
					}
				});
				mCreateDialog.showDialog();
			break;
		case 1:
			//基本Dialog
			mCreateDialog = new CreateDialog(this);
			mCreateDialog.setBaseDialog("这里是标题","这里是提示内容");
			mCreateDialog.setICtrlDialogListener(new ICtrlDialogListener() {
				
				@Override
				public void dialogOnClick(String behavior,
						List<String> multiChoiceItems) {
					System.out.println(behavior);
				}
			});
			mCreateDialog.showBaseDialog();
			break;
		case 2:
			//进度条Dialog
			mCreateDialog = new CreateDialog(this);
			
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}
}
