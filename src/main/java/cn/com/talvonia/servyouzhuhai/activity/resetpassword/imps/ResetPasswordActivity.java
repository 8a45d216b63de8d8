/*
 * A password-change screen that checks three fields, sends a JSON body to the server and handles
 * the reply through its INetResultListener callbacks. onClick builds the request and keeps the new
 * password in a field. iResultStart, iResultSuccess and iResultFailure drive the loading window
 * and the messages, and the success path reads that field back. The left title button carries
 * MENU_CLOSE, which the base class turns into finish.
 */
package cn.com.talvonia.servyouzhuhai.activity.resetpassword.imps;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.example.servyouappzhuhai.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍：修改密码。The old password and the new one twice; on success the kept login fields take
 * the new password, so a later silent login still works.
 */
@ActivityFinder(R.layout.activity_reset_password)
public class ResetPasswordActivity extends TaxBaseActivity implements INetResultListener {

    @ViewFinder(R.id.et_old_password)
    private EditText et_old_password;
    @ViewFinder(R.id.et_new_password)
    private EditText et_new_password;
    @ViewFinder(R.id.et_confirm_password)
    private EditText et_confirm_password;
    @ViewFinder(value = R.id.btn_confirm, value2 = true)
    private Button btn_confirm;

    /**
     * Set in onClick and read in iResultSuccess, which has no other way to get the typed password
     * it must write into the stored login data.
     */
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle(R.string.title_reset_password);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the title buttons before this method filters for the confirm
        // button.
        super.onClick(v);
        if (v.getId() != R.id.btn_confirm) {
            return;
        }
        String oldPassword = et_old_password.getText().toString();
        newPassword = et_new_password.getText().toString();
        // The empty check comes before the match check, so an empty new password gets the empty
        // tip even when the confirmation is empty too.
        if (StringUtil.isEmpty(oldPassword) || StringUtil.isEmpty(newPassword)) {
            iShowToast(getString(R.string.tip_password_empty));
        } else if (!newPassword.equals(et_confirm_password.getText().toString())) {
            iShowToast(getString(R.string.tip_password_differ));
        } else {
            JSONObject body = new JSONObject();
            try {
                // yhid carries the user ID, ymm the old password and xmm the new one.
                body.put("yhid", UserInfoManager.getInstance().getUserID());
                body.put("ymm", oldPassword);
                body.put("xmm", newPassword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // "RESET_PASSWORD" is the tag handed back to each callback, and this activity is the
            // listener.
            NetMethods.resetPassword("RESET_PASSWORD", UserInfoManager.getInstance().onGetTCG(), body.toString(), this);
        }
    }

    @Override
    public void iResultStart(String tag) {
        iShowLoading(true);
    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        iShowLoading(false);
        NetCertBase result = (NetCertBase) response.getResult();
        // A refusal from the server keeps the screen open and shows its message in a dialog.
        if (!result.isSuccess()) {
            iShowDialog(result.message);
            return;
        }
        LoginRequestBean login = UserInfoManager.getInstance().getLoginRequestData();
        // Stored login data is rewritten with the new password only when it exists; otherwise
        // nothing is saved.
        if (login != null) {
            login.setPassword(newPassword);
            UserInfoManager.getInstance().saveLoginRequestData(login);
        }
        iShowToast(result.message);
        finishActivity(AcFinishBean.obtain());
    }

    @Override
    public void iResultFailure(NetException ex, String tag) {
        iShowLoading(false);
        // A failed request shows the exception's message and leaves the typed fields in place.
        iShowDialog(ex.getMsgInfo());
    }
}
