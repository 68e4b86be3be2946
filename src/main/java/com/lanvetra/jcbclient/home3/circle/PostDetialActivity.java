/*
 * Shows a single circle post with its replies and lets the user reply, praise, delete, share,
 * report and collect it. onCreate reads the post id and the isAsk flag from the intent, and init
 * calls getPost, which fetches the post through one of two CircleService endpoints. The shared
 * postObserver hands each result to setData, which stores postDetial and rebuilds every view and
 * adapter from it. Reply rows call back through ReplyAdapter.IReply (reply, adopt), and the share
 * dialog toggles the desc and seelz flags and refetches. postDetial is null until the first fetch
 * succeeds, and the reply, delete, report and collect actions read it.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.AppendAdapter;
import com.lanvetra.jcbclient.adapter.BaseArrayAdapter;
import com.lanvetra.jcbclient.adapter.PhotoAdapter;
import com.lanvetra.jcbclient.adapter.ReplyAdapter;
import com.lanvetra.jcbclient.entity.PostDetial;
import com.lanvetra.jcbclient.entity.ReplyHot;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.Integral;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.net.MyNetWork;
import com.lanvetra.jcbclient.school.PhotoActivity;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.uiutils.ListUtils;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ResultUtils;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.jcbclient.view.MyListView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostDetialActivity extends AbsActivity implements
        ReplyAdapter.IReply {
    @Bind(R.id.tv_flag)
    TextView tv_flag;
    @Bind(R.id.tv_typestr)
    TextView tv_typestr;
    @Bind(R.id.tv_username)
    TextView tv_username;
    @Bind(R.id.tv_comment)
    TextView tv_comment;
    @Bind(R.id.tv_reply_count)
    TextView tv_reply_count;
    @Bind(R.id.tv_praise_count)
    TextView tv_praise_count;
    @Bind(R.id.tv_reply_username)
    TextView tv_reply_username;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_delect)
    TextView tv_delect;
    @Bind(R.id.btn_reply)
    Button btn_reply;
    @Bind(R.id.btn_praise)
    Button btn_praise;
    @Bind(R.id.lv_append)
    MyListView lv_append;
    @Bind(R.id.lv_reply)
    MyListView lv_reply;
    @Bind(R.id.lv_imgs)
    MyListView lv_imgs;
    @Bind(R.id.lv_best_reply)
    MyListView lv_best_reply;
    @Bind(R.id.iv_head1)
    CircleImageView iv_head1;
    @Bind(R.id.iv_head2)
    CircleImageView iv_head2;
    @Bind(R.id.iv_head3)
    CircleImageView iv_head3;
    @Bind(R.id.iv_head4)
    CircleImageView iv_head4;
    @Bind(R.id.iv_head)
    CircleImageView iv_head;
    @Bind(R.id.et_reply)
    EditText et_reply;
    @Bind(R.id.rl_no_reply)
    View rl_no_reply;
    @Bind(R.id.ll_post)
    View ll_post;
    @Bind(R.id.rl_reply)
    View rl_reply;
    @Bind(R.id.ll_bset_reply)
    View ll_bset_reply;
    /**
     * Replaced with a new ReplyAdapter on every setData call.
     */
    ReplyAdapter adapter;

    CircleService service;

    /**
     * Sent with every fetch together with pagesize. It is not changed in this class, so each
     * request asks for the first page of up to 200 replies.
     */
    int pageindex = 1;
    final int pagesize = 200;
    /**
     * Post id from the intent extra "id", or 0 if the extra is absent. It is used for fetching and
     * praising; delete and report use postDetial.id instead.
     */
    int id;
    /**
     * Reading-order flag, 0 or 1, toggled by the share dialog and sent to both fetch endpoints.
     */
    int desc;
    /**
     * 0 or 1 flag toggled by the dialog's ll_poster row. It is sent only by the getPost endpoint,
     * not by getPostAskOne.
     */
    int seelz;
    /**
     * Chooses getPostAskOne over getPost in getPost().
     */
    boolean isAsk;
    PostDetial postDetial;
    /**
     * 0 stands for no logged-in user. It is recomputed in onResume so that coming back from
     * LoginActivity picks up the new user.
     */
    int userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the layout's views exist for lookup.
        // service and res must be set before init, because init calls getPost, and the dialog
        // built from setData reads res.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detial);
        service=JCBApplication.getInstance().createCoreApi(CircleService.class);
        ButterKnife.bind(this);
        res = getResources();

        id = getIntent().getIntExtra("id", 0);
        isAsk = getIntent().getBooleanExtra("isAsk", false);
        userid = JCBApplication.user != null ? JCBApplication.user.userid : 0;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores full window opacity after the image click in setData dimmed it to 0.2 before
        // opening PhotoActivity.
        userid = JCBApplication.user != null ? JCBApplication.user.userid : 0;
        WindowManagerUtils.setWindowAlpha(this,1f);
    }

    /**
     * Reports the post with the reason stored in cont, which the report list sets just before
     * calling this. Errors are ignored, and the result is only passed to ResultUtils.isSucceed.
     */
    void add_inform(){
        MyNetWork.setSubscribe(service.addInform(userid, postDetial.id,cont),new Observer<Result<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onNext(Result<String> result) {
                ResultUtils.isSucceed(result, PostDetialActivity.this);
            }
        });
    }
    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_reply)
    void replyOnClick() {
        if(!isLogin()){
            showToast("请先登录");
            return;
        }
        String con=et_reply.getText().toString().trim();
        if(TextUtils.isEmpty(con)){
            et_reply.requestFocus();
            showToast("不允许回复空内容");
            return;
        }
        // The reply goes to the picked reply's id when one was chosen via reply(), otherwise to
        // the post's id. The target is cleared after a successful send or by replyThisPost.
        service.reply(JCBApplication.user.userid, con, postDetial.typeid, reply!=null?reply.id:postDetial.id)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onNext(Result<String> result) {
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.info)) {
                                showToast(result.info);
                            }
                            // On success the target reply is cleared and the input emptied;
                            // setText("") also makes the text watcher hide the button. The whole
                            // post is then refetched so the new reply appears.
                            if (result.status != null && result.status.equals("y")) {
                                Integral.getInstance().addIntegral("replypost",PostDetialActivity.this);
                                reply=null;
                                tv_reply_username.setVisibility(View.GONE);
                                btn_reply.setVisibility(View.GONE);
                                et_reply.setText("");
                                getPost();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.btn_praise)
    void praise(){
        if(!isLogin()){
            showToast("请先登录");
            return;
        }
        service.praise(JCBApplication.user.userid, id)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onNext(Result<String> result) {
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.info)) {
                                showToast(result.info);
                            }
                            if (result.status != null && result.status.equals("y")) {
                            }
                        }
                    }
                });
    }

    Transformation transformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = lv_imgs.getWidth();
            // only scale down images at least as wide as the list
            if (source.getWidth() == 0 || source.getWidth() < targetWidth) {
                return source;
            }
            double aspectRatio = (double) source.getHeight()
                    / (double) source.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            // when the view is not initialized yet,
            // the targetHeight could be 0
            if (targetHeight != 0 && targetWidth != 0) {
                Bitmap result = Bitmap.createScaledBitmap(source,
                        targetWidth, targetHeight, false);
                if (result != source) {
                    source.recycle();
                }
                return result;
            } else {
                return source;
            }
        }

        @Override
        public String key() {
            return "transformation desiredWidth";
        }
    };

    /**
     * Must run after ButterKnife.bind, since it touches et_reply and btn_reply.
     */
    private void init() {
        et_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // The button is shown whenever the box holds any text.
                btn_reply.setVisibility(text.length()>0?View.VISIBLE:View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable edit) {}
        });
        getPost();
    }

    /**
     * Runs on the main thread for every fetch result. The share dialog is built here only once,
     * because its constructor reads postDetial, desc and seelz, so it can't exist before the first
     * result. Later calls reuse the existing dialog.
     */
    private void setData(PostDetial pDetial) {
        postDetial = pDetial;
        if(postDialog==null){
            postDialog=new PostShareDialog(this);
        }

        // The delete action is shown only when isloginuser is non-zero.
        tv_delect.setVisibility(postDetial.isloginuser == 0 ? View.GONE
                : View.VISIBLE);
        // The best-reply block is hidden when bestarr is empty, and the no-reply placeholder is
        // shown when replyarr is empty.
        ll_bset_reply.setVisibility(ListUtils.isEmpty( postDetial.bestarr )?View.GONE:View.VISIBLE);
        rl_no_reply.setVisibility(ListUtils.isEmpty( postDetial.replyarr )? View.VISIBLE:View.GONE);
        // The avatar is loaded only for a non-empty URL; otherwise iv_head keeps whatever it
        // already shows.
        if(!TextUtils.isEmpty(postDetial.photo ))
            Picasso.with(this).load(postDetial.photo).resize(200,200).centerCrop()
            .error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).into(iv_head);
        // Appending "" converts each value to text for setText, including numeric fields such as
        // reply.
        tv_username.setText(postDetial.username + "");
        tv_typestr.setText(postDetial.typestr + "");
        if (TextUtils.isEmpty(postDetial.flag)) {
            tv_flag.setVisibility(View.GONE);
        } else {
            tv_flag.setVisibility(View.VISIBLE);
            tv_flag.setText(postDetial.flag + "");
            // Color.parseColor expects a string such as "#RRGGBB", so flagcolor must use that
            // format.
            tv_flag.setTextColor(Color.parseColor(postDetial.flagcolor));
        }
        tv_comment.setText(postDetial.cont + "");
        lv_append.setAdapter(new AppendAdapter(postDetial.appendarr));

        PhotoAdapter photoAdapter = new PhotoAdapter(postDetial.imgs);
        lv_imgs.setAdapter(photoAdapter);
        // A tap dims the window to 0.2, which onResume later undoes, and opens PhotoActivity with
        // every image and the tapped index.
        lv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WindowManagerUtils.setWindowAlpha(parent.getContext(),0.2f);
                Intent it = new Intent(parent.getContext(), PhotoActivity.class);
                it.putExtra("images", postDetial.imgs);
                it.putExtra("position", position);
                parent.getContext().startActivity(it);

            }
        });

        // Shows at most four extra avatars. For example, with photos.length 2 only iv_head1 and
        // iv_head2 are made visible, and the other two keep their current visibility.
        CircleImageView[] iv_heads={iv_head1,iv_head2,iv_head3,iv_head4};
        for(int i=0;i<postDetial.photos.length && i<iv_heads.length ;i++){
            iv_heads[i].setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(postDetial.photos[i]))
                Picasso.with(this).load(postDetial.photos[i]).resize(100,100).error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).into(iv_heads[i]);
        }
        tv_time.setText(postDetial.time + "");
        tv_address.setText(postDetial.place + "");
        tv_reply_count.setText(postDetial.reply + "");
        tv_praise_count.setText(postDetial.praise + "人赞过");


        // Both reply lists use this activity as the IReply callback, so reply() and adopt() below
        // are driven from their rows.
        lv_best_reply.setAdapter(new ReplyAdapter(postDetial.bestarr, this,postDetial.isloginuser));
        adapter=new ReplyAdapter(postDetial.replyarr, this,postDetial.isloginuser);
        lv_reply.setAdapter(adapter);
        if(postDetial.isloginuser == 1){
            et_reply.setHint("问题补充");
        }
    }



    @OnClick(R.id.iv_right)
    void iv_right() {
        if(postDetial==null){
            return;
        }
        if(postDialog==null){
            postDialog=new PostShareDialog(PostDetialActivity.this);
        }
        postDialog.show();
    }

    @OnClick(R.id.tv_delect)
    void tv_delect() {
        final OkCancelDialog okDialog=new OkCancelDialog(this,
                new Runnable() {
                    @Override
                    public void run() {
                        delect();
                    }
                },null);
        okDialog.setMsg("是否删除该帖子？删除以后所有记录将清空。");
        okDialog.setButtonText("删除","取消");
        okDialog.showDialog();
    }

        /**
         * The progress dialog is removed on both completion and error. The screen closes only when
         * ResultUtils reports success.
         */
        void delect() {
            showProgressDialog("正在删除…");
        service.deletePost(postDetial.id , JCBApplication.user.userid)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {
                        removeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onNext(Result<String> result) {
                        if (ResultUtils.isSucceed(result,PostDetialActivity.this)) {
                            finish();
                        }
                    }
                });
    }

    @OnClick(R.id.ll_reply)
    void  replyThisPost(){
        reply=null;
        tv_reply_username.setVisibility(View.GONE);
    }
    @Override
    public void adopt(int id) {
        if(!isLogin()){
            showToast("请先登录");
            return;
        }
        service.setPostsBest(id , JCBApplication.user.userid)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Result<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onNext(Result<String> result) {
                        ResultUtils.isSucceed(result,PostDetialActivity.this);
                    }
                });
    }
    /**
     * Reply chosen as the target of the next send; null means the reply goes to the post.
     */
    ReplyHot reply=null;
    @Override
    public void reply(ReplyHot reply) {
        this.reply=reply;
        tv_reply_username.setText("回复 "+reply.username+":");
        tv_reply_username.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by every getPost call. The progress dialog shown there is removed on completion or
     * error, and each result is unwrapped by ResultUtils.getData and passed to setData.
     */
    Observer<Result<PostDetial>> postObserver = new Observer<Result<PostDetial>>() {
        @Override
        public void onCompleted() {
            removeProgressDialog();
        }

        @Override
        public void onError(Throwable t) {
            removeProgressDialog();
        }

        @Override
        public void onNext(Result<PostDetial> result) {
            Log.i("setData", "setData");
            setData(ResultUtils.getData(result));
        }
    };


    Resources res;

    /**
     * Called from init, after a successful reply and after each order or filter toggle in the
     * dialog. Work runs on a new thread and results arrive on the main thread; the ask endpoint
     * takes no seelz.
     */
    void getPost() {
        showProgressDialog();
        Log.i("getPost", "getPost");
        if(isAsk){
            service.getPostAskOne(id, pageindex, pagesize, userid,desc).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(postObserver);
        }else
            service.getPost(id, pageindex, pagesize, userid,desc,seelz).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(postObserver);
    }

    /**
     * Inner dialog that reads and writes the activity's desc, seelz and postDetial and calls its
     * getPost, so toggles here change what the next fetch asks for. It is also the ShareSDK
     * callback for its own share calls.
     */
    public class PostShareDialog extends Dialog implements PlatformActionListener ,View.OnClickListener {

        public PostShareDialog(Context context) {
            super(context , R.style.Dialog_Fullscreen2);
            initDialog();
        }

        public ImageView iv_poster, iv_desc,iv_collect;
        public TextView tv_poster,tv_desc,tv_collect;

        /**
         * Matched to type by index: tapping ids[i] shares to type[i], so both arrays must keep the
         * same length (5) and order.
         */
        final int[] ids = {R.id.ll_wx , R.id.ll_wx_f ,R.id.ll_qq, R.id.ll_qq_zone,R.id.ll_sina};

        private void initDialog() {
            setContentView(R.layout.dialog_bottom_post);
            iv_poster = (ImageView) findViewById(R.id.iv_poster);
            iv_desc = (ImageView) findViewById(R.id.iv_desc);
            iv_collect = (ImageView) findViewById(R.id.iv_collect);
            tv_poster = (TextView) findViewById(R.id.tv_poster);
            tv_desc = (TextView) findViewById(R.id.tv_desc);
            tv_collect = (TextView) findViewById(R.id.tv_collect);

            // Initial look comes from the values at construction time; later toggles update these
            // views in place in onClick and CollectObserver.
            if(postDetial.isconcern == 1){
                iv_collect.setImageResource(R.drawable.carfriend_details_pop_btn_collect_sel);
                tv_collect.setTextColor(res.getColor(R.color.green_main));
            } else {
                iv_collect.setImageResource(R.drawable.carfriend_details_pop_btn_collect_nor);
                tv_collect.setTextColor(res.getColor(R.color.text_1));
            }
            if(desc == 1){
                iv_desc.setImageResource(R.drawable.carfriend_details_pop_btn_order_sel);
                tv_desc.setTextColor(res.getColor(R.color.green_main));
            }else {
                iv_desc.setImageResource(R.drawable.carfriend_details_pop_btn_order_nor);
                tv_desc.setTextColor(res.getColor(R.color.text_1));
            }
            if (seelz == 1) {
                tv_poster.setTextColor(res.getColor(R.color.green_main));
            }else {
                tv_poster.setTextColor(res.getColor(R.color.text_1));
            }
            findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // index is a final copy of i so each listener keeps its own position.
            for (int i = 0; i < ids.length; i++) {
                final int index = i;
                findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(type[index]);
                    }
                });
            }

            findViewById(R.id.ll_poster).setOnClickListener(this);
            findViewById(R.id.ll_desc).setOnClickListener(this);
            findViewById(R.id.ll_inform).setOnClickListener(this);
            findViewById(R.id.ll_collect).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Each toggle flips between 0 and 1 and refetches. For example, desc 0 becomes 1, the
            // selected icon and the reverse-order label are shown, and getPost sends desc=1.
            switch (v.getId()) {
                case R.id.ll_poster:
                    if (seelz == 1) {
                        seelz = 0;
                        tv_poster.setTextColor(res.getColor(R.color.text_1));
                    } else {
                        seelz = 1;
                        tv_poster.setTextColor(res.getColor(R.color.green_main));
                    }
                    getPost();
                    break;
                case R.id.ll_desc:
                    if (desc == 1){
                        desc = 0;
                        iv_desc.setImageResource(R.drawable.carfriend_details_pop_btn_order_nor);
                        tv_desc.setText("顺序阅读");
                        tv_desc.setTextColor(res.getColor(R.color.text_1));
                    }else {
                        desc = 1;
                        iv_desc.setImageResource(R.drawable.carfriend_details_pop_btn_order_sel);
                        tv_desc.setText("倒叙阅读");
                        tv_desc.setTextColor(res.getColor(R.color.green_main));
                    }
                    getPost();
                    break;
                case R.id.ll_inform:
                    inform();
                    break;
                case R.id.ll_collect:
                    // Without a user this opens LoginActivity and returns early, so the dialog
                    // stays open; every other path reaches dismiss() below.
                    if(userid == 0){
                        showToast("请先登录");
                        startActivity(new Intent(PostDetialActivity.this,LoginActivity.class));
                        return;
                    }
                    showProgressDialog();
                    // The current isconcern decides between unfollow and follow. CollectObserver
                    // flips the local flag only when the server reports success.
                    if(postDetial.isconcern == 1){
                        service.delFocus(userid,postDetial.userid,postDetial.id).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(CollectObserver);
                    }else {
                        service.focus(userid,postDetial.userid,postDetial.id).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(CollectObserver);
                    }
                    break;
            }
            dismiss();
        }
        final String[] type = new String[]{
                Wechat.NAME,
                WechatMoments.NAME,
                QQ.NAME,
                QZone.NAME,
                SinaWeibo.NAME};

        /**
         * Shares a fixed app page, not this post, to the named ShareSDK platform. The progress
         * dialog shown here is removed by whichever of the three callbacks below fires.
         */
        private void share(String type) {
            showProgressDialog();
            Platform.ShareParams sp=new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle("我在用广西驾车宝——广西驾考必备神器");
            sp.setTitleUrl("http://www.drivingapp.example"); // 标题的超链接
            sp.setText("在线报名，预约学车，先学后付，是您学车的好帮手，赶快下载试试吧！\nhttp://www.drivingapp.example");
            sp.setComment("在线报名，预约学车，先学后付，是您学车的好帮手，赶快下载试试吧！\nhttp://www.drivingapp.example");
            sp.setImageUrl("http://www.drivingapp.example/img/icon2.png");
            sp.setSite("广西驾车宝");
            sp.setSiteUrl("http://www.drivingapp.example");
            sp.setUrl("http://www.drivingapp.example");
            Platform p=ShareSDK.getPlatform(PostDetialActivity.this,type);
            p.setPlatformActionListener(this);
            p.share(sp);
        }

        /**
         * Each share callback removes the progress dialog, closes this dialog and shows a toast
         * for its outcome.
         */
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            removeProgressDialog();
            dismiss();
            Toast.makeText(PostDetialActivity.this,"分享失败",Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            removeProgressDialog();
            dismiss();
            Toast.makeText(PostDetialActivity.this,"分享成功",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            removeProgressDialog();
            dismiss();
            Toast.makeText(PostDetialActivity.this,"分享取消",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Created lazily in setData or iv_right and reused afterwards, so its views keep the toggled
     * state.
     */
    PostShareDialog postDialog;

    /**
     * Built on the first report request and reused afterwards.
     */
    private Dialog informDialog;
    /**
     * The last entry is the cancel row. With six entries, positions 0 to 4 send a report.
     */
    private String[] informs=new String[]{"政治/色情/敏感内容","广告","骚扰信息/人身攻击","不文明用语","其他","取消"};
    private void inform() {
        if (informDialog == null)
            initInformDialog();
        informDialog.show();
    }
    private void initInformDialog() {
        // Inflates the report list layout and fills it with informs, one text row each.
        View v = mInflater.inflate(R.layout.popup_inform, null);
        informDialog = new Dialog(this, R.style.dialog2);
        ListView lv = (ListView) v.findViewById(R.id.lv);
        lv.setAdapter(new BaseArrayAdapter<String>(informs) {

            @Override
            public BaseArrayAdapter.ViewHolder getViewHolder(View convertView,
                                                             ViewGroup parent, int position) {
                ViewHolder holder = BaseArrayAdapter.ViewHolder.get(
                        PostDetialActivity.this, convertView, parent,
                        R.layout.item_text);
                TextView tv_place = (TextView) holder.findViewById(R.id.tv_place);
                // Each row shows the entry of the adapter's array at that position.
                tv_place.setText(arr[position]);

                return holder;
            }
        });


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the last entry cancels without reporting
                if (position < informs.length - 1) {
                    // The chosen text is stored before add_inform, which reads cont when building
                    // the request.
                    cont=informs[position];
                    add_inform();
                }
                // Runs for every row, including cancel.
                informDialog.dismiss();


            }
        });

        informDialog.setContentView(v);
    }
    /**
     * Report reason set by the report list just before add_inform runs.
     */
    private String cont;
    /**
     * Shared by the follow and unfollow calls. On success it flips postDetial.isconcern and
     * repaints the dialog's collect icon and label; postDialog exists because the click came from
     * it.
     */
    Observer<Result<String>> CollectObserver = new Observer<Result<String>>() {
        @Override
        public void onCompleted() {
            removeProgressDialog();
        }

        @Override
        public void onError(Throwable t) {
            removeProgressDialog();
        }

        @Override
        public void onNext(Result<String> result) {
            if (ResultUtils.isSucceed(result, PostDetialActivity.this)) {
                if(postDetial.isconcern == 1){
                    postDetial.isconcern = 0;
                    postDialog.iv_collect.setImageResource(R.drawable.carfriend_details_pop_btn_collect_nor);
                    postDialog.tv_collect.setTextColor(res.getColor(R.color.text_1));
                }else {
                    postDetial.isconcern = 1;
                    postDialog.iv_collect.setImageResource(R.drawable.carfriend_details_pop_btn_collect_sel);
                    postDialog.tv_collect.setTextColor(res.getColor(R.color.green_main));
                }

            }
        }
    };

}
