/*
 * Runs a one-on-one fighting game on an MIDP Canvas, where each paint call both advances the fight
 * by one step and draws it, so the game's speed follows how often the canvas is repainted. Key
 * handlers only set move, action and shift codes on whichever fighter is key-driven (chosen by
 * phase). paint then steps each fighter's state machine: walking, timed attack poses, hit tests
 * through boxesOverlap, hurt, damage and defeat. It also runs the random move choice for the
 * computer-driven side. mode switches between the fight and a scorecard, and substate leads a
 * fight through intro, combat and a win or loss animation, after which the score is added and play
 * moves to the next level's scorecard or to the outline canvas with a new state code. A stage
 * setter must run before each fight to fix the ground line, AI pace and target health and to clear
 * per-fight state through resetState, while loadImages and releaseImages load and drop every
 * sprite and pause the canvas while they are gone.
 */
package unnamed;

import util.SceneSwitcher;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All game state lives in public instance fields that paint and the key handlers read and write
 * directly, so changing what a field means requires following it through both the drawing code and
 * the key code.
 */
public final class GameCanvas extends Canvas {

	/**
	 * The midlet supplies the screen size, the display, the outline canvas used for menus and
	 * results, and the clock whose frame count paint advances.
	 */
	public Wushu_N40 game;
	/**
	 * Current stage, 1 to 9 in the shown code, since it only rises while below 9. Groups of three
	 * pick the background set, the stage values and the per-hit damage the key-driven side takes.
	 * It also indexes digitImages for the level badge, so it must stay within 0 to 9.
	 */
	public byte level;
	/**
	 * 0 while fighting and 1 while the scorecard is shown; key 5 on the scorecard sets up the
	 * stage and switches back to 0.
	 */
	public byte mode;
	/**
	 * Copied once from the midlet in the constructor, so a later size change is not picked up
	 * here.
	 */
	public int screenWidth, screenHeight;
	/**
	 * Guards loadImages so sprites are decoded only once until releaseImages clears it.
	 */
	public boolean imagesLoaded;
	/**
	 * Counts combat frames only (substate 1) and is cleared by resetState. It paces the time bonus
	 * (one unit per 10 ticks), the AI's move choice (every hitInterval ticks) and the switch from
	 * a defeated pose to the end screen (on an even tick).
	 */
	public int tick;
	/**
	 * Running total over all levels; resetState does not clear it, and each finished fight adds
	 * levelScore to it once.
	 */
	public int score;
	/**
	 * Wraps from 1000 back to 0 and is used only to advance the midlet clock about once every ten
	 * paints.
	 */
	public int frameCounter;
	/**
	 * Starts at 99 for each fight and loses one per 10 combat ticks, stopping at 0. It is drawn as
	 * two digits and added to levelScore when the key-driven side wins.
	 */
	public int timeBonus;
	public int levelScore;
	/**
	 * Incremented once for each hit the key-driven side lands, whichever of the two fighters that
	 * is in the current phase.
	 */
	public int skillPoints;
	/**
	 * While true, paint draws only the PAUSED banner and every game key except pause is ignored.
	 * releaseImages sets it, so no sprite is drawn while the images are null.
	 */
	public boolean paused;
	public Random random = new Random();
	/**
	 * Ten images where the index equals the digit drawn, used for the time bonus and the level
	 * badge.
	 */
	public Image[] digitImages;
	/**
	 * bgFar and bgNear are the two halves of the main scene. The three bgMid layers are loaded and
	 * drawn only for levels 4 to 9, where they scroll slower than the main pair.
	 */
	public Image bgFar, bgNear, shadowImage, bgMidA, bgMidB, bgMidC;
	public Image dustLeft, dustBlow, dustFront;
	public Image playerStand0, playerStand1;
	public Image playerWalk0, playerWalk1;
	public Image playerWin0, playerWin1;
	public Image playerDefeat;
	public Image playerJump0, playerJump1;
	public Image playerHurt, playerBlockA;
	public Image playerKickA, playerKickB, playerKickC, playerKickD, playerKickE, playerKickF, playerKickG;
	public Image playerBlockB, playerBlockC;
	public Image playerSideL, playerSideR;
	public Image enemyStand0, enemyStand1;
	public Image enemyWalk0, enemyWalk1;
	public Image enemyWin0, enemyWin1;
	public Image enemyDefeat;
	public Image enemyJump0, enemyJump1;
	public Image enemyHurt, enemyBlock;
	public Image enemyKickA, enemyKickB, enemyKickC, enemyKickD, enemyKickE, enemyKickF, enemyKickG, enemyKickH, enemyKickI;
	public Image enemySideR, enemySideL;
	// 0: keys drive the player and the opponent is computer-driven, 1: the other way round
	public int phase;
	/**
	 * Fight stage drawn by paint: 0 intro, 1 combat, 2 the player-side sprite wins, 4 the
	 * enemy-side sprite wins.
	 */
	public int substate;
	/**
	 * Frame counter shared by the intro and by both win animations; it is 0 while the intro waits
	 * for key 5 and is reset when each of those phases ends.
	 */
	public int animTimer;
	/**
	 * Either 0 or 10, added to the number-key codes to reach the second set of moves.
	 */
	public int shift;
	/**
	 * Counts combat frames since shift was set to 10; after it reaches 10, shift falls back to 0.
	 */
	public int shiftTimer;
	/**
	 * Player base x. The player is drawn at playerX - playerDist + cameraX, and that on-screen
	 * value is what walking keeps between 24 and 104.
	 */
	public int playerX;
	/**
	 * Enemy base x. The enemy is drawn at enemyX - bgOffsetA + cameraX, so panning the main layers
	 * also moves the enemy on screen.
	 */
	public int enemyX;
	/**
	 * Ground line for the player's feet: 118, 110 or 96 depending on the stage group.
	 */
	public int playerY;
	public int enemyY;
	/**
	 * Added to every drawn position, including the pause banner, so the whole scene can be shifted
	 * as one.
	 */
	public int cameraX, cameraY;
	/**
	 * Scroll offset of the main background layers, applied at full rate and also subtracted from
	 * the enemy's x. Walking stops changing it once it reaches or passes -60 or 60.
	 */
	public int bgOffsetA;
	/**
	 * Two-step walk cycle (0 and 1) used only while a fighter's action is walking.
	 */
	public int playerFrame, enemyFrame;
	/**
	 * Move codes: 0 is idle or walking, 1 to 19 are jumps and attack poses, 29 is hurt and 30 is
	 * defeated. A new move is taken only while the code is 0.
	 */
	public int playerMove, enemyMove;
	/**
	 * Only read while the move code is 0: 0 stands, 4 walks left and 6 walks right, 4 px per
	 * frame.
	 */
	public int playerAction, enemyAction;
	/**
	 * Shifts the player's drawn x and grows or shrinks when the view pans because the enemy
	 * reached a screen edge.
	 */
	public int playerDist;
	/**
	 * Per-move step counter. Single-pose attacks end after it has counted 0, 1 and 2. Jumps use it
	 * as a phase: 0 for rising, 1 for falling.
	 */
	public int playerMoveTimer, enemyMoveTimer;
	/**
	 * Frame selector: a two-frame flip for jumps, or 0 for the side pose and 1 for the strike pose
	 * in two-stage attacks.
	 */
	public int playerAnim, enemyAnim;
	/**
	 * Height above the ground line, in pixels, subtracted from y when an airborne pose is drawn or
	 * hit-tested.
	 */
	public int playerOffsetY, enemyOffsetY;
	/**
	 * Last random roll, 0 to 9 or 0 to 2, that picked the computer side's next move.
	 */
	public int enemyChoice, playerChoice;
	/**
	 * Set by the stage setters to 3, 2 or 1; the computer side picks a new move only on ticks
	 * divisible by it. It must be non-zero before combat starts or the modulo throws
	 * ArithmeticException.
	 */
	public int hitInterval;
	/**
	 * Damage taken this fight. The key-driven fighter is capped at 50 and the computer side at
	 * stageTarget; reaching the cap ends the fight.
	 */
	public int playerDamage, enemyDamage;
	/**
	 * Recovery counters: 0 means the fighter can be hit. After a hurt they run from 1 up to 10 and
	 * then drop to 0.
	 */
	public int enemyHit, playerHit;
	/**
	 * Counts the frames of a hurt pose; damage is applied when it has passed 0 and 1 and reached
	 * 2.
	 */
	public int playerHitTimer, enemyHitTimer;
	/**
	 * Scroll of the two nearer mid layers, moved at half the rate of bgOffsetA.
	 */
	public int bgMidOffset;
	/**
	 * Scroll of the farthest mid layer, moved at a quarter of the rate of bgOffsetA.
	 */
	public int bgNearOffset;
	/**
	 * Health of the computer-driven side for this stage: 50 to 65. It also scales that side's
	 * health bar, so it must be non-zero before the HUD is drawn.
	 */
	public int stageTarget;
	/**
	 * Subtracted from each sky colour channel at different rates (a sixth, a third and a half), so
	 * larger values darken the gradient; the shown code never changes it.
	 */
	public int bgDrift;
	/**
	 * Scratch values for the current sky band, kept in fields between loop passes.
	 */
	public int bgRed, bgGreen, bgBlue;
	/**
	 * Result of the latest overlap test for an attack against each fighter; it is read only right
	 * after being set.
	 */
	public boolean playerHitFlag, enemyHitFlag;
	
	/**
	 * Stores the midlet and the screen size only. Images wait for showNotify, and hitInterval and
	 * stageTarget stay 0 until a stage setter runs, which must happen before the first combat
	 * frame.
	 */
	public GameCanvas(Wushu_N40 midlet) {
		game = midlet;
		screenWidth = midlet.width;
		screenHeight = midlet.height;
	}
	
