/*
 * Handles both account registration and password reset on one screen: onCreate reads a "title"
 * extra, and when it equals "找回密码" the screen relabels itself and hides the user-agreement row.
 * Tapping the code button checks the phone field, starts a 60-second countdown, and asks Business
 * for a code. Tapping the main button checks all three fields and calls Business to register or to
 * reset. The handler passed to Business handles result codes 1 to 4, and the enable flag, time
 * counter and timer are shared between getCode and both handlers.
 */
package com.lanvetra.jcbclient.home3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.MyLocation;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends AbsActivity implements
        View.OnClickListener {
    private EditText etPhone, etVfy, etPwd;
    private TextView tvTitle;
    private Button btn;
    private Button btnVrf = null;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // init must run before the title check because it assigns tvTitle and btn, which are used
        // just below.
        init();

        title = getIntent().getStringExtra("title");
        if (title != null && title.equals("找回密码")) {
            tvTitle.setText(title);
            btn.setText("确定");
            findViewById(R.id.rl_user_agreement).setVisibility(View.GONE);
        }
    }

    private CheckBox cb_eye;
    MyLocation myLocation;

    private void init() {

        myLocation = new MyLocation(this);

        findViewById(R.id.ivBack).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        etPhone = (EditText) findViewById(R.id.etPhone);
        etVfy = (EditText) findViewById(R.id.etVerify);
        etPwd = (EditText) findViewById(R.id.etPwd);
        btnVrf = (Button) findViewById(R.id.btnGetVrf);
        btnVrf.setOnClickListener(this);

        cb_eye = (CheckBox) findViewById(R.id.cb_eye);
        // Checked shows the password as plain text by setting only the visible-password variation;
        // unchecked restores the text class plus the password variation so the input is masked
        // again.
        cb_eye.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {// 点亮
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {// 黑暗
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        btn = (Button) findViewById(R.id.btnReg);
        btn.setOnClickListener(this);

        findViewById(R.id.tv_agreement).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the four views that init gave this activity as their listener; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnGetVrf:
                getCode();
                break;
            case R.id.btnReg:
                register();
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * 完成注册
     */
    private void register() {
        String phone = etPhone.getText().toString();
        String vrf = etVfy.getText().toString();
        String pwd = etPwd.getText().toString();
        // Fields are checked in the order phone, code, password; the first empty one gets a short
        // toast (duration 0) and focus, and nothing is sent. Only an exactly empty string fails,
        // so whitespace passes.
        if (phone.equals("")) {
            Toast.makeText(this, "请输入手机号！", 0).show();
            etPhone.requestFocus();
        } else if (vrf.equals("")) {
            Toast.makeText(this, "请输入验证码！", 0).show();
            etVfy.requestFocus();
        } else if (pwd.equals("")) {
            Toast.makeText(this, "请输入密码！", 0).show();
            etPwd.requestFocus();
        } else {
            double lat = 0, lon = 0;
            String addr = "";

            // Location comes from MyLocation's static field; while it is still null the request
            // goes out with 0, 0 and an empty address.
            if (MyLocation.location != null) {
                lat = MyLocation.location.getLatitude();
                lon = MyLocation.location.getLongitude();
                addr = MyLocation.location.getAddrStr();
            }

            // Reset mode is chosen here with contains, so any title containing the phrase calls
            // resetPwd, which takes no location.
            if (title != null && title.contains("找回密码")) {
                Business.resetPwd(handler, phone, vrf, pwd);
            } else {
                Business.userReg(handler, phone, vrf, pwd, lat, lon, addr);
            }
        }
    }

    /**
     * Seconds left in the code countdown, set to 60 in getCode and lowered by timerHandler.
     */
    private int time;
    /**
     * False while a countdown runs, so getCode returns early and repeated taps send no extra
     * requests; it becomes true again when the countdown ends or handler gets code 2.
     */
    private boolean enable = true;

    /**
     * 获取验证码
     */
    private void getCode() {
        if (!enable) {
            return;
        }

        final String phone = etPhone.getText().toString();

        if (phone.equals("")) {
            Toast.makeText(this, "请输入手机号！", 0).show();
            etPhone.requestFocus();
        } else {
            // The countdown starts before the request is made, so the button is locked even if the
            // request fails; handler code 2 undoes this.
            enable = false;
            time = 60;

            btnVrf.setBackgroundResource(R.color.gray);

            // The task runs on the Timer's background thread, so it only posts what 1 to
            // timerHandler, which changes the button on the main thread.
            TimerTask tk = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    timerHandler.sendMessage(msg);
                }
            };
            // Daemon timer whose first tick comes with no delay and then every 1000 ms, so the
            // first tick already lowers time to 59.
            timer = new Timer(true);
            timer.schedule(tk, 0, 1000);

            if (title != null && title.contains("找回密码")) {
                Business.getVerify4Reset(handler, phone);
            } else {
                Business.getVerify(handler, phone);
            }
        }
    }

    /**
     * Replaced on each countdown start; handler code 2 cancels it, which expects getCode to have
     * run first.
     */
    private Timer timer;

    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (time > 0) {
                    time--;
                    btnVrf.setText("验证" + "("
                            + time + ")");
                } else {
                    timer.cancel();
                    btnVrf.setText("验证");

                    btnVrf.setBackgroundColor(getResources().getColor(
                            R.color.green_main));
                    enable = true;
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    showToast("验证码发送成功！");
                    break;

                case 2:
                    // Ends the countdown early so the user can ask for a new code right away.
                    timer.cancel();
                    btnVrf.setText("验证");

                    btnVrf.setBackgroundColor(getResources().getColor(
                            R.color.green_main));
                    enable = true;

                    Toast.makeText(RegisterActivity.this, (String) msg.obj, 1).show();

                    break;
                case 3:
                    if (title != null && title.equals("找回密码")) {
                        Toast.makeText(RegisterActivity.this, "密码修改成功！", 1).show();
                    } else {

                        // Only a new registration calls Integral's addIntegral with the key
                        // "register" before the success toast.
                        Integral.getInstance().addIntegral("register", RegisterActivity.this, false);

                        Toast.makeText(RegisterActivity.this, "注册成功！", 1).show();
                    }
                    // Closes the screen only on success; on code 4 the user stays on it to retry.
                    finish();
                    break;
                case 4:
                    if (title != null && title.equals("找回密码")) {
                        Toast.makeText(RegisterActivity.this, "密码修改失败！", 1).show();
                    } else {
                        Toast.makeText(RegisterActivity.this, "注册失败！", 1).show();
                    }
                    break;

                default:
                    break;
            }
        };
    };

}
