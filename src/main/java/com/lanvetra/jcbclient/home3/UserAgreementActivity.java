/*
 * Static screen that shows the user agreement text from string resources, with a back button that
 * closes it.
 */
package com.lanvetra.jcbclient.home3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;

/**
 * 用户协议
 */
public class UserAgreementActivity extends AbsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        ((ImageView) findViewById(R.id.ivBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.title_activity_user_agreement);
        ((TextView) findViewById(R.id.tv_agreement)).setText(R.string.user_agreementn);
    }
}
