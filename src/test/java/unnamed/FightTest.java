/*
 * Plays fights through Phone after stopClock(), so frames advance only through explicit paint
 * calls, and checks the game canvas's fields frame by frame. Keys are MIDP key codes: 49 to 56 are
 * the digits 1 to 8, 35 is # and 42 is *. Most tests begin with phone.fight() and then steer the
 * fight by setting fields such as damage, level or mode before painting on. Wushu_N40.state is
 * static and shared, so each test reaches its own screen before asserting on it.
 */
package unnamed;

import java.util.function.BooleanSupplier;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class FightTest {

    /** Paints frames, pressing 3 (high punch) whenever the player is idle, until done. */
    private static void attackUntil(Phone phone, BooleanSupplier done) throws Exception {
        GameCanvas game = phone.midlet.gameCanvas;
        for (int frame = 0; frame < 400; ++frame) {
            // playerMove 0 means no move is running and state 20 is the state the fight runs in,
            // so a punch is only pressed when it can start.
            if (game.playerMove == 0 && Wushu_N40.state == 20) {
                phone.press(51);
            }
            phone.paint(1);
            if (done.getAsBoolean()) {
                return;
            }
        }
        // Throwing here keeps a test from asserting on a fight that never reached its goal.
        throw new AssertionError("not reached in 400 frames");
    }

    /** Paints frames without a key until done. */
    private static void waitUntil(Phone phone, BooleanSupplier done) throws Exception {
        for (int frame = 0; frame < 400 && !done.getAsBoolean(); ++frame) {
            phone.paint(1);
        }
        // Unlike attackUntil, a miss shows up as a failed assertion rather than a thrown error.
        assertTrue(done.getAsBoolean());
    }

    /** Key 5 on the scorecard after a won stage, for the stage given. */
    private static void nextStage(Phone phone, int level) throws Exception {
        GameCanvas game = phone.midlet.gameCanvas;
        // Mode 1 is the scorecard after a win. The first 5 leaves it with the level given here as
        // the stage to play.
        game.level = (byte) level;
        game.mode = 1;
        phone.press(53);
        assertEquals(0, game.mode);
        // Reseeding before the stage starts makes the enemy's first hit in
        // eachStageGroupHasItsGroundPaceAndDamage the same on every run.
        game.random.setSeed(7);
        // As in the first test, 5 followed by eight frames moves the stage from substate 0 into
        // the fight.
        phone.press(53);
        phone.paint(8);
    }

    @Test
    public void startGameShowsTheStoryThenLevelOneWaitsForFive() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        phone.press(53);
        assertEquals(20, Wushu_N40.state);
        phone.paint(1);
        // Three story pages come before level one.
        assertEquals(3, phone.midlet.outlineCanvas.pageCount);
        phone.press(53);
        GameCanvas game = phone.midlet.gameCanvas;
        assertSame(game, phone.midlet.display.getCurrent());
        assertEquals(1, game.level);
        assertNotNull(game.bgFar);
        phone.paint(20);
        assertEquals(0, game.substate);
        // The time bonus stays at 99 while substate 0 waits for 5.
        assertEquals(99, game.timeBonus);
        phone.press(53);
        phone.paint(8);
        assertEquals(1, game.substate);
    }

    @Test
    public void fightersWalkAttackAndHitsShortenTheHealthBars() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        GameCanvas game = phone.fight();
        int x = game.playerX;
        phone.access().keyPressed(54);
        phone.paint(3);
        phone.access().keyReleased(54);
        phone.paint(1);
        // Three held frames plus one after the release move the player 12 pixels.
        assertEquals(x + 12, game.playerX);
        assertTrue(game.enemyX < (game.screenWidth / 4) * 3);
        attackUntil(phone, () -> game.playerDamage > 0 && game.enemyDamage > 0);
        // Each hit on the enemy adds 2 damage per skill point, so the two stay in step. Player
        // damage also comes in even steps.
        assertEquals(game.enemyDamage, 2 * game.skillPoints);
        assertEquals(0, game.playerDamage % 2);
        // The bonus falls once every 10 ticks: at tick 35 it reads 96.
        assertEquals(99 - game.tick / 10, game.timeBonus);
        game.timeBonus = 1;
        phone.paint(25);
        // Over 25 frames the bonus stops at 0 rather than going below it.
        assertEquals(0, game.timeBonus);
    }

    @Test
    public void fiveShiftsTheNextMoveUntilTheShiftRunsOut() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        GameCanvas game = phone.fight();
        // Far above the 1 to 3 the stages use.
        game.hitInterval = 1000;
        phone.press(53, 49);
        // 5 shifts the next move by 10, so key 1 starts move 11.
        assertEquals(11, game.playerMove);
        phone.paint(12);
        phone.press(53);
        assertEquals(10, game.shift);
        phone.paint(11);
        // The shift lasts no more than 11 frames, after which 1 starts move 1 again.
        assertEquals(0, game.shift);
        phone.press(49);
        assertEquals(1, game.playerMove);
    }

    @Test
    public void poundPausesAndStarOpensThePauseMenu() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        OutlineText menu = phone.midlet.outlineCanvas;
        GameCanvas game = phone.fight();
        phone.press(35);
        int tick = game.tick;
        phone.paint(5);
        // # freezes tick, and * while paused does not open the pause menu.
        assertEquals(tick, game.tick);
        phone.press(42);
        assertEquals(20, Wushu_N40.state);
        phone.press(35);
        assertTrue(game.tick > tick);

        phone.press(42);
        // * during play opens the pause menu on outlineCanvas in state 100, with the game paused
        // and the cursor on its first item.
        assertEquals(100, Wushu_N40.state);
        assertSame(menu, phone.midlet.display.getCurrent());
        assertEquals(0, menu.pauseMenuIndex);
        assertTrue(game.paused);
        tick = game.tick;
        phone.press(53);
        assertSame(game, phone.midlet.display.getCurrent());
        phone.paint(1);
        assertTrue(game.tick > tick);

        phone.press(42);
        // The third item leaves for the main menu, whose first item becomes Continue, and 5 there
        // resumes the fight.
        phone.press(56, 56, 53);
        assertEquals(2, Wushu_N40.state);
        assertEquals("Continue", menu.mainMenuItems[0]);
        phone.paint(2);
        tick = game.tick;
        phone.press(53);
        assertSame(game, phone.midlet.display.getCurrent());
        phone.paint(1);
        assertTrue(game.tick > tick);

        phone.press(42);
        // The second item restarts from the story (state 20) and ends the game in progress.
        phone.press(56, 53);
        assertEquals(20, Wushu_N40.state);
        assertFalse(menu.gameInProgress);
    }

    @Test
    public void aWonStageScoresAndFiveStartsTheNext() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        GameCanvas game = phone.fight();
        // One more hit of 2 damage reaches stageTarget and wins.
        game.enemyDamage = game.stageTarget - 2;
        attackUntil(phone, () -> game.mode == 1);
        assertEquals(2, game.level);
        // With 5 skill points, a bonus of 97 and 4 damage taken, levelScore is 5 + 97 + 50 - 4 =
        // 148.
        assertEquals(game.skillPoints + game.timeBonus + 50 - game.playerDamage, game.levelScore);
        assertEquals(game.levelScore, game.score);
        phone.press(53);
        assertEquals(0, game.mode);
        assertEquals(0, game.substate);
        assertEquals(55, game.stageTarget);
        assertEquals(1, phone.midlet.outlineCanvas.unlockedLevel);
    }

    @Test
    public void eachStageGroupHasItsGroundPaceAndDamage() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        GameCanvas game = phone.fight();
        // Columns: stage, ground y of both fighters, hitInterval, stageTarget, and the damage of
        // the enemy's first hit on an idle player. Only stages after the first load bgMidA.
        int[][] groups = {{1, 118, 3, 50, 2}, {4, 110, 2, 55, 3}, {7, 96, 1, 55, 4}};
        for (int[] group : groups) {
            nextStage(phone, group[0]);
            assertEquals(group[1], game.playerY);
            assertEquals(group[1], game.enemyY);
            assertEquals(group[2], game.hitInterval);
            assertEquals(group[3], game.stageTarget);
            assertEquals(group[0] > 1, game.bgMidA != null);
            waitUntil(phone, () -> game.playerDamage > 0);
            assertEquals(group[4], game.playerDamage);
        }
    }

    @Test
    public void aLostFightShowsTheGameOverPictureThenTheScorecardThenTheSubmitPrompt() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        GameCanvas game = phone.fight();
        // One more hit ends the fight.
        game.playerDamage = 48;
        waitUntil(phone, () -> Wushu_N40.state == 9);
        assertEquals(0, game.timeBonus);
        // A lost fight earns no time bonus, so the score is the skill points alone.
        assertEquals(game.skillPoints, game.score);
        assertSame(phone.midlet.outlineCanvas, phone.midlet.display.getCurrent());
        assertTrue(game.paused);
        phone.press(53);
        // State 910 is the scorecard. The main menu's first item now reads Play Again, and 5 on
        // the scorecard opens the submit prompt (state 13).
        phone.paintUntil(910, 2);
        assertEquals("Play Again", phone.midlet.outlineCanvas.mainMenuItems[0]);
        phone.press(53);
        assertEquals(13, Wushu_N40.state);
    }

    @Test
    public void winningStageNineShowsTheResultPictureThenTheScorecard() throws Exception {
        Phone phone = new Phone("memory").stopClock().toMenu();
        GameCanvas game = phone.fight();
        nextStage(phone, 7);
        nextStage(phone, 9);
        assertEquals(65, game.stageTarget);
        game.enemyDamage = game.stageTarget - 2;
        // A win on stage 9 goes to the result picture (state 10) instead of the next stage, and
        // the level stays 9.
        attackUntil(phone, () -> Wushu_N40.state == 10);
        assertEquals(9, game.level);
        phone.press(53);
        phone.paintUntil(910, 2);
        phone.press(53);
        assertEquals(13, Wushu_N40.state);
    }
}
