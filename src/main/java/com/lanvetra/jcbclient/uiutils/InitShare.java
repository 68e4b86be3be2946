/*
 * Wires five share icons in a given view to ShareSDK and reports the result with toasts. The
 * constructor makes this object the click listener of each icon id. onClick maps the tapped id to
 * a platform name, first checking that WeChat is installed for its two targets, and share() posts
 * one fixed web-page message to that platform with this object as the callback. showShare instead
 * opens the library's own share menu with separate content.
 */
package com.lanvetra.jcbclient.uiutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanvetra.jcbclient.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class InitShare implements View.OnClickListener,PlatformActionListener{
    private Activity activity;
    private IWXAPI api;
    private View view;
    /**
     * Every id must exist in the view passed in, since init calls findViewById on each one and
     * sets the listener on the result.
     */
    private int[] ids={R.id.iv_wx,R.id.iv_wxpyq,R.id.iv_qq,R.id.iv_zone,R.id.iv_wb};
    public InitShare(Activity activity,View view) {
        this.activity=activity;
        this.view=view;
        init();
    }
    private void init(){
        api = WXAPIFactory.createWXAPI(activity, null);
        for (int i = 0; i < ids.length; i++) {
            view.findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        String type=null;
        // Only the five ids in ids get this listener, so every click reaches one of these cases.
        switch (v.getId()){
            case R.id.iv_wx:
                // Both WeChat targets are checked by package name first; if the app is missing, a
                // toast is shown and the method returns before share().
                if (!isAppInstalled(activity,"com.tencent.mm")){
                    Toast.makeText(activity, "尚未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                type= Wechat.NAME;
                break;
            case R.id.iv_wxpyq:
                if (!isAppInstalled(activity,"com.tencent.mm")){
                    Toast.makeText(activity, "尚未安装微信", Toast.LENGTH_SHORT).show();
                    return;
                }
                type=WechatMoments.NAME;
                break;
            case R.id.iv_qq:
                type= QQ.NAME;
                break;
            case R.id.iv_zone:
                type=QZone.NAME;
                break;
            case R.id.iv_wb:
                type=SinaWeibo.NAME;
                break;
        }
        share(type);
    }

    private void share(String type) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // SHARE_WEBPAGE makes the platform post a link with a title, text and image rather than
        // plain text.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle("我在用广西驾车宝——广西驾考必备神器");
        sp.setTitleUrl("http://www.drive-app.example");
        sp.setText("在线报名，预约学车，先学后付，是您学车的好帮手，赶快下载试试吧！\nhttp://www.drive-app.example");
        sp.setComment("在线报名，预约学车，先学后付，是您学车的好帮手，赶快下载试试吧！\nhttp://www.drive-app.example");
        sp.setImageUrl("http://www.drive-app.example/img/icon2.png");
        sp.setSite("广西驾车宝");
        sp.setSiteUrl("http://www.drive-app.example");
        sp.setUrl("http://www.drive-app.example");
        // The platform is looked up by name on each click, and the listener is attached before
        // share() so the callbacks below report this share.
        Platform qq = ShareSDK.getPlatform(activity,type);
        qq.setPlatformActionListener(this);
        qq.share(sp);//执行图文分享
    }

    public void showShare() {
        // Unlike share(), this shows the library's own platform picker, with its text taken from
        // string resources and fixed sample values.
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(activity.getString(R.string.share));
// titleUrl是标题的网络链接，QQ和QQ空间等使用
        oks.setTitleUrl("http://sharesdk.cn");
// text是分享文本，所有平台都需要这个字段
        oks.setText("我是分享文本");
// url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://sharesdk.cn");
// comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("我是测试评论文本");
// site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(activity.getString(R.string.app_name));
// siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");
// 启动分享GUI
        oks.show(activity);
    }

    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is turned into false; flag 0 asks for no extra details.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * All three callbacks only show a toast; the platform and action code arguments are not read.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Toast.makeText(activity,"分享失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast.makeText(activity,"分享成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Toast.makeText(activity,"分享取消",Toast.LENGTH_SHORT).show();
    }
}
