/*
 * Looks up the change-password screen's three text fields by id in the given source and assigns
 * them to the target activity's fields; unbind clears them again. findRequiredView fails with the
 * quoted field description when an id is missing, so bind never leaves a field null.
 */
package id.co.bribenix.abkhelper.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;

import id.co.bribenix.abkhelper.R;

public class GantiPasswordActivity$$ViewBinder<T extends id.co.bribenix.abkhelper.activity.GantiPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_password_lama, "field '_input_password_lama_Text'");
    target._input_password_lama_Text = finder.castView(view, R.id.input_password_lama, "field '_input_password_lama_Text'");
    view = finder.findRequiredView(source, R.id.password_baru, "field '_input_password_baru_Text'");
    target._input_password_baru_Text = finder.castView(view, R.id.password_baru, "field '_input_password_baru_Text'");
    view = finder.findRequiredView(source, R.id.konfirmasi_password_baru, "field '_konfirmasi_password_baru'");
    target._konfirmasi_password_baru = finder.castView(view, R.id.konfirmasi_password_baru, "field '_konfirmasi_password_baru'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views once the binding is
    // released.
    target._input_password_lama_Text = null;
    target._input_password_baru_Text = null;
    target._konfirmasi_password_baru = null;
  }
}
