/*
 * Demo screen whose four buttons trigger native actions through static helpers: dialing a fixed
 * number, picking a contact, choosing a gallery photo and taking a camera picture. onClick routes
 * each tap by view id to a helper. onActivityResult then matches each helper's REQUEST_CODE and
 * shows the returned path or contact text, plus a bitmap where there is one, in the views that
 * initViews looked up.
 */
package com.app.baseframework.web.nativefunction.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.R;
import com.app.baseframework.web.nativefunction.CallPhone;
import com.app.baseframework.web.nativefunction.Camera;
import com.app.baseframework.web.nativefunction.Contact;
import com.app.baseframework.web.nativefunction.Photo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 功能：简单实现点击拨号、读取手机联系人信息、从相册中选择照片、打开相机拍照，调用本地的功能
 */
@NBSInstrumented
public class MainActivity extends Activity implements View.OnClickListener {

	private Button btn_call;
	private Button btn_contact;
	private Button btn_photo;
	private Button btn_camera;

	private TextView tv_contact;
	private TextView tv_photo;
	private TextView tv_camera;

	private ImageView iv_photo;
	private ImageView iv_camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		// initViews must run after setContentView, because findViewById searches the layout set
		// there and would find none of these views earlier.
		initViews();
	}

	private void initViews() {
		btn_call = findViewById(R.id.btn_call);
		btn_contact = findViewById(R.id.btn_contact);
		btn_photo = findViewById(R.id.btn_photo);
		btn_camera = findViewById(R.id.btn_camera);

		tv_contact = findViewById(R.id.tv_contact);
		tv_photo = findViewById(R.id.tv_photo);
		tv_camera = findViewById(R.id.tv_camera);

		iv_photo = findViewById(R.id.iv_photo);
		iv_camera = findViewById(R.id.iv_camera);

		// All four buttons share this activity as their listener, so onClick tells them apart only
		// by view id.
		btn_call.setOnClickListener(this);
		btn_contact.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The enter and exit instrumentation calls bracket the whole switch, so any new case
		// belongs between them.
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.btn_call:
			// 打电话
			CallPhone.call(this, "10010");
			break;
		case R.id.btn_contact:
			// 打开联系人
			Contact.openContact(this);
			break;
		case R.id.btn_photo:
			// 打开相册
			Photo.openPhoto(this);
			break;
		case R.id.btn_camera:
			// 打开相机
			Camera.openCamera(this);
			break;

		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are dispatched on requestCode alone; resultCode is never checked, so a cancelled
		// pick still reaches these branches.
		switch (requestCode) {
		case Photo.REQUEST_CODE:
			String photoPath = Photo.getPhotoPath(data);
			tv_photo.setText(photoPath);
			// 设置最大的长度是300px
			Bitmap photoBitmap = Photo.getPhotoBitmap(300);
			iv_photo.setImageBitmap(photoBitmap);
			break;
		case Camera.REQUEST_CODE:
			// Unlike the photo and contact branches, the camera path is read from Camera without
			// using the returned Intent.
			String cameraPicpath = Camera.getCameraPicpath();
			tv_camera.setText(cameraPicpath);
			// 设置最大的长度是300px
			Bitmap cameraPicBitmap = Camera.getCameraPicBitmap(300);
			iv_camera.setImageBitmap(cameraPicBitmap);
			break;
		case Contact.REQUEST_CODE:
			String contact = Contact.getContact(this, data);
			tv_contact.setText(contact);
			break;

		// Request codes that match no helper leave every view unchanged.
		default:
			break;
		}		
	}

}
