/*
 * Stores MyCouponsActivity's coupon list view in its field. Clicks on iv_back and tv_get_coupons
 * call the activity's back and get_coupons methods.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

public class MyCouponsActivity$$ViewBinder<T extends MyCouponsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_coupons, "field 'lv_coupons'");
        target.lv_coupons = finder.castView(view, R.id.lv_coupons, "field 'lv_coupons'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap runs
        // back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        // tv_get_coupons is found only to receive the listener; it is not stored in a field.
        view = finder.findRequiredView(source, R.id.tv_get_coupons, "method 'get_coupons'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.get_coupons();
            }
        });
    }

    /**
     * Only the list field is cleared; the click listeners stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.lv_coupons = null;
    }
}
