package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * Stand-in for WheelView (com.wx.wheelview, not served): a small working wheel. A list (five
 * rows high unless the layout fixes its height) that keeps the selected row in the middle when it
 * can; tapping a row or setSelection selects it and tells the OnWheelItemSelectedListener. The
 * extra text (e.g. "年") is drawn beside the selected row.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int textSize = 16;
        public int selectedTextSize = 22;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private static final int ROWS = 5;

    private final int rowHeight;
    private final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayWheelAdapter<T> adapter;
    private List<T> data;
    private WheelViewStyle style = new WheelViewStyle();
    private int current;
    private String extraText;
    private int extraMargin;
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setStyle(style);
        adapter.setData(data);
        adapter.setSelected(current, rowHeight);
        setAdapter(adapter);
    }

    /**
     * The skin is ignored in this stub, so Holo adds nothing to the drawing; in WheelView the skin
     * decides how the wheel and its selected row are drawn.
     */
    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (adapter != null) {
            adapter.setStyle(style);
        }
    }

    /** May come before or after setWheelAdapter; the wheel keeps the data and the selection. */
    public void setWheelData(List<T> data) {
        this.data = data;
        if (data == null || current >= data.size()) {
            current = 0;
        }
        if (adapter != null) {
            adapter.setData(data);
            adapter.setSelected(current, rowHeight);
        }
    }

    /** Puts the data back and selects its first item. */
    public void resetDataFromTop(List<T> data) {
        setWheelData(data);
        setSelection(0);
    }

    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraPaint.setColor(textColor);
        extraPaint.setTextSize(textSize);
        extraMargin = margin;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int position) {
        current = position;
        adapter.setSelected(position, rowHeight);
        setSelectionFromTop(position, rowHeight * (ROWS / 2));
        if (listener != null) {
            listener.onItemSelected(position, getSelectionItem());
        }
    }

    public T getSelectionItem() {
        if (data == null || current >= data.size()) {
            return null;
        }
        return data.get(current);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(rowHeight * ROWS, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View row = getChildAt(current - getFirstVisiblePosition());
        if (extraText != null && row != null) {
            float baseline = row.getTop() + (row.getHeight() - extraPaint.ascent() - extraPaint.descent()) / 2;
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, baseline, extraPaint);
        }
    }
}
