/*
 * Looks up the views with ids lv and rl in the source, casting lv to the type of ListFragment's lv
 * field before storing it. The unbind method sets both fields back to null.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.MyAbPullListView;

public class ListFragment$$ViewBinder<T extends ListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = view;
    }

    @Override public void unbind(T target) {
        target.lv = null;
        target.rl = null;
    }
}
