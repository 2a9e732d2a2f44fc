/*
 * Base fragment activity that, once onCreate has run, exposes itself through the public context
 * and activity fields; both stay null before then.
 */
package com.drarotro.awgame.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    public Context context;
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
    }
}
