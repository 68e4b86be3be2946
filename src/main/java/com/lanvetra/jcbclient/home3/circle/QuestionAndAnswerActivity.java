/*
 * Shows a question-and-answer board split into four tabs, chosen by the radio group. Each tab has
 * its own pull-to-refresh list, page index, backing list and adapter, all loaded through
 * CircleService. A request runs on a new thread and its result arrives on the main thread, where
 * it is appended to that tab's list. The first tab also fills the top list and the counter texts.
 * Tabs other than the first are fetched only when first selected, or later when pulled to refresh
 * or load more.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.PostAdapter;
import com.lanvetra.jcbclient.adapter.TopMsgAdapter;
import com.lanvetra.jcbclient.entity.Post;
import com.lanvetra.jcbclient.entity.QuestionAndAnswer;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.home3.Integral;
import com.lanvetra.jcbclient.service.CircleService;
import com.lanvetra.jcbclient.uiutils.WindowManagerUtils;
import com.lanvetra.jcbclient.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionAndAnswerActivity extends AbsActivity {

    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.lv_new)
    AbPullListView lv_new;
    @Bind(R.id.lv_top)
    MyListView lv_top;
    @Bind(R.id.tv_isdone)
    TextView tv_isdone;
    @Bind(R.id.lv_isdone)
    AbPullListView lv_isdone;
    @Bind(R.id.lv_notdone)
    AbPullListView lv_notdone;
    @Bind(R.id.tv_notdone)
    TextView tv_notdone;
    @Bind(R.id.tv_str)
    TextView tv_str;
    @Bind(R.id.lv_myask)
    AbPullListView lv_myask;

    /**
     * Stays 0 when no user is logged in. getPostAskMy treats 0 as "not logged in" and sends no
     * request.
     */
    int userid;
    /**
     * The page size sent with every request. All four tabs share it, while each tab pages
     * independently.
     */
    final int pagesize = 20;
    /**
     * The page indexes are 1-based: refresh resets one to 1 and load more increments it. A failed
     * request rolls the index back, so the same page is asked for again next time.
     */
    int newPageindex = 1;
    int isdonePageindex = 1;
    int notdonePageindex = 1;
    int myaskPageindex = 1;
    /**
     * The adapters are built on these exact list instances. The lists must be mutated in place
     * (clear and addAll) and never reassigned, or the adapters would keep showing the old lists.
     */
    List<Post> newList = new ArrayList<>();
    List<Post> isdoneList = new ArrayList<>();
    List<Post> notdoneList = new ArrayList<>();
    List<Post> myaskList = new ArrayList<>();
    /**
     * Holds the latest first-tab response. setData reads it, so it must be assigned before setData
     * runs.
     */
    QuestionAndAnswer qAnswer;

    PostAdapter newAdapter;
    PostAdapter isdoneAdapter;
    PostAdapter notdoneAdapter;
    PostAdapter myaskAdapter;
    CircleService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because binding looks the ids up in
        // this layout. bind must come before init, which uses the bound fields.
        setContentView(R.layout.activity_question_answer);
        service = JCBApplication.getInstance().createCoreApi(CircleService.class);
        ButterKnife.bind(this);
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sets the window alpha back to 1.0 on every return to this screen.
        WindowManagerUtils.setWindowAlpha(this, 1.0f);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_publish)
    void publish() {
        // Forwards this screen's own typeid extra (0 if absent) and title extra to the publish
        // screen, with 2004 as the request code.
        startActivityForResult(new Intent(this, PublishActivity.class).putExtra("typeid", getIntent().getIntExtra("typeid", 0)).putExtra("title", getIntent().getStringExtra("title")), 2004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check is on resultCode, not requestCode. Points are added only when a result comes
        // back with code 2004 and its success extra is true.
        if (resultCode == 2004 && data.getBooleanExtra("success", false)) {
            Integral.getInstance().addIntegral("posting", this);
        }
    }

    private void init() {
        if (JCBApplication.user != null)
            userid = JCBApplication.user.userid;

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab's first page is requested only while its list is empty, so switching back
                // to a loaded tab keeps its rows and page index. Any id other than the first three
                // buttons falls through to the "my questions" tab.
                if (checkedId == R.id.radioButton1) {
                    if (newList.isEmpty())
                        getPostAsk();
                } else if (checkedId == R.id.radioButton2) {
                    if (isdoneList.isEmpty()) {
                        getPostAskIsdone();
                    }
                } else if (checkedId == R.id.radioButton3) {
                    if (notdoneList.isEmpty()) {
                        getPostAskNotdone();
                    }
                } else {
                    if (myaskList.isEmpty())
                        getPostAskMy();
                }

                // Runs after the fetch is started, so the chosen list becomes visible right away
                // and fills in when the response arrives.
                setLvVisibility(checkedId);
            }

            // Exactly one list is shown per button id. An id matching none of the four buttons
            // would hide all four lists, even though the branch above still fetches "my
            // questions".
            private void setLvVisibility(int checkedId) {
                lv_new.setVisibility(checkedId == R.id.radioButton1 ? View.VISIBLE : View.GONE);
                lv_isdone.setVisibility(checkedId == R.id.radioButton2 ? View.VISIBLE : View.GONE);
                lv_notdone.setVisibility(checkedId == R.id.radioButton3 ? View.VISIBLE : View.GONE);
                lv_myask.setVisibility(checkedId == R.id.radioButton4 ? View.VISIBLE : View.GONE);
            }
        });
        lv_new.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the rows and tells the adapter before restarting at page 1. This
                // way the old rows disappear at once, and the new page is not appended after them.
                // It relies on newAdapter, which init assigns before these listeners can fire.
                newList.clear();
                newAdapter.notifyDataSetChanged();
                newPageindex = 1;
                getPostAsk();
            }

            @Override
            public void onLoadMore() {
                // Example: on page 2 a load more asks for page 3. If that request fails, onError
                // drops the index back to 2.
                newPageindex++;
                getPostAsk();
            }
        });
        lv_isdone.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                isdoneList.clear();
                isdoneAdapter.notifyDataSetChanged();
                isdonePageindex = 1;
                getPostAskIsdone();
            }

            @Override
            public void onLoadMore() {
                isdonePageindex++;
                getPostAskIsdone();
            }
        });
        lv_notdone.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                notdoneList.clear();
                notdoneAdapter.notifyDataSetChanged();
                notdonePageindex = 1;
                getPostAskNotdone();
            }

            @Override
            public void onLoadMore() {
                notdonePageindex++;
                getPostAskNotdone();
            }
        });

        lv_myask.setAbOnListViewListener(new AbOnListViewListener() {
            @Override
            public void onRefresh() {
                myaskList.clear();
                myaskAdapter.notifyDataSetChanged();
                myaskPageindex = 1;
                getPostAskMy();
            }

            @Override
            public void onLoadMore() {
                myaskPageindex++;
                getPostAskMy();
            }
        });

        // The adapters are created after the listeners are set but before the first fetch. Every
        // response handler calls notifyDataSetChanged on them, so they must exist before any
        // request completes.
        newAdapter = new PostAdapter(newList);
        isdoneAdapter = new PostAdapter(isdoneList);
        notdoneAdapter = new PostAdapter(notdoneList);
        myaskAdapter = new PostAdapter(myaskList);
        lv_new.setAdapter(newAdapter);
        lv_isdone.setAdapter(isdoneAdapter);
        lv_notdone.setAdapter(notdoneAdapter);
        lv_myask.setAdapter(myaskAdapter);

        // Only the first tab loads eagerly. The others wait for the radio listener or their own
        // pull gestures.
        getPostAsk();
    }

    private void setData() {
        // The top list gets a fresh adapter on every first-tab response, including load-more
        // pages, so it always shows the latest response's top4done.
        lv_top.setAdapter(new TopMsgAdapter(qAnswer.top4done));
        // An empty page adds nothing, but the adapter is still notified.
        if (!qAnswer.arr.isEmpty()) {
            newList.addAll(qAnswer.arr);
        }
        newAdapter.notifyDataSetChanged();
        // Prefixing an empty string turns each value into text before it is passed to setText.
        tv_isdone.setText("" + qAnswer.isdone);
        tv_notdone.setText("" + qAnswer.notdone);
        tv_str.setText("" + qAnswer.typemsg);
    }

    void getPostAsk() {
        // The three-argument getPostAsk serves the first tab. onNext hands the whole response to
        // setData. onCompleted and onError each stop both the load-more and refresh indicators,
        // since the call may have come from either gesture.
        service.getPostAsk(newPageindex, pagesize, userid).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<QuestionAndAnswer>>() {
            @Override
            public void onCompleted() {
                lv_new.stopLoadMore();
                lv_new.stopRefresh();
            }

            @Override
            public void onError(Throwable t) {
                // Page 1 is never decremented. A failed refresh or initial load leaves the index
                // at 1, so the index stays at 1 or above.
                if (newPageindex > 1)
                    newPageindex--;
                lv_new.stopLoadMore();
                lv_new.stopRefresh();
            }

            @Override
            public void onNext(Result<QuestionAndAnswer> result) {
                // A null result or null data adds nothing. The indicators are still stopped by
                // onCompleted.
                if (result != null&&result.data!=null) {
                    qAnswer = result.data;
                    setData();
                }
            }
        });
    }

    void getPostAskIsdone() {
        // Uses the five-argument getPostAsk with flags 1, 0. The notdone tab sends 0, 0 and the
        // "my questions" tab sends 0, 1. Otherwise the handlers follow getPostAsk but only append
        // rows.
        service.getPostAsk(isdonePageindex, pagesize, userid, 1, 0).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<QuestionAndAnswer>>() {
            @Override
            public void onCompleted() {
                lv_isdone.stopLoadMore();
                lv_isdone.stopRefresh();
            }

            @Override
            public void onError(Throwable t) {
                if (isdonePageindex > 1)
                    isdonePageindex--;
                lv_isdone.stopLoadMore();
                lv_isdone.stopRefresh();
            }

            @Override
            public void onNext(Result<QuestionAndAnswer> result) {
                if (result != null&&result.data!=null) {
                    // Appends this page's rows to the tab's list. Paging relies on the server
                    // returning the next slice for the incremented index.
                    isdoneList.addAll(result.data.arr);
                    isdoneAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    void getPostAskNotdone() {
        service.getPostAsk(notdonePageindex, pagesize, userid, 0, 0).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<QuestionAndAnswer>>() {
            @Override
            public void onCompleted() {
                lv_notdone.stopLoadMore();
                lv_notdone.stopRefresh();
            }

            @Override
            public void onError(Throwable t) {
                if (notdonePageindex > 1)
                    notdonePageindex--;
                lv_notdone.stopLoadMore();
                lv_notdone.stopRefresh();
            }

            @Override
            public void onNext(Result<QuestionAndAnswer> result) {
                if (result != null&&result.data!=null) {
                    notdoneList.addAll(result.data.arr);
                    notdoneAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    void getPostAskMy() {
        // With no user, isLogin(null) is called instead of a request. No observer runs in that
        // case, so the tab's indicators are not stopped here.
        if (userid == 0){
            isLogin(null);
        }else {
            service.getPostAsk(myaskPageindex,pagesize,userid,0,1).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result<QuestionAndAnswer>>() {
                @Override
                public void onCompleted() {
                    lv_myask.stopLoadMore();
                    lv_myask.stopRefresh();
                }

                @Override
                public void onError(Throwable t) {
                    if (myaskPageindex > 1)
                        myaskPageindex--;
                    lv_myask.stopLoadMore();
                    lv_myask.stopRefresh();
                }

                @Override
                public void onNext(Result<QuestionAndAnswer> result) {
                    if (result != null&&result.data!=null) {
                        myaskList.addAll(result.data.arr);
                        myaskAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
