package com.belsatra.igolf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Doodle layer: while draw mode is on, each touch from down to up draws one figure of the chosen
 * shape (free hand, arrow, circle, line or rectangle) in the chosen colour, red at first. The
 * figures stay until backPath takes the last one away; drawing the view onto a canvas renders
 * them, which is how they are saved. While draw mode is off, touches pass through to the views
 * below.
 */
public class TuyaView extends View {

    public enum Shape {
        HAND_WRITE, ARROW, HOLLOW_CIRCLE, LINE, HOLLOW_RECT
    }

    /** Told when a stroke starts and ends. */
    public interface OnTouchListener {
        void onDown();

        void onUp();
    }

    private final List<Path> paths = new ArrayList<>();
    private final List<Integer> pathColors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;
    private Shape shape = Shape.HAND_WRITE;
    private int color = Color.RED;
    private boolean drawMode;
    private OnTouchListener onTouchListener;
    private float startX, startY, lastX, lastY;

    public TuyaView(Context context) {
        this(context, null);
    }

    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    /** The colour of the figures drawn from now on. */
    public void setPaintColor(int color) {
        this.color = color;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    /** Removes the last figure drawn. */
    public void backPath() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            pathColors.remove(pathColors.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = lastX = x;
                startY = lastY = y;
                currentPath = new Path();
                currentPath.moveTo(x, y);
                if (onTouchListener != null) {
                    onTouchListener.onDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath == null) {
                    break;
                }
                if (shape == Shape.HAND_WRITE) {
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    lastX = x;
                    lastY = y;
                } else {
                    currentPath = shapePath(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath == null) {
                    break;
                }
                if (shape == Shape.HAND_WRITE) {
                    currentPath.lineTo(x, y);
                } else {
                    currentPath = shapePath(x, y);
                }
                paths.add(currentPath);
                pathColors.add(color);
                currentPath = null;
                invalidate();
                if (onTouchListener != null) {
                    onTouchListener.onUp();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** The figure of the current shape from the down point to (x, y). */
    private Path shapePath(float x, float y) {
        Path path = new Path();
        switch (shape) {
            case LINE:
                path.moveTo(startX, startY);
                path.lineTo(x, y);
                break;
            case ARROW:
                path.moveTo(startX, startY);
                path.lineTo(x, y);
                // Two head strokes at 30 degrees either side of the shaft, 20dp long.
                double angle = Math.atan2(y - startY, x - startX);
                float head = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        getResources().getDisplayMetrics());
                for (double side : new double[]{Math.PI / 6, -Math.PI / 6}) {
                    path.moveTo(x, y);
                    path.lineTo((float) (x - head * Math.cos(angle + side)),
                            (float) (y - head * Math.sin(angle + side)));
                }
                break;
            case HOLLOW_CIRCLE:
                float radius = (float) Math.hypot(x - startX, y - startY);
                path.addCircle(startX, startY, radius, Path.Direction.CW);
                break;
            case HOLLOW_RECT:
                path.addRect(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x),
                        Math.max(startY, y), Path.Direction.CW);
                break;
            default:
                break;
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(pathColors.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
        paint.setColor(color);
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }
}
