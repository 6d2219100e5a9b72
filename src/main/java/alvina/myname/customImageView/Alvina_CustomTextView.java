package alvina.myname.customImageView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

/**
 * Text the user puts on a template, in the template's font.
 */
public class Alvina_CustomTextView extends TextView {

    public Alvina_CustomTextView(Context context) {
        super(context);
    }

    public Alvina_CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the typeface from assets fonts/fontName; which tells the text it is for.
     */
    public void applyFont(String fontName, String which) {
        // The path is relative to the assets root, so callers pass bare file names such as
        // Roboto_Regular_0.ttf, as LayoutTemplate holds them.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
    }

    /**
     * Sets the typeface from the font.ttf of a cached template folder; a folder without one keeps
     * the current typeface.
     */
    public void setTextFont(String directory) {
        File fontFile = new File(directory, "font.ttf");
        // Only a present font.ttf replaces the typeface; EditorTest expects the sky folder to
        // leave it as it was.
        if (fontFile.exists()) {
            setTypeface(Typeface.createFromFile(fontFile));
        }
    }
}
