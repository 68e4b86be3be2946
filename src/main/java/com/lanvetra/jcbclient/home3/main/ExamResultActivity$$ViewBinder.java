/*
 * Connects the exam result screen to its layout. bind finds each required view by resource id
 * inside source, casts it to the type of the matching field on target and stores it there. It then
 * hangs click listeners on six more views, and each listener forwards to one of target's handler
 * methods. unbind later clears the ten view fields. The target must be bound after its content
 * view is set, because every lookup here is required and each id must already exist in the
 * inflated layout.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class ExamResultActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.ExamResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings appear only in the error the finder raises when an id is absent from
   * source or its view has the wrong type. A layout change that drops one of these ids therefore
   * fails here at bind time, not later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = finder.castView(view, R.id.tv_msg, "field 'tv_msg'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.tv_subject_type, "field 'tv_subject_type'");
    target.tv_subject_type = finder.castView(view, R.id.tv_subject_type, "field 'tv_subject_type'");
    view = finder.findRequiredView(source, R.id.tv_, "field 'tv_'");
    target.tv_ = finder.castView(view, R.id.tv_, "field 'tv_'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tv_school_name'");
    target.tv_school_name = finder.castView(view, R.id.tv_school_name, "field 'tv_school_name'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_user_time, "field 'tv_user_time'");
    target.tv_user_time = finder.castView(view, R.id.tv_user_time, "field 'tv_user_time'");
    view = finder.findRequiredView(source, R.id.imageView2, "field 'imageView2'");
    target.imageView2 = finder.castView(view, R.id.imageView2, "field 'imageView2'");
    // The clickable views are looked up but not stored. Each gets a debouncing listener: a second
    // tap that arrives before the first one's re-enable is posted back to the main thread is
    // dropped, so the handler runs once.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.iv_back();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_share, "method 'll_share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ll_share();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_rank, "method 'll_rank'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ll_rank();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_error, "method 'll_error'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ll_error();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_exam, "method 'll_exam'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ll_exam();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_share, "method 'iv_share'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.iv_share();
        }
      });
  }

  /**
   * Only the view fields are nulled; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_score = null;
    target.tv_msg = null;
    target.imageView1 = null;
    target.tv_subject_type = null;
    target.tv_ = null;
    target.iv_head = null;
    target.tv_school_name = null;
    target.tv_username = null;
    target.tv_user_time = null;
    target.imageView2 = null;
  }
}
