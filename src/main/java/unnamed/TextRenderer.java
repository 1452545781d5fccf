/*
 * Draws the game's text on the MIDP font of the Graphics it is given, as a white or yellow
 * string with a black outline, so that it reads on the black menu screens and on the brown
 * scorecard alike.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
    public static final int normalStyle = 0;
    /**
     * Marks the chosen row of a menu or list, and headings such as the scorecard title.
     */
    public static final int selectedStyle = 1;

    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        drawText(g, text, x, y, anchor, 0, normalStyle);
    }

    /**
     * Anchor 0x14 centres the text on x; anchor 0 starts it at x. y is always the top of the
     * text. The spacing argument is 0 from every caller and leaves the font's own spacing. The
     * colour of g is left as it was, so lines drawn afterwards keep the caller's colour.
     */
    public static void drawText(Graphics g, String text, int x, int y, int anchor, int spacing, int style) {
        int colour = g.getColor();
        int centre = anchor == 0x14 ? x : x + g.getFont().stringWidth(text) / 2;
        if (style == selectedStyle) {
            OutlineText.drawOutlinedText(g, text, centre, y, 0, 0, 0, 255, 255, 0);
        } else {
            OutlineText.drawOutlinedText(g, text, centre, y, 0, 0, 0, 255, 255, 255);
        }
        g.setColor(colour);
    }
}
