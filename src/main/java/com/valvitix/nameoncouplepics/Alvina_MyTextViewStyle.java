package com.valvitix.nameoncouplepics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ViewAttrs;

/**
 * TextView that loads its typeface from assets/fonts using a name given in the layout.
 */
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

    /**
     * With no attributes, as from the code-only constructor, the default typeface is kept.
     */
    private void applyCustomFont(AttributeSet Attrs) {
        if (Attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(Attrs, ViewAttrs.styleable.
                    MyTextViewStyle);
            // first attribute of the styleable holds the font file name
            String customFont = a.getString(0);
            if (customFont != null) {
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + customFont);
                setTypeface(tf);
            }
            // Recycled on every path, including when no font name was given.
            a.recycle();
        }
    }
}
