/*
 * Hands the phone's screen from one displayable to another, and ends the program when the player
 * exits.
 */
package util;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class SceneSwitcher {

    /**
     * Makes displayable the current screen. The switch takes effect once the display has
     * processed it, after which the new screen is painted.
     */
    public static void show(Display display, Displayable displayable) {
        display.setCurrent(displayable);
    }

    /**
     * Ends the program with the given exit status. Called only after the data has been saved and
     * the midlet destroyed, so nothing is left to tidy up; the emulator's window closes with it.
     */
    public static void shutdown(int status) {
        System.exit(status);
    }
}
