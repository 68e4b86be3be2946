/*
 * Finds the fragment's price, hour and confirm texts, the slot grid and the total bar in the
 * layout, failing if any of them is missing, and clears them all on unbind. The confirm text also
 * gets a debouncing click listener that calls commit, so rapid repeated taps trigger a single
 * submit.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AddAppointmentFragment$$ViewBinder<T extends com.lanvetra.jcbclient.home3.appointment.AddAppointmentFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.tv_total_price, "field 'tv_total_price'");
        target.tv_total_price = finder.castView(view, com.lanvetra.jcbclient.R.id.tv_total_price, "field 'tv_total_price'");
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.tv_hour, "field 'tv_hour'");
        target.tv_hour = finder.castView(view, com.lanvetra.jcbclient.R.id.tv_hour, "field 'tv_hour'");
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.tv_confirm, "field 'tv_confirm' and method 'commit'");
        target.tv_confirm = finder.castView(view, com.lanvetra.jcbclient.R.id.tv_confirm, "field 'tv_confirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.commit();
            }
        });
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.gv, "field 'gv'");
        target.gv = finder.castView(view, com.lanvetra.jcbclient.R.id.gv, "field 'gv'");
        // The total bar is kept as a plain View with no cast, because the fragment only toggles
        // its visibility.
        view = finder.findRequiredView(source, com.lanvetra.jcbclient.R.id.ll_total, "field 'll_total'");
        target.ll_total = view;
    }

    @Override public void unbind(T target) {
        target.tv_total_price = null;
        target.tv_hour = null;
        target.tv_confirm = null;
        target.gv = null;
        target.ll_total = null;
    }
}
