/*
 * The MIDlet. It creates the screens once, loads the saved data, shows the menu canvas in its
 * loading state and starts the clock that keeps the shown canvas painting.
 */
package unnamed;

import util.SceneSwitcher;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public final class Wushu_N40 extends MIDlet {
    /**
     * The screen the game is on, shared by every canvas: OutlineText's paint and keyPressed
     * switch on it, and the other screens set it before handing the display back.
     */
    public static int state;
    public Display display;
    /**
     * Size of the canvas, read once at start. The layout is drawn for 128 by 128.
     */
    public int width;
    public int height;
    public Font font;
    public GameCanvas gameCanvas;
    public OutlineText outlineCanvas;
    public Clock clock;
    public SaveData saveData;
    public NameInput nameInput;
    public NameEntry nameEntry;
    public AboutCanvas aboutCanvas;
    /**
     * Whatever followed the scores in the saved record; saved back with them unchanged.
     */
    public String extraData = "";

    /**
     * Runs again when the midlet resumes from a pause, so everything is created only the first
     * time.
     */
    protected void startApp() {
        if (display != null) {
            return;
        }
        display = Display.getDisplay(this);
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        outlineCanvas = new OutlineText(this);
        width = outlineCanvas.getWidth();
        height = outlineCanvas.getHeight();
        gameCanvas = new GameCanvas(this);
        nameInput = new NameInput(this);
        nameEntry = new NameEntry(this);
        aboutCanvas = new AboutCanvas(this);
        saveData = new SaveData(this);
        state = 0;
        SceneSwitcher.show(display, outlineCanvas);
        clock = new Clock(this);
        clock.start();
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        clock.interrupt();
    }
}
