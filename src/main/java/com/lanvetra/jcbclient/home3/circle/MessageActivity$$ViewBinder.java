/*
 * Connects a MessageActivity to its layout: bind finds each required view by id, casts it into the
 * matching field, and attaches click listeners that call tv_send and back; unbind clears the
 * fields.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'tv_send'");
    target.tv_send = finder.<TextView>castView(view, R.id.tv_send, "field 'tv_send'");
    // ButterKnife's debouncing listener ignores a rapid repeat click, so a fast double tap calls
    // tv_send once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_send();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.<TextView>castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.<EditText>castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.lv_message, "field 'lv_message'");
    target.lv_message = finder.<ListView>castView(view, R.id.lv_message, "field 'lv_message'");
    // The back icon is bound only for its click, with no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_send = null;
    target.tv_title = null;
    target.et_content = null;
    target.lv_message = null;
  }
}
