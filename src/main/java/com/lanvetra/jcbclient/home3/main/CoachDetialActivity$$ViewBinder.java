/*
 * Connects the view fields of CoachDetialActivity to the views found in a given source and
 * attaches two tap handlers. bind looks up each id through the Finder. Typed fields are checked
 * with castView, and plain View fields take the found view as is. unbind nulls the same 28 fields
 * again. Together the two methods put the activity's fields in place and later clear them for one
 * binding cycle.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.jcbclient.view.MyListView;

/**
 * T is bounded by CoachDetialActivity so the binder can write that class's package-private fields
 * directly, which is why it sits in the same package.
 */
public class CoachDetialActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.CoachDetialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required: if the layout lacks an id, findRequiredView throws, and the
   * quoted text names the field or method in that error. Layout ids and fields must therefore stay
   * in step.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_perpass, "field 'tv_perpass'");
    // castView checks the found view against the field's declared type, here TextView, and fails
    // with the same description if the widget in the layout differs.
    target.tv_perpass = (TextView) finder.castView(view, R.id.tv_perpass, "field 'tv_perpass'");
    view = finder.findRequiredView(source, R.id.ivStar2, "field 'ivStar2'");
    target.ivStar2 = (ImageView) finder.castView(view, R.id.ivStar2, "field 'ivStar2'");
    view = finder.findRequiredView(source, R.id.rl_no_comment, "field 'rl_no_comment'");
    // Fields declared as plain View skip castView, so any widget type carrying this id is
    // accepted.
    target.rl_no_comment = view;
    view = finder.findRequiredView(source, R.id.rl_coach_more, "field 'rl_coach_more'");
    target.rl_coach_more = view;
    view = finder.findRequiredView(source, R.id.ivStar4, "field 'ivStar4'");
    target.ivStar4 = (ImageView) finder.castView(view, R.id.ivStar4, "field 'ivStar4'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'");
    target.tv_school = (TextView) finder.castView(view, R.id.tv_school, "field 'tv_school'");
    view = finder.findRequiredView(source, R.id.iv_rz, "field 'iv_rz'");
    target.iv_rz = (ImageView) finder.castView(view, R.id.iv_rz, "field 'iv_rz'");
    view = finder.findRequiredView(source, R.id.rl_call_service, "field 'rl_call_service'");
    target.rl_call_service = view;
    view = finder.findRequiredView(source, R.id.tv_coach_name, "field 'tv_coach_name'");
    target.tv_coach_name = (TextView) finder.castView(view, R.id.tv_coach_name, "field 'tv_coach_name'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'iv_more'");
    target.iv_more = (ImageView) finder.castView(view, R.id.iv_more, "field 'iv_more'");
    view = finder.findRequiredView(source, R.id.rl_schoool_address, "field 'rl_schoool_address'");
    target.rl_schoool_address = view;
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = (TextView) finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rl_comment'");
    target.rl_comment = view;
    view = finder.findRequiredView(source, R.id.ivStar3, "field 'ivStar3'");
    target.ivStar3 = (ImageView) finder.castView(view, R.id.ivStar3, "field 'ivStar3'");
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = (GridView) finder.castView(view, R.id.gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    // MyListView and CircleImageView are custom view types, so the layout must use those exact
    // classes for these two ids or the cast fails.
    target.lv_list = (MyListView) finder.castView(view, R.id.lv_list, "field 'lv_list'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = (TextView) finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_usercount, "field 'tv_usercount'");
    target.tv_usercount = (TextView) finder.castView(view, R.id.tv_usercount, "field 'tv_usercount'");
    view = finder.findRequiredView(source, R.id.ivStar5, "field 'ivStar5'");
    target.ivStar5 = (ImageView) finder.castView(view, R.id.ivStar5, "field 'ivStar5'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_schoool_address, "field 'tv_schoool_address'");
    target.tv_schoool_address = (TextView) finder.castView(view, R.id.tv_schoool_address, "field 'tv_schoool_address'");
    view = finder.findRequiredView(source, R.id.tv_graduation, "field 'tv_graduation'");
    target.tv_graduation = (TextView) finder.castView(view, R.id.tv_graduation, "field 'tv_graduation'");
    view = finder.findRequiredView(source, R.id.iv_focus, "field 'iv_focus'");
    target.iv_focus = (ImageView) finder.castView(view, R.id.iv_focus, "field 'iv_focus'");
    view = finder.findRequiredView(source, R.id.tv_jialing, "field 'tv_jialing'");
    target.tv_jialing = (TextView) finder.castView(view, R.id.tv_jialing, "field 'tv_jialing'");
    view = finder.findRequiredView(source, R.id.ivStar1, "field 'ivStar1'");
    target.ivStar1 = (ImageView) finder.castView(view, R.id.ivStar1, "field 'ivStar1'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'tv_focus'");
    target.tv_focus = (TextView) finder.castView(view, R.id.tv_focus, "field 'tv_focus'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = (CircleImageView) finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // rl_focus and rl_consult have no field; their views are fetched only to receive listeners,
    // and the description names the target method instead of a field.
    view = finder.findRequiredView(source, R.id.rl_focus, "method 'focus'");
    // DebouncingOnClickListener drops repeated taps that arrive before clicks are enabled again,
    // and only then calls doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view p0 is not passed on; focus() takes no arguments and reads everything
          // from the target captured by bind.
          target.focus();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_consult, "method 'consult'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Same pattern as rl_focus: the tap is forwarded to the package-private consult() on the
          // bound activity.
          target.consult();
        }
      });
  }

  /**
   * Clears each of the 28 fields set in bind so the target no longer holds the views. The two
   * click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_perpass = null;
    target.ivStar2 = null;
    target.rl_no_comment = null;
    target.rl_coach_more = null;
    target.ivStar4 = null;
    target.tv_school = null;
    target.iv_rz = null;
    target.rl_call_service = null;
    target.tv_coach_name = null;
    target.iv_more = null;
    target.rl_schoool_address = null;
    target.tv_intro = null;
    target.rl_comment = null;
    target.ivStar3 = null;
    target.gv = null;
    target.lv_list = null;
    target.tv_price = null;
    target.tv_usercount = null;
    target.ivStar5 = null;
    target.iv_back = null;
    target.tv_schoool_address = null;
    target.tv_graduation = null;
    target.iv_focus = null;
    target.tv_jialing = null;
    target.ivStar1 = null;
    target.tv_title = null;
    target.tv_focus = null;
    target.iv_head = null;
  }
}
