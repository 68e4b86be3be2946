/*
 * Binds the views and click handlers that AddAppointmentTime2CoachActivity declares with
 * ButterKnife annotations. bind looks up four required views in source and stores them on the
 * target, typing the list as an AbPullListView. It also attaches debouncing click listeners that
 * call the target's tv_confirm and back methods. unbind clears the same four fields.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

public class AddAppointmentTime2CoachActivity$$ViewBinder<T extends AddAppointmentTime2CoachActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing from source; the quoted text names the
        // field in that error.
        target.ll_total = (View) finder.findRequiredView(source, R.id.ll_total, "field 'll_total'");
        target.ll_empty = (View) finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
        // castView checks that the found view has the declared type and reports the field name if
        // it does not.
        target.lv = (AbPullListView) finder.castView((View) finder.findRequiredView(source, R.id.lvList, "field 'lv'"), R.id.lvList, "field 'lv'");
        target.ll_no_empty = (View) finder.findRequiredView(source, R.id.ll_no_empty, "field 'll_no_empty'");
        ((View) finder.findRequiredView(source, R.id.tv_confirm, "method 'tv_confirm'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.tv_confirm();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.iv_back, "method 'back'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.back();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on their views.
        target.ll_total = null;
        target.ll_empty = null;
        target.lv = null;
        target.ll_no_empty = null;
    }
}
