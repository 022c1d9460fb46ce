/*
 * Draws its text turned a quarter turn inside the view's measured box, shrinking the font when the
 * turned text would not fit. onMeasure caches the size that onDraw uses to place and scale the
 * text. The text-direction accessors are used for orientation: zero reads top to bottom, and any
 * other value reads bottom to top.
 */
package com.jaltavo.gc.affinity.mgc.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {

    public VerticalTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }



    @Override
    public int getTextDirection() {
        return this.textDirection;
    }

    private int textDirection = 0;
    private int viewWidth;
    private int viewHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        float rotateDegrees = 90;
        // A nonzero direction turns the other way and first moves the origin to the bottom-right
        // corner, so the text still lands inside the view.
        if(textDirection != 0){
            rotateDegrees = -90;
            canvas.translate(viewWidth, viewHeight);
        }
        canvas.rotate(rotateDegrees);

        TextPaint textPaint = new TextPaint(getPaint());
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(getTypeface());
        textPaint.drawableState = getDrawableState();

        String verticalText = getText().toString();

        Rect rect = new Rect();
        textPaint.getTextBounds(verticalText, 0, verticalText.length(), rect);

        // Example: text 200px wide in a 100px-tall view gives a scale of 2, so the font is halved
        // and the bounds are measured again.
        float textWidth = Math.min(rect.width(), viewHeight);
        float textHeight = Math.min(rect.height(), viewWidth);

        // shrink the text when it does not fit the rotated view
        float textInnerScale = Math.max(rect.width() / textWidth, rect.height() / textHeight);
        if (textInnerScale > 1) {
            textPaint.setTextSize(getTextSize() / textInnerScale);
            textPaint.getTextBounds(verticalText, 0, verticalText.length(), rect);
        }
        // Centers the text along the view's height. textY is negative because, after either turn,
        // the view's width lies on the negative y side of the origin.
        int textX = (viewHeight - rect.width()) / 2;
        int textY = (rect.height() - viewWidth) / 2;

        canvas.drawText(verticalText, textX, textY, textPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
        invalidate();
        requestLayout();
    }

}
