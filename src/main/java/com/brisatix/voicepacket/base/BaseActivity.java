/*
 * Gives every activity that extends it a reference to itself as an Activity or a Context, and a
 * one-call short toast.
 */
package com.brisatix.voicepacket.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {

    public Activity getThis() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
