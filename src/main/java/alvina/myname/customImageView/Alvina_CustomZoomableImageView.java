/*
 * Turns touches into one image matrix. A pinch goes through the scale detector and scales the
 * matrix about the fingers' focus, while a single-finger move translates it by the distance since
 * the previous event. Both paths edit the same photoMatrix and push it back with setImageMatrix,
 * and lastX/lastY carry the previous touch point from one event to the next.
 */
package alvina.myname.customImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo layer of the editor: one finger drags the picture, two fingers pinch-zoom it.
 */
public class Alvina_CustomZoomableImageView extends ImageView {

    private final Matrix photoMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public Alvina_CustomZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type draws with the image matrix, so without it the drags and
        // zooms would not show.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the focus point: a factor of 1.1 at focus (200, 300) moves an image
                // point at (300, 300) to (310, 300).
                photoMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(photoMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves that belong to a pinch, or that carry more than one finger, must not also
                // drag the picture.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    photoMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(photoMatrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
        }
        // Down, move and up all reset the baseline, so a new touch starts from zero movement
        // instead of jumping.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
