/*
 * SurfaceView for a camera preview that sets its holder to push buffers in each constructor and
 * measures itself as a 4:3 box, computed in onMeasure on the first pass and then cached in width
 * and height.
 */
package unique.packagename.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class CameraPreview extends SurfaceView {

    private int width = 0, height = 0;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSurface();
    }

    private void initSurface() {
        SurfaceHolder h = this.getHolder();
        h.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputed only while a side is 0; e.g. parent 800×400 gives 300×225, and parent 800×200
        // gives 300×225, which is too tall, so 266×200.
        if (width == 0 || height == 0) {
            int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // 4:3 preview taking 3/8 of the parent width, limited by the parent height
            width = parentWidth * 3 / 8;
            height = 3 * width / 4;
            if (height > parentHeight) {
                height = parentHeight;
                width = 4 * height / 3;
            }
        }
        setMeasuredDimension(width, height);
    }
}
