package unnamed;

/**
 * Where and how the editor puts the names on a template. Positions are in the 1242-unit square
 * of the template picture; fonts are file names under assets fonts/ and colours are "#rrggbb".
 */
public class LayoutTemplate {

    /**
     * 1 shows only the first text; any other value shows both.
     */
    public int layoutType;
    public String text1;
    public String text2;
    public String font1;
    public String font2;
    public String color1;
    public String color2;
    public int textSize1;
    public int textSize2;
    /**
     * Each position is the text's top-left margin. The editor scales it by screen width over 1242,
     * so 621 on a 1080-wide screen gives 540.
     */
    public int posX1;
    public int posY1;
    public int posX2;
    public int posY2;
}
