/*
 * Connects the ten EditText fields of EditPenyandangActivity to their layout views by resource id,
 * and clears them again on unbind. ButterKnife.bind(this) in the activity's onCreate runs bind, so
 * these fields are set before the activity's own setup code reads them.
 */
package id.co.bribenix.abkhelper.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import id.co.bribenix.abkhelper.R;

public class EditPenyandangActivity$$ViewBinder<T extends EditPenyandangActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps. findRequiredView looks the view up in the source by id and
   * fails with the quoted field description if it is absent. castView then casts the view to the
   * field's EditText type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_nama, "field '_nameText'");
    target._nameText = finder.castView(view, R.id.input_nama, "field '_nameText'");
    view = finder.findRequiredView(source, R.id.input_tanggalLahir, "field '_tanggalLahir'");
    target._tanggalLahir = finder.castView(view, R.id.input_tanggalLahir, "field '_tanggalLahir'");
    view = finder.findRequiredView(source, R.id.input_tinggi, "field '_inputTinggi'");
    target._inputTinggi = finder.castView(view, R.id.input_tinggi, "field '_inputTinggi'");
    view = finder.findRequiredView(source, R.id.input_berat, "field '_inputBerat'");
    target._inputBerat = finder.castView(view, R.id.input_berat, "field '_inputBerat'");
    view = finder.findRequiredView(source, R.id.input_hambatanPerilaku, "field '_input_hambatanPerilaku'");
    target._input_hambatanPerilaku = finder.castView(view, R.id.input_hambatanPerilaku, "field '_input_hambatanPerilaku'");
    view = finder.findRequiredView(source, R.id.input_hambatanFisik, "field '_input_hambatanFisik'");
    target._input_hambatanFisik = finder.castView(view, R.id.input_hambatanFisik, "field '_input_hambatanFisik'");
    view = finder.findRequiredView(source, R.id.input_doctor, "field '_input_doctor'");
    target._input_doctor = finder.castView(view, R.id.input_doctor, "field '_input_doctor'");
    view = finder.findRequiredView(source, R.id.input_doctor_phone, "field '_input_doctor_phone'");
    target._input_doctor_phone = finder.castView(view, R.id.input_doctor_phone, "field '_input_doctor_phone'");
    view = finder.findRequiredView(source, R.id.input_emergency_medicine, "field '_input_emergency_medicine'");
    target._input_emergency_medicine = finder.castView(view, R.id.input_emergency_medicine, "field '_input_emergency_medicine'");
    view = finder.findRequiredView(source, R.id.input_unique_treatment, "field '_input_unique_treatment'");
    target._input_unique_treatment = finder.castView(view, R.id.input_unique_treatment, "field '_input_unique_treatment'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds its views. It touches the
   * same ten fields that bind assigns and no others.
   */
  @Override
  public void unbind(T target) {
    target._nameText = null;
    target._tanggalLahir = null;
    target._inputTinggi = null;
    target._inputBerat = null;
    target._input_hambatanPerilaku = null;
    target._input_hambatanFisik = null;
    target._input_doctor = null;
    target._input_doctor_phone = null;
    target._input_emergency_medicine = null;
    target._input_unique_treatment = null;
  }
}
