package com.app.baseframework.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.baseframework.base.plugin.ViewInjector;

/**
 * The framework's activity: applies its {@link com.app.baseframework.base.plugin.ActivityFinder}
 * layout and {@link com.app.baseframework.base.plugin.ViewFinder} fields when created.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjector.inject(this);
    }
}
