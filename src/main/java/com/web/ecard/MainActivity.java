/*
 * Main screen with two tabs: a home view of six card slots and an offers grid. onCreate reads slot
 * names from the app-name SharedPreferences to decide, per slot, whether to show an add icon or
 * the stored name. Only when a network is present at creation does it attach a Firebase listener
 * that rebuilds the offers grid on each change under "KUNDEAVIS"; onDestroy detaches it. Slot taps
 * check the camera permission, then pass the slot number to a scanner or generator screen and
 * finish this activity. The tab bar and the back key switch between the two views by toggling
 * visibility and tint.
 */
package com.web.ecard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.web.ecard.adapter.OffersAdapter;
import com.web.ecard.models.MatDataModel;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Slot views are paired by index: when slot N has a stored name, txtcardnameN is shown and
     * addcardN hidden; otherwise the layout's own defaults stay.
     */
    ImageView addcard1,addcard2,addcard3,addcard4,addcard5,addcard6;
    TextView txtcardname1,txtcardname2,txtcardname3,txtcardname4,txtcardname5,txtcardname6;

    RecyclerView Recycleroffers;
    SharedPreferences prefDoc;
    SharedPreferences.Editor docEditor;

    /**
     * liOffers and lihome act as the tab buttons, and rehomeview and reofferview are the two
     * content views; the handlers below keep exactly one of the views visible.
     */
    LinearLayout liOffers,lihome;
    RelativeLayout rehomeview,reofferview;


    /**
     * Backing list for the offers grid; it is cleared and refilled on every onDataChange, and each
     * refill hands the same list object to a new OffersAdapter.
     */
    ArrayList<MatDataModel> matDataLis = new ArrayList<>();
    DatabaseReference mDatabase;
    /**
     * Held so onDestroy can detach it; it stays null when no network was found in onCreate, which
     * also leaves mDatabase null.
     */
    ValueEventListener offersListener;



    /**
     * Only the camera permission is asked for, at start and again on any slot tap while it is not
     * granted, always with request code 1.
     */
    String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA
    };
    ImageView imgmenu,ImaOffers,Imahome;
    TextView TexOffers,Texhome;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Same preferences file, named after the app_name string, that holds the "Card_name1" to
        // "Card_name6" keys read below.
        prefDoc = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
        docEditor = prefDoc.edit();

        // The request is asynchronous, so onCreate carries on building the screen without waiting
        // for the user's answer.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }


        Recycleroffers = findViewById(R.id.Recycleroffers);
        // Two columns, so offers fill the grid left to right in pairs; for example, five offers
        // give three rows with the last one alone.
        Recycleroffers.setLayoutManager(new GridLayoutManager(this,2));

        addcard1=findViewById(R.id.addcard1);
        addcard2=findViewById(R.id.addcard2);
        addcard3=findViewById(R.id.addcard3);
        addcard4=findViewById(R.id.addcard4);
        addcard5=findViewById(R.id.addcard5);
        addcard6=findViewById(R.id.addcard6);

        txtcardname1=findViewById(R.id.txtcardname1);
        txtcardname2=findViewById(R.id.txtcardname2);
        txtcardname3=findViewById(R.id.txtcardname3);
        txtcardname4=findViewById(R.id.txtcardname4);
        txtcardname5=findViewById(R.id.txtcardname5);
        txtcardname6=findViewById(R.id.txtcardname6);

        liOffers=findViewById(R.id.liOffers);
        imgmenu=findViewById(R.id.imgmenu);
        lihome=findViewById(R.id.lihome);
        ImaOffers=findViewById(R.id.ImaOffers);
        TexOffers=findViewById(R.id.TexOffers);
        Imahome=findViewById(R.id.Imahome);
        Texhome=findViewById(R.id.Texhome);

        reofferview=findViewById(R.id.reofferview);
        rehomeview=findViewById(R.id.rehomeview);

        // Checked only once here: if the device is offline at creation, no listener is attached
        // and the grid stays empty until the activity is created again, even after the network
        // returns.
        if (isNetworkAvailable()) {

            mDatabase = FirebaseDatabase.getInstance().getReference();

            // This listener stays attached until onDestroy, so onDataChange runs once with the
            // current data and again on every later change under this node, not just once.
            offersListener = mDatabase.child("KUNDEAVIS").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Clearing first keeps a later update from appending to the earlier entries,
                    // so children removed from the database also vanish from the grid.
                    matDataLis.clear();
                    for (DataSnapshot singleSnapshot : dataSnapshot.getChildren()) {
                        // A child missing its "ImageUrl", "name" or "url" value is left out of the
                        // grid, as there is nothing to show or open for it.
                        if (singleSnapshot.child("ImageUrl").getValue() == null || singleSnapshot.child("name").getValue() == null || singleSnapshot.child("url").getValue() == null) {
                            continue;
                        }
                        // Each value is turned into text with toString, so a number stored under
                        // "name" shows as its digits.
                        matDataLis.add(
                                new MatDataModel(singleSnapshot.child("ImageUrl").getValue().toString(),
                                        singleSnapshot.child("name").getValue().toString(),
                                        singleSnapshot.child("url").getValue().toString()));
                    }

                    // A new adapter is set on each update rather than the old one being notified.
                    Recycleroffers.setAdapter(new OffersAdapter(MainActivity.this, matDataLis));
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Called when the read is refused or cancelled; the grid keeps whatever it
                    // last showed.
                    Toast.makeText(MainActivity.this, "ERROR", Toast.LENGTH_SHORT).show();
                }
            });
        }


        // A slot counts as filled when its stored name is non-empty, and a missing key reads as
        // "". For example, with "Card_name3" set to "Gym", txtcardname3 shows "Gym" and addcard3
        // is hidden, while slot 4 with no key keeps its add icon.
        if(!prefDoc.getString("Card_name1","").equals("")){
            txtcardname1.setVisibility(View.VISIBLE);
            addcard1.setVisibility(View.GONE);
            txtcardname1.setText(prefDoc.getString("Card_name1",""));
        }
        if(!prefDoc.getString("Card_name2","").equals("")){
            txtcardname2.setVisibility(View.VISIBLE);
            addcard2.setVisibility(View.GONE);
            txtcardname2.setText(prefDoc.getString("Card_name2",""));
        }
        if(!prefDoc.getString("Card_name3","").equals("")){
            txtcardname3.setVisibility(View.VISIBLE);
            addcard3.setVisibility(View.GONE);
            txtcardname3.setText(prefDoc.getString("Card_name3",""));
        }
        if(!prefDoc.getString("Card_name4","").equals("")){
            txtcardname4.setVisibility(View.VISIBLE);
            addcard4.setVisibility(View.GONE);
            txtcardname4.setText(prefDoc.getString("Card_name4",""));
        }
        if(!prefDoc.getString("Card_name5","").equals("")){
            txtcardname5.setVisibility(View.VISIBLE);
            addcard5.setVisibility(View.GONE);
            txtcardname5.setText(prefDoc.getString("Card_name5",""));
        }
        if(!prefDoc.getString("Card_name6","").equals("")){
            txtcardname6.setVisibility(View.VISIBLE);
            addcard6.setVisibility(View.GONE);
            txtcardname6.setText(prefDoc.getString("Card_name6",""));
        }




        imgmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens DrowerActivity on top of this one without finishing it, so the back key
                // returns here.
                startActivity(new Intent(MainActivity.this, DrowerActivity.class));

            }
        });



        lihome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tints the offers tab grey and the home tab in appcolor to mark home as selected;
                // SRC_IN replaces the icon's colours with the tint while keeping its shape.
                ImaOffers.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey), PorterDuff.Mode.SRC_IN);
                TexOffers.setTextColor( getResources().getColor(R.color.grey));

                Imahome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.appcolor), PorterDuff.Mode.SRC_IN);
                Texhome.setTextColor( getResources().getColor(R.color.appcolor));

                // Only visibility changes; both views stay in the layout, so the offers grid keeps
                // its data across tab switches.
                rehomeview.setVisibility(View.VISIBLE);
                reofferview.setVisibility(View.GONE);
            }
        });

        liOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the home tab handler, with the colours and visibilities swapped.
                ImaOffers.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.appcolor), PorterDuff.Mode.SRC_IN);
                TexOffers.setTextColor( getResources().getColor(R.color.appcolor));

                Imahome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey), PorterDuff.Mode.SRC_IN);
                Texhome.setTextColor( getResources().getColor(R.color.grey));

                rehomeview.setVisibility(View.GONE);
                reofferview.setVisibility(View.VISIBLE);

            }
        });

        // Empty-slot path. If the camera is not granted, the tap only triggers the request and the
        // user has to tap again. Otherwise the scanner opens with "Card_Positon" set to this
        // slot's number as a string.
        addcard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeScannerActivity.class)
                            .putExtra("Card_Positon","1"));
                    // Finishing means this instance does not stay behind the next screen; a later
                    // visit needs a new instance, whose onCreate re-reads the stored slot names.
                    finish();
                }

            }
        });

        // Filled-slot path: same permission gate, but the slot number goes to CodeGenerateActivity
        // instead of the scanner.
        txtcardname1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeGenerateActivity.class)
                            .putExtra("Card_Positon","1"));
                    finish();
                }

            }
        });

        // Slots 2 to 6 repeat the slot 1 pair of handlers and differ only in the "Card_Positon"
        // value passed.
        addcard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeScannerActivity.class)
                            .putExtra("Card_Positon","2"));
                    finish();
                }

            }
        });

        txtcardname2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeGenerateActivity.class)
                            .putExtra("Card_Positon","2"));
                    finish();
                }

            }
        });

        addcard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeScannerActivity.class)
                            .putExtra("Card_Positon","3"));
                    finish();
                }

            }
        });

        txtcardname3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeGenerateActivity.class)
                            .putExtra("Card_Positon","3"));
                    finish();
                }

            }
        });

        addcard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeScannerActivity.class)
                            .putExtra("Card_Positon","4"));
                    finish();
                }

            }
        });

        txtcardname4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeGenerateActivity.class)
                            .putExtra("Card_Positon","4"));
                    finish();
                }

            }
        });

        addcard5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeScannerActivity.class)
                            .putExtra("Card_Positon","5"));
                    finish();
                }

            }
        });

        txtcardname5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeGenerateActivity.class)
                            .putExtra("Card_Positon","5"));
                    finish();
                }

            }
        });

        // Last slot: "6" is the highest position any handler here sends.
        addcard6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeScannerActivity.class)
                            .putExtra("Card_Positon","6"));
                    finish();
                }

            }
        });

        txtcardname6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasPermissions(MainActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS, 1);
                } else {
                    startActivity(new Intent(MainActivity.this, CodeGenerateActivity.class)
                            .putExtra("Card_Positon","6"));
                    finish();
                }

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // offersListener is null when onCreate found no network, and mDatabase is then null too,
        // so this guard also keeps the removal from touching it.
        if (offersListener != null) {
            // Detaching stops further onDataChange calls from reaching the views of this destroyed
            // activity.
            mDatabase.child("KUNDEAVIS").removeEventListener(offersListener);
        }
    }

    /**
     * Returns false at the first permission not granted and true otherwise; a null context, a null
     * array or an empty array all give true without any check. For example, with CAMERA denied,
     * hasPermissions(this, PERMISSIONS) returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is present but not connected, such as one still connecting, counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    public void onBackPressed() {
        // Back from the offers tab returns to the home tab, restoring the same tints as the lihome
        // handler, instead of leaving the screen.
        if (reofferview.getVisibility() == View.VISIBLE) {

            ImaOffers.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey), PorterDuff.Mode.SRC_IN);
            TexOffers.setTextColor( getResources().getColor(R.color.grey));

            Imahome.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.appcolor), PorterDuff.Mode.SRC_IN);
            Texhome.setTextColor( getResources().getColor(R.color.appcolor));
            reofferview.setVisibility(View.GONE);
            rehomeview.setVisibility(View.VISIBLE);
        } else {
            // From the home tab, finishAffinity closes this activity and those below it in the
            // task with the same affinity, so the app exits rather than returning to an earlier
            // screen.
            finishAffinity();
            super.onBackPressed();
        }
    }
}
