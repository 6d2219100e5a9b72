/*
 * A TextView whose typeface comes from a font file in the assets "fonts" folder named by its
 * fontName XML attribute; views created in code without attributes keep the default typeface.
 */
package com.valvitix.nameoncouplepics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Alvina_MyTextViewStyle extends TextView {

    public Alvina_MyTextViewStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(attrs);
    }

    public Alvina_MyTextViewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    public Alvina_MyTextViewStyle(Context context) {
        super(context);
        applyCustomFont(null);
    }

    private void applyCustomFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.
                    MyTextViewStyle);
            // Null when the layout does not set fontName, leaving the typeface unchanged.
            String customFont = a.getString(R.styleable.MyTextViewStyle_fontName);
            if (customFont != null) {
                // E.g. fontName "a.ttf" loads assets/fonts/a.ttf.
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + customFont);
                setTypeface(tf);
            }
            // The TypedArray has to be released after reading.
            a.recycle();
        }
    }
}
