package unnamed;

import java.util.ArrayList;

/**
 * The bundled templates, one for each picture under assets Magazine/ and in the same order.
 */
public class TemplateRepository {

    /**
     * Indexes are the "position" extra the editor opens with, so the order must follow the
     * pictures under assets Magazine/.
     */
    public static ArrayList<LayoutTemplate> templates = new ArrayList<LayoutTemplate>();

    public TemplateRepository() {
        // The list is static, so it is filled only once however often the repository is made.
        if (!templates.isEmpty()) {
            return;
        }
        // Magazine/template1.jpg: one text across the middle.
        LayoutTemplate oneText = new LayoutTemplate();
        // With layoutType 1 the fields ending in 2 stay unset, and the editor hides the second
        // text.
        oneText.layoutType = 1;
        oneText.text1 = "Your Names Here";
        oneText.font1 = "Roboto_Regular_0.ttf";
        oneText.color1 = "#880E4F";
        // For this template the editor scales the size by screen width over 1242 in integer math:
        // 90 on a 1080-wide screen gives 78 sp.
        oneText.textSize1 = 90;
        oneText.posX1 = 250;
        oneText.posY1 = 560;
        templates.add(oneText);

        // Magazine/template2.jpg: a name above and a name below.
        LayoutTemplate twoTexts = new LayoutTemplate();
        twoTexts.layoutType = 2;
        twoTexts.text1 = "First Name";
        twoTexts.font1 = "Roboto_Regular_0.ttf";
        twoTexts.color1 = "#FFFFFF";
        twoTexts.textSize1 = 28;
        twoTexts.posX1 = 300;
        twoTexts.posY1 = 380;
        twoTexts.text2 = "Second Name";
        twoTexts.font2 = "DejaVuSerif.ttf";
        twoTexts.color2 = "#01579B";
        twoTexts.textSize2 = 24;
        twoTexts.posX2 = 300;
        twoTexts.posY2 = 1000;
        templates.add(twoTexts);
    }
}
