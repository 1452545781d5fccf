/*
 * Tests how the high-score table is saved, loaded, ranked and edited, by driving a headless phone
 * through Phone's key presses and paints. Each test stops the game clock first, so state moves
 * only when a test paints or presses. Tests set Wushu_N40's shared static state directly to jump
 * to a screen, then paint once so that screen takes effect. Two tests use a record store in files
 * under user.home, and the restart tests read back what an earlier Phone saved there.
 */
package unnamed;

import java.io.File;
import java.security.Permission;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class ScoreTest {
    private static final String TABLE = "Ann@50/Bob*40~Cy^30(Di)20!Ed#10%Fay&0$v2;";

    /** Starts afresh on a record store in files, with nothing saved yet. */
    private static Phone startWithoutSavedData() throws Exception {
        // Empties every suite directory under the emulator's store folder; if the folder is absent
        // the loop gets an empty array and deletes nothing.
        File home = new File(System.getProperty("user.home"), ".microemulator");
        for (File suite : home.exists() ? home.listFiles() : new File[0]) {
            for (File store : suite.listFiles()) {
                store.delete();
            }
        }
        return new Phone("file").stopClock();
    }

    /** The submit prompt as a lost game with the given score leaves it. */
    private static OutlineText submitPrompt(Phone phone, int score) throws Exception {
        // The score must be set before the state, because the single paint builds the prompt from
        // it.
        phone.midlet.gameCanvas.score = score;
        Wushu_N40.state = 13;
        phone.paint(1);
        return phone.midlet.outlineCanvas;
    }

    @Test
    public void savedTableLoadsBackRankedWithItsExtraData() throws Exception {
        Phone phone = new Phone("memory").stopClock();
        OutlineText menu = phone.midlet.outlineCanvas;
        menu.loadScores(TABLE);
        assertEquals("v2", phone.midlet.extraData);
        menu.topNames[5] = "Gus";
        menu.topScores[5] = 30;
        // Save ranks the arrays in place: Gus's 30 lands ahead of Cy's equal 30, and a second save
        // leaves the same order.
        phone.midlet.saveData.save();
        phone.midlet.saveData.save();
        String[] names = {"Ann", "Bob", "Gus", "Cy", "Di", "Ed"};
        int[] scores = {50, 40, 30, 30, 20, 10};
        assertArrayEquals(names, menu.topNames);
        assertArrayEquals(scores, menu.topScores);

        // Overwrites the table and extra data in memory, so only the constructor's load from the
        // store can bring back the saved values.
        menu.loadScores("A@0/B*0~C^0(D)0!E#0%F&0$;");
        phone.midlet.extraData = "";
        new SaveData(phone.midlet);
        assertArrayEquals(names, menu.topNames);
        assertArrayEquals(scores, menu.topScores);
        assertEquals("v2", phone.midlet.extraData);
    }

    @Test
    public void declinedScoreGoesBackToTheMenuUnlessItTiesTheTableThenItIsFiledByName() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        OutlineText menu = phone.midlet.outlineCanvas;
        menu.loadScores(TABLE);
        // Score 9 is below Ed's 10 in fifth place, so declining returns to the menu and the table
        // stays unchanged.
        submitPrompt(phone, 9);
        phone.press(35);
        assertEquals(2, Wushu_N40.state);
        assertSame(menu, phone.midlet.display.getCurrent());
        assertEquals("Ed", menu.topNames[4]);

        // Score 10 ties Ed, so declining leads to name entry; Gus is then placed at index 4, ahead
        // of Ed.
        submitPrompt(phone, 10);
        phone.press(35);
        phone.enterName("Gus");
        phone.press(53);
        assertEquals(2, Wushu_N40.state);
        assertEquals("Gus", menu.topNames[4]);
        assertEquals(10, menu.topScores[4]);
        assertEquals("Ed", menu.topNames[5]);
        assertEquals("Algeria", phone.midlet.nameInput.country);
        assertEquals("", phone.midlet.nameInput.getString());
    }

    @Test
    public void countryPickerWrapsLettersAndCountries() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        OutlineText menu = phone.midlet.outlineCanvas;
        submitPrompt(phone, 0);
        phone.press(35);
        phone.enterName("Ivy");
        // From the first group, one press back wraps to group 25, and two presses forward pass 0
        // to reach 1.
        phone.press(52);
        assertEquals(25, menu.countryGroupIndex);
        phone.press(54, 54);
        assertEquals(1, menu.countryGroupIndex);
        phone.press(50);
        // Moving back from the first country wraps to the last of that group; two presses forward
        // go through 0 to 1.
        assertEquals(menu.countries[1].length - 1, menu.countryIndex);
        phone.press(56, 56);
        assertEquals(1, menu.countryIndex);
        for (int i = 0; i < 17; ++i) {
            phone.press(54);
        }
        assertEquals(0, menu.countryIndex);
        phone.press(56, 56, 56, 56, 56, 56, 56, 56);
        phone.paint(1);
        assertEquals("Sweden", menu.countries[menu.countryGroupIndex][menu.countryIndex]);
        phone.press(53);
        assertEquals("Sweden", phone.midlet.nameInput.country);
        assertEquals("Ivy", menu.topNames[0]);
    }

    @Test
    public void topScoreShowsTheTableSavedBeforeThisStart() throws Exception {
        Phone first = startWithoutSavedData();
        first.midlet.outlineCanvas.loadScores(TABLE);
        first.midlet.saveData.save();
        // A fresh Phone on the same files must read the table the first one saved.
        Phone phone = new Phone("file").stopClock().toMenu();
        phone.press(56, 56, 53);
        assertEquals(22, Wushu_N40.state);
        phone.paint(1);
        assertArrayEquals(new String[]{"Ann", "Bob", "Cy", "Di", "Ed", "Fay"}, phone.midlet.outlineCanvas.topNames);
        assertArrayEquals(new int[]{50, 40, 30, 20, 10, 0}, phone.midlet.outlineCanvas.topScores);
        phone.press(53);
        assertEquals(2, Wushu_N40.state);
    }

    @Test
    public void exitSavesDestroysTheMidletAndEndsTheProgram() throws Exception {
        Phone phone = startWithoutSavedData().toMenu();
        OutlineText menu = phone.midlet.outlineCanvas;
        menu.topNames[5] = "Gus";
        menu.topScores[5] = 25;
        phone.press(50, 53);
        assertEquals(25, Wushu_N40.state);
        int[] status = {-1};
        // Allows every permission but turns System.exit into a recorded code and an exception, so
        // the JVM keeps running the tests.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            phone.run(() -> {
                try {
                    // The exit exception is swallowed inside the task, so the event thread
                    // survives and sync can still finish.
                    phone.access().paint(phone.screen);
                } catch (SecurityException ended) {
                }
            });
        } finally {
            // Removed in finally, so later tests run without it even if the paint fails.
            System.setSecurityManager(null);
        }
        assertEquals(4, status[0]);
        assertFalse(phone.midlet.clock.isAlive());
        // A new start on the same files shows the saved row with 25 first.
        Phone next = new Phone("file").stopClock();
        assertEquals("Gus", next.midlet.outlineCanvas.topNames[0]);
        assertEquals(25, next.midlet.outlineCanvas.topScores[0]);
    }
}
