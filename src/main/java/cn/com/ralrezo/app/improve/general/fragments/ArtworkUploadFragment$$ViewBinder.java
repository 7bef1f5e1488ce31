/*
 * Wires the upload fragment's layout to its fields for ButterKnife. bind looks up each required
 * view in source, casts it to the field's type and stores it on target. It also puts a debouncing
 * click listener on five views, and every one of them calls target.onClick. The icon views are
 * stored as plain View, and line_honor gets only a listener. unbind nulls the twelve fields that
 * bind set.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;

public class ArtworkUploadFragment$$ViewBinder<T extends ArtworkUploadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is not the field's type. The quoted text names the field or method in that error, so a
    // layout missing any of these ids fails at bind time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_measure, "field 'etMeasure'");
    target.etMeasure = finder.castView(view, R.id.et_measure, "field 'etMeasure'");
    view = finder.findRequiredView(source, R.id.et_material, "field 'etMaterial'");
    target.etMaterial = finder.castView(view, R.id.et_material, "field 'etMaterial'");
    view = finder.findRequiredView(source, R.id.et_creat_time, "field 'etCreateTime'");
    target.etCreateTime = finder.castView(view, R.id.et_creat_time, "field 'etCreateTime'");
    view = finder.findRequiredView(source, R.id.et_art_species, "field 'etSpecies' and method 'onClick'");
    target.etSpecies = finder.castView(view, R.id.et_art_species, "field 'etSpecies'");
    // The debouncing listener ignores clicks that arrive before the one in progress has finished
    // and the listener has re-enabled itself, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_read, "field 'tv_read' and method 'onClick'");
    target.tv_read = finder.castView(view, R.id.tv_read, "field 'tv_read'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_honor, "field 'tv_honor'");
    target.tv_honor = finder.castView(view, R.id.tv_honor, "field 'tv_honor'");
    view = finder.findRequiredView(source, R.id.et_intro, "field 'etIntro'");
    target.etIntro = finder.castView(view, R.id.et_intro, "field 'etIntro'");
    view = finder.findRequiredView(source, R.id.check_agree, "field 'check_agree'");
    target.check_agree = finder.castView(view, R.id.check_agree, "field 'check_agree'");
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'tabHost'");
    target.tabHost = finder.castView(view, android.R.id.tabhost, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.icon_back, "field 'mIconBack' and method 'onClick'");
    // No cast here, since the field is a plain View.
    target.mIconBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.icon_send, "field 'mIconSend' and method 'onClick'");
    target.mIconSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line_honor has no field on the fragment; it only forwards clicks.
    view = finder.findRequiredView(source, R.id.line_honor, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etName = null;
    target.etMeasure = null;
    target.etMaterial = null;
    target.etCreateTime = null;
    target.etSpecies = null;
    target.tv_read = null;
    target.tv_honor = null;
    target.etIntro = null;
    target.check_agree = null;
    target.tabHost = null;
    target.mIconBack = null;
    target.mIconSend = null;
  }
}
