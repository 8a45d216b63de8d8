package cn.com.talvonia.servyouzhuhai.comon.base;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.base.mvp.define.IViewBase;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.popupwindow.LoadingWindow;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;

/**
 * The app's screens. The layout (from @ActivityFinder or setContentView) goes under a title bar,
 * which shows once a title or a title button is set. A title button hands its tag to
 * onMenuClick, where "MENU_CLOSE" closes the screen. It also carries out what the screen's
 * controller asks through IViewBase.
 */
public class TaxBaseActivity extends BaseActivity implements IViewBase, View.OnClickListener {

    public static final String MENU_CLOSE = "MENU_CLOSE";

    protected Handler mHandler = new Handler();

    private LoadingWindow mLoadingWindow;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_tax_base);
        getLayoutInflater().inflate(layoutResID, findViewById(R.id.tax_base_content), true);
    }

    public void onShowCenterTitle(int resId) {
        onShowCenterTitle(getString(resId));
    }

    public void onShowCenterTitle(String title) {
        ((TextView) findViewById(R.id.tax_title_center)).setText(title);
        findViewById(R.id.tax_title_bar).setVisibility(View.VISIBLE);
    }

    /**
     * One button a side; a second call for the same side replaces it.
     */
    public void onShowTitleButton(int resId, TitleDirect direct, TitleType type, String tag) {
        ImageView button = findViewById(direct == TitleDirect.LEFT ? R.id.tax_title_left : R.id.tax_title_right);
        button.setImageResource(resId);
        button.setTag(tag);
        button.setOnClickListener(this);
        button.setVisibility(View.VISIBLE);
        findViewById(R.id.tax_title_bar).setVisibility(View.VISIBLE);
    }

    public void onMenuClick(String tag) {
        if (MENU_CLOSE.equals(tag)) {
            finish();
        }
    }

    /**
     * Subclasses that handle their own clicks call this first, so the title buttons keep working.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tax_title_left || v.getId() == R.id.tax_title_right) {
            onMenuClick((String) v.getTag());
        }
    }

    @Override
    public void iShowLoading(boolean isShow) {
        if (isShow) {
            if (mLoadingWindow == null) {
                mLoadingWindow = new LoadingWindow(this);
            }
            mLoadingWindow.onShow();
        } else if (mLoadingWindow != null) {
            mLoadingWindow.dismiss();
        }
    }

    @Override
    public void iShowToast(String msg) {
        ToastTools.showToast(msg);
    }

    @Override
    public void iShowDialog(Object obj) {
        if (obj instanceof Integer) {
            iShowDialog((int) (Integer) obj);
        } else {
            showMessage(String.valueOf(obj));
        }
    }

    @Override
    public void iShowDialog(int resId) {
        showMessage(getString(resId));
    }

    private void showMessage(String message) {
        if (!isFinishing()) {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.TYPE_ONE_BUTTON).setContent(message).show();
        }
    }

    /**
     * A bean without a context is started from this screen.
     */
    @Override
    public void openActivity(AcSwitchBean acSwitchBean) {
        if (acSwitchBean.getContext() == null) {
            acSwitchBean.addContext(this);
        }
        acSwitchBean.doAction();
    }

    @Override
    public void finishActivity(AcFinishBean acFinishBean) {
        SwitchController.finishActivity(this, acFinishBean);
    }
}
