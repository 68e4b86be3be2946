/*
 * Binds TreasureChestsActivity to its layout with Butter Knife. bind finds each required view by
 * id in source, casts it into the matching field of the activity, and gives the back button a
 * click listener that calls back. unbind sets the five view fields to null so the activity stops
 * referring to them; the back button's listener stays attached.
 */
package com.lanvetra.jcbclient.home3.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;

public class TreasureChestsActivity$$ViewBinder<T extends TreasureChestsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Required view in com.lanvetra.jcbclient:id/pager
        View view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
        // castView converts the found view to the field's declared type, ViewPager here, and fails
        // with the same description if the type does not match.
        target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");

        // Required view in com.lanvetra.jcbclient:id/indicator
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");

        // Required view in com.lanvetra.jcbclient:id/gv_top
        view = finder.findRequiredView(source, R.id.gv_top, "field 'gv_top'");
        target.gv_top = finder.castView(view, R.id.gv_top, "field 'gv_top'");

        // Required view in com.lanvetra.jcbclient:id/gv_foot
        view = finder.findRequiredView(source, R.id.gv_foot, "field 'gv_foot'");
        target.gv_foot = finder.castView(view, R.id.gv_foot, "field 'gv_foot'");

        // Required view in com.lanvetra.jcbclient:id/gv_center
        view = finder.findRequiredView(source, R.id.gv_center, "field 'gv_center'");
        target.gv_center = finder.castView(view, R.id.gv_center, "field 'gv_center'");

        // Required methods in com.lanvetra.jcbclient:id/iv_back
        view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
        // DebouncingOnClickListener drops a second tap that arrives before the first has been
        // handled, so back is not run twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; they must be bound again before the activity uses
        // them.
        target.mViewPager = null;
        target.indicator = null;
        target.gv_top = null;
        target.gv_foot = null;
        target.gv_center = null;
    }
}
