/*
 * Drives the card flows through real screens under Robolectric and checks the results in the app's
 * SharedPreferences file, which is named after app_name and keeps Card_Numbern, Card_namen and
 * Card_typn for slot n. setUp grants the camera permission and registers a back camera so the
 * scanner can open a preview. Each test moves between activities with Screens.next, which builds
 * the activity the previous one started, and calls Screens.settle or idles the looper so that
 * posted and background work reaches the screen. The scan test feeds the scanner one synthetic
 * preview frame, and the code-screen test decodes the drawn bitmap back with zxing.
 */
package com.web.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;

/** The home slots, adding a card by scan and by hand, showing and deleting it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CardsTest {
    /**
     * This is the same file the app reads and writes, so tests seed it before building
     * MainActivity and check it after a save.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA on the shadow application makes permission checks pass, so no prompt
        // stands between the tap and the preview.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The name and mode must match the app's, or the seeded values would not appear on the
        // home screen.
        prefs = app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
        // Robolectric lists no cameras by default, so camera id 0 is registered as back-facing to
        // give the scanner one to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    @Test
    public void homeShowsSavedNamesInPlaceOfTheirAddButtons() {
        // commit writes synchronously, so the values are stored before MainActivity reads them;
        // slot 1 stays empty for contrast.
        prefs.edit().putString("Card_name2", "Library").putString("Card_name5", "Gym").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertSlot(home, R.id.addcard2, R.id.txtcardname2, "Library");
        assertSlot(home, R.id.addcard5, R.id.txtcardname5, "Gym");
        assertEquals(View.VISIBLE, home.findViewById(R.id.addcard1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.txtcardname1).getVisibility());
    }

    @Test
    public void scannedCodeIsSavedIntoItsSlot() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The slot tapped decides where the save lands: slot 3 here, checked later as
        // Card_Number3.
        home.findViewById(R.id.addcard3).performClick();
        CodeScannerActivity scanner = Screens.next(home, CodeScannerActivity.class);
        // This lets the scanner finish opening its camera before the frame is built.
        Screens.settle();

        // The camera shows a frame with a QR code inside the scanner's finder.
        ViewGroup scannerView = (ViewGroup) ((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0);
        ((CameraPreview) scannerView.getChildAt(0)).showCameraPreview();
        // The camera sits in a private field of the scanner view and is read by reflection so that
        // its shadow can be reached.
        Camera camera = ((CameraWrapper) ReflectionHelpers.getField(scannerView, "mCameraWrapper")).mCamera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is decoded inside this framing rectangle, given in preview coordinates, so the
        // code is drawn exactly there.
        Rect finder = ((BarcodeScannerView) scannerView)
                .getFramingRectInPreview(size.width, size.height);
        // A margin of 2 keeps a quiet zone of two modules inside the rectangle so the decoder can
        // find the code's edges.
        BitMatrix code = new QRCodeWriter().encode("4006381333931", BarcodeFormat.QR_CODE,
                finder.width(), finder.height(), Collections.singletonMap(EncodeHintType.MARGIN, 2));
        // A YUV 4:2:0 preview frame holds width*height luminance bytes followed by half as many
        // chroma bytes; a 640x480 preview would give 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 makes the luminance mid grey and the chroma neutral, so only the drawn code gives
        // contrast.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < finder.height(); y++) {
            for (int x = 0; x < finder.width(); x++) {
                // The luminance index is row-major: for example, finder.top 100, y 3 and width 640
                // with finder.left 50 and x 7 gives 103*640+57 = 65977; dark modules are 0 and
                // light ones 255.
                frame[(finder.top + y) * size.width + finder.left + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        // The frame arrives as a single preview callback, as if the camera had produced it, and
        // settle lets decoding and the dialog follow.
        shadowOf(camera).invokePreviewCallback(frame);
        Screens.settle();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Scanned 4006381333931", shadowOf(confirm).getMessage().toString());
        // Confirming carries the scanned number into CardCreateActivity, which the next assert
        // shows prefilled.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CardCreateActivity form = Screens.next(scanner, CardCreateActivity.class);
        assertEquals("4006381333931", ((EditText) form.findViewById(R.id.edtCardNumber)).getText().toString());
        ((EditText) form.findViewById(R.id.edtStoreName)).setText("Bakery");
        form.findViewById(R.id.btnSave).performClick();

        assertEquals("4006381333931", prefs.getString("Card_Number3", null));
        // The type is stored under the zxing format's name, which the code screen later reads
        // back.
        assertEquals("QR_CODE", prefs.getString("Card_typ3", null));
        // Saving returns to a new home screen, where slot 3 now shows the name in place of its add
        // button.
        assertSlot(Screens.next(form, MainActivity.class), R.id.addcard3, R.id.txtcardname3, "Bakery");
    }

    @Test
    public void manualEntryRefusesEmptyFieldsAndSavesWithoutType() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.addcard4).performClick();
        CodeScannerActivity scanner = Screens.next(home, CodeScannerActivity.class);
        // rlManually skips scanning and opens the form directly.
        scanner.findViewById(R.id.rlManually).performClick();
        CardCreateActivity form = Screens.next(scanner, CardCreateActivity.class);
        EditText number = form.findViewById(R.id.edtCardNumber);
        EditText name = form.findViewById(R.id.edtStoreName);
        // On the manual path the number field starts empty.
        assertEquals("", number.getText().toString());

        // The checks run in order: the number first, then the name, and nothing is stored while
        // either field is empty.
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter card Number.", ShadowToast.getTextOfLatestToast());
        number.setText("778899");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter card Name.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("Card_Number4"));

        name.setText("Pool");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("778899", prefs.getString("Card_Number4", null));
        assertEquals("Pool", prefs.getString("Card_name4", null));
        // With no scan, the type is saved as an empty string rather than left absent.
        assertEquals("", prefs.getString("Card_typ4", null));
    }

    @Test
    public void codeScreenDrawsTheStoredNumberAsQrOrCode128() throws Exception {
        // Slot 1 holds a QR_CODE type and slot 2 an EAN_13 type, so both drawing paths are
        // exercised.
        prefs.edit().putString("Card_Number1", "QR-4711").putString("Card_name1", "Cafe").putString("Card_typ1", "QR_CODE")
                .putString("Card_Number2", "5901234123457").putString("Card_name2", "Shop").putString("Card_typ2", "EAN_13")
                .commit();
        Result qr = decodeCodeScreen(R.id.txtcardname1, "Cafe");
        assertEquals("QR-4711", qr.getText());
        assertEquals(BarcodeFormat.QR_CODE, qr.getBarcodeFormat());
        Result bars = decodeCodeScreen(R.id.txtcardname2, "Shop");
        assertEquals("5901234123457", bars.getText());
        // A stored EAN_13 type still comes out as CODE_128, so the decoder reports CODE_128.
        assertEquals(BarcodeFormat.CODE_128, bars.getBarcodeFormat());
    }

    @Test
    public void deleteEmptiesTheSlot() throws Exception {
        prefs.edit().putString("Card_Number6", "123").putString("Card_name6", "Bike").putString("Card_typ6", "").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping a filled slot's name opens the code screen for slot 6.
        home.findViewById(R.id.txtcardname6).performClick();
        CodeGenerateActivity code = Screens.next(home, CodeGenerateActivity.class);
        code.findViewById(R.id.imgDelete).performClick();

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this card?", shadowOf(confirm).getMessage().toString());
        assertEquals("Delete", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs work the click posted to the main looper before prefs are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Deleting writes empty strings instead of removing keys, and the home screen treats an
        // empty name as a free slot.
        assertEquals("", prefs.getString("Card_Number6", null));
        assertEquals("", prefs.getString("Card_name6", null));
        MainActivity after = Screens.next(code, MainActivity.class);
        assertEquals(View.VISIBLE, after.findViewById(R.id.addcard6).getVisibility());
        assertEquals(View.GONE, after.findViewById(R.id.txtcardname6).getVisibility());
    }

    /**
     * A filled slot hides its add button and shows the name view holding the saved name.
     */
    private static void assertSlot(MainActivity home, int add, int name, String text) {
        assertEquals(View.GONE, home.findViewById(add).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(name).getVisibility());
        assertEquals(text, ((TextView) home.findViewById(name)).getText().toString());
    }

    /**
     * Opens a fresh home screen, taps the slot's name and checks that the code screen shows the
     * card name. It then reads the code image as ARGB pixels and decodes it, throwing if no code
     * is found.
     */
    private static Result decodeCodeScreen(int slot, String name) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(slot).performClick();
        CodeGenerateActivity code = Screens.next(home, CodeGenerateActivity.class);
        assertEquals(name, ((TextView) code.findViewById(R.id.imgSelectedType)).getText().toString());
        // The drawable must be a BitmapDrawable, or this cast fails.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.imgCode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
    }
}
