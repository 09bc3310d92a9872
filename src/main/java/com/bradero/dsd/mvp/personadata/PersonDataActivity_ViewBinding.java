/*
 * Connects the four annotated fields of PersonDataActivity to views found by id under a root view,
 * and sets them back to null on unbind.
 */
package com.bradero.dsd.mvp.personadata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class PersonDataActivity_ViewBinding implements Unbinder {
  private PersonDataActivity target;

  @UiThread
  public PersonDataActivity_ViewBinding(PersonDataActivity target) {
    // With no root given, the activity's window decor view is searched, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonDataActivity_ViewBinding(PersonDataActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the stated class;
    // the quoted string names the field in that error.
    target.tvPersonDataTip = Utils.findRequiredViewAsType(source, R.id.tv_person_data_tip, "field 'tvPersonDataTip'", TextView.class);
    target.imageViewHead = Utils.findRequiredViewAsType(source, R.id.imageview_head, "field 'imageViewHead'", ImageView.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editTextName'", EditText.class);
    target.tvSaveData = Utils.findRequiredViewAsType(source, R.id.tv_save_data, "field 'tvSaveData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail with the exception above.
    this.target = null;

    target.tvPersonDataTip = null;
    target.imageViewHead = null;
    target.editTextName = null;
    target.tvSaveData = null;
  }
}
