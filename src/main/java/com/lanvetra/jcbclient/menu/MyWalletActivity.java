/*
 * Wallet screen whose header has a back button, a menu button and a title, and whose menu button
 * opens a drop-down popup anchored under it. The popup is built on first use and kept for reuse.
 * Each time it shows, the window is dimmed to half opacity, and its dismiss listener restores full
 * opacity. The popup's two rows go through the same click handler as the header buttons, and each
 * starts another screen and then dismisses the popup.
 */
package com.lanvetra.jcbclient.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;

/**
 * 我的钱包
 */

public class MyWalletActivity extends AbsActivity implements OnClickListener {
    // header
    private ImageView iv_back, iv_menu;
    private TextView tv_title;

    // main
    private View ll_no_trading;
    private AbPullListView lv_trading_record;

    // popup
    private PopupWindow wp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
    }

    private int pageindex = 1, pagesize = 5;

    /**
     * 初始化View
     */
    private void initView() {
        // header
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_menu = (ImageView) findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的钱包");

        // main
        ll_no_trading = findViewById(R.id.ll_no_trading);
        lv_trading_record = (AbPullListView) findViewById(R.id.lv_trading_record);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 展现钱包pop菜单
     */
    private void showPopupWindow() {
        // Builds the popup once; later calls go straight to dimming and showing the same instance.
        if (wp == null) {
            wp = new PopupWindow(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            wp.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            wp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            wp.setFocusable(true);
            // mInflater is inherited; the popup's rows use this activity as their click listener,
            // so their ids are handled in onClick.
            View contentView = mInflater.inflate(R.layout.popup_wallet, null);
            contentView.findViewById(R.id.ll_account_recharge).setOnClickListener(this);
            contentView.findViewById(R.id.ll_account_management).setOnClickListener(this);

            wp.setContentView(contentView);
            wp.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undoes the 0.5 dimming applied before showing, whatever caused the
                    // dismissal.
                    backgroundAlpha(1f);
                }
            });
        }

        // 1f is fully opaque and 0.5f is half, so the screen behind the popup shows faded.
        backgroundAlpha(0.5f);
        wp.showAsDropDown(iv_menu);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; the attributes must be set back for the
        // change to take effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                showPopupWindow();
                break;
            case R.id.ll_account_recharge:
                startActivity(new Intent(MyWalletActivity.this, RechargeActivity.class));
                // Dismissing here also runs the dismiss listener, so the window is at full opacity
                // when the user returns.
                wp.dismiss();
                break;
            case R.id.ll_account_management:
                startActivity(new Intent(MyWalletActivity.this, AccountActivity.class));
                wp.dismiss();
                break;
        }
    }
}
