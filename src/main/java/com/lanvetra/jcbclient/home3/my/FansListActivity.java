/*
 * Shows two paged lists for the current user, fetched through MyService: lv_myfans is filled by
 * getFans and lv_fans by getFocus, each with its own list, adapter and page index. A radio group
 * switches which list is visible, and the intent's type extra picks the starting one. Pull to
 * refresh resets that list's page to 1 and clears it, while load more advances the page. Each
 * request runs on a new thread and appends the returned page on the main thread. It then stops
 * that list's refresh and load-more indicators whether it completes or fails.
 */
package com.lanvetra.jcbclient.home3.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.FansAdapter;
import com.lanvetra.jcbclient.entity.Fans;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.service.MyService;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FansListActivity extends  AbsFragmentActivity {
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.lv_fans)
    AbPullListView lv_fans;
    @Bind(R.id.lv_myfans)
    AbPullListView lv_myfans;
    FansAdapter myfansAdapter;
    FansAdapter fansAdapter;
    /**
     * The adapters wrap these same list objects, so items added here appear after
     * notifyDataSetChanged; the lists are never replaced, only cleared and appended to.
     */
    List<Fans> myfansList=new ArrayList<>();
    List<Fans> fansList=new ArrayList<>();
    MyService service;
    /**
     * Page indexes start at 1 and are kept separately, so paging one list never moves the other.
     */
    int myfansPageIndex=1;
    int fansPageIndex=1;
    /**
     * The page size sent with every request for both lists.
     */
    final int pagesize=5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        service= JCBApplication.getInstance().createCoreApi(MyService.class);
        ButterKnife.bind(this);
        init();
    }
    @OnClick(R.id.iv_back)
    void back(){
        finish();
    }
    private void init(){
        // The listener is set before the check() call below, so the initial check also applies the
        // visibility.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.radioButton1){
                    lv_myfans.setVisibility(View.VISIBLE);
                    lv_fans.setVisibility(View.GONE);
                }else{
                    lv_myfans.setVisibility(View.GONE);
                    lv_fans.setVisibility(View.VISIBLE);
                }
            }
        });
        int type=getIntent().getIntExtra("type",0);
        // A type of 0, or no type extra at all, shows lv_myfans; any other value shows lv_fans.
        radioGroup.check(type==0?R.id.radioButton1:R.id.radioButton2);
        lv_myfans.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1 and empties the list first, because responses are
                // appended rather than replacing the contents.
                myfansPageIndex=1;
                myfansList.clear();
                myfansAdapter.notifyDataSetChanged();
                getMyfans();
            }

            @Override
            public void onLoadMore() {
                // The index is raised before the request; onError lowers it again, so a failed
                // page is asked for again on the next load more.
                myfansPageIndex++;
                getMyfans();
            }
        });
        lv_fans.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                fansPageIndex=1;
                fansList.clear();
                fansAdapter.notifyDataSetChanged();
                getFans();
            }

            @Override
            public void onLoadMore() {
                fansPageIndex++;
                getFans();
            }
        });
        // The adapters must exist before the getMyfans and getFans calls below, since their onNext
        // notifies them.
        myfansAdapter=new FansAdapter(myfansList);
        fansAdapter=new FansAdapter(fansList);
        lv_myfans.setAdapter(myfansAdapter);
        lv_fans.setAdapter(fansAdapter);
        // Both lists are loaded at start, whichever one is visible.
        getMyfans();
        getFans();
    }
    void getMyfans(){
        // Requests page myfansPageIndex of size pagesize for JCBApplication.user.userid. For
        // example, the third load-more asks for page 4, which holds items 16 to 20.
        service.getFans(JCBApplication.user.userid,myfansPageIndex,pagesize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Fans>>>() {
                    @Override
                    public void onCompleted() {
                        lv_myfans.stopLoadMore();
                        lv_myfans.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The decrement is guarded, so a failed first page or refresh keeps the
                        // index at 1 instead of 0.
                        if(myfansPageIndex>1)
                            myfansPageIndex--;
                        lv_myfans.stopLoadMore();
                        lv_myfans.stopRefresh();
                    }
                    @Override
                    public void onNext(Result<List<Fans>> result) {
                        // An empty page adds nothing, so reaching the end only stops the
                        // indicators and leaves the list unchanged.
                        if(result!=null&&!result.data.isEmpty()){
                            myfansList.addAll(result.data);
                            myfansAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    void getFans(){
        // Same paging as getMyfans, but for lv_fans with fansPageIndex through service.getFocus.
        service.getFocus(JCBApplication.user.userid,fansPageIndex,pagesize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<Fans>>>() {
                    @Override
                    public void onCompleted() {
                        lv_fans.stopLoadMore();
                        lv_fans.stopRefresh();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // As in getMyfans, a failed load-more rolls fansPageIndex back, e.g. from
                        // 3 to 2, so the next attempt asks for page 3 again.
                        if(fansPageIndex>1)
                            fansPageIndex--;
                        lv_fans.stopLoadMore();
                        lv_fans.stopRefresh();
                    }
                    @Override
                    public void onNext(Result<List<Fans>> result) {
                        if(result!=null&&!result.data.isEmpty()){
                            fansList.addAll(result.data);
                            fansAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
