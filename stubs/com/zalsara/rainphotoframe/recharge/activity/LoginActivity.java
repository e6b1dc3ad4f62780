package com.zalsara.rainphotoframe.recharge.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

/**
 * Stand-in for the sign-in screen, whose service is not rebuilt here: it says so, and its one
 * button leads back.
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button back = new Button(this);
        back.setText("Sign-in is not available here. Back");
        back.setOnClickListener(v -> finish());
        setContentView(back);
    }
}
