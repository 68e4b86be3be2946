/*
 * Connects a PostDetialActivity to its views. bind looks up each view by resource id in source,
 * casts it to the type of the target's field and stores it there. For clickable views it also
 * attaches a listener that forwards the click to the matching activity method. unbind clears only
 * the stored fields. The iv_right, ll_reply and iv_back views get click listeners but are never
 * stored on the target.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class PostDetialActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.circle.PostDetialActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, and the quoted description (field
   * and/or method name) is the text used in that error. Because lookups run in a fixed order, a
   * missing view stops bind before any later field is set.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener must come right after its
    // own lookup to reach the intended view.
    View view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.lv_best_reply, "field 'lv_best_reply'");
    target.lv_best_reply = finder.castView(view, R.id.lv_best_reply, "field 'lv_best_reply'");
    view = finder.findRequiredView(source, R.id.tv_flag, "field 'tv_flag'");
    target.tv_flag = finder.castView(view, R.id.tv_flag, "field 'tv_flag'");
    view = finder.findRequiredView(source, R.id.iv_head2, "field 'iv_head2'");
    target.iv_head2 = finder.castView(view, R.id.iv_head2, "field 'iv_head2'");
    view = finder.findRequiredView(source, R.id.lv_reply, "field 'lv_reply'");
    target.lv_reply = finder.castView(view, R.id.lv_reply, "field 'lv_reply'");
    view = finder.findRequiredView(source, R.id.lv_imgs, "field 'lv_imgs'");
    target.lv_imgs = finder.castView(view, R.id.lv_imgs, "field 'lv_imgs'");
    view = finder.findRequiredView(source, R.id.tv_typestr, "field 'tv_typestr'");
    target.tv_typestr = finder.castView(view, R.id.tv_typestr, "field 'tv_typestr'");
    // btn_praise is both a stored field and a click target, so its description names both, and the
    // listener goes on the same view that was just stored.
    view = finder.findRequiredView(source, R.id.btn_praise, "field 'btn_praise' and method 'praise'");
    target.btn_praise = finder.castView(view, R.id.btn_praise, "field 'btn_praise'");
    // DebouncingOnClickListener drops a click that comes too soon after another, so a quick double
    // tap calls praise once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.praise();
        }
      });
    // rl_no_reply is declared as a plain View on the activity, so it is assigned directly without
    // castView; rl_reply, ll_post and ll_bset_reply follow the same pattern.
    view = finder.findRequiredView(source, R.id.rl_no_reply, "field 'rl_no_reply'");
    target.rl_no_reply = view;
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.tv_comment, "field 'tv_comment'");
    view = finder.findRequiredView(source, R.id.btn_reply, "field 'btn_reply' and method 'replyOnClick'");
    target.btn_reply = finder.castView(view, R.id.btn_reply, "field 'btn_reply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.replyOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_reply_count, "field 'tv_reply_count'");
    target.tv_reply_count = finder.castView(view, R.id.tv_reply_count, "field 'tv_reply_count'");
    view = finder.findRequiredView(source, R.id.iv_head3, "field 'iv_head3'");
    target.iv_head3 = finder.castView(view, R.id.iv_head3, "field 'iv_head3'");
    view = finder.findRequiredView(source, R.id.iv_head1, "field 'iv_head1'");
    target.iv_head1 = finder.castView(view, R.id.iv_head1, "field 'iv_head1'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.et_reply, "field 'et_reply'");
    target.et_reply = finder.castView(view, R.id.et_reply, "field 'et_reply'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_head4, "field 'iv_head4'");
    target.iv_head4 = finder.castView(view, R.id.iv_head4, "field 'iv_head4'");
    view = finder.findRequiredView(source, R.id.lv_append, "field 'lv_append'");
    target.lv_append = finder.castView(view, R.id.lv_append, "field 'lv_append'");
    // The field and the click method share the name tv_delect; the listener below calls the
    // method, not the field.
    view = finder.findRequiredView(source, R.id.tv_delect, "field 'tv_delect' and method 'tv_delect'");
    target.tv_delect = finder.castView(view, R.id.tv_delect, "field 'tv_delect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tv_delect();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_reply, "field 'rl_reply'");
    target.rl_reply = view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.ll_post, "field 'll_post'");
    target.ll_post = view;
    view = finder.findRequiredView(source, R.id.tv_reply_username, "field 'tv_reply_username'");
    target.tv_reply_username = finder.castView(view, R.id.tv_reply_username, "field 'tv_reply_username'");
    view = finder.findRequiredView(source, R.id.tv_praise_count, "field 'tv_praise_count'");
    target.tv_praise_count = finder.castView(view, R.id.tv_praise_count, "field 'tv_praise_count'");
    view = finder.findRequiredView(source, R.id.ll_bset_reply, "field 'll_bset_reply'");
    target.ll_bset_reply = view;
    // Method-only binding: the view is looked up just to attach the listener and is not kept on
    // the target, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_right, "method 'iv_right'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.iv_right();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_reply, "method 'replyThisPost'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.replyThisPost();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Nulls the 26 fields that bind stored, in the same order. Click listeners set in bind are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.tv_username = null;
    target.lv_best_reply = null;
    target.tv_flag = null;
    target.iv_head2 = null;
    target.lv_reply = null;
    target.lv_imgs = null;
    target.tv_typestr = null;
    target.btn_praise = null;
    target.rl_no_reply = null;
    target.tv_comment = null;
    target.btn_reply = null;
    target.tv_reply_count = null;
    target.iv_head3 = null;
    target.iv_head1 = null;
    target.iv_head = null;
    target.et_reply = null;
    target.tv_time = null;
    target.iv_head4 = null;
    target.lv_append = null;
    target.tv_delect = null;
    target.rl_reply = null;
    target.tv_address = null;
    target.ll_post = null;
    target.tv_reply_username = null;
    target.tv_praise_count = null;
    target.ll_bset_reply = null;
  }
}
