/*
 * Draws a filled triangle pointing up, down, right or left, with colour and direction read from
 * XML attributes. onMeasure stores the size in width and height, and onDraw rebuilds the path from
 * them on each draw.
 */
package com.ixvavel.sixninexiu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.ixvavel.sixninexiu.R;

/**
 * 类介绍：三角形view
 */

public class TriangleView extends View {

    /**
     * Values of the direction attribute; for any other value the path stays empty and nothing is
     * drawn.
     */
    private static final int DIRECTION_UP    = 0;
    private static final int DIRECTION_DOWN  = 1;
    private static final int DIRECTION_RIGHT = 2;
    private static final int DIRECTION_LEFT  = 3;

    /**
     * Fallback sizes passed to SizeUtils.dp2px when the size is not given exactly.
     */
    private static final int DEFAULT_WIDTH = 10;
    private static final int DEFAULT_HEIGHT = 6;
    /**
     * A colour resource id, resolved to a colour in the constructor.
     */
    private static final int DEFAULT_COLOR = R.color.white;

    private int width;
    private int height;
    private int color;
    //三角形方向
    private int direction;
    private Paint paint;
    //绘图路径
    private Path path;

    public TriangleView(Context context) {
        // Both shorter constructors delegate to the three-argument one, so every instance sets up
        // its paint the same way.
        this(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceType")
    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.TriangleView,
                0,
                0);
        // Attributes are read by position in the TriangleView styleable, index 0 the colour and
        // index 1 the direction; the direction fallback is the 0 (up) that initPaint has just set.
        color = typedArray.getColor(0,ContextCompat.getColor(getContext(), DEFAULT_COLOR));
        direction = typedArray.getInt(1,direction);
        typedArray.recycle();
        paint.setColor(color);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        //默认三角形向上
        direction = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example, up: width 30 and height 18 give corners (0, 18), (30, 18) and (15, 0).
        path.reset();
        switch (direction) {
            case DIRECTION_UP:
                path.moveTo(0, height);
                path.lineTo(width, height);
                path.lineTo(width / 2, 0);
                break;
            case DIRECTION_DOWN:
                path.moveTo(0, 0);
                path.lineTo(width / 2, height);
                path.lineTo(width, 0);
                break;
            case DIRECTION_RIGHT:
                path.moveTo(0, 0);
                path.lineTo(0, height);
                path.lineTo(width, height / 2);
                break;
            case DIRECTION_LEFT:
                path.moveTo(0, height / 2);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // A size is kept only when it is EXACTLY and non-zero; wrap_content or zero falls back to
        // 10 dp by 6 dp.
        if (width == 0 || widthMode != MeasureSpec.EXACTLY) {
            width = SizeUtils.dp2px(DEFAULT_WIDTH);
        }

        if (height == 0 || heightMode != MeasureSpec.EXACTLY) {
            height = SizeUtils.dp2px(DEFAULT_HEIGHT);
        }
        // The stored width and height then match the measured size that onDraw draws into.
        setMeasuredDimension(width, height);
    }
}
