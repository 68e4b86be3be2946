/*
 * Profile screen for the signed-in user's car-friend circle: a header with avatar, name, follow
 * and fan counts above three paged pull lists (own posts, the user's replies, replies to the
 * user). A radio group picks which list is visible. Each list has its own page index, backing list
 * and adapter. Refresh resets the list to page 1, load-more advances the index, and the matching
 * getPosts* method fetches a page on a new thread and appends results on the main thread. The post
 * request also supplies the header data.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.MyReplyAdapter;
import com.lanvetra.jcbclient.adapter.PostAdapter;
import com.lanvetra.jcbclient.entity.MyPost;
import com.lanvetra.jcbclient.entity.Post;
import com.lanvetra.jcbclient.entity.Reply;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.my.FansListActivity;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.uiutils.SizeUtils;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.lanvetra.jcbclient.view.ActionBarClickListener;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.jcbclient.view.TranslucentActionBar;
import com.lanvetra.jcbclient.view.TranslucentScrollView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCircleActivity extends AbsFragmentActivity implements ActionBarClickListener, TranslucentScrollView.TranslucentChangedListener {
    /**
     * Created in onCreate before init runs, because init starts all three requests immediately.
     */
    CircleService service;
    @Bind(R.id.tv_focus)
    TextView tv_focus;
    @Bind(R.id.tv_fans)
    TextView tv_fans;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.pullzoom_scrollview)
    TranslucentScrollView translucentScrollView;
    @Bind(R.id.lay_header)
    View zoomView;
    @Bind(R.id.actionbar)
    TranslucentActionBar actionBar;
    @Bind(R.id.iv_head)
    CircleImageView iv_head;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.lv_post)
    AbPullListView lv_post;
    @Bind(R.id.lv_myreply)
    AbPullListView lv_myreply;
    @Bind(R.id.lv_reply)
    AbPullListView lv_reply;
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.iv_my_banner)
    ImageView iv_my_banner;


    /**
     * One-based page numbers, one per list; an error rolls a value back so a failed page is
     * requested again.
     */
    int  postPageIndex = 1;
    int  myreplyPageIndex = 1;
    int  replyPageIndex = 1;

    /**
     * Every request asks for five items per page.
     */
    final int pagesize = 5;
    /**
     * Visible list selector: 0 posts, 1 my replies, 2 replies; read by setLvVisibility.
     */
    int type = 0;
    int state = 0;

    /**
     * These list instances are given to the adapters in init, so they are only ever cleared or
     * appended to, never reassigned.
     */
    List<Post> postList = new ArrayList<>();
    List<Reply> myreplyList = new ArrayList<>();
    List<Reply> replyList = new ArrayList<>();

    /**
     * Latest post page from the server; setMyData reads the header fields from it.
     */
    MyPost myPost;

    PostAdapter postAdapter;
    MyReplyAdapter myreplyAdapter;
    MyReplyAdapter replyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circle);
        service = JCBApplication.getInstance().createCoreApi(CircleService.class);
        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WindowManagerUtils.setWindowAlpha(this,1f);
    }

    private void init() {
        actionBar.setData("车友圈", R.drawable.common_nav_btn_back2, null, R.drawable.common_nav_icon_notice, "消息", this);
        actionBar.setNeedTranslucent(true, true);
        // Passed in so the translucent action bar can account for the status bar height.
        actionBar.setStatusBarHeight(getStatusBarHeight());
        translucentScrollView.setTranslucentChangedListener(this);
        // The colour and the two distances, converted from 50dp and 150dp to pixels, are handed to
        // the scroll view together with the action bar it fades.
        translucentScrollView.setTransView(actionBar, getResources().getColor(R.color.green_main),
                SizeUtils.dip2px(this, 50), SizeUtils.dip2px(this, 150));
        translucentScrollView.setPullZoomView(zoomView);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the first two buttons falls through to type 2.
                if (checkedId == R.id.radioButton1) {
                    type = 0;
                } else if (checkedId == R.id.radioButton2) {
                    type = 1;
                } else {
                    type = 2;
                }
                setLvVisibility();
            }
        });
        postAdapter = new PostAdapter(postList);
        myreplyAdapter = new MyReplyAdapter(myreplyList);
        replyAdapter = new MyReplyAdapter(replyList);
        lv_post.setAdapter(postAdapter);
        lv_myreply.setAdapter(myreplyAdapter);
        lv_reply.setAdapter(replyAdapter);

        // Refresh clears rows and notifies the adapter before fetching, so stale rows vanish at
        // once; load-more only increments the index. For example, two loaded pages and a load-more
        // request page 3, which getPostsByUser appends.
        lv_post.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                postPageIndex = 1;
                postList.clear();
                postAdapter.notifyDataSetChanged();
                getPostsByUser();
            }

            @Override
            public void onLoadMore() {
                postPageIndex++;
                getPostsByUser();
            }
        });

        lv_myreply.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                myreplyPageIndex = 1;
                myreplyList.clear();
                myreplyAdapter.notifyDataSetChanged();
                getPostsMyReply();
            }

            @Override
            public void onLoadMore() {
                myreplyPageIndex++;
                getPostsMyReply();
            }
        });

        lv_reply.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                replyPageIndex = 1;
                replyList.clear();
                replyAdapter.notifyDataSetChanged();
                getPostsReply();
            }

            @Override
            public void onLoadMore() {
                replyPageIndex++;
                getPostsReply();
            }
        });
        // The three requests run independently and may finish in any order; each touches only its
        // own list, adapter and index.
        getPostsByUser();
        getPostsMyReply();
        getPostsReply();
    }

    private void setLvVisibility() {
        lv_post.setVisibility(type==0?View.VISIBLE:View.GONE);
        lv_myreply.setVisibility(type==1?View.VISIBLE:View.GONE);
        lv_reply.setVisibility(type==2?View.VISIBLE:View.GONE);
    }

    /**
     * The signed-in user's id is passed twice, together with the current page and page size; the
     * Result carries both profile data and this page's posts.
     */
    void getPostsByUser() {
        service.getPostsByUser(JCBApplication.user.userid, JCBApplication.user == null ? 0 : JCBApplication.user.userid, postPageIndex, pagesize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<MyPost>>() {
                    @Override
                    public void onCompleted() {
                        lv_post.stopLoadMore();
                        lv_post.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Undoes the increment from onLoadMore: if page 3 fails, the index goes
                        // back to 2 and the next load-more asks for 3 again. Page 1 is never
                        // decremented.
                        if (postPageIndex>1)
                            postPageIndex--;
                        // Both indicators are stopped, since the failed call could have come from
                        // either a refresh or a load-more.
                        lv_post.stopLoadMore();
                        lv_post.stopRefresh();
                    }

                    @Override
                    public void onNext(Result<MyPost> result) {
                        if(result!=null){
                            // Every non-null result replaces myPost and redraws the header, so
                            // each loaded page refreshes the profile counts as well.
                            myPost = result.data;
                            if (myPost!=null){
                                setMyData();
                                postList.addAll(myPost.arr);
                                postAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Same paging and error rollback as getPostsByUser; a null, data-less or empty result appends
     * nothing, leaving the list as it was.
     */
    void getPostsMyReply() {
        service.getPostsMyReply(JCBApplication.user.userid,myreplyPageIndex, pagesize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Reply>>>() {
                    @Override
                    public void onCompleted() {
                        lv_myreply.stopLoadMore();
                        lv_myreply.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (myreplyPageIndex>1)
                            myreplyPageIndex--;
                        lv_myreply.stopLoadMore();
                        lv_myreply.stopRefresh();
                    }

                    @Override
                    public void onNext(Result<List<Reply>> result) {
                        if(result!=null&&result.data!=null&&!result.data.isEmpty()){
                            myreplyList.addAll(result.data);
                            myreplyAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Same flow as getPostsMyReply, but against the replies list, its index and its adapter.
     */
    void getPostsReply() {
        service.getPostsReply(JCBApplication.user.userid, replyPageIndex, pagesize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Reply>>>() {
                    @Override
                    public void onCompleted() {
                        lv_reply.stopLoadMore();
                        lv_reply.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (replyPageIndex>1)
                            replyPageIndex--;
                        lv_reply.stopLoadMore();
                        lv_reply.stopRefresh();
                    }

                    @Override
                    public void onNext(Result<List<Reply>> result) {
                        if(result!=null&&result.data!=null&&!result.data.isEmpty()){
                            replyList.addAll(result.data);
                            replyAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onTranslucentChanged(int transAlpha) {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Both header entries open FansListActivity; the "type" extra is 0 here and 1 in rl_fans.
     */
    @OnClick(R.id.rl_focus)
    void rl_focus() {
        startActivity(new Intent(this, FansListActivity.class)
                .putExtra("type", 0));
    }

    @OnClick(R.id.rl_fans)
    void rl_fans() {
        startActivity(new Intent(this, FansListActivity.class)
                .putExtra("type", 1));
    }

    /**
     * Fills the header from myPost, which the caller has already checked is non-null.
     */
    private void setMyData() {
        //加载头像
        if(!TextUtils.isEmpty(myPost.myphoto)){
            // Runs only when a photo URL is present; the default head image is shown while loading
            // and on failure, and the photo is cropped to a 200x200 square.
            Picasso.with(this)
                    .load(myPost.myphoto)
                    .resize(200,200)
                    .centerCrop()
                    .error(R.drawable.default_img_head)
                    .placeholder(R.drawable.default_img_head)
                    .into(iv_head);
        }
        // Concatenating with "" turns any value into text; a null field shows as the word "null".
        tv_name.setText(""+myPost.myname);
        tv_focus.setText(""+myPost.myConcern);
        tv_fans.setText(""+myPost.myFans);
    }
}
