package id.co.bribenix.abkhelper.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import id.co.bribenix.abkhelper.R;

/**
 * Donation history screen. It only sets the title bar and a back button that behaves like the
 * system back key.
 */
public class ActivitySejarahDonasi extends AppCompatActivity {
    TextView _titleBar;
    ImageButton _backButton;
    ImageButton _saveButton;
    ImageButton _optionButton;

    private int[] tabIcons = {
            R.drawable.headthree,
            R.drawable.headtwo,
            R.drawable.headone
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sejarah_donasi);

        _titleBar = (TextView) findViewById(R.id.titleBar);
        _titleBar.setText("Sejarah Donasi");
        _saveButton = (ImageButton) findViewById(R.id.saveButton);
        // Hidden because this screen has nothing to save.
        _saveButton.setVisibility(View.GONE);
        _backButton = (ImageButton) findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void prepareMovieData() {

    }
}
