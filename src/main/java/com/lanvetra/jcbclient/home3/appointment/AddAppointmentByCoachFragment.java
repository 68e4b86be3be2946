/*
 * Lists free coaches for the logged-in user in a paged pull-to-refresh list with a search box.
 * init wires the adapter and listeners and loads page 1. Typing a key cancels any pending request,
 * clears the list and reloads page 1; load-more asks for the next page; refresh clears the search
 * box, which reloads through the text watcher. pageindex, searchkey, hasData and list are shared
 * by all these paths, and getCoach appends each page into list.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.adapter.FreeCoachAdapter;
import com.lanvetra.jcbclient.entity.FreeCoach;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.service.AppointmentService;
import com.lanvetra.jcbclient.uiutils.ResultUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddAppointmentByCoachFragment extends MyBaseFragment implements AbOnListViewListener {
    @Bind(R.id.lvList)
    AbPullListView lv = null;
    @Bind(R.id.ll_empty)
    View ll_empty;
    @Bind(R.id.ll_no_empty)
    View ll_no_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = mInflater.inflate(R.layout.fragment_add_appointment_by_coach, container, false);
        // With no logged-in user the hosting activity is finished and the view is returned before
        // binding or loading, so lv, adapter and service stay unset.
        if (JCBApplication.user != null) {
            user = JCBApplication.user;
        } else {
            getMyActivity().finish();
            return content;
        }
        ButterKnife.bind(this, content);
        service = JCBApplication.getInstance().createCoreApi(AppointmentService.class);
        mActivity = (AbsFragmentActivity) getMyActivity();
        init();
        return content;
    }

    User user;

    int appoint_type;

    @Bind(R.id.etSearch)
    EditText etSearch;
    String times;

    FreeCoachAdapter adapter;

    AppointmentService service;

    String searchkey = "";
    int pageindex = 1;
    /**
     * Page size sent with each request; pages count from 1.
     */
    int pagesize = 20;

    AbsFragmentActivity mActivity;

    private void init() {
        adapter = new FreeCoachAdapter(list);
        lv.setAdapter(adapter);
        lv.setAbOnListViewListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchkey = s.toString();
                // Cancelling the previous request keeps a late page for the old key from being
                // appended after the list is cleared.
                if (coachSubscription != null) {
                    coachSubscription.unsubscribe();
                }
                list.clear();
                adapter.notifyDataSetChanged();
                pageindex = 1;
                getCoach();
            }
        });

        getCoach();
    }

    List<FreeCoach> list = new ArrayList<>();
    /**
     * Set once any page adds data and cleared only by onRefresh, so the empty view is not shown
     * for later empty pages or searches.
     */
    boolean hasData = false;
    Subscription coachSubscription;

    void getCoach() {
        // A null key is sent as an empty string.
        searchkey = searchkey == null? "" : searchkey;
        coachSubscription = service
                .getAppointmentCoach(user.userid, searchkey, pageindex, pagesize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<List<FreeCoach>>>() {
                    @Override
                    public void onCompleted() {
                        // Both stop calls run after any result, so the list's loading indicators
                        // end whichever action started the request.
                        lv.stopLoadMore();
                        lv.stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the page step taken by onLoadMore. If page 3 fails, pageindex
                        // goes back to 2 and the next load-more asks for 3 again. Page 1 is never
                        // lowered.
                        if (pageindex > 1) {
                            pageindex--;
                        }
                        lv.stopLoadMore();
                        lv.stopRefresh();
                    }

                    @Override
                    public void onNext(Result<List<FreeCoach>> result) {
                        // ResultUtils.addData decides whether rows were added to list; when it
                        // returns true, the list view replaces the empty view.
                        if (ResultUtils.addData(result, list)) {
                            ll_empty.setVisibility(View.GONE);
                            ll_no_empty.setVisibility(View.VISIBLE);
                            hasData = true;
                            adapter.notifyDataSetChanged();
                        } else {
                            // The empty view appears only when nothing has loaded yet and no
                            // search key is set, so a search with no matches keeps the list view.
                            if (!hasData && TextUtils.isEmpty(searchkey)) {
                                ll_empty.setVisibility(View.VISIBLE);
                                ll_no_empty.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; onError lowers it again if that page fails.
        pageindex++;
        getCoach();
    }

    @Override
    public void onRefresh() {
        // Reset before clearing the search box (which reloads page 1), so a refresh that comes back
        // empty shows the empty view.
        hasData = false;
        etSearch.setText("");
        searchkey = "";
    }
}
