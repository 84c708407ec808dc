/*
 * Stand-in for the QRGenerator library, which no registry here serves: draws the data as a QR
 * code of the given size with zxing. Only the text type is used, so the data is encoded as it is.
 */
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class QRGEncoder {
    private final String data;
    private final int dimension;

    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        this.data = data;
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        return new BarcodeEncoder().encodeBitmap(data, BarcodeFormat.QR_CODE, dimension, dimension);
    }
}
