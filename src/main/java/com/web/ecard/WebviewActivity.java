/*
 * Shows either a bundled privacy-policy PDF or a web page. An absent or empty "url" extra selects
 * the PDF from the raw resource, and any other value is loaded in the WebView, with the title and
 * visible view set to match.
 */
package com.web.ecard;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;

public class WebviewActivity extends AppCompatActivity {
    ImageView img_back_Image;
    WebView webView;
    TextView txttitall;
    PDFView pdfView;
    /**
     * Starts as "" so a launch without extras falls into the PDF branch below.
     */
    String strurl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        img_back_Image=findViewById(R.id.img_back_Image);
        txttitall=findViewById(R.id.txttitall);
        webView=findViewById(R.id.webView);
        pdfView = findViewById(R.id.pdfView);
        if(getIntent().getExtras()!=null){
            strurl=getIntent().getExtras().get("url").toString();

        }

        img_back_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Goes through onBackPressed so the on-screen button and the system back key behave
              // alike.
              onBackPressed();
            }
        });


        // Each branch makes exactly one of the two viewers visible; the choice is made once, in
        // onCreate.
        if(strurl.equals("")){
            txttitall.setText("Privacy Policy");

            pdfView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);


            pdfView.fromStream(getResources().openRawResource(R.raw.privacy)).load();
        }else {
            txttitall.setText("Offers");
            pdfView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(strurl);

        }




    }
}
