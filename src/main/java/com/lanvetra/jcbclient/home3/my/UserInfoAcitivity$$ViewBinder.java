/*
 * Connects the views of a UserInfoAcitivity layout to its fields and click handlers. bind looks up
 * each id in source, stores six views in the target's fields, and attaches click listeners that
 * call iv_head, rl_birthday, rl_sex, tv_save and back on the target. unbind clears the same six
 * fields once the views are no longer needed.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.CircleImageView;

public class UserInfoAcitivity$$ViewBinder<T extends UserInfoAcitivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails when the id is absent from source; the quoted text names the
		// field in that failure message.
		view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
		target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");

		// iv_head is both a field and a click target, so the one found view is cast into the field
		// and then given a listener.
		view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'iv_head'");
		target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.iv_head();
			}
		});

		view = finder.findRequiredView(source, R.id.et_nickname, "field 'et_nickname'");
		target.et_nickname = finder.castView(view, R.id.et_nickname, "field 'et_nickname'");

		view = finder.findRequiredView(source, R.id.et_username, "field 'et_username'");
		target.et_username = finder.castView(view, R.id.et_username, "field 'et_username'");

		view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
		target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");

		view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
		target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");

		// These four views are looked up only to attach listeners; no field keeps a reference to
		// them.
		view = finder.findRequiredView(source, R.id.rl_birthday, "method 'rl_birthday'");
		// DebouncingOnClickListener drops clicks that arrive too soon after one it handled, so a
		// quick double tap calls target.rl_birthday once.
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.rl_birthday();
			}
		});

		view = finder.findRequiredView(source, R.id.rl_sex, "method 'rl_sex'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.rl_sex();
			}
		});

		view = finder.findRequiredView(source, R.id.tv_save, "method 'tv_save'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.tv_save();
			}
		});

		view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.back();
			}
		});

	}

	@Override
	public void unbind(T target) {

		// Only the field references are cleared here; the listeners set in bind stay on their
		// views.
		target.tv_phone = null;
		target.iv_head = null;
		target.et_nickname = null;
		target.et_username = null;
		target.tv_birthday = null;
		target.tv_sex = null;

	}

}
