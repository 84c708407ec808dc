/*
 * Opens the side menu from the home screen's menu icon and checks two of its entries. Contact
 * builds a chooser that wraps a send intent with fixed recipient, subject and type. The privacy
 * policy entry opens WebviewActivity in its PDF mode and shows the bundled raw resource.
 */
package com.web.ecard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** The menu's contact mail and privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The path both tests share: build home, tap the menu icon, then build the DrowerActivity it
     * started.
     */
    private static DrowerActivity openMenu() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.imgmenu).performClick();
        return Screens.next(home, DrowerActivity.class);
    }

    @Test
    public void contactStartsMailChooser() throws Exception {
        DrowerActivity menu = openMenu();
        menu.findViewById(R.id.cardKontakt).performClick();

        // The chooser intent is only inspected and never started; the send intent it offers sits
        // in its EXTRA_INTENT extra.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("ecard - FeedBack", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The html type is what the chooser uses to pick which mail apps to offer.
        assertEquals("text/html", mail.getType());
    }

    @Test
    public void privacyPolicyShowsTheBundledPdf() throws Exception {
        DrowerActivity menu = openMenu();
        menu.findViewById(R.id.cardPrivacyPolicy).performClick();
        WebviewActivity page = Screens.next(menu, WebviewActivity.class);

        assertEquals("Privacy Policy", page.txttitall.getText().toString());
        // In PDF mode the pdf view is shown and the web view is hidden.
        assertEquals(View.VISIBLE, page.pdfView.getVisibility());
        assertEquals(View.GONE, page.webView.getVisibility());
        // The raw resource counts as a PDF when its first four bytes, read as US-ASCII, are the
        // %PDF signature; a shorter file fails the read-count check.
        byte[] head = new byte[4];
        try (InputStream pdf = page.getResources().openRawResource(R.raw.privacy)) {
            assertEquals(4, pdf.read(head));
        }
        assertEquals("%PDF", new String(head, "US-ASCII"));
    }
}
