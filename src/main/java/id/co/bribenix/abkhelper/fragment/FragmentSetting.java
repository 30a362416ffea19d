/*
 * Builds the settings screen, whose buttons open other screens, and ends the session. onCreateView
 * decodes the stored user once. The resulting helper flag picks the history screen and decides
 * whether the balance button is shown at all. logout empties four preference files and restarts
 * the app at OptionActivity in a fresh task.
 */
package id.co.bribenix.abkhelper.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.GantiPasswordActivity;
import id.co.bribenix.abkhelper.activity.OptionActivity;
import id.co.bribenix.abkhelper.activity.RiwayatTransaksi;
import id.co.bribenix.abkhelper.activity.RiwayatTransaksiHelper;
import id.co.bribenix.abkhelper.activity.SaldoHelper;
import id.co.bribenix.abkhelper.activity.activity_kebijakkan_layanan;
import id.co.bribenix.abkhelper.model.Users;

/**
 * Settings tab: change password, transaction history, the helper's balance, the terms of service
 * and logout.
 */
public class FragmentSetting extends Fragment {

    public static FragmentSetting newInstance() {
        return new FragmentSetting();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        SharedPreferences sharedpreferences = getContext().getSharedPreferences("userPref", Context.MODE_PRIVATE);
        // Reads the same "users" JSON in "userPref" that the profile tab reads; a user must be
        // stored before this screen opens, since the next line dereferences it.
        Users users = new Gson().fromJson(sharedpreferences.getString("users", ""), Users.class);
        // Case-insensitive; every other role, including Client, gets the client history and no
        // balance button.
        final boolean helper = users.getUser().getRole().equalsIgnoreCase("Helper");

        // These buttons are found without a cast, since only a click listener is attached to them.
        rootView.findViewById(R.id.btn_ganti_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GantiPasswordActivity.class));
            }
        });

        rootView.findViewById(R.id.btn_riwayat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the flag captured when the view was built, not a fresh read.
                startActivity(new Intent(getActivity(), helper ? RiwayatTransaksiHelper.class : RiwayatTransaksi.class));
            }
        });

        // The balance button is kept in a variable because it is either wired or hidden depending
        // on the role.
        Button _saldoButton = (Button) rootView.findViewById(R.id.btn_saldo);
        if (helper) {
            _saldoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SaldoHelper.class));
                }
            });
        } else {
            _saldoButton.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.btn_kebijakan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), activity_kebijakkan_layanan.class));
            }
        });

        rootView.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        return rootView;
    }

    /**
     * Clears the session's preferences and opens OptionActivity as the only screen left.
     */
    private void logout() {
        // All four files are emptied, not just the token, so the next user starts from no stored
        // data.
        for (String pref : new String[]{"tokenUser", "userPref", "childListPref", "ratingHelper"}) {
            // commit() writes synchronously, so the files are empty before OptionActivity starts.
            getContext().getSharedPreferences(pref, Context.MODE_PRIVATE).edit().clear().commit();
        }
        Intent intent = new Intent(getActivity(), OptionActivity.class);
        // CLEAR_TASK with NEW_TASK discards every activity in the current task, so Back cannot
        // return to the signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
