/*
 * Connects the date input view to TambahJadwalActivity's _tanggalKunjungan field: bind looks the
 * view up as required by its id and casts it, and unbind clears the field so the activity drops
 * the reference.
 */
package id.co.bribenix.abkhelper.activity;

import android.view.View;

import butterknife.ButterKnife;

import id.co.bribenix.abkhelper.R;

public class TambahJadwalActivity$$ViewBinder<T extends TambahJadwalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.input_tanggalKunjungan, "field '_tanggalKunjungan'");
        target._tanggalKunjungan = finder.castView(view, R.id.input_tanggalKunjungan, "field '_tanggalKunjungan'");
    }

    @Override
    public void unbind(T target) {
        target._tanggalKunjungan = null;
    }
}
