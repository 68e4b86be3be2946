/*
 * Shows one circle's post feed as three lists inside a pull-to-refresh container: newest posts,
 * featured posts and posts for a chosen topic. Each list is loaded page by page from CircleService
 * through RxJava, with the request on a new thread and the results handled on the main thread.
 * onCreate reads typeid and title from the launch intent and binds the views, then init sets up
 * the listeners and adapters and fetches the first page of newest posts. That response also fills
 * the header counts, the top messages and the topic buttons through setData. Each list keeps its
 * own page index and its own backing list shared with its adapter, and the list that is currently
 * visible decides which feed a pull refresh acts on.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.PostAdapter;
import com.lanvetra.jcbclient.adapter.TopMsgAdapter;
import com.lanvetra.jcbclient.entity.Flag;
import com.lanvetra.jcbclient.entity.Post;
import com.lanvetra.jcbclient.entity.PostsInfo;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.TopMsg;
import com.lanvetra.jcbclient.home3.Integral;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.uiutils.ListUtility;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.lanvetra.jcbclient.view.MyListView;
import com.lanvetra.jcbclient.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 圈子聊天界面
 */

public class TalkActivity extends AbsActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    @Bind(R.id.lv_top)
    MyListView lv_top;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.lv_flag)
    MyListView lv_flag;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_notdone)
    TextView tv_notdone;
    @Bind(R.id.main_pull_refresh_view)
    PullToRefreshView main_pull_refresh_view;
    @Bind(R.id.tv_str)
    TextView tv_str;
    @Bind(R.id.tv_isdone)
    TextView tv_isdone;
    @Bind(R.id.lv_jh)
    MyListView lv_jh;
    @Bind(R.id.lv_new)
    MyListView lv_new;

    /**
     * Circle type id from the intent, 0 when the extra is absent. It is sent with every getPosts
     * request.
     */
    int typeid;
    CircleService service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        service = JCBApplication.getInstance().createCoreApi(CircleService.class);
        // The views must be bound before init runs, because init uses rg, the list views and the
        // refresh view.
        ButterKnife.bind(this);
        typeid = getIntent().getIntExtra("typeid",0);
        // Concatenating with "" means a missing title shows the text "null" instead of passing
        // null to setText.
        tv_title.setText(""+getIntent().getStringExtra("title"));
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the window alpha to fully opaque each time the screen returns to the foreground.
        WindowManagerUtils.setWindowAlpha(this,1.0f);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_publish)
    void publish() {
        // Passes the same typeid and title on to PublishActivity, reading both again from this
        // screen's launch intent, with request code 2004.
        startActivityForResult(new Intent(this, PublishActivity.class).putExtra("typeid", getIntent().getIntExtra("typeid", 0)).putExtra("title", getIntent().getStringExtra("title")), 2004);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posting points are added only when the returned result code is 2004 and the returned
        // intent has success set to true.
        if (resultCode==2004&&data.getBooleanExtra("success",false)){
            Integral.getInstance().addIntegral("posting",this);

        }
    }

    /**
     * userid stays 0 when no user is logged in, and that 0 is still sent with every request.
     */
    int userid;
    private void init() {
        if (JCBApplication.user!=null){
            userid =JCBApplication.user.userid;
        }
        main_pull_refresh_view.setOnHeaderRefreshListener(this);
        main_pull_refresh_view.setOnFooterRefreshListener(this);
        // radioButton1 and radioButton2 show the newest and featured lists and fetch only while
        // that list is still empty, so switching back keeps the pages already loaded. Any other
        // checked id, meaning a topic button added by addRadioButton, shows lv_flag. Loading for
        // that list is started by the topic button's own listener.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.radioButton1){
                    if (newList.isEmpty())
                        getPostsNew();
                }else if (checkedId==R.id.radioButton2){
                    if (isjhList.isEmpty())
                        getPostsJH();
                }
                setLvVisibility(checkedId);
            }

            // For any checked id exactly one of the three lists ends up visible. onHeaderRefresh
            // and onFooterRefresh depend on this to pick which feed to reload.
            private void setLvVisibility(int checkedId) {
                lv_new.setVisibility(checkedId==R.id.radioButton1?View.VISIBLE:View.GONE);
                lv_jh.setVisibility(checkedId==R.id.radioButton2?View.VISIBLE:View.GONE);
                lv_flag.setVisibility((checkedId==R.id.radioButton1||checkedId==R.id.radioButton2)?View.GONE:View.VISIBLE);
            }
        });
        // Each adapter wraps the activity's own list instance, so a later add or clear on that
        // list followed by notifyDataSetChanged updates the view. The lists must not be
        // reassigned.
        topMsgAdapter = new TopMsgAdapter(topMsgs);
        lv_top.setAdapter(topMsgAdapter);
        newAdapter = new PostAdapter(newList);
        isjhAdapter = new PostAdapter(isjhList);
        flagAdapter = new PostAdapter(flagList);
        lv_new.setAdapter(newAdapter);
        lv_jh.setAdapter(isjhAdapter);
        lv_flag.setAdapter(flagAdapter);
        // First page of newest posts. Its response also supplies the header data and the topic
        // buttons through setData.
        getPostsNew();
    }
    /**
     * Runs on the main thread for each non-null newest-posts response. Top messages are replaced,
     * and only when the response has some. Newest posts are appended, so page 2 follows page 1.
     * After each append, the height of lv_new is recomputed from its children.
     */
    private void setData() {
        addRadioButton();
        if (!postsInfo.top3jh.isEmpty()){
            topMsgs.clear();
            topMsgs.addAll(postsInfo.top3jh);
            topMsgAdapter.notifyDataSetChanged();
        }
        if (!postsInfo.arr.isEmpty()){
            newList.addAll(postsInfo.arr);
            newAdapter.notifyDataSetChanged();
            ListUtility.setListViewHeightBasedOnChildren(lv_new);
        }
        // The two counts and the type message are overwritten on every page, including pages
        // loaded from the footer.
        tv_isdone.setText(""+postsInfo.kaoyou);
        tv_notdone.setText(""+postsInfo.huati);
        tv_str.setText(""+postsInfo.typemsg);
        removeProgressDialog();
    }

    String flag;
    /**
     * Topic buttons are added only once. When the layout holds just the two tabs and the first
     * response carries three flags, the group grows to five children, and every later response
     * returns here.
     */
    private void addRadioButton() {
        if (postsInfo.flags.isEmpty()||rg.getChildCount()>2)
            return;
        for (final Flag obj:postsInfo.flags){
            RadioButton radioButton = new RadioButton(this);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.MATCH_PARENT);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setText(""+obj.flag);
            // A transparent button drawable hides the radio circle so the button reads as a text
            // tab. The rb_check color state list colors the text by checked state.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
            radioButton.setPadding(20,0,20,0);
            radioButton.setTextColor(getResources().getColorStateList(R.drawable.rb_check));
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean isCheck) {
                    // The button being unchecked also fires, with false, and is ignored. Checking
                    // a topic empties flagList, resets it to page 1, and stores the flag in the
                    // shared field that later paging and refresh reuse.
                    if (isCheck){
                        flag = obj.flag;
                        Log.v("flag",flag);
                        flagList.clear();
                        flagAdapter.notifyDataSetChanged();
                        flagPageindex=1;
                        showProgressDialog();
                        getPostsFlag();
                    }
                }
            });
            rg.addView(radioButton);
        }
    }
    /**
     * Page indexes start at 1. onFooterRefresh bumps the index before a fetch, and onError rolls
     * it back so the failed page can be requested again. For example, at page 3 a failed footer
     * load moves the index to 4 and then back to 3.
     */
    int pagesize = 20;
    int newPageindex=1;
    int isjhPageindex=1;
    int flagPageindex=1;
    /**
     * Holds the latest newest-posts response, which setData reads. It is replaced on every page
     * that returns data.
     */
    PostsInfo postsInfo;
    TopMsgAdapter topMsgAdapter;
    PostAdapter newAdapter;
    PostAdapter isjhAdapter;
    PostAdapter flagAdapter;
    List<TopMsg> topMsgs = new ArrayList<>();
    List<Post> newList = new ArrayList<>();
    List<Post> isjhList = new ArrayList<>();
    List<Post> flagList = new ArrayList<>();
    /**
     * 获取最新贴数据
     */
    void getPostsNew() {
        // Only this fetch and a topic selection show the progress dialog. stopRefresh removes it
        // on completion or on error.
        showProgressDialog();
        // The final argument, 0 here and 1 in getPostsJH, is the only difference between the
        // newest and featured requests. Both use a page size of 20.
        service.getPosts(newPageindex,pagesize,userid,typeid,0)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<PostsInfo>>() {
                    @Override
                    public void onCompleted() {
                        stopRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Undoes the increment made by onFooterRefresh, but never lets the index
                        // drop below 1.
                        if (newPageindex>1)
                            newPageindex--;
                        stopRefresh();
                    }

                    @Override
                    public void onNext(Result<PostsInfo> result) {
                        // A null result or null data leaves the lists untouched. onCompleted still
                        // ends the refresh afterwards.
                        if (result!=null&&result.data!=null){
                            postsInfo =result.data;
                            setData();
                        }
                    }
                });
    }

    /**
     * 获取加精贴数据
     */
    void getPostsJH(){
        service.getPosts(isjhPageindex,pagesize,userid,typeid,1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<PostsInfo>>() {
                    @Override
                    public void onCompleted() {
                        stopRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (isjhPageindex>1)
                            isjhPageindex--;
                        stopRefresh();
                    }

                    @Override
                    public void onNext(Result<PostsInfo> result) {
                        // An empty page adds nothing and leaves the list height as it was.
                        if (result!=null&&result.data!=null&&!result.data.arr.isEmpty()){
                            isjhList.addAll(result.data.arr);
                            isjhAdapter.notifyDataSetChanged();
                            ListUtility.setListViewHeightBasedOnChildren(lv_jh);
                        }
                    }
                });
    }

    /**
     * 获取话题贴数据
     */
    void getPostsFlag(){
        // Uses the longer getPosts overload, which also takes the selected flag string.
        service.getPosts(flagPageindex,pagesize,userid,typeid,0,0,flag)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<PostsInfo>>() {
                    @Override
                    public void onCompleted() {
                        stopRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (flagPageindex>1)
                            flagPageindex--;
                        stopRefresh();
                    }

                    @Override
                    public void onNext(Result<PostsInfo> postsInfo) {
                        if (postsInfo!=null&&postsInfo.data!=null&&!postsInfo.data.arr.isEmpty()){
                            flagList.addAll(postsInfo.data.arr);
                            flagAdapter.notifyDataSetChanged();
                            ListUtility.setListViewHeightBasedOnChildren(lv_flag);
                        }
                    }
                });
    }

    /**
     * Called from every fetch's onCompleted and onError, so the dialog and both refresh indicators
     * are cleared whichever list finished. The header indicator is completed once with an
     * update-time label and once more without one.
     */
    void stopRefresh(){
        removeProgressDialog();
        main_pull_refresh_view.onHeaderRefreshComplete("更新于:" + Calendar.getInstance().getTime().toLocaleString());
        main_pull_refresh_view.onHeaderRefreshComplete();
        main_pull_refresh_view.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The visible list gets the next page. lv_flag is assumed whenever neither tab list is
        // visible.
        if (lv_new.getVisibility()==View.VISIBLE){
            newPageindex++;
            getPostsNew();
        }else if (lv_jh.getVisibility()==View.VISIBLE){
            isjhPageindex++;
            getPostsJH();
        }else {
            flagPageindex++;
            getPostsFlag();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The list is cleared and its adapter notified before the request. This empties the view
        // at once, so page 1 is not appended after stale rows.
        if (lv_new.getVisibility()==View.VISIBLE){
            newList.clear();
            newAdapter.notifyDataSetChanged();
            newPageindex=1;
            getPostsNew();
        }else if (lv_jh.getVisibility()==View.VISIBLE){
            isjhList.clear();
            isjhAdapter.notifyDataSetChanged();
            isjhPageindex=1;
            getPostsJH();
        }else {
            flagList.clear();
            flagAdapter.notifyDataSetChanged();
            flagPageindex=1;
            getPostsFlag();
        }
    }
}
