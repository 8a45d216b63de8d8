/*
 * Toggles the translucent-status window flag for the given activity and, in the same step, creates
 * a tint manager with status bar tinting switched on; the three public setters then hand a
 * resource id, a color or a drawable to that manager.
 */
package cn.com.talvonia.servyouzhuhai.comon.statusbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarColorManager {

	private SystemBarTintManager tintManager;

	private Activity activity;

	public StatusBarColorManager(Activity activity, boolean useTranslucentStatus) {
		this.activity = activity;
		setTranslucentStatus(useTranslucentStatus);
	}

	@SuppressLint("ResourceAsColor")
	private void setTranslucentStatus(boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			// Clearing with the inverted mask removes only the translucent-status bit and keeps
			// every other window flag.
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);

		tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
	}

	public void setStatusBarResource(int resId) {
		if (tintManager != null) tintManager.setStatusBarTintResource(resId);
	}

	public void setStatusBarColor(int color) {
		if (tintManager != null) tintManager.setStatusBarTintColor(color);
	}

	public void setStatusBarColor(Drawable drawable) {
		if (tintManager != null) tintManager.setStatusBarTintDrawable(drawable);
	}
}
