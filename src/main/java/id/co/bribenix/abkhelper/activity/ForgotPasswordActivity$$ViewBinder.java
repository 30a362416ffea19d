/*
 * Binds ForgotPasswordActivity's four annotated views by resource id: the email field, the forgot
 * button and the login and sign-up links. On unbind it sets those fields back to null.
 */
package id.co.bribenix.abkhelper.activity;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import id.co.bribenix.abkhelper.R;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when a view id is absent from the layout. castView then converts the
   * view to the field's type, and the quoted field name is used in its error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_email, "field '_emailText'");
    target._emailText = finder.castView(view, R.id.input_email, "field '_emailText'");
    view = finder.findRequiredView(source, R.id.btn_forgot, "field '_forgotButton'");
    target._forgotButton = finder.castView(view, R.id.btn_forgot, "field '_forgotButton'");
    view = finder.findRequiredView(source, R.id.link_logIn, "field '_sudahPunyaAkun'");
    target._sudahPunyaAkun = finder.castView(view, R.id.link_logIn, "field '_sudahPunyaAkun'");
    view = finder.findRequiredView(source, R.id.link_signUp, "field '_signUpAkun'");
    target._signUpAkun = finder.castView(view, R.id.link_signUp, "field '_signUpAkun'");
  }

  /**
   * Clears each field that bind set, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target._emailText = null;
    target._forgotButton = null;
    target._sudahPunyaAkun = null;
    target._signUpAkun = null;
  }
}
