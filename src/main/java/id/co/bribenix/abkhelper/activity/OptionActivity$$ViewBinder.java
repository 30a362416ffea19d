/*
 * Binds OptionActivity's four button fields, two image buttons and two text buttons, to views in
 * its layout by resource ID, and clears them on unbind. Each lookup uses findRequiredView, so a
 * missing ID stops binding with an error that names the field. castView then casts the view to
 * each field's declared type.
 */
package id.co.bribenix.abkhelper.activity;

import android.view.View;

import butterknife.ButterKnife;

public class OptionActivity$$ViewBinder<T extends OptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, id.co.bribenix.abkhelper.R.id.user_btn, "field '_usr_btn'");
    target._usr_btn = finder.castView(view, id.co.bribenix.abkhelper.R.id.user_btn, "field '_usr_btn'");
    view = finder.findRequiredView(source, id.co.bribenix.abkhelper.R.id.user_helper, "field '__hlpr_btn'");
    target.__hlpr_btn = finder.castView(view, id.co.bribenix.abkhelper.R.id.user_helper, "field '__hlpr_btn'");
    view = finder.findRequiredView(source, id.co.bribenix.abkhelper.R.id.link_logIn, "field '_linkLogin'");
    target._linkLogin = finder.castView(view, id.co.bribenix.abkhelper.R.id.link_logIn, "field '_linkLogin'");
    view = finder.findRequiredView(source, id.co.bribenix.abkhelper.R.id.link_forgot, "field '_linkForgot'");
    target._linkForgot = finder.castView(view, id.co.bribenix.abkhelper.R.id.link_forgot, "field '_linkForgot'");
  }

  /**
   * After this the four fields are null, and no code may use them again without a new bind.
   */
  @Override public void unbind(T target) {
    target._usr_btn = null;
    target.__hlpr_btn = null;
    target._linkLogin = null;
    target._linkForgot = null;
  }
}
