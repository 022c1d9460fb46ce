// Stand-in for TextDrawable of a personal drawing library (lib.*, not served by Maven Central): a
// drawable showing a short text, centred, over a rectangle of the given colour (a transparent
// colour draws no background). Built as TextDrawable.builder().beginConfig()...endConfig()
// .build(text, color).
package lib.text.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;

    private TextDrawable(Builder builder, String text, int color) {
        this.text = text;
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (builder.fontSize > 0) {
            textPaint.setTextSize(builder.fontSize);
        }
        backgroundPaint.setColor(color);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        this.width = builder.width > 0 ? builder.width : (int) Math.ceil(textPaint.measureText(text));
        this.height = (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (Color.alpha(backgroundPaint.getColor()) != 0) {
            canvas.drawRect(bounds, backgroundPaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Size and colour of the text; the configuration ends with endConfig(). */
    public static final class Builder {
        private int fontSize;
        private int textColor = Color.WHITE;
        private int width;

        public Builder beginConfig() {
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable build(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
