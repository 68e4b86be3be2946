/*
 * Connects the fields and handler methods of PublishActivity to the views of its layout. bind
 * finds each id in source through the finder, which throws if a required view is absent. It casts
 * the view to the field's type where the field needs one, then attaches debounced click listeners,
 * or one checked-change listener, that call back into the activity. The activity's onCreate calls
 * this after setContentView, so every id can be found. unbind only nulls the stored fields; the
 * listeners stay on the views.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted third argument only describes the binding, for the error raised when the id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.iv_has_address, "field 'iv_has_address'");
    target.iv_has_address = finder.castView(view, R.id.iv_has_address, "field 'iv_has_address'");
    view = finder.findRequiredView(source, R.id.ll_address, "field 'll_address'");
    // ll_address is declared as a plain View, so it is stored without a castView step.
    target.ll_address = view;
    view = finder.findRequiredView(source, R.id.gv_image, "field 'gv_image'");
    target.gv_image = finder.castView(view, R.id.gv_image, "field 'gv_image'");
    view = finder.findRequiredView(source, R.id.ll_label, "field 'll_label'");
    target.ll_label = view;
    view = finder.findRequiredView(source, R.id.tv_post_type, "field 'tv_post_type'");
    target.tv_post_type = finder.castView(view, R.id.tv_post_type, "field 'tv_post_type'");
    // et_content is both a field and a click target; its listener calls et_content(), which closes
    // every bottom panel.
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // dispatched, so a double tap reaches the activity once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.et_content(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.cb_set_address, "field 'cb_set_address' and method 'hasAddress'");
    target.cb_set_address = finder.castView(view, R.id.cb_set_address, "field 'cb_set_address'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // castParam turns the CompoundButton into the CheckBox that hasAddress expects; the
          // method name and parameter index only label the error if the cast fails.
          target.hasAddress(
            finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "hasAddress", 0),
            p1
          );
        }
      });
    view = finder.findRequiredView(source, R.id.iv_has_picture, "field 'iv_has_picture'");
    target.iv_has_picture = finder.castView(view, R.id.iv_has_picture, "field 'iv_has_picture'");
    view = finder.findRequiredView(source, R.id.ll_camera, "field 'll_camera'");
    target.ll_camera = view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.iv_has_flag, "field 'iv_has_flag'");
    target.iv_has_flag = finder.castView(view, R.id.iv_has_flag, "field 'iv_has_flag'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.gv_label, "field 'gv_label'");
    target.gv_label = finder.castView(view, R.id.gv_label, "field 'gv_label'");
    // ll_select_type has no field, only a handler, and the clicked view is passed on so the type
    // popup can anchor below it.
    view = finder.findRequiredView(source, R.id.ll_select_type, "method 'selectType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectType(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rl_picture, "method 'picture'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.picture(
          );
        }
      });
    // The clicked view is cast to RadioButton because setButtomView matches the panel by the
    // button's id and changes its checked state.
    view = finder.findRequiredView(source, R.id.rb_camera, "method 'cb_camera'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cb_camera(
            finder.<RadioButton>castParam(p0, "doClick", 0, "cb_camera", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'publish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.publish(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rl_camera, "method 'camera'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.camera(
          );
        }
      });
    // Besides toggling the address panel, this handler starts location when the panel has just
    // opened.
    view = finder.findRequiredView(source, R.id.rb_address, "method 'cb_address'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cb_address(
            finder.<RadioButton>castParam(p0, "doClick", 0, "cb_address", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.rb_label, "method 'cb_label'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cb_label(
            finder.<RadioButton>castParam(p0, "doClick", 0, "cb_label", 0)
          );
        }
      });
  }

  /**
   * Only the thirteen field-backed views are cleared; views bound just for a handler have no field
   * to reset.
   */
  @Override public void unbind(T target) {
    target.iv_has_address = null;
    target.ll_address = null;
    target.gv_image = null;
    target.ll_label = null;
    target.tv_post_type = null;
    target.et_content = null;
    target.cb_set_address = null;
    target.iv_has_picture = null;
    target.ll_camera = null;
    target.tv_address = null;
    target.iv_has_flag = null;
    target.rg = null;
    target.gv_label = null;
  }
}
