package com.web.ecard.docscanner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the scanner screens.
 */
public class BaseScannerActivity extends AppCompatActivity {
}
