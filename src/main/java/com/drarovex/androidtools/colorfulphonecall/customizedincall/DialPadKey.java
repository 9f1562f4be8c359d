/*
 * Builds one dialpad key as a vertical, centred stack inflated from dialpad_key: a large
 * DialpadTextView for the digit and a TextView for the letters. The texts and whether the letters
 * may be hidden come from the DialPadKey styleable attributes set in XML or a style.
 */
package com.drarovex.androidtools.colorfulphonecall.customizedincall;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovex.androidtools.colorfulphonecall.R;

/**
 * The button for the dialpad, including support for numbers and letters.
 */
public class DialPadKey extends LinearLayout
{
    /**
     * Default for dialpad_letters_gone: letters stay visible unless the attribute asks otherwise.
     */
    private static final boolean DEFAULT_LETTER_GONE = false;

    public DialPadKey(Context pContext)
    {
        this(pContext, null);
    }

    public DialPadKey(Context pContext, AttributeSet pAttributeSet)
    {
        this(pContext, pAttributeSet, 0);
    }

    public DialPadKey(Context pContext, AttributeSet pAttributeSet, int pDefStyle)
    {
        super(pContext, pAttributeSet, pDefStyle);
        // The key sets its own wrap-content, centred layout params; params given by a parent later
        // replace them.
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        this.setLayoutParams(vLayoutParams);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        this.setOrientation(LinearLayout.VERTICAL);

        // Get number and letters for key.
        TypedArray vTypedArray=pContext.getTheme().obtainStyledAttributes(
                pAttributeSet, R.styleable.DialPadKey, 0, pDefStyle);
        // Values stay null or default when the attributes are absent.
        String vStrMainDigits=null, vStrAdditionalDigits=null;
        boolean vIsAdditionalDigitsGone =DEFAULT_LETTER_GONE;
        try
        {
            vStrMainDigits=vTypedArray.getString(R.styleable.DialPadKey_dialpad_number);
            vStrAdditionalDigits=vTypedArray.getString(R.styleable.DialPadKey_dialpad_letters);
            vIsAdditionalDigitsGone=vTypedArray.getBoolean(R.styleable.DialPadKey_dialpad_letters_gone, DEFAULT_LETTER_GONE);
        }
        finally
        {
            // Recycled in finally so the TypedArray is returned even if a read throws.
            vTypedArray.recycle();
        }
        // Inflated into this layout, so the child views must exist before findViewById below.
        inflate(getContext(), R.layout.dialpad_key, this);
        // Set up the number textview
        DialpadTextView vDialpadTextView=findViewById(R.id.dialpad_key_number);
        vDialpadTextView.setText(vStrMainDigits);
        // Set up the letters view.
        TextView vTextViewAdditionalDigits=findViewById(R.id.dialpad_key_letters);
        // Letters are hidden only when the gone flag is set and the text is empty; otherwise the
        // text is set even if it is null.
        if (vIsAdditionalDigitsGone && TextUtils.isEmpty(vStrAdditionalDigits))
        {
            vTextViewAdditionalDigits.setVisibility(View.GONE);
        }
        else
        {
            vTextViewAdditionalDigits.setText(vStrAdditionalDigits);
        }
    }
}
