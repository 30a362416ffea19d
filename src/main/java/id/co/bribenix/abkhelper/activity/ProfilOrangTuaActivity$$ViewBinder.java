/*
 * Connects the profile screen's eight view fields to views in a layout. bind looks up each id in
 * the given source, requires the view to be present, and casts it to the field's declared type.
 * unbind clears the same eight fields so the target no longer holds those views. bind must run
 * before the target reads any of these fields.
 */
package id.co.bribenix.abkhelper.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import id.co.bribenix.abkhelper.R;

public class ProfilOrangTuaActivity$$ViewBinder<T extends ProfilOrangTuaActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup passes a description naming the target field, so a missing id or a wrong view
     * type is reported against that field. Fields are assigned in the order written, so a failed
     * lookup leaves the fields after it unassigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.keteranganWaliTextView, "field '_waliTextView'");
        target._waliTextView = finder.castView(view, R.id.keteranganWaliTextView, "field '_waliTextView'");
        view = finder.findRequiredView(source, R.id.jenisKelaminTextView, "field '_jenisKelaminTextView'");
        target._jenisKelaminTextView = finder.castView(view, R.id.jenisKelaminTextView, "field '_jenisKelaminTextView'");
        view = finder.findRequiredView(source, R.id.input_nama, "field '_nameText'");
        target._nameText = finder.castView(view, R.id.input_nama, "field '_nameText'");
        view = finder.findRequiredView(source, R.id.input_tanggalLahir, "field '_tanggalLahir'");
        target._tanggalLahir = finder.castView(view, R.id.input_tanggalLahir, "field '_tanggalLahir'");
        view = finder.findRequiredView(source, R.id.input_pekerjaan, "field '_pekerjaanText'");
        target._pekerjaanText = finder.castView(view, R.id.input_pekerjaan, "field '_pekerjaanText'");
        view = finder.findRequiredView(source, R.id.input_alamat, "field '_alamatText'");
        target._alamatText = finder.castView(view, R.id.input_alamat, "field '_alamatText'");
        view = finder.findRequiredView(source, R.id.input_telepon, "field '_teleponText'");
        target._teleponText = finder.castView(view, R.id.input_telepon, "field '_teleponText'");
        view = finder.findRequiredView(source, R.id.ket_wali, "field '_waliText'");
        target._waliText = finder.castView(view, R.id.ket_wali, "field '_waliText'");
    }

    /**
     * Sets back to null each field that bind assigned; the target's other fields are left as they
     * are.
     */
    @Override public void unbind(T target) {
        target._waliTextView = null;
        target._jenisKelaminTextView = null;
        target._nameText = null;
        target._tanggalLahir = null;
        target._pekerjaanText = null;
        target._alamatText = null;
        target._teleponText = null;
        target._waliText = null;
    }
}
