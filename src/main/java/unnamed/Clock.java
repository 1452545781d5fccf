/*
 * The game's heartbeat: about ten times a second it asks the shown canvas to paint, since the
 * fight and OutlineText's transient states only move on inside paint. It runs until the midlet
 * interrupts it.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public final class Clock extends Thread {
    /**
     * Raised by gameCanvas on every 10th fight paint, about once a second.
     */
    public int frames;
    private final Wushu_N40 midlet;

    public Clock(Wushu_N40 midlet) {
        this.midlet = midlet;
    }

    public void run() {
        while (!isInterrupted()) {
            Displayable current = midlet.display.getCurrent();
            if (current == midlet.gameCanvas) {
                midlet.gameCanvas.requestRedraw();
            } else if (current == midlet.outlineCanvas) {
                midlet.outlineCanvas.refresh();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