	/**
	 * Decodes every sprite, the ten digits and the background set for the current level, once per
	 * load cycle. Because backgrounds are chosen by level here, level must already hold the stage
	 * to be shown when the canvas becomes visible.
	 */
	public final void loadImages(){
		if (!imagesLoaded) {
			game.outlineCanvas.refresh();
			try {
				// Levels outside 1 to 9 match no case and leave the background fields as they
				// were.
				switch (level) {
	            // Levels 1 to 3 load only the main pair, because paint draws no mid layers for
	            // them.
	            case 1: case 2: case 3:
	                bgFar = Image.createImage("/bg11.png");
	                bgNear = Image.createImage("/bg12.png");
	                break;
	            case 4: case 5: case 6:
		            bgFar = Image.createImage("/bg21.png");
		            bgNear = Image.createImage("/bg22.png");
		            bgMidA = Image.createImage("/bm21.png");
		            bgMidB = Image.createImage("/bm22.png");
		            bgMidC = Image.createImage("/bm23.png");
		            break;
	            case 7: case 8: case 9:
		            bgFar = Image.createImage("/bg31.png");
		            bgNear = Image.createImage("/bg32.png");
		            bgMidA = Image.createImage("/bm31.png");
		            bgMidB = Image.createImage("/bm32.png");
		            bgMidC = Image.createImage("/bm33.png");
		            break;
				}
	            // Fighter, shadow and dust sprites are the same for every level, so they are
	            // loaded outside the level switch.
	            playerStand0 = Image.createImage("/ps0.png");
				playerStand1 = Image.createImage("/ps1.png");
				playerWalk0 = Image.createImage("/pwk0.png");
				playerWalk1 = Image.createImage("/pwk1.png");
				playerWin0 = Image.createImage("/pwin0.png");
				playerWin1 = Image.createImage("/pwin1.png");
				playerDefeat = Image.createImage("/pdd.png");
				playerJump0 = Image.createImage("/pj0.png");
	            playerJump1 = Image.createImage("/pj1.png");
	            playerHurt = Image.createImage("/pht.png");
	            playerBlockA = Image.createImage("/p03.png");
	            playerKickA = Image.createImage("/p09.png");
	            playerKickB = Image.createImage("/p08.png");
	            playerKickC = Image.createImage("/p52.png");
	            playerKickD = Image.createImage("/p53.png");
	            playerKickE = Image.createImage("/p59.png");
	            playerKickF = Image.createImage("/p58.png");
	            playerKickG = Image.createImage("/p56.png");
	            playerBlockB = Image.createImage("/p51.png");
	            playerBlockC = Image.createImage("/p57.png");
	            playerSideL = Image.createImage("/p5l.png");
	            playerSideR = Image.createImage("/p5r.png");
		        enemyStand0 = Image.createImage("/ns0.png");
				enemyStand1 = Image.createImage("/ns1.png");
				enemyWalk0 = Image.createImage("/nwk0.png");
				enemyWalk1 = Image.createImage("/nwk1.png");
				enemyWin0 = Image.createImage("/nwin0.png");
				enemyWin1 = Image.createImage("/nwin1.png");
				enemyDefeat = Image.createImage("/ndd.png");
				enemyJump0 = Image.createImage("/nj0.png");
	            enemyJump1 = Image.createImage("/nj1.png");
	            enemyHurt = Image.createImage("/nht.png");
	            enemyBlock = Image.createImage("/n01.png");
	            enemyKickA = Image.createImage("/n07.png");
	            enemyKickB = Image.createImage("/n08.png");
	            enemyKickC = Image.createImage("/n52.png");
	            enemyKickD = Image.createImage("/n51.png");
	            enemyKickE = Image.createImage("/n57.png");
	            enemyKickF = Image.createImage("/n58.png");
	            enemyKickG = Image.createImage("/n54.png");
	            enemyKickH = Image.createImage("/n53.png");
	            enemyKickI = Image.createImage("/n59.png");
	            enemySideR = Image.createImage("/n5r.png");
	            enemySideL = Image.createImage("/n5l.png");
	            shadowImage = Image.createImage("/shd.png");
	            dustLeft = Image.createImage("/dsl.png");
	            dustBlow = Image.createImage("/dbl.png");
	            dustFront = Image.createImage("/dft.png");
	            digitImages = new Image[10];
	            // Loop bound is the array length, so exactly ten digit images are loaded.
	            for (int idx = 0; idx < digitImages.length; idx++) {
	                digitImages[idx] = Image.createImage("/" + idx + ".png");
	            }
			}catch (Exception e){
				System.out.println("Error in image loading"+e);
			}
			// Both flags are set after the try block, so they change even when a load threw.
			paused = false;
			imagesLoaded=true;
		}
	}
	
	/**
	 * Drops every sprite reference so the platform can reclaim the memory, and pauses the canvas
	 * so paint does not reach the null images. imagesLoaded is cleared so the next loadImages
	 * decodes everything again.
	 */
	public final void releaseImages(){
		try{
			bgFar = null; bgNear = null; bgMidA = null; bgMidB = null; bgMidC = null;
	        playerStand0 = null; playerStand1 = null; playerWalk0 = null; playerWalk1 = null;
	        playerWin0 = null; playerWin1 = null; playerDefeat = null;
	        playerJump0 = null; playerJump1 = null; playerHurt = null; playerBlockA = null;
	        playerKickA = null; playerKickB = null; playerKickC = null; playerKickD = null;
	        playerKickE = null; playerKickF = null; playerKickG = null;
	        playerBlockB = null; playerBlockC = null; playerSideL = null; playerSideR = null;
	        enemyStand0 = null; enemyStand1 = null; enemyWalk0 = null; enemyWalk1 = null;
	        enemyWin0 = null; enemyWin1 = null; enemyDefeat = null;
	        enemyJump0 = null; enemyJump1 = null; enemyHurt = null; enemyBlock = null;
	        enemyKickA = null; enemyKickB = null; enemyKickC = null; enemyKickD = null;
	        enemyKickE = null; enemyKickF = null; enemyKickG = null; enemyKickH = null; enemyKickI = null;
	        enemySideR = null; enemySideL = null;
	        shadowImage = null; dustLeft = null; dustBlow = null; dustFront = null;
	        digitImages = null;
	        // Only a hint to the VM to collect now, while the freed images are unreferenced.
	        System.gc();
	        imagesLoaded=false;
		}catch (Exception e){
			System.out.println("Error in image loading"+e);
		}
		// Set outside the try, so the canvas is paused even if the release throws partway.
		paused = true;
	}
	
	/**
	 * The platform calls this when the canvas is shown; it reloads the images only if they were
	 * released, and only then clears paused.
	 */
	public final void showNotify(){
		loadImages();
	}

	/**
	 * Sprites are anchored at bottom centre, so each box spans x - w/2 .. x + w/2
	 * horizontally and y - h .. y vertically. Edges are inclusive, so boxes that only touch count
	 * as overlapping: a 20-wide sprite at x 50 spans 40..60, another 20-wide at x 70 spans 60..80,
	 * and they overlap at 60.
	 */
	private static boolean boxesOverlap(Image imgA, Image imgB, int x1, int y1, int x2, int y2) {
		int wA = imgA.getWidth();
		int hA = imgA.getHeight();
		int wB = imgB.getWidth();
		int hB = imgB.getHeight();
		int left1 = x1 - wA / 2;
		int left2 = x2 - wB / 2;
		int top1 = y1 - hA;
		int top2 = y2 - hB;
		// The vertical test mirrors the horizontal one: a 30-high box at y 118 spans 88..118, and
		// a 20-high box at y 100 spans 80..100, so they overlap over 88..100. Only image sizes are
		// read, so any image can stand in as a body box.
		return left1 + wA >= left2 && left1 <= left2 + wB && top2 + hB >= top1 && top1 + hA >= top2;
	} 
	
