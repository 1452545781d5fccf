package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Runs the game in MicroEmulator's headless phone with the 128x128 device, as the start command
 * does in the window. Keys go through the emulator's key events to the shown screen; frames are
 * painted on the emulator's event thread onto an offscreen image, one per call.
 */
final class Phone {
    final Wushu_N40 midlet;
    final Graphics screen;

    /**
     * Starts a new MIDlet with the given JAD attribute lines, on a record store in memory or, for
     * "file", in the user.home the build sets.
     */
    Phone(String rms, String... attributes) throws Exception {
        File jad = File.createTempFile("wushu", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            out.write("MIDlet-Name: Wushu\nMIDlet-Vendor: unnamed\nMIDlet-Version: 1.0\nMIDlet-1: Wushu, , unnamed.Wushu_N40\n");
            for (String attribute : attributes) {
                out.write(attribute + "\n");
            }
        }
        Headless.main(new String[]{"--appclassloader", "system", "--rms", rms, "--device", "device/device.xml",
                "unnamed.Wushu_N40", "--propertiesjad", jad.getPath()});
        midlet = (Wushu_N40) MIDletBridge.getCurrentMIDlet();
        screen = Image.createImage(128, 128).getGraphics();
    }

    /** Stops the clock, so that only this test's frames move the game on. */
    Phone stopClock() throws Exception {
        midlet.clock.interrupt();
        midlet.clock.join();
        sync();
        return this;
    }

    /**
     * Waits until the emulator's event thread has handled everything sent to it so far, and what
     * those events sent on in turn (a screen switch, then its repaint, then a switch from that).
     */
    void sync() throws Exception {
        for (int round = 0; round < 10; ++round) {
            CountDownLatch done = new CountDownLatch(1);
            midlet.display.callSerially(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
    }

    void press(int... keys) throws Exception {
        for (int key : keys) {
            access().keyPressed(key);
            sync();
            access().keyReleased(key);
            sync();
        }
    }

    DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Runs task on the emulator's event thread, as the phone runs key and paint handlers. */
    void run(Runnable task) throws Exception {
        midlet.display.callSerially(task);
        sync();
    }

    /** Paints the shown canvas n times. */
    void paint(int n) throws Exception {
        for (int i = 0; i < n; ++i) {
            run(() -> access().paint(screen));
        }
    }

    /** Paints until the shared state is the one given, at most max frames; returns the count. */
    int paintUntil(int state, int max) throws Exception {
        for (int i = 1; i <= max; ++i) {
            paint(1);
            if (Wushu_N40.state == state) {
                return i;
            }
        }
        throw new AssertionError("state " + Wushu_N40.state + " after " + max + " frames, wanted " + state);
    }

    /** From the start, through the loading bar and the intro, to a drawn main menu. */
    Phone toMenu() throws Exception {
        paintUntil(1, 40);
        press(53);
        paintUntil(2, 5);
        paint(2);
        return this;
    }

    /** Types name on the name screen and chooses OK. */
    void enterName(String name) throws Exception {
        NameInput input = midlet.nameInput;
        assertSame(input, midlet.display.getCurrent());
        run(() -> {
            input.setString(name);
            input.commandAction(null, input);
        });
        assertEquals(99999, Wushu_N40.state);
        assertSame(midlet.outlineCanvas, midlet.display.getCurrent());
    }

    /** From the main menu with Start Game chosen, through the story, to a fight under way. */
    GameCanvas fight() throws Exception {
        press(53);
        paint(1);
        press(53);
        GameCanvas game = midlet.gameCanvas;
        game.random = new Random(7);
        press(53);
        paint(8);
        assertEquals(1, game.substate);
        return game;
    }
}
