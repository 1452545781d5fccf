/*
 * The global scorecard: fetches the list of entries from the scorecard server and draws them
 * best first. # or * returns to the main menu.
 */
package unnamed;

import util.SceneSwitcher;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AboutCanvas extends Canvas implements Runnable {
    /**
     * Set to 1 by outlineCanvas just before showing this canvas, which then fetches the list
     * once; 2 while that fetch runs or its result is shown, 0 once the player has left.
     */
    public int active;
    private final Wushu_N40 midlet;
    /**
     * One "name TAB country TAB score" line per entry, best first; null until the fetch ends.
     */
    String[] entries;
    String message;

    public AboutCanvas(Wushu_N40 midlet) {
        this.midlet = midlet;
    }

    protected void showNotify() {
        if (active == 1) {
            active = 2;
            entries = null;
            message = "Retrieving...";
            new Thread(this).start();
        }
    }

    public void run() {
        try {
            String list = NameEntry.request(midlet, "list", null);
            Vector lines = new Vector();
            for (int start = 0, end; (end = list.indexOf('\n', start)) != -1; start = end + 1) {
                lines.addElement(list.substring(start, end));
            }
            String[] received = new String[lines.size()];
            lines.copyInto(received);
            message = received.length == 0 ? "No scores yet" : null;
            entries = received;
        } catch (Exception e) {
            message = "Server could not be reached";
        }
        repaint();
    }

    /**
     * Each entry takes two rows: rank, name and score, then the country beneath. The best four
     * fit on the screen.
     */
    protected void paint(Graphics g) {
        g.setFont(midlet.font);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        TextRenderer.drawText(g, "Global Scorecard", getWidth() / 2, 5, 0x14, 0, TextRenderer.selectedStyle);
        if (message != null) {
            TextRenderer.drawText(g, message, getWidth() / 2, 40, 0x14);
        }
        int y = 20;
        for (int i = 0; entries != null && i < entries.length && i < 4; ++i) {
            String entry = entries[i];
            int tab1 = entry.indexOf('\t');
            int tab2 = entry.indexOf('\t', tab1 + 1);
            TextRenderer.drawText(g, (i + 1) + ". " + entry.substring(0, tab1), 5, y, 0);
            TextRenderer.drawText(g, entry.substring(tab2 + 1), getWidth() - 30, y, 0);
            TextRenderer.drawText(g, entry.substring(tab1 + 1, tab2), 20, y + 10, 0);
            y += 22;
        }
        TextRenderer.drawText(g, "Back(#)", getWidth() - 25, getHeight() - 15, 0x14);
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == KEY_POUND || keyCode == KEY_STAR || keyCode == -6 || keyCode == -7) {
            active = 0;
            Wushu_N40.state = 2;
            SceneSwitcher.show(midlet.display, midlet.outlineCanvas);
        }
    }
}
