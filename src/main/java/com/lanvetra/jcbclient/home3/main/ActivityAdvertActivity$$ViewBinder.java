/*
 * Connects the advert screen's views and click handlers to an ActivityAdvertActivity instance.
 * bind looks up each view by resource id in the given source, casts it to the type of its field,
 * and stores it on the target. It then adds debounced click listeners that call the target's back
 * and select_school methods. unbind clears the same eleven view fields but leaves the listeners on
 * their views. bind must run after the layout exists, because each lookup here is a required one.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.CircleImageView;

public class ActivityAdvertActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.ActivityAdvertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // v_statusbar is a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.v_statusbar, "field 'v_statusbar'");
    target.v_statusbar = view;
    // The last argument is the text used in the error raised when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.tv_limit_num, "field 'tv_limit_num'");
    target.tv_limit_num = finder.castView(view, R.id.tv_limit_num, "field 'tv_limit_num'");
    view = finder.findRequiredView(source, R.id.tv_sign_up_count, "field 'tv_sign_up_count'");
    target.tv_sign_up_count = finder.castView(view, R.id.tv_sign_up_count, "field 'tv_sign_up_count'");
    view = finder.findRequiredView(source, R.id.tv_limit_time, "field 'tv_limit_time'");
    target.tv_limit_time = finder.castView(view, R.id.tv_limit_time, "field 'tv_limit_time'");
    view = finder.findRequiredView(source, R.id.iv_head3, "field 'iv_head3'");
    target.iv_head3 = finder.castView(view, R.id.iv_head3, "field 'iv_head3'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.wb_text, "field 'wb_text'");
    target.wb_text = finder.castView(view, R.id.wb_text, "field 'wb_text'");
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'iv_banner'");
    target.iv_banner = finder.castView(view, R.id.iv_banner, "field 'iv_banner'");
    view = finder.findRequiredView(source, R.id.iv_head2, "field 'iv_head2'");
    target.iv_head2 = finder.castView(view, R.id.iv_head2, "field 'iv_head2'");
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tv_activity_title'");
    target.tv_activity_title = finder.castView(view, R.id.tv_activity_title, "field 'tv_activity_title'");
    view = finder.findRequiredView(source, R.id.iv_head1, "field 'iv_head1'");
    target.iv_head1 = finder.castView(view, R.id.iv_head1, "field 'iv_head1'");
    // A view bound only for clicks is looked up but not stored. Its description names the method,
    // not a field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not close the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    // A fast double tap here would otherwise open the school screen twice.
    view = finder.findRequiredView(source, R.id.tv_select_school, "method 'select_school'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.select_school();
      }
    });
  }

  /**
   * Only the stored fields are cleared. The click listeners still hold the target until their
   * views are released.
   */
  @Override public void unbind(T target) {
    target.v_statusbar = null;
    target.tv_limit_num = null;
    target.tv_sign_up_count = null;
    target.tv_limit_time = null;
    target.iv_head3 = null;
    target.tv_price = null;
    target.wb_text = null;
    target.iv_banner = null;
    target.iv_head2 = null;
    target.tv_activity_title = null;
    target.iv_head1 = null;
  }
}
