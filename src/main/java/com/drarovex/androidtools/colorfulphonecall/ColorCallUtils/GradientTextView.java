/*
 * Text view that paints its text with a diagonal two-color gradient across its own bounds, rebuilt
 * whenever a layout pass gives it a new size or position.
 */
package com.drarovex.androidtools.colorfulphonecall.ColorCallUtils;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.drarovex.androidtools.colorfulphonecall.R;

public class GradientTextView extends AppCompatTextView {

    public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The gradient runs from the top-left to the bottom-right corner in pixels of the current
        // size, so it is rebuilt only when layout changed. The paint's shader takes over from the
        // plain text color.
        if (changed) {
            getPaint().setShader(
                    new LinearGradient(0, 0, getWidth(), getHeight(),
                            ContextCompat.getColor(getContext(),R.color.link_text_dark),
                            ContextCompat.getColor(getContext(),R.color.colortv2),
                            Shader.TileMode.CLAMP));
        }

    }
}
