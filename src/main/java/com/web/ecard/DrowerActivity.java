/*
 * Shows a menu with a contact card and a privacy policy card. Contact opens a mail composer
 * prefilled with a support recipient and a subject built from the app name, while privacy policy
 * opens WebviewActivity with a "url" extra.
 */
package com.web.ecard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class DrowerActivity extends AppCompatActivity {
    CardView cardKontakt, cardPrivacyPolicy;
    ImageView img_back_Image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drower);

        cardKontakt = findViewById(R.id.cardKontakt);
        cardPrivacyPolicy = findViewById(R.id.cardPrivacyPolicy);
        img_back_Image = findViewById(R.id.img_back_Image);

        cardKontakt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* preparing for email*/
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                // The subject becomes the app_name string followed by " - FeedBack".
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - FeedBack");
                emailIntent.setType("text/html");
                // Setting a package limits the send intent to that one app, and the chooser wraps
                // it under the title "Send mail".
                emailIntent.setPackage("com.google.android.gm");
                /* fire it up!*/
                startActivity(Intent.createChooser(emailIntent, "Send mail"));
            }
        });

        img_back_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen does not override back, so the default behaviour finishes it and
                // returns to whatever opened it.
                onBackPressed();
            }
        });

        cardPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DrowerActivity.this, WebviewActivity.class).putExtra("url", ""));
            }
        });

    }
}