	/**
	 * Each call is one game step: counters, AI, movement, hits and scoring all change here, not in
	 * a separate update method. The order inside combat matters: recovery counters update before
	 * the enemy steps, and the enemy steps before the player.
	 */
	public final void paint(Graphics g){
		if(!paused){
		// From 0 the counter runs 1 to 1000 and wraps; a multiple of 10 (including the 0 after the
		// wrap) advances the clock, giving about one clock step per ten paints.
		frameCounter = (frameCounter < 1000) ? frameCounter + 1 : 0;
        if (frameCounter % 10 == 0) {
            game.clock.frames++;
        }
        
        g.setColor(0, 0, 0);
        // Clears a fixed 250 by 320 area to black, independent of the actual screen size.
        g.fillRect(0, 0, 250, 320);
        switch (mode) {
        case 0:
    		// Levels 1 to 3 match no case here, so they get no sky gradient and no mid layers,
    		// only the main pair drawn over black.
    		switch (level) {
    		case 4: case 5:case 6:
    			// Sky of 155 two-pixel bands. With bgDrift 0, band 0 gets (100, 170, 225) and band
    			// 149 gets (249, 219, 254).
    			for (int i = 0; i < 155; i++) {
                    bgRed = 100 + i - bgDrift / 6;
                    bgGreen = 170 + i / 3 - bgDrift / 3;
                    bgBlue = 225 + i / 5 - bgDrift / 2;
                    // A colour is applied only when every channel is strictly between 0 and 255.
                    // Otherwise the previous band's colour is kept: for bands 150 to 154, blue
                    // reaches 255, so they repeat band 149's colour.
                    if (bgRed > 0 && bgRed < 255 && bgGreen > 0 && bgGreen < 255 && bgBlue > 0 && bgBlue < 255) {
                        g.setColor(bgRed, bgGreen, bgBlue);
                    }
                    // Band i fills rows 2i-1 and 2i, so the loop covers rows -1 to 308.
                    g.drawLine(0, i * 2 - 1, screenWidth, i * 2 - 1);
                    g.drawLine(0, i * 2, screenWidth, i * 2);
                }
                // The far mid layer uses bgNearOffset, which moves at a
                // quarter of the scroll, and the nearer two use bgMidOffset, which moves at half
                // of it.
                g.drawImage(bgMidC, 30 + cameraX - bgNearOffset, 78 + cameraY, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(bgMidA, -50 + cameraX - bgMidOffset, 78 + cameraY, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(bgMidB, 100 + cameraX - bgMidOffset, 78 + cameraY, Graphics.BOTTOM | Graphics.LEFT);
    			break;
    		// Same gradient as levels 4 to 6, but with different positions for the three mid
    		// layers.
    		case 7: case 8:case 9:
    			for (int i = 0; i < 155; i++) {
                    bgRed = 100 + i - bgDrift / 6;
                    bgGreen = 170 + i / 3 - bgDrift / 3;
                    bgBlue = 225 + i / 5 - bgDrift / 2;
                    if (bgRed > 0 && bgRed < 255 && bgGreen > 0 && bgGreen < 255 && bgBlue > 0 && bgBlue < 255) {
                        g.setColor(bgRed, bgGreen, bgBlue);
                    }
                    g.drawLine(0, i * 2 - 1, screenWidth, i * 2 - 1);
                    g.drawLine(0, i * 2, screenWidth, i * 2);
                }
                g.drawImage(bgMidC, 0 + cameraX - bgNearOffset, 76 + cameraY, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(bgMidA, -52 + cameraX - bgMidOffset, 84 + cameraY, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(bgMidB, 64 + cameraX - bgMidOffset, 84 + cameraY, Graphics.BOTTOM | Graphics.LEFT);
    			break;
    		}
    		// Both main layers are centred on the screen and shifted by the full scroll. bgFar is
    		// anchored right/bottom and bgNear left/bottom, so they sit side by side and
    		// meet at the centre.
    		g.drawImage(bgFar, screenWidth / 2 + cameraX - bgOffsetA, screenHeight + cameraY, Graphics.BOTTOM | Graphics.RIGHT);
            g.drawImage(bgNear, screenWidth / 2 + cameraX - bgOffsetA, screenHeight + cameraY, Graphics.BOTTOM | Graphics.LEFT);
            // Drawing and logic both branch on the fight stage; stage 3 matches no case and draws
            // only the background and HUD.
            switch (substate) {
            case 0:
            	// The level number and its backdrop show only while animTimer is 0, which is while
            	// the intro waits for key 5.
            	if (animTimer == 0) {
            		g.drawImage(dustBlow, screenWidth / 2 + cameraX, screenHeight / 2 - 5 + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
            		OutlineText.drawOutlinedText(g, "" + level, screenWidth / 2, screenHeight / 2, 0, 0, 0, 255, 255, 0);
            	} else {
                    g.drawImage(dustFront, screenWidth / 2 + cameraX, screenHeight / 2 + cameraY, Graphics.HCENTER | Graphics.VCENTER);
                }
            	// Before combat the raw playerX and enemyX are drawn. resetState zeroes playerDist
            	// and bgOffsetA, so these match the combat positions.
            	g.drawImage(shadowImage, playerX + cameraX, playerY + cameraY, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(shadowImage, enemyX + cameraX, enemyY + cameraY, Graphics.HCENTER | Graphics.VCENTER);
                // After key 5 sets animTimer to 1, frames 1 to 4 show the first stand pose and
                // frames 5 to 7 the second; at 8 the intro ends.
                if (animTimer < 8) {
                    if (animTimer >= 0 && animTimer <= 4) {
                        g.drawImage(playerStand0, playerX + cameraX, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                        g.drawImage(enemyStand0, enemyX + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (animTimer >= 4 && animTimer < 8) {
                    	g.drawImage(playerStand1, playerX + cameraX, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                        g.drawImage(enemyStand1, enemyX + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    // Counting starts only after key 5, so the intro can wait indefinitely at 0.
                    if (animTimer > 0) {
                        animTimer++;
                    }
                } else {
                	g.drawImage(playerStand1, playerX + cameraX, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawImage(enemyStand1, enemyX + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    // animTimer is cleared here so the win animations, which share it, start from
                    // 0.
                    animTimer = 0;
                    substate = 1;
                }
                break;
            case 1:
            	// Advanced before anything reads it, so the first combat frame sees tick 1.
            	tick++;
                // From 99 the bonus reaches 0 at tick 990; the timeBonus > 0 test keeps it from
                // going negative.
                if (tick % 10 == 0 && timeBonus > 0) {
                    timeBonus--;
                }
                // After key 5 sets shift to 10, shiftTimer counts 0 to 10, so the second move set
                // lasts 11 combat frames unless key 5 toggles it off sooner.
                if (shift == 10) {
                    if (shiftTimer < 10) {
                        shiftTimer++;
                    } else {
                        shift = 0;
                        shiftTimer = 0;
                    }
                }
                // A counter at 1 climbs to 10 over the next nine frames and then drops to 0; an
                // attack lands only at 0, so a fighter cannot be hit again for about ten frames
                // after a hurt.
                enemyHit = (enemyHit > 0 && enemyHit < 10) ? enemyHit + 1 : 0;
                playerHit = (playerHit > 0 && playerHit < 10) ? playerHit + 1 : 0;
                
                // Shadows are drawn centred at the fighters' foot points before the
                // fighters, so they appear underneath.
                g.drawImage(shadowImage, playerX - playerDist + cameraX, playerY + cameraY, Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(shadowImage, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.HCENTER | Graphics.VCENTER);
				// Enemy state machine. It steps once per frame whether the enemy is key-driven or
				// computer-driven; only the idle case branches on phase.
				switch (enemyMove) {
                case 0: 
                	// Computer control for the enemy. With the fighters drawn at 40 and 80, the
                	// gap is 40, which is more than 25, so the enemy walks left toward the player.
                	if (phase == 0) {
                    if (enemyX - bgOffsetA + cameraX - (playerX + cameraX - playerDist) > 25) {
                        enemyAction = 4;
                    } else {
                        if (playerX + cameraX - playerDist - (enemyX - bgOffsetA + cameraX) > 25) {
                            enemyAction = 6;
                        } else {
                            // Within 25 px the enemy stands still on the first walk frame and may
                            // start an attack below.
                            enemyFrame = 0;
                            enemyAction = 0;
        					// From the player's right, the roll picks one of ten moves, and all of
        					// them hit or travel leftward.
        					if (enemyX - bgOffsetA + cameraX > playerX + cameraX - playerDist) {
        						// With hitInterval 3 (levels 1 to 3), a choice is made on every
        						// third tick at most; level 7 and above choose on every tick.
        						if (tick % hitInterval == 0) {
                                    // Java's remainder keeps the sign of nextInt, so it lies in
                                    // -9..9 and Math.abs maps it to 0..9; with an operand of 3 the
                                    // range is 0..2.
                                    enemyChoice = Math.abs(random.nextInt() % 10);
                                    enemyAnim = 0;
                                    enemyMoveTimer = 0;
                                    enemyOffsetY = 0;
                                    switch (enemyChoice) {
                                    case 0:
                                        enemyMove = 1;
                                        break;
                                    case 1:
                                        enemyMove = 3;
                                        break;
                                    case 2:
                                        enemyMove = 7;
                                        break;
                                    case 3:
                                        enemyMove = 8;
                                        break;
                                    case 4:
                                        enemyMove = 9;
                                        break;
                                    case 5:
                                        enemyMove = 11;
                                        break;
                                    case 6:
                                        enemyMove = 12;
                                        break;
                                    case 7:
                                        enemyMove = 14;
                                        break;
                                    case 8:
                                        enemyMove = 17;
                                        break;
                                    case 9:
                                        enemyMove = 18;
                                        break;
                                    }
        						}
                            }
        					// From the player's left, only moves 9, 13 and 19 are chosen: a
        					// rightward jump and the two right-facing strikes.
        					if (enemyX - bgOffsetA + cameraX < playerX + cameraX - playerDist) {
        						if (tick % hitInterval == 0) {
                                    enemyChoice = Math.abs(random.nextInt() % 3);
                                    enemyAnim = 0;
                                    enemyMoveTimer = 0;
                                    enemyOffsetY = 0;
                                    switch (enemyChoice) {
                                    case 0:
                                        enemyMove = 9;
                                        break;
                                    case 1:
                                        enemyMove = 13;
                                        break;
                                    case 2:
                                        enemyMove = 19;
                                        break;
                                    }
        						}
                            }

        					// When both stand at the same x, the screen half decides which move
        					// set applies: from the right half the leftward set is used.
        					if (enemyX - bgOffsetA + cameraX == playerX + cameraX - playerDist) {
        						if (playerX + cameraX - playerDist >= screenWidth / 2) {
        							if (tick % hitInterval == 0) {
                                        enemyChoice = Math.abs(random.nextInt() % 10);
                                        enemyAnim = 0;
                                        enemyMoveTimer = 0;
                                        enemyOffsetY = 0;
                                        switch (enemyChoice) {
                                        case 0:
                                            enemyMove = 1;
                                            break;
                                        case 1:
                                            enemyMove = 3;
                                            break;
                                        case 2:
                                            enemyMove = 7;
                                            break;
                                        case 3:
                                            enemyMove = 8;
                                            break;
                                        case 4:
                                            enemyMove = 9;
                                            break;
                                        case 5:
                                            enemyMove = 11;
                                            break;
                                        case 6:
                                            enemyMove = 12;
                                            break;
                                        case 7:
                                            enemyMove = 14;
                                            break;
                                        case 8:
                                            enemyMove = 17;
                                            break;
                                        case 9:
                                            enemyMove = 18;
                                            break;
                                        }
        							}
        						} else {
        							if (tick % hitInterval == 0) {
                                        enemyChoice = Math.abs(random.nextInt() % 3);
                                        enemyAnim = 0;
                                        enemyMoveTimer = 0;
                                        enemyOffsetY = 0;
                                        switch (enemyChoice) {
                                        case 0:
                                            enemyMove = 9;
                                            break;
                                        case 1:
                                            enemyMove = 13;
                                            break;
                                        case 2:
                                            enemyMove = 19;
                                            break;
                                        }
        							}
                                }
                            }
                        }
                    }
                }
                	// Walking runs in both phases: the AI above sets enemyAction in phase 0, and
                	// keys set it in phase 1.
                	switch (enemyAction) {
                	case 0:
                		g.drawImage(enemyWalk0, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                		break;
                	case 4:
                        switch (enemyFrame) {
                            case 0:
                            	g.drawImage(enemyWalk1, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                                break;
                            case 1:
                            	g.drawImage(enemyWalk0, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                                break;
                        }
                        // The frame alternates 0, 1, 0, so the two walk images swap every frame.
                        enemyFrame = (enemyFrame < 1) ? enemyFrame + 1 : 0;
                        // The enemy walks on screen only while its drawn x is above 24. At the
                        // edge the view pans instead, so over two frames the enemy keeps its
                        // screen spot while the player and main layers move 4 px right: first the
                        // pan pushes everything 4 px right, then the enemy steps back 4 px.
                        if (enemyX - bgOffsetA > 24) {
                            enemyX -= 4;
                        } else if (bgOffsetA > -60 && playerX - playerDist < 104) {
                            playerDist -= 4;
                            bgOffsetA -= 4;
                            bgMidOffset -= 2;
                            bgNearOffset--;
                        }
                		break;
                	case 6:
                        switch (enemyFrame) {
                            case 0:
                                g.drawImage(enemyWalk1, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                                break;
                            case 1:
                                g.drawImage(enemyWalk0, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                                break;
                        }
                        enemyFrame = (enemyFrame < 1) ? enemyFrame + 1 : 0;
                        // Mirror of the left edge: the enemy walks up to a drawn x of 104, then
                        // pans left until bgOffsetA reaches 60 or the player reaches x 24.
                        if (enemyX - bgOffsetA < 104) {
                            enemyX += 4;
                        } else if (bgOffsetA < 60 && playerX - playerDist > 24) {
                            playerDist += 4;
                            bgOffsetA += 4;
                            bgMidOffset += 2;
                            bgNearOffset++;
                        }
                		break;
                	}
                    break;
                case 1:
                	g.drawImage(enemyBlock, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    // A hit lands only when the player is not already hurt (move 29), is not in
                    // the recovery window, and stands on the side this move faces. The overlap
                    // test uses playerWalk1 as the player's body box.
                    if (playerMove != 29 && playerHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
                        playerHitFlag = boxesOverlap(playerWalk1, enemyBlock, playerX + cameraX - playerDist, playerY + cameraY,
                                enemyX - bgOffsetA + cameraX, enemyY + cameraY);
                        if (playerHitFlag) {
                            playerHitTimer = 0;
                            playerMove = 29;
                        }
                    }
                	// Move 1 holds its pose for three frames (timer 0, 1, 2) and tests a hit on
                	// each frame, then returns to idle.
                	if (enemyMoveTimer < 2) {
                        enemyMoveTimer++;
                    } else {
                        enemyMove = 0;
                        enemyMoveTimer = 0;
                    }
                	break;
                case 2:
                	switch (enemyAnim) {
                        case 0:
                        	g.drawImage(enemyJump0, enemyX - bgOffsetA + cameraX, enemyY + cameraY - enemyOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 1:
                        	g.drawImage(enemyJump1, enemyX - bgOffsetA + cameraX, enemyY + cameraY - enemyOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                            // Jump in place: rise 10 px per frame to 50, then fall back to 20,
                            // land and end the move.
                            break;
                    }
                    enemyAnim = (enemyAnim < 1) ? enemyAnim + 1 : 0;
                    // Each frame draws the current height before updating it, so the first drawn
                    // frame is on the ground.
                    switch (enemyMoveTimer) {
                    case 0:
                        if (enemyOffsetY < 50) {
                            enemyOffsetY += 10;
                        } else {
                            enemyMoveTimer = 1;
                        }
                        break;
                    case 1:
                        if (enemyOffsetY > 20) {
                            enemyOffsetY -= 10;
                        } else {
                            enemyOffsetY = 0;
                            enemyMove = 0;
                            enemyMoveTimer = 0;
                        }
                        break;
                    }
                	break;
                // Leftward jump. It rises 10 px per frame to 60, spends one frame switching phase,
                // then falls back to 0, moving 8 px on each of the 12 rising and falling frames:
                // 14 frames in all and up to 96 px of travel, split between walking and panning at
                // the edge.
                case 3:
                	switch (enemyAnim) {
                        case 0:
                        	g.drawImage(enemyJump0, enemyX - bgOffsetA + cameraX, enemyY + cameraY - enemyOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 1:
                        	g.drawImage(enemyJump1, enemyX - bgOffsetA + cameraX, enemyY + cameraY - enemyOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                    }
                    enemyAnim = (enemyAnim < 1) ? enemyAnim + 1 : 0;
                    switch (enemyMoveTimer) {
                    case 0:
                        if (enemyOffsetY < 60) {
                            enemyOffsetY += 10;
                            if (enemyX - bgOffsetA > 24) {
                                enemyX -= 8;
                            } else if (bgOffsetA > -60 && playerX - playerDist < 104) {
                                playerDist -= 8;
                                bgOffsetA -= 8;
                                bgMidOffset -= 4;
                                bgNearOffset -= 2;
                            }
                        } else {
                            enemyMoveTimer = 1;
                        }
                        break;
                    case 1:
                        if (enemyOffsetY > 0) {
                            enemyOffsetY -= 10;
                            if (enemyX - bgOffsetA > 24) {
                                enemyX -= 8;
                            } else if (bgOffsetA > -60 && playerX - playerDist < 104) {
                                playerDist -= 8;
                                bgOffsetA -= 8;
                                bgMidOffset -= 4;
                                bgNearOffset -= 2;
                            }
                        } else {
                            enemyMove = 0;
                            enemyMoveTimer = 0;
                        }
                        break;
                    }
                	break;
                // Single-pose attack, like move 1: three frames of hit tests against a player
                // standing to its left.
                case 7:
                	g.drawImage(enemyKickA, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    if (playerMove != 29 && playerHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
                        playerHitFlag = boxesOverlap(playerWalk1, enemyKickA, playerX + cameraX - playerDist, playerY + cameraY,
                                enemyX - bgOffsetA + cameraX, enemyY + cameraY);
                        if (playerHitFlag) {
                            playerHitTimer = 0;
                            playerMove = 29;
                        }
                    }
                	if (enemyMoveTimer < 2) {
                        enemyMoveTimer++;
                    } else {
                        enemyMove = 0;
                        enemyMoveTimer = 0;
                    }
                	break;
                // Same three-frame timing and left-facing hit rule as move 7, with a different
                // pose.
                case 8:
                	g.drawImage(enemyKickB, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    if (playerMove != 29 && playerHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
                        playerHitFlag = boxesOverlap(playerWalk1, enemyKickB, playerX + cameraX - playerDist, playerY + cameraY,
                                enemyX - bgOffsetA + cameraX, enemyY + cameraY);
                        if (playerHitFlag) {
                            playerHitTimer = 0;
                            playerMove = 29;
                        }
                    }
                	if (enemyMoveTimer < 2) {
                        enemyMoveTimer++;
                    } else {
                        enemyMove = 0;
                        enemyMoveTimer = 0;
                    }
                	break;
                // Rightward mirror of move 3, with the same 14-frame arc and 8 px steps toward the
                // right edge or a left pan.
                case 9:
                	switch (enemyAnim) {
                        case 0:
                        	g.drawImage(enemyJump0, enemyX - bgOffsetA + cameraX, enemyY + cameraY - enemyOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 1:
                        	g.drawImage(enemyJump1, enemyX - bgOffsetA + cameraX, enemyY + cameraY - enemyOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                    }
                    enemyAnim = (enemyAnim < 1) ? enemyAnim + 1 : 0;
                    switch (enemyMoveTimer) {
                    case 0:
                        if (enemyOffsetY < 60) {
                            enemyOffsetY += 10;
                            if (enemyX - bgOffsetA < 104) {
                                enemyX += 8;
                            } else if (bgOffsetA < 60 && playerX - playerDist > 24) {
                                playerDist += 8;
                                bgOffsetA += 8;
                                bgMidOffset += 4;
                                bgNearOffset += 2;
                            }
                        } else {
                            enemyMoveTimer = 1;
                        }
                        break;
                    case 1:
                        if (enemyOffsetY > 0) {
                            enemyOffsetY -= 10;
                            if (enemyX - bgOffsetA < 104) {
                                enemyX += 8;
                            } else if (bgOffsetA < 60 && playerX - playerDist > 24) {
                                playerDist += 8;
                                bgOffsetA += 8;
                                bgMidOffset += 4;
                                bgNearOffset += 2;
                            }
                        } else {
                            enemyMoveTimer = 0;
                            enemyMove = 0;
                            // Unlike move 3, this also zeroes the height, so the next move starts
                            // from the ground even if it skips its own reset.
                            enemyOffsetY = 0;
                        }
                        break;
                    }
                	break;
                // Two-stage attack: one frame of the side pose, then three frames of the strike
                // pose with hit tests, so four frames in all.
                case 11:
                	switch (enemyAnim) {
                        case 0:
                        	g.drawImage(enemySideL, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            enemyAnim = 1;
                            break;
                        case 1:
                        	g.drawImage(enemyKickD, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            if (playerMove != 29 && playerHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
                                playerHitFlag = boxesOverlap(playerWalk1, enemyKickD, playerX + cameraX - playerDist, playerY + cameraY,
                                        enemyX - bgOffsetA + cameraX, enemyY + cameraY);
                                if (playerHitFlag) {
                                    playerHitTimer = 0;
                                    playerMove = 29;
                                }
                            }
                        	if (enemyMoveTimer < 2) {
                                enemyMoveTimer++;
                            } else {
                                enemyMove = 0;
                                enemyMoveTimer = 0;
                                // enemyAnim is reset because these moves use it as a stage, and
                                // the next two-stage move must start on the side pose.
                                enemyAnim = 0;
                            }
                            break;
                    }
                	break;
                // Flying kick. It moves 4 px left every frame while rising 10 px per frame to 40,
                // then falls to 20 and snaps to the ground. Its hit box is raised by the current
                // height, so a high kick can pass over the player.
                case 12:
                	g.drawImage(enemyKickC, enemyX - bgOffsetA + cameraX, enemyY + cameraY - enemyOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                    if (playerMove != 29 && playerHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
                        playerHitFlag = boxesOverlap(playerWalk1, enemyKickC, playerX + cameraX - playerDist, playerY + cameraY,
                                enemyX - bgOffsetA + cameraX, enemyY + cameraY - enemyOffsetY);
                        if (playerHitFlag) {
                            playerHitTimer = 0;
                            playerMove = 29;
                        }
                    }
                    if (enemyX - bgOffsetA > 24) {
                        enemyX -= 4;
                    } else if (bgOffsetA > -60 && playerX - playerDist < 104) {
                        playerDist -= 4;
                        bgOffsetA -= 4;
                        bgMidOffset -= 2;
                        bgNearOffset--;
                    }
                    switch (enemyMoveTimer) {
                    case 0:
                        if (enemyOffsetY < 40) {
                            enemyOffsetY += 10;
                        } else {
                            enemyMoveTimer = 1;
                        }
                        break;
                    case 1:
                        if (enemyOffsetY > 20) {
                            enemyOffsetY -= 10;
                        } else {
                            enemyOffsetY = 0;
                            enemyMove = 0;
                            enemyMoveTimer = 0;
                        }
                        break;
                    }
                	break;
                // Two-stage like move 11, but the strike faces right, so it hits only when the
                // player is at or right of the enemy.
                case 13:
                	switch (enemyAnim) {
                        case 0:
                        	g.drawImage(enemySideR, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            enemyAnim = 1;
                            break;
                        case 1:
                        	g.drawImage(enemyKickH, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            if (playerMove != 29 && playerHit == 0 && playerX + cameraX - playerDist >= enemyX - bgOffsetA + cameraX) {
                                playerHitFlag = boxesOverlap(playerWalk1, enemyKickH, playerX + cameraX - playerDist, playerY + cameraY,
                                        enemyX - bgOffsetA + cameraX, enemyY + cameraY);
                                if (playerHitFlag) {
                                    playerHitTimer = 0;
                                    playerMove = 29;
                                }
                            }
                        	if (enemyMoveTimer < 2) {
                                enemyMoveTimer++;
                            } else {
                                enemyMove = 0;
                                enemyMoveTimer = 0;
                                enemyAnim = 0;
                            }
                            break;
                    }
                	break;
                	
                // Same four-frame, two-stage timing and left-facing hit rule as move 11, with a
                // different strike pose.
                case 14:
                	switch (enemyAnim) {
                        case 0:
                        	g.drawImage(enemySideL, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            enemyAnim = 1;
                            break;
                        case 1:
                        	g.drawImage(enemyKickG, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            if (playerMove != 29 && playerHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
                                playerHitFlag = boxesOverlap(playerWalk1, enemyKickG, playerX + cameraX - playerDist, playerY + cameraY,
                                        enemyX - bgOffsetA + cameraX, enemyY + cameraY);
                                if (playerHitFlag) {
                                    playerHitTimer = 0;
                                    playerMove = 29;
                                }
                            }
                        	if (enemyMoveTimer < 2) {
                                enemyMoveTimer++;
                            } else {
                                enemyMove = 0;
                                enemyMoveTimer = 0;
                                enemyAnim = 0;
                            }
                            break;
                    }
                	break;

                // Another left-facing two-stage strike with the same timing as move 11.
                case 17:
                	switch (enemyAnim) {
                        case 0:
                        	g.drawImage(enemySideL, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            enemyAnim = 1;
                            break;
                        case 1:
                        	g.drawImage(enemyKickE, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                            if (playerMove != 29 && playerHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
                                playerHitFlag = boxesOverlap(playerWalk1, enemyKickE, playerX + cameraX - playerDist, playerY + cameraY,
                                        enemyX - bgOffsetA + cameraX, enemyY + cameraY);
                                if (playerHitFlag) {
                                    playerHitTimer = 0;
                                    playerMove = 29;
                                }
                            }
                        	if (enemyMoveTimer < 2) {
                                enemyMoveTimer++;
                            } else {
                                enemyMove = 0;
                                enemyMoveTimer = 0;
                                enemyAnim = 0;
                            }
                            break;
                    }
                	break;
                // The hit box is moved down by half the pose's height, which centres it on the
                // ground line. A 40-high pose at y 118 is drawn over 78..118 but tested over
                // 98..138, so it reaches low targets.
                case 18:
                	g.drawImage(enemyKickF, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    if (playerMove != 29 && playerHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
                        playerHitFlag = boxesOverlap(playerWalk1, enemyKickF, playerX + cameraX - playerDist, playerY + cameraY,
                                enemyX - bgOffsetA + cameraX, enemyY + cameraY + enemyKickF.getHeight() / 2);
                        if (playerHitFlag) {
                            playerHitTimer = 0;
                            playerMove = 29;
                        }
                    }
                	if (enemyMoveTimer < 2) {
                        enemyMoveTimer++;
                    } else {
                        enemyMove = 0;
                        enemyMoveTimer = 0;
                        enemyAnim = 0;
                    }
                	break;
                // Right-facing low strike: same half-height shift as move 18, but it hits only a
                // player at or right of the enemy.
                case 19:
                	g.drawImage(enemyKickI, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    if (playerMove != 29 && playerHit == 0 && playerX + cameraX - playerDist >= enemyX - bgOffsetA + cameraX) {
                        playerHitFlag = boxesOverlap(playerWalk1, enemyKickI, playerX + cameraX - playerDist, playerY + cameraY,
                                enemyX - bgOffsetA + cameraX, enemyY + cameraY + enemyKickI.getHeight() / 2);
                        if (playerHitFlag) {
                            playerHitTimer = 0;
                            playerMove = 29;
                        }
                    }
                	if (enemyMoveTimer < 2) {
                        enemyMoveTimer++;
                    } else {
                        enemyMove = 0;
                        enemyMoveTimer = 0;
                        enemyAnim = 0;
                    }
                	break;
                // Hurt pose for three frames (timer 0, 1, 2). enemyHit is held at 1 so no new hit
                // lands, and damage is applied on the third frame.
                case 29:
                	g.drawImage(enemyHurt, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    if (enemyHitTimer < 2) {
                        enemyHitTimer++;
                        enemyHit = 1;
                    } else {
                        enemyMoveTimer = 0;
            			enemyAnim = 0;
            			enemyOffsetY = 0;
                    	switch (phase) {
                    	case 0:
                            // In phase 0 the computer-driven enemy loses 2 per hit and the
                            // key-driven side scores a skill point. With stageTarget 60, the 30th
                            // hit brings damage to 60, which is no longer below the target, so the
                            // enemy falls.
                            enemyDamage += 2;
                            skillPoints++;
                            if (stageTarget - enemyDamage > 0) {
                                enemyHit = 1;
                                enemyMove = 0;
                            } else {
                                // Damage is clamped to the target so the enemy's health bar never
                                // draws a negative width.
                                enemyDamage = stageTarget;
                                enemyMove = 30;
                            }
                            break;
                        case 1:
                        	// In phase 1 the key-driven enemy takes 2, 3 or 4 per hit by level
                        	// group. At level 5 the 17th hit reaches 51, which is clamped to 50
                        	// and defeats it.
                        	switch (level) {
                        	case 1: case 2: case 3:
                        		enemyDamage += 2;
                        		break;
                        	case 4: case 5: case 6:
                        		enemyDamage += 3;
                        		break;
                        	case 7: case 8: case 9:
                        		enemyDamage += 4;
                        		break;
                        	}
                            if (50 - enemyDamage > 0) {
                                enemyHit = 1;
                                enemyMove = 0;
                            } else {
                                enemyDamage = 50;
                                enemyMove = 30;
                            }
                            break;
                    }
                    }
                    break;
                // The defeated pose shows until the next even tick, then substate 2 starts the
                // player-side win animation.
                case 30:
                	g.drawImage(enemyDefeat, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    if (tick % 2 == 0) {
                    	animTimer = 0;
                    	substate = 2;
                    }
                	break;
                }
				
				// Player state machine, stepped after the enemy's in the same frame, so an enemy
				// hit set this frame makes the player's hurt pose begin now.
				switch (playerMove) {
					case 0:
					// Computer control for the player in phase 1, mirroring the enemy AI: more
					// than 25 px apart it walks toward the enemy, otherwise it stands and may
					// attack.
					if (phase == 1) {
                		if (enemyX - bgOffsetA + cameraX - (playerX + cameraX - playerDist) > 25) {
                            playerAction = 6;
                        } else {
                            if (playerX + cameraX - playerDist - (enemyX - bgOffsetA + cameraX) > 25) {
                                playerAction = 4; 
                            } else {
                                playerFrame = 0;
                                playerAction = 0;
                                // With the enemy to its right, the player picks from ten moves
                                // that strike or travel rightward.
                                if (enemyX - bgOffsetA + cameraX > playerX + cameraX - playerDist) {
                                    if (tick % hitInterval == 0) {
                                        playerChoice = Math.abs(random.nextInt() % 10);
                                        playerAnim = 0;
                                        playerMoveTimer = 0;
                                        playerOffsetY = 0;
                                        switch (playerChoice) {
                                        case 0:
                                            playerMove = 1;
                                            break;
                                        case 1:
                                            playerMove = 3;
                                            break;
                                        case 2:
                                            playerMove = 7;
                                            break;
                                        case 3:
                                            playerMove = 8;
                                            break;
                                        case 4:
                                            playerMove = 9;
                                            break;
                                        case 5:
                                            playerMove = 12;
                                            break;
                                        case 6:
                                            playerMove = 13;
                                            break;
                                        case 7:
                                            playerMove = 16;
                                            break;
                                        case 8:
                                            playerMove = 18;
                                            break;
                                        case 9:
                                            playerMove = 19;
                                            break;
                                        }
                                    }
                                }
                                // With the enemy to its left, only move 7 (leftward jump) and
                                // moves 11 and 17, its left-facing strikes, are chosen.
                                if (enemyX - bgOffsetA + cameraX < playerX + cameraX - playerDist) {
                                    if (tick % hitInterval == 0) {
                                        playerChoice = Math.abs(random.nextInt() % 3);
                                        playerAnim = 0;
                                        playerMoveTimer = 0;
                                        playerOffsetY = 0;
                                        switch (playerChoice) {
                                        case 0:
                                            playerMove = 7;
                                            break;
                                        case 1:
                                            playerMove = 11;
                                            break;
                                        case 2:
                                            playerMove = 17;
                                            break;
                                        }
                                    }
                                }

                                // At equal x this tests the enemy's drawn x, which equals the
                                // player's here, against the screen middle to pick the move set.
                                if (enemyX - bgOffsetA + cameraX == playerX + cameraX - playerDist) {
                                    if (enemyX - bgOffsetA + cameraX >= screenWidth / 2) {
                                        if (tick % hitInterval == 0) {
                                            playerChoice = Math.abs(random.nextInt() % 10);
                                            playerAnim = 0;
                                            playerMoveTimer = 0;
                                            playerOffsetY = 0;
                                            switch (playerChoice) {
                                            case 0:
                                                playerMove = 1;
                                                break;
                                            case 1:
                                                playerMove = 3;
                                                break;
                                            case 2:
                                                playerMove = 7;
                                                break;
                                            case 3:
                                                playerMove = 8;
                                                break;
                                            case 4:
                                                playerMove = 9;
                                                break;
                                            case 5:
                                                playerMove = 12;
                                                break;
                                            case 6:
                                                playerMove = 13;
                                                break;
                                            case 7:
                                                playerMove = 16;
                                                break;
                                            case 8:
                                                playerMove = 18;
                                                break;
                                            case 9:
                                                playerMove = 19;
                                                break;
                                            }
                                        }
                                    } else {
                                        if (tick % hitInterval == 0) {
                                            playerChoice = Math.abs(random.nextInt() % 3);
                                            playerAnim = 0;
                                            playerMoveTimer = 0;
                                            playerOffsetY = 0;
                                            switch (playerChoice) {
                                            case 0:
                                                playerMove = 7;
                                                break;
                                            case 1:
                                                playerMove = 11;
                                                break;
                                            case 2:
                                                playerMove = 17;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    	}
                    // Walking runs in both phases: keys set playerAction in phase 0, and the AI
                    // above sets it in phase 1.
                    switch (playerAction) {
						case 0:
							g.drawImage(playerWalk0, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
							break;
						case 4:
                            switch (playerFrame) {
								case 0:
									g.drawImage(playerWalk1, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
									break;
								case 1:
									g.drawImage(playerWalk0, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
									break;
                            }
                            playerFrame = (playerFrame < 1) ? playerFrame + 1 : 0;
                            // At the left edge the player keeps its screen spot and only the main
                            // layers and the enemy shift 4 px right. The shift stops when
                            // bgOffsetA reaches -60 or the enemy's drawn x reaches 104.
                            if (playerX - playerDist > 24) {
                                playerX -= 4;
                            } else {
                                if (bgOffsetA > -60 && enemyX - bgOffsetA < 104) {
                                    bgOffsetA -= 4;
                                    bgMidOffset -= 2;
                                    bgNearOffset--;
                                }
                            }
							break;
						case 6:
                            switch (playerFrame) {
								case 0:
									g.drawImage(playerWalk1, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                                    break;
								case 1:
									g.drawImage(playerWalk0, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                                    break;
                            }
                            playerFrame = (playerFrame < 1) ? playerFrame + 1 : 0;
                            // Mirror for walking right: the player moves on screen up to x 104,
                            // then the view shifts left until bgOffsetA reaches 60 or the enemy
                            // reaches x 24.
                            if (playerX - playerDist < 104) {
                                playerX += 4;
                            } else {
                                if (bgOffsetA < 60 && enemyX - bgOffsetA > 24) {
                                    bgOffsetA += 4;
                                    bgMidOffset += 2;
                                    bgNearOffset++;
                                }
                            }
							break;
                    }
                    break;
					// Rightward jump, matching the enemy's move 9: 14 frames and 8 px per moving
					// frame. At the right edge the view shifts instead of the player.
					case 1:
						switch (playerAnim) {
							case 0:
								g.drawImage(playerJump0, playerX + cameraX - playerDist, playerY + cameraY - playerOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
								break;
							case 1:
								g.drawImage(playerJump1, playerX + cameraX - playerDist, playerY + cameraY - playerOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
								break;
                    }
                    playerAnim = (playerAnim < 1) ? playerAnim + 1 : 0;
					switch (playerMoveTimer) {
                        case 0:
					        if (playerOffsetY < 60) {
					            playerOffsetY += 10;
					            if (playerX - playerDist < 104) {
					                playerX += 8;
                                } else {
                                    if (bgOffsetA < 60 && enemyX - bgOffsetA > 24) {
                                        bgOffsetA += 8;
                                        bgMidOffset += 4;
                                        bgNearOffset += 2;
                                    }
                                }
					        } else {
					            playerMoveTimer = 1;
					        }
                            break;
                        case 1:
					        if (playerOffsetY > 0) {
					            playerOffsetY -= 10;
					            if (playerX - playerDist < 104) {
					                playerX += 8;
                                } else {
                                    if (bgOffsetA < 60 && enemyX - bgOffsetA > 24) {
                                        bgOffsetA += 8;
                                        bgMidOffset += 4;
                                        bgNearOffset += 2;
                                    }
                                }
					        } else {
					            playerOffsetY = 0;
					            playerMove = 0;
					            playerMoveTimer = 0;
					        }
                            break;
                    }
                    break;
					// Jump in place, matching the enemy's move 2: it rises to 50, falls to 20 and
					// snaps to the ground.
					case 2:
						switch (playerAnim) {
							case 0:
								g.drawImage(playerJump0, playerX + cameraX - playerDist, playerY + cameraY - playerOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
								break;
							case 1:
								g.drawImage(playerJump1, playerX + cameraX - playerDist, playerY + cameraY - playerOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
								break;
                    }
                    playerAnim = (playerAnim < 1) ? playerAnim + 1 : 0;
					switch (playerMoveTimer) {
                        case 0:
					        if (playerOffsetY < 50) {
					            playerOffsetY += 10;
					        } else {
					            playerMoveTimer = 1;
					        }
                            break;
                        case 1:
					        if (playerOffsetY > 20) {
					            playerOffsetY -= 10;
					        } else {
					            playerOffsetY = 0;
					            playerMove = 0;
					            playerMoveTimer = 0;
					        }
                            break;
                    }
                    break;
					// Player strike: three frames of hit tests against an enemy at or right of the
					// player. playerWalk1 placed at the enemy's position serves as the enemy's
					// body box.
					case 3:
						g.drawImage(playerBlockA, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
						if (enemyMove != 29 && enemyHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
							enemyHitFlag = boxesOverlap(playerBlockA, playerWalk1, playerX + cameraX - playerDist, playerY + cameraY, enemyX - bgOffsetA + cameraX, enemyY + cameraY);
							if (enemyHitFlag) {
								enemyHitTimer = 0;
								enemyMove = 29;
							}
						}
						if (playerMoveTimer < 2) {
							playerMoveTimer++;
                    } else {
                            playerMove = 0;
                            playerMoveTimer = 0;
                        }
                        break;
					// Leftward jump, with the same arc as move 1 but moving 8 px left or shifting
					// the view right at the left edge.
					case 7:
						switch (playerAnim) {
							case 0:
								g.drawImage(playerJump0, playerX + cameraX - playerDist, playerY + cameraY - playerOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
								break;
							case 1:
								g.drawImage(playerJump1, playerX + cameraX - playerDist, playerY + cameraY - playerOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
								break;
                    }
                    playerAnim = (playerAnim < 1) ? playerAnim + 1 : 0;
					switch (playerMoveTimer) {
                        case 0:
					        if (playerOffsetY < 60) {
					            playerOffsetY += 10;
					            if (playerX - playerDist > 24) {
					                playerX -= 8;
                                } else {
                                    if (bgOffsetA > -60 && enemyX - bgOffsetA < 104) {
                                        bgOffsetA -= 8;
                                        bgMidOffset -= 4;
                                        bgNearOffset -= 2;
                                    }
                                }
					        } else {
					            playerMoveTimer = 1;
					        }
                            break;
                        case 1:
					        if (playerOffsetY > 0) {
					            playerOffsetY -= 10;
					            if (playerX - playerDist > 24) {
					                playerX -= 8;
                                } else {
                                    if (bgOffsetA > -60 && enemyX - bgOffsetA < 104) {
                                        bgOffsetA -= 8;
                                        bgMidOffset -= 4;
                                        bgNearOffset -= 2;
                                    }
                                }
					        } else {
					            playerOffsetY = 0;
					            playerMove = 0;
					            playerMoveTimer = 0;
					        }
                            break;
                    }
                    break;
					// Three-frame strike with the same rightward hit rule as move 3.
					case 8:
						g.drawImage(playerKickB, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
						if (enemyMove != 29 && enemyHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
							enemyHitFlag = boxesOverlap(playerKickB, playerWalk1, playerX + cameraX - playerDist, playerY + cameraY, enemyX - bgOffsetA + cameraX, enemyY + cameraY);
							if (enemyHitFlag) {
								enemyHitTimer = 0;
								enemyMove = 29;
							}
						}
						if (playerMoveTimer < 2) {
							playerMoveTimer++;
                    } else {
                            playerMove = 0;
                            playerMoveTimer = 0;
                        }
                        break;
					// Three-frame strike with the same rightward hit rule as move 3.
					case 9:
						g.drawImage(playerKickA, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
						if (enemyMove != 29 && enemyHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
							enemyHitFlag = boxesOverlap(playerKickA, playerWalk1, playerX + cameraX - playerDist, playerY + cameraY, enemyX - bgOffsetA + cameraX, enemyY + cameraY);
							if (enemyHitFlag) {
								enemyHitTimer = 0;
								enemyMove = 29;
							}
						}
						if (playerMoveTimer < 2) {
							playerMoveTimer++;
                    } else {
                            playerMove = 0;
                            playerMoveTimer = 0;
                        }
                        break;
					// Two-stage strike facing left: one side-pose frame, then three frames that
					// hit only an enemy at or left of the player.
					case 11:
						switch (playerAnim) {
							case 0:
								g.drawImage(playerSideL, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
								playerAnim = 1;
								break;
							case 1:
								g.drawImage(playerBlockB, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
								if (enemyMove != 29 && enemyHit == 0 && playerX + cameraX - playerDist >= enemyX - bgOffsetA + cameraX) {
									enemyHitFlag = boxesOverlap(playerBlockB, playerWalk1, playerX + cameraX - playerDist, playerY + cameraY, enemyX - bgOffsetA + cameraX, enemyY + cameraY);
									if (enemyHitFlag) {
										enemyHitTimer = 0;
										enemyMove = 29;
									}
								}
								if (playerMoveTimer < 2) {
									playerMoveTimer++;
                        } else {
                                    playerMove = 0;
                                    playerMoveTimer = 0;
                                    playerAnim = 0;
                                }
                                break;
                    }
                    break;
					// Flying kick moving 4 px right each frame, matching the enemy's move 12; the
					// hit box is raised by the player's current height.
					case 12:
						g.drawImage(playerKickC, playerX + cameraX - playerDist, playerY + cameraY - playerOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
						if (enemyMove != 29 && enemyHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
							enemyHitFlag = boxesOverlap(playerKickC, playerWalk1, playerX + cameraX - playerDist, playerY + cameraY - playerOffsetY, enemyX - bgOffsetA + cameraX, enemyY + cameraY);
							if (enemyHitFlag) {
								enemyHitTimer = 0;
								enemyMove = 29;
							}
						}
			            if (playerX - playerDist < 104) {
			                playerX += 4;
			            } else {
			                if (bgOffsetA < 60 && enemyX - bgOffsetA > 24) {
			                    bgOffsetA += 4;
			                    bgMidOffset += 2;
			                    bgNearOffset++;
			                }
			            }
                        switch (playerMoveTimer) {
					        case 0:
						        if (playerOffsetY < 40) {
						            playerOffsetY += 10;
						        } else {
						            playerMoveTimer = 1;
						        }
                                break;
                            case 1:
						        if (playerOffsetY > 20) {
						            playerOffsetY -= 10;
						        } else {
						            playerOffsetY = 0;
						            playerMove = 0;
						            playerMoveTimer = 0;
						        }
                                break;
                    }
                    break;
					// Two-stage rightward strike: one side-pose frame, then three frames of hit
					// tests.
					case 13:
						switch (playerAnim) {
							case 0:
								g.drawImage(playerSideR, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
								playerAnim = 1;
								break;
							case 1:
								g.drawImage(playerKickD, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
								if (enemyMove != 29 && enemyHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
									enemyHitFlag = boxesOverlap(playerKickD, playerWalk1, playerX + cameraX - playerDist, playerY + cameraY, enemyX - bgOffsetA + cameraX, enemyY + cameraY);
									if (enemyHitFlag) {
										enemyHitTimer = 0;
										enemyMove = 29;
									}
								}
								if (playerMoveTimer < 2) {
									playerMoveTimer++;
                        } else {
                                    playerMove = 0;
                                    playerMoveTimer = 0;
                                    playerAnim = 0;
                                }
                                break;
                    }
                    break;
					// Two-stage rightward strike with the same four-frame timing as move 13.
					case 16:
						switch (playerAnim) {
							case 0:
								g.drawImage(playerSideR, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
								playerAnim = 1;
								break;
							case 1:
								g.drawImage(playerKickG, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
								if (enemyMove != 29 && enemyHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
									enemyHitFlag = boxesOverlap(playerKickG, playerWalk1, playerX + cameraX - playerDist, playerY + cameraY, enemyX - bgOffsetA + cameraX, enemyY + cameraY);
									if (enemyHitFlag) {
										enemyHitTimer = 0;
										enemyMove = 29;
									}
								}
								if (playerMoveTimer < 2) {
									playerMoveTimer++;
                        } else {
                                    playerMove = 0;
                                    playerMoveTimer = 0;
                                    playerAnim = 0;
                                }
                                break;
                    }
                    break;
					// Low left-facing strike. Its box is shifted down by half its height, as in
					// the enemy's move 18, and it hits only an enemy at or left of the player.
					case 17:
						g.drawImage(playerBlockC, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
						if (enemyMove != 29 && enemyHit == 0 && playerX + cameraX - playerDist >= enemyX - bgOffsetA + cameraX) {
							enemyHitFlag = boxesOverlap(playerBlockC, playerWalk1, playerX + cameraX - playerDist, playerY + cameraY + playerBlockC.getHeight() / 2, enemyX - bgOffsetA + cameraX, enemyY + cameraY);
							if (enemyHitFlag) {
								enemyHitTimer = 0;
								enemyMove = 29;
							}
						}
						if (playerMoveTimer < 2) {
							playerMoveTimer++;
                    } else {
                            playerMove = 0;
                            playerMoveTimer = 0;
                            playerAnim = 0;
                        }
                        break;
					// Low rightward strike with the same half-height shift.
					case 18:
						g.drawImage(playerKickF, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
						if (enemyMove != 29 && enemyHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
							enemyHitFlag = boxesOverlap(playerKickF, playerWalk1, playerX + cameraX - playerDist, playerY + cameraY + playerKickF.getHeight() / 2, enemyX - bgOffsetA + cameraX, enemyY + cameraY);
							if (enemyHitFlag) {
								enemyHitTimer = 0;
								enemyMove = 29;
							}
						}
						if (playerMoveTimer < 2) {
							playerMoveTimer++;
                    } else {
                            playerMove = 0;
                            playerMoveTimer = 0;
                            playerAnim = 0;
                        }
                        break;
					// Two-stage rightward strike with the same four-frame timing as move 13.
					case 19:
						switch (playerAnim) {
							case 0:
								g.drawImage(playerSideR, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
								playerAnim = 1;
								break;
							case 1:
								g.drawImage(playerKickE, playerX + cameraX - playerDist, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
								if (enemyMove != 29 && enemyHit == 0 && playerX + cameraX - playerDist <= enemyX - bgOffsetA + cameraX) {
									enemyHitFlag = boxesOverlap(playerKickE, playerWalk1, playerX + cameraX - playerDist, playerY + cameraY, enemyX - bgOffsetA + cameraX, enemyY + cameraY);
									if (enemyHitFlag) {
										enemyHitTimer = 0;
										enemyMove = 29;
									}
								}
								if (playerMoveTimer < 2) {
									playerMoveTimer++;
                        } else {
                                    playerMove = 0;
                                    playerMoveTimer = 0;
                                    playerAnim = 0;
                                }
                                break;
                    }
                    break;
					// Three-frame hurt pose, holding playerHit at 1 so no new hit lands, then
					// damage as in the enemy's case with the phases swapped.
					case 29:
						g.drawImage(playerHurt, playerX - playerDist + cameraX, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
						if (playerHitTimer < 2) {
							playerHitTimer++;
							playerHit = 1;
                    } else {
                            playerOffsetY = 0;
                            switch (phase) {
							case 0:
								// In phase 0 the key-driven player takes 2, 3 or 4 per hit by
								// level group and falls when damage reaches 50.
								switch (level) {
								case 1: case 2: case 3:
									playerDamage += 2;
									break;
								case 4: case 5: case 6:
									playerDamage += 3;
									break;
								case 7: case 8: case 9:
									playerDamage += 4;
									break;
								}
				                    if (50 - playerDamage > 0) {
				                        playerHit = 1;
				                        playerMove = 0;
				                    } else {
				                        playerDamage = 50;
				                        playerMove = 30;
				                    }
				                    break;
				                // In phase 1 the computer-driven player loses 2 per hit against
				                // stageTarget, and the skill point goes to the key-driven enemy.
				                case 1:
				                    playerDamage += 2;
				                    skillPoints++;
				                    if (stageTarget - playerDamage > 0) {
				                        playerHit = 1;
				                        playerMove = 0;
				                    } else {
				                        playerDamage = stageTarget;
				                        playerMove = 30;
				                    }
                                    break;
                            }
                        }
                        break;
					// Shows the defeated pose until the next even tick, then substate 4 starts the
					// enemy's win animation.
					case 30:
						g.drawImage(playerDefeat, playerX - playerDist + cameraX, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
						if (tick % 2 == 0) {
							animTimer = 0;
							substate = 4;
                    }
                    break;
                }
                break;
            // Player-side win: the enemy lies defeated while the player's win pose runs frames 0
            // to 4 on the first image and 5 to 7 on the second.
            case 2:
                g.drawImage(shadowImage, playerX - playerDist + cameraX, playerY + cameraY, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(shadowImage, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(enemyDefeat, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                if (animTimer < 8) {
                    if (animTimer >= 0 && animTimer <= 4) {
                    	g.drawImage(playerWin0, playerX - playerDist + cameraX, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (animTimer >= 4 && animTimer < 8) {
                    	g.drawImage(playerWin1, playerX - playerDist + cameraX, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    animTimer++;
                } else {
                	// This branch runs on the first frame with animTimer at 8. In phase 0 it moves
                	// to the scorecard by setting mode, so the score is added only once.
                	g.drawImage(playerWin1, playerX - playerDist + cameraX, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    switch (phase) {
					case 0:
						// Key-driven win score: with 20 skill points, a time bonus of 45 and 12
						// damage taken, the level scores 20 + 45 + 38 = 103.
						levelScore = skillPoints + timeBonus + (50 - playerDamage);
						score += levelScore;
						// Below level 9 the level advances and the scorecard follows, so the
						// scorecard and key 5 already see the next level; winning level 9 goes to
						// the results.
						if (level < 9) {
							level++;
							mode = 1;
						} else {
							goResult();
						}
						break;
					case 1:
						// Here the computer-driven player won, so the key-driven enemy keeps only
						// its skill points and the game ends.
						levelScore = skillPoints;
						score += levelScore;
						goGameOver();
						break;
                    }
                }
                break;
            // Enemy-side win: the same eight-frame animation with the roles swapped.
            case 4:
            	g.drawImage(shadowImage, playerX - playerDist + cameraX, playerY + cameraY, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(shadowImage, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(playerDefeat, playerX - playerDist + cameraX, playerY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                if (animTimer < 8) {
                    if (animTimer >= 0 && animTimer <= 4) {
                    	g.drawImage(enemyWin0, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (animTimer >= 4 && animTimer < 8) {
                    	g.drawImage(enemyWin1, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    animTimer++;
                } else {
                	g.drawImage(enemyWin1, enemyX - bgOffsetA + cameraX, enemyY + cameraY, Graphics.BOTTOM | Graphics.HCENTER);
                    switch (phase) {
					case 0:
						// In phase 0 the key-driven player lost, so only its skill points count
						// before game over.
						levelScore = skillPoints;
						score += levelScore;
						goGameOver();
						break;
					case 1:
						// In phase 1 the key-driven side is the opponent, so its remaining health
						// (50 - enemyDamage) is scored.
						levelScore = skillPoints + timeBonus + (50 - enemyDamage);
						score += levelScore;
						if (level < 9) {
							level++;
							mode = 1;
						} else {
							goResult();
						}
                        break;
                    }	
                }
                break;
            }
            // Health bars: a white 50 px track, a red fill for remaining health and a black
            // outline. The left bar is the player and the right bar is the enemy.
            g.setColor(255, 255, 255);
            g.fillRect(4, 4, 50, 8);
            g.setColor(255, 0, 0);
            switch (phase) {
            case 0:
            	// The key-driven side's health runs 0 to 50 px directly, because its damage is
            	// capped at 50.
            	g.fillRect(4, 4, 50 - playerDamage, 8);
            	break;
            case 1:
            	// The bar is scaled so a full stageTarget fills 50 px. With stageTarget 60 and
            	// playerDamage 30 the width is (30 * 50) / 60 = 25. The multiply comes before the divide
            	// so integer division does not truncate the ratio to 0. stageTarget must be
            	// non-zero.
            	g.fillRect(4, 4, ((stageTarget - playerDamage) * 50) / stageTarget, 8);
            	break;
            }
            g.setColor(0, 0, 0);
            g.drawRect(4, 4, 50, 8);
            g.setColor(255, 255, 255);
            g.fillRect(74, 4, 50, 8);
            g.setColor(255, 0, 0);
            switch (phase) {
            case 0:
            	// Same scaling as the left bar in phase 1: with stageTarget 55 and 10 damage, the
            	// width is (45 * 50) / 55 = 40, rounded down from 40.9.
            	g.fillRect(74, 4, ((stageTarget - enemyDamage) * 50) / stageTarget, 8);
                break;
            case 1:
            	g.fillRect(74, 4, 50 - enemyDamage, 8);
                break;
            }
            g.setColor(0, 0, 0);
            g.drawRect(74, 4, 50, 8);
            // The level badge is hidden during the intro, where the level number is drawn in the
            // centre instead.
            if (substate > 0) {
            	g.drawImage(dustLeft, 76 + cameraX, 125 + cameraY, Graphics.BOTTOM | Graphics.LEFT);
            	g.drawImage(digitImages[level], 118 + cameraX, 128 + cameraY, Graphics.BOTTOM | Graphics.LEFT);
            }
            // Runs on every fight frame, including the intro and the win animations.
            drawTimeDigits(g);
            break;
        // Scorecard shown between levels; it is drawn every frame but changes nothing until key 5
        // is pressed.
        case 1:
        	g.setColor(176, 145, 78);
        	g.fillRect(0, 0, screenWidth, screenHeight);
        	g.setColor(0, 0, 0);
            TextRenderer.drawText(g, "scorecard", game.width / 2, game.height / 2 - 23, 20, 0, TextRenderer.selectedStyle);
            // The shown skill points include the health left, so in phase 0 this equals levelScore
            // minus the time bonus.
            TextRenderer.drawText(g, "SKILL POINTS:" + (skillPoints + (50 - playerDamage)), game.width / 2, game.height / 2 - 10, 20);
            TextRenderer.drawText(g, "TIME BONUS:" + timeBonus, game.width / 2, game.height / 2, 20);
            TextRenderer.drawText(g, "LEVEL SCORE:" + levelScore, game.width / 2, game.height / 2 + 10, 20);
            // Five horizontal rules 10 px apart (15 at the top) and two verticals frame the four
            // text rows as a table.
            g.drawLine(5, game.height / 2 - 25 - 3, screenWidth - 5, game.height / 2 - 25 - 3);
            g.drawLine(5, game.height / 2 - 10 - 3, screenWidth - 5, game.height / 2 - 10 - 3);
            g.drawLine(5, game.height / 2 - 3, screenWidth - 5, game.height / 2 - 3);
            g.drawLine(5, game.height / 2 + 10 - 3, screenWidth - 5, game.height / 2 + 10 - 3);
            g.drawLine(5, game.height / 2 + 20 - 3, screenWidth - 5, game.height / 2 + 20 - 3);
            g.drawLine(5, game.height / 2 - 25 - 3, 5, game.height / 2 + 20 - 3);
            g.drawLine(screenWidth - 5, game.height / 2 - 25 - 3, screenWidth - 5, game.height / 2 + 20 - 3);
        break;
		}
		}else{
			// Pause banner: a grey strip across the middle with centred text; nothing else is
			// redrawn while paused.
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.setColor(200,200,200);
			g.fillRect(0+cameraX,screenHeight/2-10+cameraY,screenWidth,20);
			g.setColor(0,0,0);
			g.drawString("PAUSED",screenWidth/2+cameraX,screenHeight/2-6+cameraY,Graphics.HCENTER|Graphics.TOP);
		}
		// Blacks out anything below the midlet's height on taller canvases. It runs in both the
		// paused and running paths.
		g.setColor(0, 0, 0);
        g.fillRect(0, game.height, game.width, game.height);
	}
	
	/**
	 * Only records input. Moves start on the next paint, and a move key is ignored unless the
	 * key-driven fighter's move code is 0, so a move cannot cut into another move, a hurt or a
	 * defeat.
	 */
	public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
            case Canvas.KEY_POUND: // pause
                // Toggles in any mode or stage, and repaints so the banner appears or clears
                // without waiting for the next frame.
                paused = !paused;
                repaint();
                break;
            case -6:
            case Canvas.KEY_STAR: // back
            	// Leaving is blocked while paused. Otherwise it sets the midlet state to 15 and
            	// shows the outline canvas, leaving the fight state untouched.
            	if (!paused) {
            		Wushu_N40.state = 15;
            		SceneSwitcher.show(game.display, game.outlineCanvas);
            		return;
            	}
                break;
            case -5:
            case Canvas.KEY_NUM5:
                if (!paused) {
                    switch (mode) {
					case 0:
						switch (substate) {
							case 0:
								// Starts the intro countdown once; further presses during the
								// intro do nothing.
								if (animTimer == 0) {
									animTimer = 1;
								}
								break;
							case 1:
								shiftTimer = 0;
								// Key 5 toggles shift between 0 and 10. While it is 10 the
								// number keys map to the higher move codes: key 1 gives move 1
								// normally and move 11 when shifted.
								switch (shift) {
									case 0:
										shiftTimer = 0;
										shift = 10;
                                        break;
									case 10:
										shift = 0;
										break;
                                }
                                break;
                        }
                        break;
					// From the scorecard, key 5 configures the now-current level and returns to
					// fighting (mode 0).
					case 1:
                        // Sets up the level that scoring already advanced to. Levels 1, 4 and 7
                        // start a new background set and also reload the background images; the
                        // others only change stage values.
                        switch (level) {
	                        case 1:
	                        	loadStage1Images();
	                            break;
	                        case 2:
	                        	setStage2();
	                            break;
	                        case 3:
	                        	setStage3();
	                            break;
	                        case 4:
	                        	loadStage2Images();
	                            break;
	                        case 5:
	                        	setStage5();
	                            break;
	                        case 6:
	                        	setStage6();
	                            break;
	                        case 7:
	                        	loadStage3Images();
	                            break;
	                        case 8:
	                        	setStage8();
	                            break;
	                        case 9:
	                        	setStage9();
	                            break;
                        }
                        mode = 0;
                        break;
                    }
                    // Runs for any unpaused key 5 in either mode, so after winning level 3 (level
                    // now 4), unlockedLevel rises to 3 if it was lower, and the outline canvas
                    // refreshes.
                    if (level - 1 > game.outlineCanvas.unlockedLevel) {
                        game.outlineCanvas.unlockedLevel = level - 1;
                        game.outlineCanvas.refresh();
                        return;
                    }
                }
                break;
            case -4:
            // Unshifted, it starts walking right for the key-driven side until release. Shifted,
            // it starts move 16 only in phase 0; in phase 1 it does nothing.
            case Canvas.KEY_NUM6: // right
                if (!paused) {
                    switch (mode) {
					case 0:
						switch (substate) {
							case 1:
								switch (shift) {
									case 0:
										switch (phase) {
											case 0:
												if (playerMove == 0) {
													playerAction = 6;
												}
												break;
											case 1:
												if (enemyMove == 0) {
													enemyAction = 6;
												}
												break;
										}
										break;
									case 10:
										if (phase == 0 && playerMove == 0) {
											playerMoveTimer = 0;
											playerAnim = 0;
											playerMove = shift + 6;
										}
										break;
                                }
                                break;
                        }
                        break;
                    }
                    // Returns without repainting; the result appears on the next scheduled frame.
                    return;
                }
                break;
            case -3:
            // Unshifted, it walks left for the key-driven side. Shifted, it starts move 14 only in
            // phase 1, since the player has no move 14.
            case Canvas.KEY_NUM4: // left
                if (!paused) {
                    switch (mode) {
					case 0:
						switch (substate) {
							case 1:
								switch (shift) {
									case 0:
										switch (phase) {
											case 0:
												if (playerMove == 0) {
													playerAction = 4;
												}
												break;
											case 1:
												if (enemyMove == 0) {
													enemyAction = 4;
												}
												break;
										}
										break;
									case 10:
										if (phase == 1 && enemyMove == 0) {
											enemyMoveTimer = 0;
											enemyAnim = 0;
											enemyMove = shift + 4;
										}
										break;
                                }
                                break;
                        }
                        break;
                    }
                    return;
                }
                break;
            case -2:
            case Canvas.KEY_NUM8: // down
                if (!paused) {
                    // Number keys act only in combat, on whichever fighter phase makes key-driven,
                    // using the same code for both sides.
                    if (mode == 0 && substate == 1) {
						switch (phase) {
							case 0:
								if (playerMove == 0) {
									playerMoveTimer = 0;
									playerAnim = 0;
									// The number key plus shift gives the move code: key 8 starts
									// move 8, or 18 while shifted.
									playerMove = shift + 8;
								}
								break;
							case 1:
								if (enemyMove == 0) {
									enemyMoveTimer = 0;
									enemyAnim = 0;
									enemyMove = shift + 8;
								}
                                break;
                        }
                    }
                    return;
                }
                break;
            case -1:
            case Canvas.KEY_NUM2: // up
                if (!paused) {
                    if (mode == 0 && substate == 1) {
						switch (phase) {
							case 0:
								if (playerMove == 0) {
									playerMoveTimer = 0;
									playerAnim = 0;
									playerMove = shift + 2;
								}
								break;
							case 1:
								if (enemyMove == 0) {
									enemyMoveTimer = 0;
									enemyAnim = 0;
									enemyMove = shift + 2;
								}
                                break;
                        }
                    }
                    return;
                }
                break;
            // Key 1 starts move 1, or 11 while shifted.
            case Canvas.KEY_NUM1:
                if (!paused) {
                    if (mode == 0 && substate == 1) {
						switch (phase) {
							case 0:
								if (playerMove == 0) {
									playerMoveTimer = 0;
									playerAnim = 0;
									playerMove = shift + 1;
								}
								break;
							case 1:
								if (enemyMove == 0) {
									enemyMoveTimer = 0;
									enemyAnim = 0;
									enemyMove = shift + 1;
								}
                                break;
                        }
                    }
                    return;
                }
                break;
            // Key 3 starts move 3, or 13 while shifted.
            case Canvas.KEY_NUM3:
                if (!paused) {
                    if (mode == 0 && substate == 1) {
						switch (phase) {
							case 0:
								if (playerMove == 0) {
									playerMoveTimer = 0;
									playerAnim = 0;
									playerMove = shift + 3;
								}
								break;
							case 1:
								if (enemyMove == 0) {
									enemyMoveTimer = 0;
									enemyAnim = 0;
									enemyMove = shift + 3;
								}
                                break;
                        }
                    }
                    return;
                }
                break;
            // Key 7 starts move 7, or 17 while shifted.
            case Canvas.KEY_NUM7:
                if (!paused) {
                    if (mode == 0 && substate == 1) {
						switch (phase) {
							case 0:
								if (playerMove == 0) {
									playerMoveTimer = 0;
									playerAnim = 0;
									playerMove = shift + 7;
								}
								break;
							case 1:
								if (enemyMove == 0) {
									enemyMoveTimer = 0;
									enemyAnim = 0;
									enemyMove = shift + 7;
								}
                                break;
                        }
                    }
                    return;
                }
                break;
            // Key 9 starts move 9, or 19 while shifted.
            case Canvas.KEY_NUM9:
                if (!paused) {
                    if (mode == 0 && substate == 1) {
						switch (phase) {
							case 0:
								if (playerMove == 0) {
									playerMoveTimer = 0;
									playerAnim = 0;
									playerMove = shift + 9;
								}
								break;
							case 1:
								if (enemyMove == 0) {
									enemyMoveTimer = 0;
									enemyAnim = 0;
									enemyMove = shift + 9;
								}
                                break;
                        }
                    }
                    return;
                }
                break;
        }
		
	}

	/**
	 * Releasing left or right stops the key-driven side's walk and resets its walk frame. This
	 * happens only while unshifted, because a shifted press started an attack, not a walk.
	 */
	public final void keyReleased(int keyCode) {
        switch (keyCode) {
            case -4:
            case Canvas.KEY_NUM6: // right
                if (!paused) {
                    switch (mode) {
					case 0:
						switch (shift) {
							case 0:
								switch (phase) {
									case 0:
										playerAction = 0;
										playerFrame = 0;
										break;
									case 1:
										enemyAction = 0;
										enemyFrame = 0;
                                        break;
                                }
                                break;
                        }
                        break;
                    }
                }

                break;
            case -3:
            case Canvas.KEY_NUM4: // left
                if (!paused) {
                    switch (mode) {
					case 0:
						switch (shift) {
							case 0:
								switch (phase) {
									case 0:
										playerAction = 0;
										playerFrame = 0;
										break;
									case 1:
										enemyAction = 0;
										enemyFrame = 0;
                                        break;
                                }
                                break;
                        }
                        break;
                    }
                }

                break;
        }
    }
	
	public final void setStage1() {
		playerY = 118;
        enemyY = 118;
        hitInterval = 3;
        stageTarget = 50;
        resetState();
    }
	
	private void setStage2() {
		playerY = 118;
        enemyY = 118;
        hitInterval = 3;
        stageTarget = 55;
        resetState();
    }
	
	private void setStage3() {
		playerY = 118;
        enemyY = 118;
        hitInterval = 3;
        stageTarget = 60;
        resetState();
    }
	
	/**
	 * Drops the old background references and hints a collection before decoding, so the old and
	 * new sets need not be in memory together. The stage values are set first, so they hold even
	 * if loading fails.
	 */
	private void loadStage1Images() {
        setStage1();
        bgFar = null;
        bgNear = null;
        bgMidA = null;
        bgMidB = null;
        bgMidC = null;
        System.gc();
        try {
            bgFar = Image.createImage("/bg11.png");
            bgNear = Image.createImage("/bg12.png");
        } catch (Exception e) {
            System.out.println("Error in image loading" + e);
        }
    }
	
	/**
	 * Start of the second group: a higher ground line at 110, the AI choosing every second tick
	 * and enemy health 55.
	 */
	private void setStage4() {
        playerY = 110;
        enemyY = 110;
        hitInterval = 2;
        stageTarget = 55;
        resetState();
    }

    private void setStage5() {
        playerY = 110;
        enemyY = 110;
        hitInterval = 2;
        stageTarget = 60;
        resetState();
    }

    private void setStage6() {
        playerY = 110;
        enemyY = 110;
        hitInterval = 2;
        stageTarget = 65;
        resetState();
    }

    private void loadStage2Images() {
        setStage4();
        bgFar = null;
        bgNear = null;
        bgMidA = null;
        bgMidB = null;
        bgMidC = null;
        System.gc();
        try {
            bgFar = Image.createImage("/bg21.png");
            bgNear = Image.createImage("/bg22.png");
            bgMidA = Image.createImage("/bm21.png");
            bgMidB = Image.createImage("/bm22.png");
            bgMidC = Image.createImage("/bm23.png");
        } catch (Exception e) {
            System.out.println("Error in image loading" + e);
        }
    }

    private void setStage7() {
        playerY = 96;
        enemyY = 96;
        hitInterval = 1;
        stageTarget = 55;
        resetState();
    }

    private void setStage8() {
        playerY = 96;
        enemyY = 96;
        hitInterval = 1;
        stageTarget = 60;
        resetState();
    }

    private void setStage9() {
        playerY = 96;
        enemyY = 96;
        hitInterval = 1;
        stageTarget = 65;
        resetState();
    }

    /**
     * Loads the third background set, including the three mid layers that paint draws for levels 7
     * to 9.
     */
    private void loadStage3Images() {
        setStage7();
        bgFar = null;
        bgNear = null;
        bgMidA = null;
        bgMidB = null;
        bgMidC = null;
        System.gc();
        try {
            bgFar = Image.createImage("/bg31.png");
            bgNear = Image.createImage("/bg32.png");
            bgMidA = Image.createImage("/bm31.png");
            bgMidB = Image.createImage("/bm32.png");
            bgMidC = Image.createImage("/bm33.png");
        } catch (Exception e) {
            System.out.println("Error in image loading" + e);
        }
    }

    /**
     * Always draws two digits: 7 shows as 0 and 7, and 42 as 4 and 42 - 40 = 2. Values outside 0
     * to 99 draw nothing, so the digit index never goes out of range.
     */
    private void drawTimeDigits(Graphics g) {
        if (timeBonus >= 0 && timeBonus <= 9) {
            g.drawImage(digitImages[0], 57 + cameraX, 3 + cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(digitImages[timeBonus], 65 + cameraX, 3 + cameraY, Graphics.TOP | Graphics.LEFT);
        } else if (timeBonus >= 10 && timeBonus <= 99) {
            g.drawImage(digitImages[timeBonus / 10], 57 + cameraX, 3 + cameraY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(digitImages[timeBonus - (timeBonus / 10) * 10], 65 + cameraX, 3 + cameraY, Graphics.TOP | Graphics.LEFT);
        }
    }
	
	/**
	 * Clears the time bonus, sets midlet state 17 and hands the display to the outline canvas. The
	 * score stays as it is.
	 */
	private void goGameOver() {
		timeBonus = 0;
		Wushu_N40.state = 17;
		SceneSwitcher.show(game.display, game.outlineCanvas);
	}
	
	/**
	 * Sets midlet state 18 after the last level and shows the outline canvas, keeping score and
	 * the fight values as they are.
	 */
	private void goResult() {
		Wushu_N40.state = 18;
		SceneSwitcher.show(game.display, game.outlineCanvas);
	}
	
	/**
	 * Clears every per-fight field. It leaves score, level, phase, the stage values set by the
	 * caller, shiftTimer and the camera offsets unchanged.
	 */
	private void resetState() {
        // Fighters start at a quarter and three quarters of the width; for a 128-pixel screen that
        // is 32 and 96, both inside the 24 to 104 walking range.
        playerX = screenWidth / 4;
        enemyX = (screenWidth / 4) + (screenWidth / 2);
        enemyMove = 0;
        playerMove = 0;
        substate = 0;
        shift = 0;
        bgOffsetA = 0;
        playerDist = 0;
        playerAction = 0;
        enemyAction = 0;
        animTimer = 0;
        playerMoveTimer = 0;
        enemyMoveTimer = 0;
        enemyFrame = 0;
        playerFrame = 0;
        playerAnim = 0;
        enemyAnim = 0;
        playerOffsetY = 0;
        enemyOffsetY = 0;
        enemyChoice = 0;
        tick = 0;
        playerChoice = 0;
        playerDamage = 0;
        enemyDamage = 0;
        playerHit = 0;
        enemyHit = 0;
        playerHitTimer = 0;
        enemyHitTimer = 0;
        bgMidOffset = 0;
        bgNearOffset = 0;
        // 99 is the largest value drawTimeDigits can show in two digits.
        timeBonus = 99;
        skillPoints = 0;
        levelScore = 0;
    }

	/**
	 * Lets outside code request a frame. Each resulting paint is one game step, so the calling
	 * rate sets the game speed.
	 */
	public final void requestRedraw() {
		repaint();
	}
	
}
