/*
 * Drives the menu canvas from start: the loading state, the unlock splash, the main menu's
 * wrapping cursor, and the instructions and about pages. The first test keeps the clock thread
 * running and waits in real time. The others stop it and count painted frames.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class MenuTest {

    @Test
    public void startFillsTheLoadingBarThenShowsTheIntro() throws Exception {
        // Without stopClock the Clock thread keeps painting, so state leaves 0 by itself.
        Phone phone = new Phone("memory");
        // The canvas size is read once at start.
        assertEquals(128, phone.midlet.width);
        assertEquals(128, phone.midlet.height);
        phone.sync();
        assertSame(phone.midlet.outlineCanvas, phone.midlet.display.getCurrent());
        long deadline = System.currentTimeMillis() + 10000;
        // Waits for up to 10 seconds of real time rather than a count of frames.
        while (Wushu_N40.state == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, Wushu_N40.state);
        // The loading progress is back at 0 once state 1 is reached.
        assertEquals(0, phone.midlet.outlineCanvas.progress);
    }

    @Test
    public void unlockedStartShowsTheSplashForTwentyFourFramesBeforeTheIntro() throws Exception {
        Phone phone = new Phone("memory", "Unlocked: 1").stopClock();
        // Unlocked: 1 makes SaveData load resultImage.
        assertNotNull(phone.midlet.saveData.resultImage);
        phone.paintUntil(8888, 21);
        // The splash lasts 24 frames before the intro, and showing it counts one in winCount.
        assertEquals(24, phone.paintUntil(1, 30));
        assertEquals(1, phone.midlet.saveData.winCount);
    }

    @Test
    public void fiveOnTheIntroOpensTheMenuWhoseCursorWraps() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        OutlineText menu = phone.midlet.outlineCanvas;
        // The intro picture is released once the menu is open.
        assertEquals(null, menu.introImage);
        phone.press(50);
        // 2 on the first item wraps to the last, index 5, and 8 twice from there wraps to 1.
        assertEquals(5, menu.mainMenuIndex);
        phone.press(56, 56);
        assertEquals(1, menu.mainMenuIndex);
        phone.press(-2, -1, -1);
        assertEquals(0, menu.mainMenuIndex);
    }

    @Test
    public void instructionsPageWithTwoAndEightWithinTheirFourPagesAndFiveReturns() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        OutlineText menu = phone.midlet.outlineCanvas;
        phone.press(56, 53);
        assertEquals(21, Wushu_N40.state);
        phone.paint(1);
        assertEquals(4, menu.pageCount);
        assertEquals(1, menu.currentPage);
        // Five presses of 8 stop at the last of the four pages instead of wrapping.
        phone.press(56, 56, 56, 56, 56);
        phone.paint(1);
        assertEquals(4, menu.currentPage);
        phone.press(50);
        phone.paint(1);
        assertEquals(3, menu.currentPage);
        phone.press(53);
        assertEquals(2, Wushu_N40.state);
        // The cursor is still on Instructions, so a second 5 reopens it at page 1.
        phone.press(53);
        phone.paint(1);
        assertEquals(1, menu.currentPage);
        // The same pages shown before a game (state 211) turn with the same keys.
        Wushu_N40.state = 211;
        phone.press(56, 56, 50);
        phone.paint(1);
        assertEquals(2, menu.currentPage);
    }

    @Test
    public void aboutShowsItsTwoPagesAndFiveReturns() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        OutlineText menu = phone.midlet.outlineCanvas;
        // 2 wraps from index 0 to 5 and then moves to 4, the About item.
        phone.press(50, 50, 53);
        assertEquals(24, Wushu_N40.state);
        phone.paint(1);
        assertEquals(2, menu.pageCount);
        phone.press(56);
        phone.paint(1);
        assertEquals(2, menu.currentPage);
        phone.press(53);
        assertEquals(2, Wushu_N40.state);
    }
}
