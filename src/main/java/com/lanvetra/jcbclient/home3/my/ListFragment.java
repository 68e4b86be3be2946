/*
 * Fragment that shows one paged pull-to-refresh list, picked by the int argument "type": the
 * user's own posts (0), the user's replies (1), or replies to the user (any other value). Each
 * request asks CircleService for one page of five items on a new thread and handles the result on
 * the main thread. The items are appended to the list that backs the adapter. Each page's results
 * are then measured, and the total height of the list's rows goes to the host activity through
 * SetData. pageindex is shared by refresh, load-more and the error handlers, so it always names
 * the page of the latest request.
 */
package com.lanvetra.jcbclient.home3.my;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ab.view.listener.AbOnListViewListener;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.MyReplyAdapter;
import com.lanvetra.jcbclient.adapter.PostAdapter;
import com.lanvetra.jcbclient.entity.MyPost;
import com.lanvetra.jcbclient.entity.Post;
import com.lanvetra.jcbclient.entity.Reply;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.view.MyAbPullListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListFragment extends MyBaseFragment{

    /**
     * Callback the host activity must implement. setHeight receives the list's full measured pixel
     * height and the list type. setMyData is called only for the post list, with each MyPost page
     * as it arrives.
     */
    public interface SetData{
        void setHeight(int height,int type);

        void setMyData(MyPost data);
    }

    @Bind(R.id.lv)
    MyAbPullListView lv;
    @Bind(R.id.rl)
    View rl;

    /**
     * Values of type. Any value other than MYPOST or MYREPLY falls into the REPLYMY branches of
     * getData and onRefresh.
     */
    public final int MYPOST=0,MYREPLY=1,REPLYMY=2;

    PostAdapter postAdapter;
    MyReplyAdapter replyAdapter;
    CircleService service;
    /**
     * One-based page number. onRefresh resets it to 1, onLoadMore increments it before fetching,
     * and onError steps it back so the failed page is asked for again.
     */
    int pageindex=1;
    final int pagesize=5;
    MyPost myPost;
    int type=0;
    /**
     * Backing lists handed to the adapters: onNext appends to them and onRefresh clears them, so
     * they must stay the same instances.
     */
    List<Post> postList=new ArrayList<>();
    List<Reply> replyList=new ArrayList<>();
    SetData setData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content=inflater.inflate(R.layout.fragment_list,container,false);
        // Binding must follow the inflate, because lv and rl are looked up inside content.
        ButterKnife.bind(this,content);
        service= JCBApplication.getInstance().createCoreApi(CircleService.class);
        // The cast throws ClassCastException unless the activity returned by getMyActivity
        // implements SetData.
        setData=(SetData)getMyActivity();
        // getArguments() must be non-null here. A bundle without "type" yields 0, which selects
        // MYPOST.
        type=getArguments().getInt("type");
        init();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init(){
        // Only one adapter is created: postAdapter stays null for the reply types, and
        // replyAdapter stays null for MYPOST.
        if(type==MYPOST){
            postAdapter=new PostAdapter(postList);
            lv.setAdapter(postAdapter);
        }else {
            replyAdapter=new MyReplyAdapter(replyList);
            lv.setAdapter(replyAdapter);
        }
        lv.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request keeps page 1 from being appended after
                // stale rows.
                pageindex = 1;
                if (type == MYPOST) {
                    postList.clear();
                    postAdapter.notifyDataSetChanged();
                    getPostsByUser();
                } else if (type == MYREPLY) {
                    replyList.clear();
                    replyAdapter.notifyDataSetChanged();
                    getPostsMyReply();
                } else {
                    replyList.clear();
                    replyAdapter.notifyDataSetChanged();
                    getPostsReply();
                }
            }

            @Override
            public void onLoadMore() {
                // Incremented first, so the next page is requested; for example, after page 1
                // loaded, this asks for page 2 with pagesize 5.
                pageindex++;
                getData();
            }
        });
        // Initial load of page 1.
        getData();
    }

    private void getData(){
        if(type==MYPOST){
            getPostsByUser();
        }else if(type==MYREPLY){
            getPostsMyReply();
        }else {
            getPostsReply();
        }
    }

    /**
     * Stops both indicators, whichever one was running, once a request completes or fails.
     */
    private void stopLv(){
        lv.stopLoadMore();
        lv.stopRefresh();
    }

    void getPostsByUser() {
        // The user id is passed twice, as both arguments that precede the page parameters.
        service.getPostsByUser(JCBApplication.user.userid, JCBApplication.user.userid, pageindex, pagesize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<MyPost>>() {

                    @Override
                    public void onCompleted() {
                        stopLv();
                    }

                    @Override
                    public void onError(Throwable e) {
                       // Rollback on failure: if page 3 fails, pageindex returns to 2, so the next
                       // load-more asks for 3 again. Page 1 never drops below 1.
                       if(pageindex>1) pageindex--;
                       stopLv();
                    }

                    @Override
                    public void onNext(Result<MyPost> result) {
                        if (result != null) {
                            // The latest page is kept in myPost, and its arr items are appended to
                            // postList.
                            myPost=result.data;
                            if(myPost!=null){
                                postList.addAll(myPost.arr);
                                postAdapter.notifyDataSetChanged();
                                if(setData!=null){
                                    setData.setMyData(myPost);
                                    // Measured after notifyDataSetChanged so the new rows are
                                    // counted. The measuring call also resizes lv itself.
                                    setData.setHeight(getListViewHeightBasedOnChildren(),type);
                                }
                            }
                        }
                    }
                });
    }

    void getPostsMyReply() {
        service.getPostsMyReply(JCBApplication.user.userid, pageindex, pagesize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Reply>>>() {

                    @Override
                    public void onCompleted() {
                        stopLv();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(pageindex>1) pageindex--;
                        stopLv();
                    }

                    @Override
                    public void onNext(Result<List<Reply>> result) {
                        if (result != null) {
                            // Replies are appended, not replaced. onRefresh is what empties the
                            // list before page 1.
                            replyList.addAll(result.data);
                            replyAdapter.notifyDataSetChanged();
                            if(setData!=null){
                                setData.setHeight(getListViewHeightBasedOnChildren(),type);
                            }
                        }
                    }
                });
    }

    void getPostsReply() {
        service.getPostsReply(JCBApplication.user.userid, pageindex, pagesize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Reply>>>() {

                    @Override
                    public void onCompleted() {
                        stopLv();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(pageindex>1) pageindex--;
                        stopLv();
                    }

                    @Override
                    public void onNext(Result<List<Reply>> result) {
                        if (result != null) {
                            // Same handling as getPostsMyReply, but with the replies-to-me
                            // endpoint.
                            replyList.addAll(result.data);
                            replyAdapter.notifyDataSetChanged();
                            if(setData!=null){
                                setData.setHeight(getListViewHeightBasedOnChildren(),type);
                            }
                        }
                    }
                });
    }

    /**
     * Same measurement as getListViewHeightBasedOnChildren, but the height is applied to rl. The
     * adapter is chosen by type, and rl's layout params are cast to RelativeLayout.LayoutParams,
     * so rl must sit inside a RelativeLayout.
     */
    private void setListViewHeightBasedOnChildren() {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter=null;
        if(type==MYPOST){
            listAdapter = postAdapter;
        }else {
            listAdapter = replyAdapter;
        }
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, lv);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl
                .getLayoutParams();
        // Rows plus the dividers between them: three rows of 100 px with 2 px dividers give 300 +
        // 2 × 2 = 304. With no rows, the result is minus one divider height.
        layoutParams.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        int params=totalHeight
                + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        Log.v("params",""+params);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        rl.setLayoutParams(layoutParams);
    }

    /**
     * Measures every row of lv's current adapter, sets that total as lv's own height, and returns
     * it. Returns 0 when lv has no adapter.
     */
    private int getListViewHeightBasedOnChildren() {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter= lv.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing a null convertView makes the adapter build a fresh view for each row.
            // measure(0, 0) then measures it with unspecified width and height.
            View listItem = listAdapter.getView(i, null, lv);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams layoutParams = lv.getLayoutParams();
        layoutParams.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        int params=totalHeight
                + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        Log.v("params",""+params);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        lv.setLayoutParams(layoutParams);
        // The same value just assigned to lv's height, handed to SetData.setHeight by the callers.
        return params;
    }
}
