/*
 * Reads the account and password and fills a LoginRequestBean whose login type depends on the
 * account's shape. It then sends the bean with RequestLogin while a loading view is shown. Success
 * closes the screen with RESULT_OK; failure shows a dialog with the text RequestLogin passes back.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.imps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.example.servyouappzhuhai.R;

/**
 * 介绍：登录。The account is a user name, a mobile number (11 digits, login type "4") or an ID
 * number (18 characters, type "5", 居民身份证); with the password it signs in, and the screen
 * closes with RESULT_OK.
 */
@ActivityFinder(R.layout.activity_login)
public class LoginActivity extends TaxBaseActivity {

    @ViewFinder(R.id.et_login_account)
    private EditText et_login_account;
    @ViewFinder(R.id.et_login_password)
    private EditText et_login_password;
    @ViewFinder(value = R.id.btn_login, value2 = true)
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle(R.string.title_login);
        onShowTitleButton(R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_login) {
            // The account is trimmed but the password is not, so spaces in a password are sent as
            // typed.
            login(et_login_account.getText().toString().trim(), et_login_password.getText().toString());
        }
    }

    private void login(String account, String password) {
        if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
            iShowToast(getString(R.string.tip_login_empty));
            return;
        }
        LoginRequestBean bean = new LoginRequestBean();
        // matches needs the whole string to fit: "1" plus ten digits, eleven in all, so twelve
        // digits or a leading 2 fall through.
        if (account.matches("1\\d{10}")) {
            bean.setLoginType("4");
            bean.setSjhm(account);
        } else if (account.matches("\\d{17}[\\dXx]")) {
            bean.setLoginType("5");
            bean.setZjlxDm("201");
            bean.setZjhm(account);
        } else {
            // Anything else, including digit strings of other lengths, is sent as a user name.
            bean.setLoginType("0");
            bean.setUsername(account);
        }
        bean.setPassword(password);
        // Both callbacks below hide the loading view again.
        iShowLoading(true);
        new RequestLogin("LOGIN", bean).setOnResponseListener(new RequestBase.OnResponseListener() {
            @Override
            public void onSuccess(String tag, Object object) {
                iShowLoading(false);
                iShowToast(getString(R.string.tip_login_success));
                finishActivity(AcFinishBean.obtain().addResultCode(Activity.RESULT_OK));
            }

            @Override
            public void onFailure(String tag, Object object) {
                iShowLoading(false);
                // object is the failure text RequestLogin hands over.
                iShowDialog(object);
            }
        }).startRequest();
    }
}
