/*
 * Connects the fragment's view pager and scrolling tab indicator to their views in the layout,
 * failing through the finder if either id is absent. Unbind clears both references so the fragment
 * no longer holds the destroyed views.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.view.View;

import butterknife.ButterKnife;

public class AddAppointmentByTimeFragment$$ViewBinder<T extends com.lanvetra.jcbclient.home3.appointment.AddAppointmentByTimeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.moretab_viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, com.lanvetra.jcbclient.R.id.moretab_viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.moretab_indicator, "field 'indicator'");
        target.indicator = finder.castView(view, com.lanvetra.jcbclient.R.id.moretab_indicator, "field 'indicator'");
    }

    @Override public void unbind(T target) {
        target.viewPager = null;
        target.indicator = null;
    }
}
