/*
 * Binds the activity's tab indicator, view pager and title text to their layout views. It also
 * attaches a debouncing click listener to the back icon that calls the activity's back method, so
 * rapid repeated taps act once. Unbind clears only the three fields; the listener stays on the
 * view.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddAppointmentCoach2TimeActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.appointment.AddAppointmentCoach2TimeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.moretab_indicator, "field 'indicator'");
        target.indicator = finder.castView(view, com.lanvetra.jcbclient.R.id.moretab_indicator, "field 'indicator'");
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.moretab_viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, com.lanvetra.jcbclient.R.id.moretab_viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, com.lanvetra.jcbclient.R.id.tv_title, "field 'tv_title'");
        // The back icon is looked up only to attach the listener and is not stored on the target.
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.iv_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.back();
            }
        });
    }

    @Override public void unbind(T target) {
        target.indicator = null;
        target.viewPager = null;
        target.tv_title = null;
    }
}
