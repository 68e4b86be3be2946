/*
 * Connects SearchSchoolActivity3's fields to views in its layout and routes the cancel tap to
 * cancleOnClick. bind looks up each view as required by id, so a missing id fails when bind runs
 * rather than later. unbind clears the two fields but leaves the click listener on the cancel
 * view.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

public class SearchSchoolActivity3$$ViewBinder<T extends SearchSchoolActivity3> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_school, "field 'lv_school'");
        target.lv_school = finder.castView(view, R.id.lv_school, "field 'lv_school'");
        view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.tv_cancle, "method 'cancleOnClick'");
        // The debouncing listener drops repeat taps that arrive before the first one is handled,
        // so a quick double tap calls cancleOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancleOnClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.lv_school = null;
        target.etSearch = null;
    }
}
