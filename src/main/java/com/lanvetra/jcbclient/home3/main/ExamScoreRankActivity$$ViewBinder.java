/*
 * Connects the score ranking screen to its layout. bind finds nine required views by id in source
 * and stores them in target's fields, casting all but ll_myscore. It attaches one debounced click
 * listener, on the back button, which calls target's iv_back. unbind nulls the nine fields.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class ExamScoreRankActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.ExamScoreRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_test_times, "field 'tv_test_times'");
    target.tv_test_times = finder.castView(view, R.id.tv_test_times, "field 'tv_test_times'");
    view = finder.findRequiredView(source, R.id.tv_average_score, "field 'tv_average_score'");
    target.tv_average_score = finder.castView(view, R.id.tv_average_score, "field 'tv_average_score'");
    view = finder.findRequiredView(source, R.id.tv_is_pass, "field 'tv_is_pass'");
    target.tv_is_pass = finder.castView(view, R.id.tv_is_pass, "field 'tv_is_pass'");
    view = finder.findRequiredView(source, R.id.lv_myscore, "field 'lv_myscore'");
    target.lv_myscore = finder.castView(view, R.id.lv_myscore, "field 'lv_myscore'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.tv_pass_times, "field 'tv_pass_times'");
    target.tv_pass_times = finder.castView(view, R.id.tv_pass_times, "field 'tv_pass_times'");
    // ll_myscore is declared as a plain View, so the found view is stored directly with no type
    // check.
    view = finder.findRequiredView(source, R.id.ll_myscore, "field 'll_myscore'");
    target.ll_myscore = view;
    view = finder.findRequiredView(source, R.id.lv_rank, "field 'lv_rank'");
    target.lv_rank = finder.castView(view, R.id.lv_rank, "field 'lv_rank'");
    view = finder.findRequiredView(source, R.id.tv_best_score, "field 'tv_best_score'");
    target.tv_best_score = finder.castView(view, R.id.tv_best_score, "field 'tv_best_score'");
    // If an id is absent from source or a view has the wrong type, the finder throws at bind time
    // and names the field or method from the description string.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.iv_back();
        }
      });
  }

  /**
   * The back button's listener stays on its view; only the stored references are cleared.
   */
  @Override public void unbind(T target) {
    target.tv_test_times = null;
    target.tv_average_score = null;
    target.tv_is_pass = null;
    target.lv_myscore = null;
    target.radioGroup = null;
    target.tv_pass_times = null;
    target.ll_myscore = null;
    target.lv_rank = null;
    target.tv_best_score = null;
  }
}
