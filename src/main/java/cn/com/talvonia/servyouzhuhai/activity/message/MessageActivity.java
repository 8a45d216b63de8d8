package cn.com.talvonia.servyouzhuhai.activity.message;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.example.servyouappzhuhai.R;

/**
 * 消息详情: shows the message a push carried (the "data" extra PushUtil passes for a "tx" push).
 */
@ActivityFinder(R.layout.activity_message)
public class MessageActivity extends TaxBaseActivity {

    @ViewFinder(R.id.message_content)
    private TextView message_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onShowCenterTitle(R.string.title_message);
        message_content.setText(getIntent().getStringExtra("data"));
    }
}
