/*
 * Shows another user's circle page. onCreate reads that user's id, binds the views, sets up the
 * translucent action bar and the post list, and loads the first page. Each page response refreshes
 * the profile header and appends its posts to postList, which the adapter shows. Pulling down
 * restarts from page 1, and pulling up asks for the next page. The follow button and message row
 * need a logged-in user and otherwise open the login screen, while isFocus decides whether a tap
 * follows or unfollows.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.PostAdapter;
import com.lanvetra.jcbclient.entity.MyPost;
import com.lanvetra.jcbclient.entity.Post;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.uiutils.SizeUtils;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.lanvetra.jcbclient.view.ActionBarClickListener;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.jcbclient.view.MyListView;
import com.lanvetra.jcbclient.view.PullToRefreshView;
import com.lanvetra.jcbclient.view.TranslucentActionBar;
import com.lanvetra.jcbclient.view.TranslucentScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AnotherCircleActivity extends AbsActivity implements ActionBarClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    CircleService service;
    /**
     * Id of the user whose page is shown; it is 0 when the intent has no "anotherUserId" extra.
     */
    int anotherUserId;
    /**
     * One-based number of the last requested page; the refresh callbacks move it and a failed load
     * steps it back.
     */
    int pageIndex = 1;
    final int pagesize = 5;
    /**
     * Latest page response; it stays null until a load succeeds, which rl_message checks before
     * opening a chat.
     */
    MyPost myPost;

    @Bind(R.id.iv_focus)
    ImageView iv_focus;

    @Bind(R.id.actionbar)
    TranslucentActionBar actionBar;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.iv_my_banner)
    ImageView iv_my_banner;

    @Bind(R.id.iv_head)
    CircleImageView iv_head;


    @Bind(R.id.tv_fans)
    TextView tv_fans;

    @Bind(R.id.lay_header)
    View zoomView;

    @Bind(R.id.pullzoom_scrollview)
    TranslucentScrollView translucentScrollView;

    @Bind(R.id.lv_post)
    MyListView lv_post;


    @Bind(R.id.tv_isfocus)
    TextView tv_isfocus;

    @Bind(R.id.main_pull_refresh_view)
    PullToRefreshView main_pull_refresh_view;

    /**
     * Whether the signed-in user follows this user; it chooses between the follow and unfollow
     * requests in focus.
     */
    boolean isFocus = false;

    PostAdapter postAdapter;

    /**
     * postAdapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged, not replaced.
     */
    List<Post> postList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_another_circle);
        service = JCBApplication.getInstance().createCoreApi(CircleService.class);
        // Binding must follow setContentView, because the bound views are all required.
        ButterKnife.bind(this);
        anotherUserId = getIntent().getIntExtra("anotherUserId", 0);
        init();
        // Loads page 1, since pageIndex starts at 1.
        getPostsByUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the window to fully opaque each time the activity returns to the foreground.
        WindowManagerUtils.setWindowAlpha(this, 1.0f);
    }

    private void init() {
        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);
        // The left action bar button is the back arrow, which onLeftClick handles by finishing.
        actionBar.setData(null, R.drawable.common_nav_btn_back2, null, 0, null, this);
        actionBar.setNeedTranslucent(true, true);
        actionBar.setStatusBarHeight(getStatusBarHeight());
        // The two distances are given in dp and converted to pixels for the current screen
        // density.
        translucentScrollView.setTransView(actionBar, getResources().getColor(R.color.green_main), SizeUtils.dip2px(this, 50), SizeUtils.dip2px(this, 150));
        postAdapter = new PostAdapter(postList);
        lv_post.setAdapter(postAdapter);
    }

    private void setData() {
        // Only a value of exactly 1 counts as followed for the follow and unfollow choice.
        isFocus = myPost.isguanzhu == 1;
        if (!TextUtils.isEmpty(myPost.myphoto))
            Picasso.with(this).load(myPost.myphoto).fit().centerCrop().error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).into(iv_head);
        tv_name.setText("" + myPost.myname);
        actionBar.setTitle(myPost.myname + "的车圈");
        tv_fans.setText("Ta的粉丝：" + myPost.myFans);
        if (myPost.isguanzhu == 0) {
            iv_focus.setImageResource(R.drawable.myhome_btn_concern_nor);
            tv_isfocus.setText("关注Ta");
        } else {
            iv_focus.setImageResource(R.drawable.myhome_btn_concern_sel);
            tv_isfocus.setText("已关注");
        }
    }

    void getPostsByUser() {
        // A visitor who is not logged in is sent as user id 0. The request runs on a new thread,
        // and the results are delivered on the main thread so they can touch views.
        service.getPostsByUser(anotherUserId, JCBApplication.user == null ? 0 : JCBApplication.user.userid, pageIndex, pagesize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<MyPost>>() {
                    @Override
                    public void onCompleted() {
                        stopRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Steps back a failed next-page load so the following pull up asks for the
                        // same page. For example, a failure on page 3 leaves pageIndex at 2, and
                        // the next pull up requests 3 again. Page 1 is never stepped below 1.
                        if (pageIndex > 1)
                            pageIndex--;
                        // Closes the refresh indicators here as well, because onCompleted is not
                        // called after onError.
                        stopRefresh();
                    }

                    @Override
                    public void onNext(Result<MyPost> result) {
                        if (result != null) {
                            myPost = result.data;
                            if (myPost != null) {
                                // The profile header and follow state are reapplied from every
                                // page, not only the first.
                                setData();
                                // Posts are appended, so a clean reload depends on onHeaderRefresh
                                // clearing the list first.
                                postList.addAll(myPost.arr);
                                postAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.rl_message)
    void rl_message() {
        if (isLogin()) {
            // the profile has not been loaded yet
            if (myPost == null) return;
            startActivity(new Intent(this, MessageActivity.class).putExtra("name", myPost.myname).putExtra("userid", myPost.userid));
        }
        else {
            showToast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @OnClick(R.id.rl_focus)
    void focus() {
        if (JCBApplication.user == null) {
            showToast("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (isFocus) {
            // Errors are dropped silently, leaving isFocus and the label as they were.
            service.delFocus(JCBApplication.user.userid, anotherUserId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result<String>>() {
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
                                // Only a status of "y" counts as success, while the server's info
                                // message is shown whatever the status is.
                                if (!TextUtils.isEmpty(result.status) && result.status.equals("y")) {
                                    // Only the label and the flag change here; the icon keeps what
                                    // setData last set.
                                    tv_isfocus.setText("关注Ta");
                                    isFocus = false;
                                }
                            }
                        }
                    });
        } else {
            // The follow request is handled the same way as the unfollow branch, with the opposite
            // label and flag on success.
            service.focus(JCBApplication.user.userid, anotherUserId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result<String>>() {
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
                                if (!TextUtils.isEmpty(result.status) && result.status.equals("y")) {
                                    tv_isfocus.setText("已关注");
                                    isFocus = true;
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the call so the request asks for the next page; onError undoes this
        // if the load fails.
        pageIndex++;
        getPostsByUser();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to page 1 and empties the list before loading, so the new first page replaces the
        // old posts instead of being appended after them.
        pageIndex = 1;
        postList.clear();
        postAdapter.notifyDataSetChanged();
        getPostsByUser();
    }

    void stopRefresh() {
        // Runs from both onCompleted and onError, so the progress dialog and the indicators close
        // however the load ends.
        removeProgressDialog();
        // Both header completion calls and the footer one are made because this method cannot tell
        // whether a pull down or a pull up started the load.
        main_pull_refresh_view.onHeaderRefreshComplete("更新于:" + Calendar.getInstance().getTime().toLocaleString());
        main_pull_refresh_view.onHeaderRefreshComplete();
        main_pull_refresh_view.onFooterRefreshComplete();
    }
}
