/*
 * Connects the school detail activity's fields to views in its inflated layout and sets two click
 * handlers, then clears those fields again. bind looks up each view by resource id through the
 * finder. Fields declared with a widget type get the view cast to that type, and plain View fields
 * get it as is. It also puts debounced listeners on two containers that forward to the activity's
 * consult and focus methods. unbind nulls every field bind assigned but leaves the listeners on
 * their views. bind has to run before the activity reads any of these fields.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.MyListView;
import com.lanvetra.jcbclient.view.TranslucentActionBar;
import com.lanvetra.jcbclient.view.TranslucentScrollView;

/**
 * T is bounded by the activity, so this binder can assign the activity's package-visible fields
 * directly from the same package.
 */
public class SchoolDetialActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.SchoolDetialActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each pair of lines below overwrites it before
        // use.
        View view;
        // findRequiredView fails instead of returning null when the id is missing from source, and
        // the quoted text names the field in that failure; rl_call_service is a plain View, so no
        // cast follows.
        view = finder.findRequiredView(source, R.id.rl_call_service, "field 'rl_call_service'");
        target.rl_call_service = view;
        view = finder.findRequiredView(source, R.id.ivStar2, "field 'ivStar2'");
        // castView converts the found view to the field's declared type (ImageView here) and
        // reports the same field text if the view has another type.
        target.ivStar2 = finder.castView(view, R.id.ivStar2, "field 'ivStar2'");
        view = finder.findRequiredView(source, R.id.tv_popularity, "field 'tv_popularity'");
        target.tv_popularity = finder.castView(view, R.id.tv_popularity, "field 'tv_popularity'");
        view = finder.findRequiredView(source, R.id.ivStar5, "field 'ivStar5'");
        target.ivStar5 = finder.castView(view, R.id.ivStar5, "field 'ivStar5'");
        view = finder.findRequiredView(source, R.id.iv_rzjx, "field 'iv_rzjx'");
        target.iv_rzjx = finder.castView(view, R.id.iv_rzjx, "field 'iv_rzjx'");
        view = finder.findRequiredView(source, R.id.tv_images_count, "field 'tv_images_count'");
        target.tv_images_count = finder.castView(view, R.id.tv_images_count, "field 'tv_images_count'");
        view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
        target.lv_comment = finder.castView(view, R.id.lv_comment, "field 'lv_comment'");
        view = finder.findRequiredView(source, R.id.tv_focus, "field 'tv_focus'");
        target.tv_focus = finder.castView(view, R.id.tv_focus, "field 'tv_focus'");
        view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tv_school_name'");
        target.tv_school_name = finder.castView(view, R.id.tv_school_name, "field 'tv_school_name'");
        view = finder.findRequiredView(source, R.id.tv_schoool_address, "field 'tv_schoool_address'");
        target.tv_schoool_address = finder.castView(view, R.id.tv_schoool_address, "field 'tv_schoool_address'");
        view = finder.findRequiredView(source, R.id.lv_type, "field 'lv_type'");
        target.lv_type = finder.castView(view, R.id.lv_type, "field 'lv_type'");
        view = finder.findRequiredView(source, R.id.iv_mfsx, "field 'iv_mfsx'");
        target.iv_mfsx = finder.castView(view, R.id.iv_mfsx, "field 'iv_mfsx'");
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
        target.iv_logo = finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
        view = finder.findRequiredView(source, R.id.ivStar3, "field 'ivStar3'");
        target.ivStar3 = finder.castView(view, R.id.ivStar3, "field 'ivStar3'");
        view = finder.findRequiredView(source, R.id.ivStar4, "field 'ivStar4'");
        target.ivStar4 = finder.castView(view, R.id.ivStar4, "field 'ivStar4'");
        view = finder.findRequiredView(source, R.id.iv_xxhf, "field 'iv_xxhf'");
        target.iv_xxhf = finder.castView(view, R.id.iv_xxhf, "field 'iv_xxhf'");
        view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
        target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
        view = finder.findRequiredView(source, R.id.iv_focus, "field 'iv_focus'");
        target.iv_focus = finder.castView(view, R.id.iv_focus, "field 'iv_focus'");
        // The lay_header id is stored under a different field name, zoomView, which the activity
        // later hands to the scroll view as its pull-zoom view.
        view = finder.findRequiredView(source, R.id.lay_header, "field 'zoomView'");
        target.zoomView = view;
        view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
        target.gv = finder.castView(view, R.id.gv, "field 'gv'");
        view = finder.findRequiredView(source, R.id.rl_schoool_address, "field 'rl_schoool_address'");
        target.rl_schoool_address = view;
        // The layout id actionbar goes to the camel-case field actionBar, so ids and field names
        // do not always match.
        view = finder.findRequiredView(source, R.id.actionbar, "field 'actionBar'");
        target.actionBar = finder.castView(view, R.id.actionbar, "field 'actionBar'");
        view = finder.findRequiredView(source, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
        target.translucentScrollView = finder.castView(view, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
        view = finder.findRequiredView(source, R.id.lv_branch_school, "field 'lv_branch_school'");
        target.lv_branch_school = finder.castView(view, R.id.lv_branch_school, "field 'lv_branch_school'");
        view = finder.findRequiredView(source, R.id.ivStar1, "field 'ivStar1'");
        target.ivStar1 = finder.castView(view, R.id.ivStar1, "field 'ivStar1'");
        // The text says method because this view is not stored in a field; it only receives a
        // listener.
        view = finder.findRequiredView(source, R.id.rl_consult, "method 'consult'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
          // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so one
          // tap opens at most one screen.
          @Override public void doClick(View p0) {
            // target is final so the anonymous listener can capture it; the click opens the
            // consult screen.
            target.consult();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_focus, "method 'focus'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            // A click toggles the attention state through the activity's network call.
            target.focus();
          }
        });
    }

    @Override
    public void unbind(T target) {
        // The fields cleared here match those assigned in bind, so the activity must not read them
        // after unbind.
        target.rl_call_service = null;
        target.ivStar2 = null;
        target.tv_popularity = null;
        target.ivStar5 = null;
        target.iv_rzjx = null;
        target.tv_images_count = null;
        target.lv_comment = null;
        target.tv_focus = null;
        target.tv_school_name = null;
        target.tv_schoool_address = null;
        target.lv_type = null;
        target.iv_mfsx = null;
        target.iv_logo = null;
        target.ivStar3 = null;
        target.ivStar4 = null;
        target.iv_xxhf = null;
        target.tv_intro = null;
        target.iv_focus = null;
        target.zoomView = null;
        target.gv = null;
        target.rl_schoool_address = null;
        target.actionBar = null;
        target.translucentScrollView = null;
        target.lv_branch_school = null;
        target.ivStar1 = null;
    }
}
