/*
 * Screen where the user edits the taxpayer address. The layout and the two views are bound through
 * the ActivityFinder and ViewFinder annotations. onCreate sets the title, then has the controller
 * read the launch extras and fill the text field. The confirm button passes the field's current
 * text to the controller. The lifecycle and key overrides only wrap the base behaviour in NBS
 * instrumentation calls.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifyaddress.imps;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.com.talvonia.servyouzhuhai.activity.modifyaddress.define.ICtrlModifyAddress;
import cn.com.talvonia.servyouzhuhai.activity.modifyaddress.define.IViewModifyAddress;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 介绍：修改纳税人地址
 */
@ActivityFinder(R.layout.activity_modify_address)
@NBSInstrumented
public class ModifyAddressActivity extends TaxBaseActivity implements IViewModifyAddress{

    /**
     * Trace unit field for the NBS instrumentation; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    @ViewFinder(R.id.div_modify_address)
    private MenuItemView div_modify_address;
    @ViewFinder( value = R.id.btn_confirm , value2 = true )
    private Button btn_confirm;

    /**
     * Built during field initialisation, before onCreate runs, so the controller gets this
     * activity from the start and keeps only a weak reference to it.
     */
    private ICtrlModifyAddress mCtrl = new CtrlModifyAddressImp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class's own setup falls inside the
        // traced span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        initTitle();
        initView();
        // Comes after super.onCreate and initTitle because the controller calls back onInitData,
        // which writes into div_modify_address. getExtras() may return null, and the controller
        // checks the bundle before reading it.
        mCtrl.iStartParserBundle(getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initTitle() {
        onShowCenterTitle(R.string.title_modify_address);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, MENU_CLOSE);
    }

    private void initView() {
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // super.onClick runs first for any clicks the base class handles, and only the confirm
        // button is handled in the switch below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_confirm :
                mCtrl.requestModify(div_modify_address.getEditText());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onInitData(String address) {
        // nullToBlank stops a missing address from reaching the text field as null, for example
        // when there were no extras.
        div_modify_address.setEditText(StringUtil.nullToBlank(address));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
