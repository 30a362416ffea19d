/*
 * Connects LoginActivity's five annotated view fields to the views in its inflated layout, and
 * clears them again. bind finds each view by resource ID and casts it to the field's declared
 * type. findRequiredView fails, naming the quoted field, when the ID is absent from the layout.
 * ButterKnife.bind in LoginActivity.onCreate reaches this binder, so setContentView must run
 * before it.
 */
package id.co.bribenix.abkhelper.activity;

import android.view.View;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, id.co.bribenix.abkhelper.R.id.input_email, "field '_emailText'");
    target._emailText = finder.castView(view, id.co.bribenix.abkhelper.R.id.input_email, "field '_emailText'");
    view = finder.findRequiredView(source, id.co.bribenix.abkhelper.R.id.input_password, "field '_passwordText'");
    target._passwordText = finder.castView(view, id.co.bribenix.abkhelper.R.id.input_password, "field '_passwordText'");
    view = finder.findRequiredView(source, id.co.bribenix.abkhelper.R.id.btn_logIn, "field '_loginButton'");
    target._loginButton = finder.castView(view, id.co.bribenix.abkhelper.R.id.btn_logIn, "field '_loginButton'");
    view = finder.findRequiredView(source, id.co.bribenix.abkhelper.R.id.link_signUp, "field '_signUpLink'");
    target._signUpLink = finder.castView(view, id.co.bribenix.abkhelper.R.id.link_signUp, "field '_signUpLink'");
    view = finder.findRequiredView(source, id.co.bribenix.abkhelper.R.id.link_forgot, "field '_forgotLink'");
    target._forgotLink = finder.castView(view, id.co.bribenix.abkhelper.R.id.link_forgot, "field '_forgotLink'");
  }

  /**
   * After this the five fields are null, so any listener or callback that still reads them would
   * throw a NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target._emailText = null;
    target._passwordText = null;
    target._loginButton = null;
    target._signUpLink = null;
    target._forgotLink = null;
  }
}
