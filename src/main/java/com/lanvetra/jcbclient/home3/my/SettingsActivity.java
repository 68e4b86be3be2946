/*
 * Runs the settings screen: on creation it shows the current cache size, and ButterKnife-wired
 * click handlers toggle a push switch image, clear the cache, start a question-bank download,
 * check for a newer app version, or log the user out. The download and version requests report
 * back through the handler field, whose messages show toasts or an update dialog. The version
 * check relies on the version field being filled in before the query is sent.
 */
package com.lanvetra.jcbclient.home3.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.menu.JCBUpdate;
import com.lanvetra.jcbclient.uiutils.DataCleanManager;
import com.lanvetra.jcbclient.uiutils.GesturesPassword;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;

public class SettingsActivity extends AbsActivity {
    TextView tv_cache;
    String version = null;

    /**
     * Holds the push toggle's state in memory only. It starts false for each new activity instance
     * and decides which image loginOut(ImageView) shows next.
     */
    boolean bOn = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must come after setContentView so the click handlers can find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        try {
            // Appending an empty string turns the cache size into text. A failure while measuring
            // is only logged, and the label keeps its layout text.
            tv_cache.setText((DataCleanManager.getTotalCacheSize(this))+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.iv_is_push)
    void loginOut(ImageView iv_is_push) {

        if(bOn){
            bOn = false;
            iv_is_push.setImageResource(R.drawable.toggle_close);
        }
        else{
            bOn = true;
            iv_is_push.setImageResource(R.drawable.toggle_open);
        }
    }

    @OnClick(R.id.ll_version)
    void ll_version() {
        // Storing the installed version name in the field lets case 21 of the handler compare
        // against it. If the package lookup fails, version stays null and no query is sent.
        version = getVersion();
        if(null != version){
            Business.queryVersion(handler);
        }
    }

    @OnClick(R.id.ll_update)
    void ll_update() {
        Toast.makeText(SettingsActivity.this, "题库更新中，请耐心等待", Toast.LENGTH_SHORT).show();
        Business.downloadExerciseS(handler);
    }

    @OnClick(R.id.rl_cache)
    void rl_cache() {
        DataCleanManager.clearAllCache(this);
        Toast.makeText(this, "清理成功！",Toast.LENGTH_SHORT).show();
        try {
            // Measuring again after the clear updates the label to show what is left.
            tv_cache.setText((DataCleanManager.getTotalCacheSize(this))+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_login_out)
    void loginOut() {

        JCBApplication.user = null;
        BusinessData.setLogon(false);
        SharedPreferencesUtils.setParam(SettingsActivity.this, "phone", "");
        SharedPreferencesUtils.setParam(SettingsActivity.this, "pwd", "");
        SharedPreferencesUtils.setParam(SettingsActivity.this, "hasLogin", false);
        // This runs before setUserId(0) so the logon update is sent with the outgoing user's id
        // rather than zero.
        Business.updateUserLogon(BusinessData.getUserId(),false);

        BusinessData.setUserId(0);
        BusinessData.setUserName("");
        BusinessData.setNickName("");
        BusinessData.setRealName("");
        BusinessData.setSex("");
        BusinessData.setPhoneNum("");
        BusinessData.setBirthday("");
        BusinessData.setShareId("");
        BusinessData.setHeadUrl("");

        new GesturesPassword(SettingsActivity.this, 1).clearGesturesPassword();
        JCBApplication.user = null;
        finish();


    }

    private String getVersion() {
        String version = null;
        try {
            PackageManager pm = getPackageManager();    //通过包名获取应用在AndroidManifest.xml中注册的信息
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);    //取得PackageInfo实例，从中读取versionName
            version = pi.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Field initialisers run at construction, so the handler exists before any click can pass it
     * to Business. Code 1 reports the download finished, 2 reports a download already running, and
     * 21 carries the version query result.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(SettingsActivity.this, "题库更新完毕！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(SettingsActivity.this, "题库正在更新中，请勿重复操作", Toast.LENGTH_SHORT).show();
                    break;
                case 21: {
                    final String[] temp = (String[]) msg.obj;
                    // msg.obj is read as a string array holding the latest version name at index 0
                    // and its change notes at index 1. Any difference from the installed name, not
                    // only a higher one, brings up the update offer.
                    if (!version.equals(temp[0])) {
                        OkCancelDialog dlg = new OkCancelDialog(SettingsActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                new JCBUpdate(SettingsActivity.this).showUpdateDialog();
                            }
                        }, null);
                        dlg.setMsg("您当前所使用的不是最新版本。\n最新版本：" + temp[0] + "\n更新内容：\n" + temp[1]);
                        dlg.setButtonText("立即更新", "算了");
                        dlg.showDialog();
                    } else {
                        OkCancelDialog dlg = new OkCancelDialog(SettingsActivity.this, null, null);
                        dlg.setMsg("当前版本已经是最新版本。");
                        dlg.setButtonText("确定", "取消");
                        dlg.showDialog();
                    }
                }
                break;
            }
        }
    };
}
