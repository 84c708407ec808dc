/*
 * Collects a card number and name for one of six numbered card slots and saves them to private
 * shared preferences. It is opened with extras for the slot ("Card_Positon"), prefilled number
 * text ("Scan_details") and barcode format name ("Card_typ"). The slot tints the screen and, on
 * save, is appended to the three preference keys that CodeGenerateActivity later reads back. A
 * successful save starts MainActivity and finishes this screen.
 */
package com.web.ecard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

public class CardCreateActivity extends AppCompatActivity {



    RelativeLayout rlBack, rlStoreName, rlStoreNumber;
    EditText edtCardNumber, edtStoreName;
    ImageView img_back_Image;
    CardView btnSave;
    String CardNumber = "";
    /**
     * Slot number as text, expected "1" to "6"; it selects the tint and is appended to every
     * preference key, so slot "3" saves under "Card_Number3", "Card_name3" and "Card_typ3".
     */
    String strposition = "";
    String strresponce = "";
    /**
     * Barcode format name from the scanner, such as "QR_CODE", or empty when the card is entered
     * by hand; it is stored unchanged and later decides whether a QR code or a Code 128 barcode is
     * drawn.
     */
    String strcardtyp = "";
    SharedPreferences prefDoc;
    SharedPreferences.Editor docEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_create);

        if (getIntent().getExtras() != null) {
            strposition = getIntent().getExtras().get("Card_Positon").toString();
            strresponce = getIntent().getExtras().get("Scan_details").toString();
            strcardtyp = getIntent().getExtras().get("Card_typ").toString();
        }

        // The preferences file is named by the app_name string, the same name CodeGenerateActivity
        // opens, which is how the two screens share card data.
        prefDoc = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        docEditor = prefDoc.edit();

        rlBack = findViewById(R.id.rlBack);
        rlStoreName = findViewById(R.id.rlStoreName);
        rlStoreNumber = findViewById(R.id.rlStoreNumber);
        edtCardNumber = findViewById(R.id.edtCardNumber);
        edtStoreName = findViewById(R.id.edtStoreName);
        img_back_Image = findViewById(R.id.img_back_Image);
        btnSave = findViewById(R.id.btnSave);

        // Prefills the number with the scanned text; for manual entry the extra is empty, so the
        // field starts blank.
        edtCardNumber.setText(strresponce);

        // A slot outside "1" to "6" matches no branch and keeps the layout's own colors.
        if (strposition.equals("1")) {
            btnSave.setCardBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card1));
            rlBack.setBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card1));
        } else if (strposition.equals("2")) {
            btnSave.setCardBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card2));
            rlBack.setBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card2));
        } else if (strposition.equals("3")) {
            btnSave.setCardBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card3));
            rlBack.setBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card3));
        }
        else if (strposition.equals("4")) {
            btnSave.setCardBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card4));
            rlBack.setBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card4));
        }
        else if (strposition.equals("5")) {
            btnSave.setCardBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card5));
            rlBack.setBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card5));
        }
        else if (strposition.equals("6")) {
            btnSave.setCardBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card6));
            rlBack.setBackgroundColor(ContextCompat.getColor(CardCreateActivity.this, R.color.card6));
        }

        img_back_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only exactly empty fields are rejected, and the number is checked first; a field
                // holding only spaces passes and is saved as typed.
                if (edtCardNumber.getText().toString().equals("")) {
                    Toast.makeText(CardCreateActivity.this, "Please enter card Number.", Toast.LENGTH_SHORT).show();
                } else if (edtStoreName.getText().toString().equals("")) {
                    Toast.makeText(CardCreateActivity.this, "Please enter card Name.", Toast.LENGTH_SHORT).show();
                } else {
                    // Writing all three keys and then calling apply() replaces any earlier card in
                    // the same slot; apply updates the in-memory values at once and writes to disk
                    // in the background.
                    docEditor.putString("Card_Number" + strposition, edtCardNumber.getText().toString());
                    docEditor.putString("Card_name" + strposition, edtStoreName.getText().toString());
                    docEditor.putString("Card_typ" + strposition, strcardtyp);
                    docEditor.apply();

                    // MainActivity is started anew rather than returned to, and finish removes
                    // this form from the back stack.
                    startActivity(new Intent(CardCreateActivity.this, MainActivity.class));
                    finish();
                }
            }
        });

    }
}
