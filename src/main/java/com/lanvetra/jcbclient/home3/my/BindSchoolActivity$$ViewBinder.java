/*
 * Wires BindSchoolActivity's annotated view fields and click handlers to the views of its inflated
 * layout. bind looks up each id in source through the Finder and casts it to the field's type,
 * except where the field is a plain View. For each clickable id it installs a debouncing listener
 * that calls the matching activity method. unbind clears the same nine fields, so bind must come
 * first, after the layout holding every required view is set.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.CircleImageView;

public class BindSchoolActivity$$ViewBinder<T extends BindSchoolActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming the quoted field or method when the id is
		// absent, so every view listed here must exist in the layout passed as source.
		view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
		target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
		view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
		target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
		view = finder.findRequiredView(source, R.id.et_id, "field 'et_id'");
		target.et_id = finder.castView(view, R.id.et_id, "field 'et_id'");
		view = finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'");
		target.tv_school = finder.castView(view, R.id.tv_school, "field 'tv_school'");
		view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
		target.tv_notice = finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
		view = finder.findRequiredView(source, R.id.ll_coach, "field 'll_coach'");
		// ll_coach and rl_select_coach are declared as plain View, so they are assigned without a
		// cast.
		target.ll_coach = view;
		view = finder.findRequiredView(source, R.id.iv_bind, "field 'iv_bind' and method 'iv_bind'");
		target.iv_bind = finder.castView(view, R.id.iv_bind, "field 'iv_bind'");
		// The debouncing listener drops a repeat click that arrives while the previous one is
		// still being handled, so a quick double tap toggles the coach row once rather than twice.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.iv_bind();
			}
		});
		view = finder.findRequiredView(source, R.id.rl_select_coach, "field 'rl_select_coach' and method 'select_coach'");
		target.rl_select_coach = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.select_coach();
			}
		});
		view = finder.findRequiredView(source, R.id.tv_coach, "field 'tv_coach'");
		target.tv_coach = finder.castView(view, R.id.tv_coach, "field 'tv_coach'");
		// iv_back, rl_select_school and btn_bind carry only click handlers and have no field,
		// which is why unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.back();
			}
		});
		view = finder.findRequiredView(source, R.id.rl_select_school, "method 'select_school'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.select_school();
			}
		});
		view = finder.findRequiredView(source, R.id.btn_bind, "method 'btn_bind'");
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.btn_bind();
			}
		});
	}

	/**
	 * Only the fields are nulled; the click listeners set in bind stay attached to their views.
	 */
	@Override public void unbind(T target) {
		target.iv_head = null;
		target.et_name = null;
		target.et_id = null;
		target.tv_school = null;
		target.tv_notice = null;
		target.ll_coach = null;
		target.iv_bind = null;
		target.rl_select_coach = null;
		target.tv_coach = null;
	}
}
