// Replacement for the QR scanner library's scan view base (not served): the camera is a device and
// is not rebuilt, so opening it reports an error; frames handed in while scanning report their text.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    /** Scan results: a(text) on a decoded frame, j_() when the camera cannot be opened. */
    public interface a {
        void a(String result);

        void j_();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint rectPaint = new Paint();
    private a delegate;
    private boolean spotting;
    private boolean flashlightOn;
    private boolean showRect;

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        rectPaint.setColor(Color.GREEN);
    }

    public void setDelegate(a delegate) {
        this.delegate = delegate;
    }

    /** Shows the scan frame. */
    public void a() {
        showRect = true;
        invalidate();
    }

    /** Opens the camera preview; there is no camera here, so the delegate hears of the error. */
    public void c() {
        if (delegate != null) {
            delegate.j_();
        }
    }

    /** Closes the camera preview. */
    public void d() {
        f();
        i();
    }

    /** Starts taking frames for decoding. */
    public void e() {
        spotting = true;
    }

    /** Stops taking frames for decoding. */
    public void f() {
        spotting = false;
    }

    public void h() {
        flashlightOn = true;
    }

    public void i() {
        flashlightOn = false;
    }

    public boolean j() {
        return flashlightOn;
    }

    /** Releases the view: stops scanning and forgets the delegate. */
    public void k() {
        d();
        delegate = null;
    }

    /** Hands a frame's decoded text (null when none was found) to the delegate on the main thread. */
    protected void onFrameDecoded(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The first text found while scanning ends the scan.
                if (text != null && spotting && delegate != null) {
                    spotting = false;
                    delegate.a(text);
                }
            }
        });
    }

    protected boolean isSpotting() {
        return spotting;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, rectPaint);
        }
    }
}
