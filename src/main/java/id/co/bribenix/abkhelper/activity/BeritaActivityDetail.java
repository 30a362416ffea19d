/*
 * Shows one news item passed in by the caller. The title, description and creation time come from
 * the "title", "deskripsi" and "createdAt" string extras, and the image address from
 * "imageBackground". The back button returns to the previous screen, and the title bar's save
 * button is hidden.
 */
package id.co.bribenix.abkhelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import id.co.bribenix.abkhelper.R;

public class BeritaActivityDetail extends AppCompatActivity {
    TextView detailsTitle,detailsDate,DetailsContent;
    ImageView imageBackground;
    ImageButton  _backButton;
    ImageButton _saveButton;
    TextView _titleBar;
    ImageButton  _optionButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_details);

        detailsTitle = (TextView) findViewById(R.id.detailsTitle);
        detailsDate = (TextView) findViewById(R.id.detailsDate);
        DetailsContent = (TextView) findViewById(R.id.detailsContent);
        imageBackground = (ImageView) findViewById(R.id.detailsImage);

        //button back
        _backButton = (ImageButton)findViewById(R.id.backButton);
        _backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        _saveButton = (ImageButton)findViewById(R.id.saveButton);
        _saveButton.setVisibility(View.GONE);


        _titleBar = (TextView)findViewById(R.id.titleBar) ;
        _titleBar.setText("Detail Berita");



        Intent intent = getIntent();
        Bundle extras = getIntent().getExtras();

        String judul = intent.getStringExtra("title");
        String deskripsi = intent.getStringExtra("deskripsi");
        String created = intent.getStringExtra("createdAt");

        // TextView shows a null extra as empty text, so a missing extra leaves its field blank.
        detailsTitle.setText(judul);
        DetailsContent.setText(deskripsi);
        detailsDate.setText(created);

        // Read through the extras Bundle of the same intent that supplied the other strings.
        String parsingString = extras.getString("imageBackground");

        System.out.println("nilai berita"+parsingString);

        // Glide shows the placeholder while loading and first loads a thumbnail at half
        // resolution. DiskCacheStrategy.ALL keeps both the source and the resized image on disk,
        // so reopening the same address can skip the network.
        Glide.with(getBaseContext()).load(parsingString)
                .placeholder(R.drawable.abk_place_holder)
                .thumbnail(0.5f)
                .crossFade()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageBackground);

    }


}
