/*
 * Shows the signed-in user's name, email and photo and offers profile actions that depend on the
 * user's role. readUsers decodes the user stored as JSON under "users" in "userPref".
 * onCreateView, onResume and the profile click each call it afresh, so each sees the latest saved
 * copy. onCreateView reads the role once to decide which buttons stay and where they lead;
 * onResume fills the header each time the tab comes back.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import id.co.bribenix.abkhelper.R;
import id.co.bribenix.abkhelper.activity.HelperProfileActivity;
import id.co.bribenix.abkhelper.activity.PenyandangActivity;
import id.co.bribenix.abkhelper.activity.ProfilOrangTuaActivity;
import id.co.bribenix.abkhelper.model.Users;

/**
 * Profile tab: the signed-in user from "userPref"/"users". A Client opens the parent profile form
 * and the children list, a Helper the helper profile form; a Partner only sees the user.
 */
public class FragmentProfile extends Fragment {

    private TextView _nama, _email;
    private CircleImageView _foto;

    public static FragmentProfile newInstance() {
        return new FragmentProfile();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        _nama = (TextView) rootView.findViewById(R.id.nama_user);
        _email = (TextView) rootView.findViewById(R.id.email_user);
        _foto = (CircleImageView) rootView.findViewById(R.id.foto_user);
        Button _profilButton = (Button) rootView.findViewById(R.id.btn_profil);
        Button _penyandangButton = (Button) rootView.findViewById(R.id.btn_penyandang);

        // The role is compared case-insensitively, so "client" and "CLIENT" both count; a user
        // must already be stored, as the chained calls dereference the decoded object.
        final String role = readUsers().getUser().getRole();
        if (role.equalsIgnoreCase("Client")) {
            _penyandangButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), PenyandangActivity.class));
                }
            });
        } else {
            // GONE also removes the button's space from the layout.
            _penyandangButton.setVisibility(View.GONE);
        }

        if (role.equalsIgnoreCase("Client") || role.equalsIgnoreCase("Helper")) {
            _profilButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the emptyProfile extra both forms open the stored profile for editing;
                    // a user with no stored profile yet gets the setup mode, as after login.
                    Class<?> form = role.equalsIgnoreCase("Client") ? ProfilOrangTuaActivity.class : HelperProfileActivity.class;
                    Intent intent = new Intent(getActivity(), form);
                    // The user is read again at click time, so whether a profile exists reflects
                    // saves made since the view was built.
                    Users users = readUsers();
                    if (users.getUser().getProfile() == null) {
                        intent.putExtra("emptyProfile", "profile");
                        // The setup form also gets the email and the stored token as extras.
                        intent.putExtra("email", users.getUser().getEmail());
                        intent.putExtra("token", getContext().getSharedPreferences("tokenUser", Context.MODE_PRIVATE).getString("token", ""));
                    }
                    startActivity(intent);
                }
            });
        } else {
            _profilButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Shown on every resume, so a profile saved in the form is seen on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        Users users = readUsers();
        _nama.setText(users.getUser().getName());
        _email.setText(users.getUser().getEmail());
        // Glide shows the placeholder until the image loads and, with DiskCacheStrategy.ALL,
        // caches both the source and the resized image on disk.
        Glide.with(this)
                .load(users.getUser().getImage())
                .placeholder(R.drawable.abk_place_holder)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(_foto);
    }

    /**
     * Decodes on every call and keeps no copy, so callers get a new Users object built from the
     * current stored JSON.
     */
    private Users readUsers() {
        SharedPreferences sharedpreferences = getContext().getSharedPreferences("userPref", Context.MODE_PRIVATE);
        return new Gson().fromJson(sharedpreferences.getString("users", ""), Users.class);
    }
}
