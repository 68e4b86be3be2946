/*
 * Connects EnterExamActivity to its layout: looks up each of the six @Bind fields by id, casts it
 * and assigns it, and attaches click handlers for the do-exam, transcript and back views.
 * findRequiredView throws when an id is missing from the inflated layout, so every id listed here
 * must exist in activity_enter_exam.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.CircleImageView;

public class EnterExamActivity$$ViewBinder<T extends EnterExamActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_questions, "field 'tv_questions'");
    target.tv_questions = finder.castView(view, R.id.tv_questions, "field 'tv_questions'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_exam_time, "field 'tv_exam_time'");
    target.tv_exam_time = finder.castView(view, R.id.tv_exam_time, "field 'tv_exam_time'");
    view = finder.findRequiredView(source, R.id.tv_average, "field 'tv_average'");
    target.tv_average = finder.castView(view, R.id.tv_average, "field 'tv_average'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username'");
    target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tv_subject'");
    target.tv_subject = finder.castView(view, R.id.tv_subject, "field 'tv_subject'");
    view = finder.findRequiredView(source, R.id.tv_do_exam, "method 'tv_do_exam'");
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a double tap does not start two exams.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_do_exam();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_transcript, "method 'tv_transcript'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_transcript();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_back();
      }
    });
  }

  /**
   * Clears only the six bound fields; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_questions = null;
    target.iv_head = null;
    target.tv_exam_time = null;
    target.tv_average = null;
    target.tv_username = null;
    target.tv_subject = null;
  }
}
