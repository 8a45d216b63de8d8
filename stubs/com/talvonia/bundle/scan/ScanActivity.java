/*
 * Stand-in for the scanner bundle (com.talvonia.bundle.scan), a camera screen that reads a QR or
 * bar code. There is no camera here: the screen shows the request's tips and a field where the
 * code is typed, and "确定" answers as the scanner does (result 36866, the text in SCAN_CONTENT).
 * Back cancels. It answers the intent action com.talvonia.bundle.scan.SCAN (see the manifest).
 */
package com.talvonia.bundle.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tips = new TextView(this);
        tips.setText(getIntent().getStringExtra("tips"));
        EditText code = new EditText(this);
        code.setHint("扫描内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            setResult(36866, new Intent().putExtra("SCAN_CONTENT", code.getText().toString()));
            finish();
        });
        layout.addView(tips);
        layout.addView(code);
        layout.addView(ok);
        setContentView(layout);
    }
}
