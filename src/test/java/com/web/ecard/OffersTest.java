/*
 * Checks the home screen's two tabs and the offers grid that MainActivity fills from the database
 * node KUNDEAVIS. Each test points the system property firebase.database.url at a folder, and the
 * node is read from <url>/KUNDEAVIS.json on a background thread and handed to the main looper.
 * Tests therefore call Screens.settle before checking. tearDown clears the property so that one
 * test's location never reaches the next.
 */
package com.web.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The home and offers tabs, and the offers grid read from the database. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {
    /**
     * A fresh folder serves as the database root for each test and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder database = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("firebase.database.url");
    }

    @Test
    public void tabsSwitchPanelsAndBackReturnsHomeThenLeaves() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The active tab's label takes appcolor and the inactive one grey.
        int appcolor = ContextCompat.getColor(home, R.color.appcolor);
        int grey = ContextCompat.getColor(home, R.color.grey);

        home.findViewById(R.id.liOffers).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.reofferview).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rehomeview).getVisibility());
        assertEquals(appcolor, ((TextView) home.findViewById(R.id.TexOffers)).getCurrentTextColor());
        assertEquals(grey, ((TextView) home.findViewById(R.id.Texhome)).getCurrentTextColor());

        // Back on the offers tab returns to home instead of leaving, and only a second back
        // finishes the activity.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.reofferview).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rehomeview).getVisibility());
        assertEquals(appcolor, ((TextView) home.findViewById(R.id.Texhome)).getCurrentTextColor());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void offersGridShowsEachChildAndOpensItsPage() throws Exception {
        // A real 8x8 PNG on disk lets Glide decode a drawable from its file URI.
        File image = database.newFile("shoes.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Four children are written; "d" has no url, and the expected count of 3 requires such a
        // child to be left out of the grid.
        Files.write(new File(database.getRoot(), "KUNDEAVIS.json").toPath(), ("{"
                + "\"a\": {\"ImageUrl\": \"" + image.toURI() + "\", \"name\": \"Tea\", \"url\": \"https://offers.example/tea\"},"
                + "\"b\": {\"ImageUrl\": \"" + image.toURI() + "\", \"name\": \"Shoes\", \"url\": \"https://offers.example/shoes\"},"
                + "\"c\": {\"ImageUrl\": \"" + image.toURI() + "\", \"name\": \"Games\", \"url\": \"https://offers.example/games\"},"
                + "\"d\": {\"ImageUrl\": \"" + image.toURI() + "\", \"name\": \"No link\"}}")
                .getBytes(StandardCharsets.UTF_8));
        // With the folder's URI as the base, the read resolves to KUNDEAVIS.json beside the image.
        System.setProperty("firebase.database.url", database.getRoot().toURI().toString());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A home screen closed before the read arrives gets no update.
        MainActivity closed = Robolectric.buildActivity(MainActivity.class).create().destroy().get();
        Screens.settle();
        assertNull(((RecyclerView) closed.findViewById(R.id.Recycleroffers)).getAdapter());
        home.findViewById(R.id.liOffers).performClick();
        Screens.settle();

        RecyclerView grid = home.findViewById(R.id.Recycleroffers);
        // The grid has two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Index 1 is the second cell, Shoes, because the grid keeps the file's order once "d" is
        // skipped.
        View shoes = grid.getChildAt(1);
        assertEquals("Shoes", ((TextView) shoes.findViewById(R.id.txtOfferName)).getText().toString());
        assertNotNull(((ImageView) shoes.findViewById(R.id.imgOffer)).getDrawable());

        shoes.performClick();
        WebviewActivity page = Screens.next(home, WebviewActivity.class);
        // Pages opened from the grid are titled Offers.
        assertEquals("Offers", page.txttitall.getText().toString());
        assertEquals("https://offers.example/shoes", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void unreadableDatabaseShowsErrorAndAnEmptyGrid() throws Exception {
        // Pointing at a folder that does not exist makes the read fail; the failure surfaces as an
        // ERROR toast and no adapter is ever set.
        System.setProperty("firebase.database.url", new File(database.getRoot(), "missing").toURI().toString());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle();

        assertEquals("ERROR", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) home.findViewById(R.id.Recycleroffers)).getAdapter());
    }
}
