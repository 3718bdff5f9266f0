// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (2.x API).
// This is a stand-in written from the app's callers: a plain View (usable from a layout) that keeps
// the PieData it is given and draws one slice per entry in the data set's colours, plus the
// description text (made smaller where it is wider than the view). No touch handling, animation,
// legend or value labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {

    private PieData data;
    private String description = "";
    private String noDataTextDescription;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        slicePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setNoDataTextDescription(String noDataTextDescription) {
        this.noDataTextDescription = noDataTextDescription;
    }

    /** Sizes the description text in dp, kept within 6 to 16 as the library documents. */
    public void setDescriptionTextSize(float size) {
        float dp = Math.max(6f, Math.min(16f, size));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /** Draws the view as it is now into a new bitmap of the view's size. */
    public Bitmap getChartBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float textHeight = textPaint.getTextSize();

        PieDataSet dataSet = (data == null ? null : data.getDataSet());
        List<Entry> entries = (dataSet == null ? null : dataSet.getYVals());
        float total = 0f;
        if (entries != null) {
            for (Entry entry : entries) {
                total += entry.getVal();
            }
        }

        if (total <= 0f) {
            if (noDataTextDescription != null) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataTextDescription, getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, textPaint);
                textPaint.setTextAlign(Paint.Align.RIGHT);
            }
        } else {
            // The pie fills the largest square above the description line.
            float diameter = Math.max(0f, Math.min(width, height - textHeight));
            float left = getPaddingLeft() + (width - diameter) / 2f;
            float top = getPaddingTop() + (height - textHeight - diameter) / 2f;
            oval.set(left, top, left + diameter, top + diameter);

            float startAngle = 270f;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = 360f * entries.get(i).getVal() / total;
                slicePaint.setColor(dataSet.getColor(i));
                canvas.drawArc(oval, startAngle, sweep, true, slicePaint);
                startAngle += sweep;
            }
        }

        if (description != null && description.length() > 0) {
            // A description wider than the view is drawn smaller, so all of it shows.
            float measured = textPaint.measureText(description);
            if (measured > width) {
                textPaint.setTextSize(textHeight * width / measured);
            }
            canvas.drawText(description, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - textPaint.descent(), textPaint);
            textPaint.setTextSize(textHeight);
        }
    }
}
