/*
 * Looks up the helper sign-up screen's five input fields, the submit button and three link buttons
 * by id in the given source and assigns them to the target activity's fields. unbind clears each
 * of those nine fields. Every lookup goes through findRequiredView, so a layout missing any of
 * these ids makes bind fail with the quoted field description instead of leaving a null field.
 * castView converts each found view to the field's declared type, so a view of the wrong kind is
 * also reported with the same description. The field names in the descriptions match the names
 * HelperActivitySignUp declares.
 */
package id.co.bribenix.abkhelper.activity;

import android.view.View;

import butterknife.ButterKnife;

import id.co.bribenix.abkhelper.R;

public class HelperActivitySignUp$$ViewBinder<T extends id.co.bribenix.abkhelper.activity.HelperActivitySignUp> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local variable is reused for each lookup before the cast result is stored.
    View view;
    view = finder.findRequiredView(source, R.id.input_nama, "field '_nameText'");
    target._nameText = finder.castView(view, R.id.input_nama, "field '_nameText'");
    view = finder.findRequiredView(source, R.id.input_email, "field '_emailText'");
    target._emailText = finder.castView(view, R.id.input_email, "field '_emailText'");
    view = finder.findRequiredView(source, R.id.input_pass, "field '_passwordText'");
    target._passwordText = finder.castView(view, R.id.input_pass, "field '_passwordText'");
    view = finder.findRequiredView(source, R.id.input_sertifikasi, "field '_noCertificateText'");
    target._noCertificateText = finder.castView(view, R.id.input_sertifikasi, "field '_noCertificateText'");
    view = finder.findRequiredView(source, R.id.input_re_pass, "field '_reEnterPasswordText'");
    target._reEnterPasswordText = finder.castView(view, R.id.input_re_pass, "field '_reEnterPasswordText'");
    view = finder.findRequiredView(source, R.id.btn_signUp, "field '_signUpButton'");
    target._signUpButton = finder.castView(view, R.id.btn_signUp, "field '_signUpButton'");
    view = finder.findRequiredView(source, R.id.link_logIn, "field '_loginLink'");
    target._loginLink = finder.castView(view, R.id.link_logIn, "field '_loginLink'");
    view = finder.findRequiredView(source, R.id.link_forgot, "field '_forgotLink'");
    target._forgotLink = finder.castView(view, R.id.link_forgot, "field '_forgotLink'");
    view = finder.findRequiredView(source, R.id.daftar_user, "field '_daftar_As_user'");
    target._daftar_As_user = finder.castView(view, R.id.daftar_user, "field '_daftar_As_user'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the views be released together with the layout.
    target._nameText = null;
    target._emailText = null;
    target._passwordText = null;
    target._noCertificateText = null;
    target._reEnterPasswordText = null;
    target._signUpButton = null;
    target._loginLink = null;
    target._forgotLink = null;
    target._daftar_As_user = null;
  }
}
