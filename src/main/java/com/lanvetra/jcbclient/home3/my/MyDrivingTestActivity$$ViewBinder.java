/*
 * Stores eight views of MyDrivingTestActivity in its fields: seven TextViews plus the
 * CircleImageView iv_head. Clicks on iv_more and iv_back go to the activity's more and back
 * methods through debouncing listeners. The unbind method clears the eight fields.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.CircleImageView;

public class MyDrivingTestActivity$$ViewBinder<T extends MyDrivingTestActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the source has no view with this id, so every id bound here
        // must exist in the layout. The quoted description names the field in that error.
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
        // castView converts the found view to the field's declared type, TextView here. The
        // message string reports a mismatch.
        target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
        view = finder.findRequiredView(source, R.id.tv_study_hour_usable, "field 'tv_study_hour_usable'");
        target.tv_study_hour_usable = finder.castView(view, R.id.tv_study_hour_usable, "field 'tv_study_hour_usable'");
        view = finder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject'");
        target.tv_subject = finder.castView(view, R.id.tv_subject, "field 'tv_subject'");
        view = finder.findRequiredView(source, R.id.tv_study_hour, "field 'tv_study_hour'");
        target.tv_study_hour = finder.castView(view, R.id.tv_study_hour, "field 'tv_study_hour'");
        view = finder.findRequiredView(source, R.id.tv_coach_name, "field 'tv_coach_name'");
        target.tv_coach_name = finder.castView(view, R.id.tv_coach_name, "field 'tv_coach_name'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        // iv_head is cast to CircleImageView, the declared type of the target field.
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
        view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tv_school_name'");
        target.tv_school_name = finder.castView(view, R.id.tv_school_name, "field 'tv_school_name'");
        // iv_more and iv_back are looked up only to attach listeners; neither is kept in a field.
        view = finder.findRequiredView(source, R.id.iv_more, "method 'more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.more();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
    }

    /**
     * Only the eight fields are nulled. The listeners on iv_more and iv_back remain on those
     * views.
     */
    @Override public void unbind(T target) {
        target.tv_user_name = null;
        target.tv_study_hour_usable = null;
        target.tv_subject = null;
        target.tv_study_hour = null;
        target.tv_coach_name = null;
        target.tv_title = null;
        target.iv_head = null;
        target.tv_school_name = null;
    }
}
