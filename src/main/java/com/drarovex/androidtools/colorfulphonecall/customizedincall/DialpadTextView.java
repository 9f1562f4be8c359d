/*
 * Shows a single line of text sized to the tight pixel bounds of its glyphs instead of the usual
 * font line height. onMeasure stores the text and its bounds, and draw uses them, so measuring
 * must happen before drawing.
 */
package com.drarovex.androidtools.colorfulphonecall.customizedincall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class DialpadTextView extends AppCompatTextView
{
    private String mTextStr;
    private Rect mTextBounds=new Rect();

    public DialpadTextView(Context pContext, AttributeSet pAttributeSet)
    {
        super(pContext, pAttributeSet);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void draw(@NonNull Canvas pCanvas)
    {
        Paint vPaint=getPaint();
        vPaint.setColor(getCurrentTextColor());

        // Offsetting by the bounds' left and top places the glyph box at the view's top-left
        // corner; super.draw is skipped, so only the text is painted.
        pCanvas.drawText(mTextStr, -mTextBounds.left, -mTextBounds.top, vPaint);
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec)
    {
        super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        // Text set after the last measure is not drawn until the view is measured again.
        mTextStr=getText().toString();

        TextPaint vPaint=getPaint();
        vPaint.getTextBounds(mTextStr, 0, mTextStr.length(), mTextBounds);
        // The measured size is the glyph box, adjusted by resolveSize to what the parent's specs
        // allow.
        setMeasuredDimension(resolveSize(mTextBounds.width(), pWidthMeasureSpec),
                resolveSize(mTextBounds.height(), pHeightMeasureSpec));
    }
}
