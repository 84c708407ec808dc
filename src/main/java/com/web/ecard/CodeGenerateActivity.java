/*
 * Shows the card saved in one numbered slot: its name, its number and a code image drawn from that
 * number, in the slot's tint. The slot comes from the "Card_Positon" extra and is appended to the
 * same "Card_name", "Card_Number" and "Card_typ" keys that CardCreateActivity writes into the
 * preferences file named by app_name. A stored type of "QR_CODE" gives a QR image; any other type,
 * including the empty one from manual entry, gives a Code 128 barcode. Deleting asks for
 * confirmation and then blanks the three keys, and leaving always goes to MainActivity.
 */
package com.web.ecard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.nio.charset.StandardCharsets;

public class CodeGenerateActivity extends AppCompatActivity {

    RelativeLayout rlBack;
    ImageView imgDelete, imgCode, img_back_Image;
    TextView imgSelectedType, txtData;
    QRGEncoder qrgEncoder;
    String strposition = "";
    CardView carditem;
    SharedPreferences prefDoc;
    SharedPreferences.Editor docEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_generate);

        if (getIntent().getExtras() != null) {
            strposition = getIntent().getExtras().get("Card_Positon").toString();
        }

        prefDoc = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        docEditor = prefDoc.edit();

        rlBack = findViewById(R.id.rlBack);
        img_back_Image = findViewById(R.id.img_back_Image);
        imgDelete = findViewById(R.id.imgDelete);
        imgSelectedType = findViewById(R.id.imgSelectedType);
        carditem = findViewById(R.id.carditem);
        imgCode = findViewById(R.id.imgCode);
        txtData = findViewById(R.id.txtData);


        // One writer serves the barcode branch below; it chooses the encoder from the format it is
        // asked for.
        MultiFormatWriter writer = new MultiFormatWriter();

        img_back_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Uses the same slot-to-color mapping as the create and scan screens; an unknown slot
        // keeps the layout colors.
        if (strposition.equals("1")) {
            carditem.setCardBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card1));
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card1));
        } else if (strposition.equals("2")) {
            carditem.setCardBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card2));
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card2));
        } else if (strposition.equals("3")) {
            carditem.setCardBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card3));
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card3));
        }
        else if (strposition.equals("4")) {
            carditem.setCardBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card4));
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card4));
        }
        else if (strposition.equals("5")) {
            carditem.setCardBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card5));
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card5));
        }
        else if (strposition.equals("6")) {
            carditem.setCardBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card6));
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeGenerateActivity.this, R.color.card6));
        }


        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be dismissed by touching outside it, so only Delete or No
                // closes it.
                iOSDialog iosDialog1 = new iOSDialogBuilder(CodeGenerateActivity.this)
                        .setSubtitle("Are you sure you want to delete this card?")
                        .setCancelable(false)
                        .setPositiveListener(Html.fromHtml("<font color='#FF1913'>Delete</font>").toString(), new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                // The overridden onBackPressed starts MainActivity and finishes
                                // this screen; the preference writes below still run within this
                                // same click.
                                onBackPressed();

                                // Overwriting with empty strings keeps the keys present, and every
                                // read in this screen uses "" as its default, so a deleted slot
                                // reads the same as one never filled.
                                docEditor.putString("Card_Number" + strposition, "");
                                docEditor.putString("Card_name" + strposition, "");
                                docEditor.putString("Card_typ" + strposition, "");
                                docEditor.apply();

                                dialog.dismiss();
                            }
                        })
                        .setNegativeListener("No", new iOSDialogClickListener() {
                            @Override
                            public void onClick(iOSDialog dialog) {
                                dialog.dismiss();
                            }
                        }).build();

                iosDialog1.show();
            }
        });

        // A missing key reads as empty, so an unused slot shows blank text.
        imgSelectedType.setText(prefDoc.getString("Card_name" + strposition, ""));
        txtData.setText(prefDoc.getString("Card_Number" + strposition, ""));

        try {
            if (prefDoc.getString("Card_typ" + strposition, "").equals("QR_CODE")) {
                // The stored number is encoded as plain text with size argument 333;
                // encodeAsBitmap can throw WriterException, which is handled below.
                qrgEncoder = new QRGEncoder(prefDoc.getString("Card_Number" + strposition, ""), null, "TEXT_TYPE", 333);
                imgCode.setImageBitmap(qrgEncoder.encodeAsBitmap());
            } else {
                // Code 128 at 500x100 of the card number's ASCII text.
                BitMatrix bitMatrix = writer.encode(new String(prefDoc.getString("Card_Number" + strposition, "").getBytes(StandardCharsets.US_ASCII), StandardCharsets.US_ASCII), BarcodeFormat.CODE_128, 500, 100);
                // The US_ASCII round trip above replaces each non-ASCII character with '?', so
                // "Café7" is encoded as "Caf?7", and every character Code 128 then receives is
                // ASCII.
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                imgCode.setImageBitmap(barcodeEncoder.createBitmap(bitMatrix));
            }

        } catch (WriterException e) {
            // On an encoding failure the trace is printed and the image view is left without a
            // bitmap, while the name and number text stay shown.
            e.printStackTrace();
        }

    }
    /**
     * Back always starts a new MainActivity and finishes this screen, so both delete and the back
     * arrow land there.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(CodeGenerateActivity.this, MainActivity.class));
        finish();
    }
}
