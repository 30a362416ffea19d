/*
 * Connects the calendar view of an ActivitySetTanggal screen to its widget field. bind looks up
 * R.id.calendarView in the source and casts it into the field, and unbind sets the field back to
 * null.
 */
package id.co.bribenix.abkhelper.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import id.co.bribenix.abkhelper.R;

public class ActivitySetTanggal$$ViewBinder<T extends ActivitySetTanggal> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendarView, "field 'widget'");
    target.widget = finder.castView(view, R.id.calendarView, "field 'widget'");
  }

  @Override public void unbind(T target) {
    target.widget = null;
  }
}
