package unnamed;

import com.valvitix.nameoncouplepics.R;

/**
 * Styleable attribute arrays of the app's custom views, as aapt generates them in R.
 */
public final class ViewAttrs {

    public static final class styleable {
        public static final int[] MyTextViewStyle = R.styleable.MyTextViewStyle;
    }
}
