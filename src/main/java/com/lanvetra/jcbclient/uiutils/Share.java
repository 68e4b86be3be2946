/*
 * Shares a fixed app promotion to five social platforms through ShareSDK. showShareDialog lazily
 * builds one bottom dialog and reuses it; its five buttons map by index to platform names. A tap
 * builds the share parameters, adds the image given to the constructor if there is one, and hands
 * them to that platform with this object as listener. The callbacks dismiss the dialog and toast
 * the outcome, and a completed share also adds integral points under "share". The static showShare
 * is separate and opens ShareSDK's one-key share screen with its own fixed content.
 */
package com.lanvetra.jcbclient.uiutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.lanvetra.jcbclient.home3.Integral;

import java.util.HashMap;

public class Share implements PlatformActionListener {
    private Activity activity;
    private Dialog shareDialog;
    private Bitmap bitmap;
    private String path;
    /**
     * ids and type are parallel: the view at ids[i] shares to type[i], so R.id.ll_qq at index 2
     * goes to QQ.NAME; both arrays must keep the same order and length.
     */
    final int[] ids = new int[]{R.id.ll_wx,R.id.ll_wx_f,R.id.ll_qq,R.id.ll_qq_zone,R.id.ll_sina};
    final String[] type = new String[]{Wechat.NAME,WechatMoments.NAME,QQ.NAME,QZone.NAME,SinaWeibo.NAME};

    /**
     * Holds a ready bitmap to attach as image data; the path constructor instead loads and shrinks
     * the image when sharing.
     */
    public Share(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public Share(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }
    public Share(Activity activity) {
        this.activity = activity;
    }
    public void showShareDialog(){
        // Built once; later calls reuse the same dialog and listeners.
        if (shareDialog == null){
            initDialog();
        }
        shareDialog.show();
    }

    private void initDialog() {
        shareDialog = new Dialog(activity, R.style.Dialog_Fullscreen2);
        View d = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom_share, null);
        d.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareDialog.dismiss();
            }
        });
        for (int i = 0; i < ids.length; i++) {
            // Copied to a final local so each listener keeps its own index for the anonymous
            // class.
            final int index = i;
            d.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    share(type[index]);
                }
            });

        }
        shareDialog.setContentView(d);
    }

    private void share(String type) {
        Platform.ShareParams sp= new Platform.ShareParams();
        sp.setShareType(4); // 网页分享
        sp.setTitle("我在用广西驾车宝——广西驾考必备神器"); //标题
        sp.setTitleUrl("http://www.drivingapp.example"); //标题链接
        sp.setText("在线报名，预约学车，先学后付，是您学车的好帮手，赶快下载试试吧！\nhttp://www.drivingapp.example");
        sp.setComment("在线报名，预约学车，先学后付，是您学车的好帮手，赶快下载试试吧！\nhttp://www.drivingapp.example");
        // With no bitmap and no path, only the image URL below is set; with a path, the file is
        // decoded through CompressUtils.getSmallBitmap on every share.
        if (bitmap!=null){
            sp.setImageData(bitmap);
        }
        if (!TextUtils.isEmpty(path)){
            sp.setImageData(CompressUtils.getSmallBitmap(path));
        }
        sp.setImageUrl("http://www.drivingapp.example/img/icon2.png");
        sp.setSite("广西驾车宝");
        sp.setSiteUrl("http://www.drivingapp.example");
        sp.setUrl("http://www.drivingapp.example");
        // The listener is set before share so that the callbacks below reach this instance.
        Platform platform = ShareSDK.getPlatform(activity, type);
        platform.setPlatformActionListener(this); // 设置分享事件回调
        // 执行图文分享
        platform.share(sp);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // share is private and is started only from the dialog's buttons, so shareDialog already
        // exists when a callback runs.
        shareDialog.dismiss();
        Toast.makeText(activity,"分享失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // Points are added only on completion, not on error or cancel, and before the dialog is
        // dismissed.
        Integral.getInstance().addIntegral("share",activity);
        shareDialog.dismiss();
        Toast.makeText(activity,"分享成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        shareDialog.dismiss();
        Toast.makeText(activity,"分享取消",Toast.LENGTH_SHORT).show();
    }
    // one key share
    public static void showShare(Context context) {
        // Uses none of the instance's fields, so it can be called without a Share object.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("标题");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.drivingapp.example");
        // text是分享文本
        oks.setText("我是分享文本");
        oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
        oks.setUrl("http://www.drivingapp.example");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite("ShareSDK");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.drivingapp.example");
        // 启动分享界面
        oks.show(context);
    }
}
