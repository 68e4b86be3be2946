/*
 * Binds the views and click handlers that AppointmentFragment declares with ButterKnife
 * annotations. bind finds four required views in source, typing two of them as TextView and
 * AbPullListView. It also hooks debouncing listeners on rl_notice and iv_add, which call the
 * target's notice and add methods. unbind clears the four fields.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

public class AppointmentFragment$$ViewBinder<T extends AppointmentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's type; the quoted text names the field
        // in the error raised if the view is missing or of another type.
        target.tv_notice_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_notice_count, "field 'tv_notice_count'"), R.id.tv_notice_count, "field 'tv_notice_count'");
        target.lv_appointment = (AbPullListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_appointment, "field 'lv_appointment'"), R.id.lv_appointment, "field 'lv_appointment'");
        target.ll_null = (View) finder.findRequiredView(source, R.id.ll_null, "field 'll_null'");
        // v_statusbar is bound on every API level, although the fragment sizes it only above
        // KitKat.
        target.v_statusbar = (View) finder.findRequiredView(source, R.id.v_statusbar, "field 'v_statusbar'");
        ((View) finder.findRequiredView(source, R.id.rl_notice, "method 'notice'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        // DebouncingOnClickListener drops clicks that come in too fast after one
                        // another, so a double tap opens one screen.
                        target.notice();
                    }
                });
        ((View) finder.findRequiredView(source, R.id.iv_add, "method 'add'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.add();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // The click listeners stay on their views; only the field references are cleared.
        target.tv_notice_count = null;
        target.lv_appointment = null;
        target.ll_null = null;
        target.v_statusbar = null;
    }
}
