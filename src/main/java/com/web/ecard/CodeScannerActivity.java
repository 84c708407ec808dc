/*
 * Runs a live camera barcode scanner for one numbered card slot and hands the result to
 * CardCreateActivity. The scanner view is built in code and added to the content frame in
 * onCreate, then started and stopped by the lifecycle callbacks and by the stop and start buttons.
 * Each decoded code raises a confirmation dialog; OK passes the text, slot and barcode format
 * forward, while the manual button opens the same form empty. Scanning resumes only after the
 * dialog has closed.
 */
package com.web.ecard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.google.zxing.Result;
import com.web.ecard.docscanner.BaseScannerActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CodeScannerActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {

    /**
     * Created in onCreate, which runs before onStart, so the lifecycle methods that use it find it
     * already set.
     */
    private ZXingScannerView mScannerView;
    /**
     * Slot number from "Card_Positon", passed unchanged to CardCreateActivity for both scanned and
     * manual entry.
     */
    String straddcard;
    ImageView img_back_Image;
    TextView txtstop, txtstart;
    RelativeLayout rlManually, rlBack;

    @Override
    protected void onStart() {
        // Registering before startCamera means the first decoded frame already reaches
        // handleResult; onResume repeats both steps, so the camera is started again on every
        // return to the foreground.
        super.onStart();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_scanner);

        if (getIntent().getExtras() != null) {
            straddcard = getIntent().getExtras().get("Card_Positon").toString();
        }

        img_back_Image = findViewById(R.id.img_back_Image);
        rlManually = findViewById(R.id.rlManually);
        rlBack = findViewById(R.id.rlBack);
        txtstop = findViewById(R.id.txtstop);
        txtstart = findViewById(R.id.txtstart);

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        contentFrame.addView(mScannerView);

        if (straddcard.equals("1")) {
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeScannerActivity.this, R.color.card1));
        } else if (straddcard.equals("2")) {
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeScannerActivity.this, R.color.card2));
        } else if (straddcard.equals("3")) {
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeScannerActivity.this, R.color.card3));
        }
        else if (straddcard.equals("4")) {
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeScannerActivity.this, R.color.card4));
        }
        else if (straddcard.equals("5")) {
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeScannerActivity.this, R.color.card5));
        }
        else if (straddcard.equals("6")) {
            rlBack.setBackgroundColor(ContextCompat.getColor(CodeScannerActivity.this, R.color.card6));
        }

        img_back_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Stop and start swap visibility so only one of the two buttons shows at a time.
        txtstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScannerView.stopCamera();
                txtstop.setVisibility(View.GONE);
                txtstart.setVisibility(View.VISIBLE);
            }
        });

        txtstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler is set again before restarting, in the same order used in onStart
                // and onResume.
                mScannerView.setResultHandler(CodeScannerActivity.this);
                mScannerView.startCamera();
                txtstop.setVisibility(View.VISIBLE);
                txtstart.setVisibility(View.GONE);
            }
        });

        rlManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty scan text and an empty type give a blank form whose card will later be
                // drawn as Code 128; this screen is not finished, so back from the form returns
                // here.
                startActivity(new Intent(CodeScannerActivity.this, CardCreateActivity.class).putExtra("Scan_details", "").putExtra("Card_Positon", straddcard).putExtra("Card_typ", ""));
            }
        });

    }

    @Override
    public void handleResult(final Result rawResult) {

        // Not cancelable, so the dialog stays open until OK or Cancel is pressed, which the
        // polling below relies on.
        iOSDialog iosDialog1 = new iOSDialogBuilder(this)
                .setTitle("Confirm")
                .setSubtitle("Scanned " + rawResult.getText())
                .setCancelable(false)
                .setPositiveListener("OK", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        // The format goes in as a BarcodeFormat enum; CardCreateActivity reads it
                        // back with toString, which gives names such as "QR_CODE" that decide how
                        // the card is drawn.
                        startActivity(new Intent(CodeScannerActivity.this, CardCreateActivity.class).putExtra("Scan_details", rawResult.getText()).putExtra("Card_Positon", straddcard).putExtra("Card_typ", rawResult.getBarcodeFormat()));
                        dialog.dismiss();
                    }
                })
                .setNegativeListener("Cancel", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                }).build();

        iosDialog1.show();

        // Restarts scanning after 2000 ms, or once the dialog is closed if it is still open then,
        // so a code still in view opens no second dialog.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resume scanning after a short delay
                if (iosDialog1.isShowing()) {
                    handler.postDelayed(this, 2000);
                } else {
                    // Passing this activity in again re-arms result delivery, so the next decoded
                    // frame calls handleResult once more.
                    mScannerView.resumeCameraPreview(CodeScannerActivity.this);
                }
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera on pause pairs with the start in onResume.
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onBackPressed() {
        // Back starts a fresh MainActivity and finishes the scanner, whose onPause then stops the
        // camera.
        startActivity(new Intent(CodeScannerActivity.this, MainActivity.class));
        finish();
    }
}
