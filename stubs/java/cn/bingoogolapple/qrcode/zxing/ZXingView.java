// Replacement for the QR scanner library's ZXing scan view (not served): decodes a frame handed to it
// with ZXing, off the main thread, and reports the text to the delegate.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class ZXingView extends QRCodeView {
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    public ZXingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public MultiFormatReader getMultiFormatReader() {
        return reader;
    }

    /**
     * Takes one preview frame. While scanning (between e() and f()), the first frame that holds a
     * code gives its text to the delegate on the main thread; frames without one are dropped.
     */
    public void decode(final Bitmap frame) {
        if (frame == null || !isSpotting()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int width = frame.getWidth();
                int height = frame.getHeight();
                int[] pixels = new int[width * height];
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                String text = null;
                synchronized (reader) {
                    try {
                        text = reader.decode(new BinaryBitmap(new HybridBinarizer(
                                new RGBLuminanceSource(width, height, pixels))), hints).getText();
                    } catch (Exception e) {
                        // No code in this frame.
                    } finally {
                        reader.reset();
                    }
                }
                onFrameDecoded(text);
            }
        }, "ZXingView-decode").start();
    }
}
