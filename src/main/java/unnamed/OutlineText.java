/*
 * Draws every menu and text screen of the game on one canvas and handles their key presses, all
 * driven by the shared static Wushu_N40.state. paint switches on that state: some states only draw
 * a screen, while others are one-shot transitions that load or free images, change the state and
 * hand the display to another canvas through SceneSwitcher. keyPressed and confirmSelection move
 * between states in response to keys, reading and writing fields on the midlet, gameCanvas,
 * saveData, nameInput and nameEntry. A new state takes effect only on the next paint, so each
 * transition needs a repaint to follow it. loadScores fills the top-score arrays from one stored
 * record string.
 */
package unnamed;

import util.SceneSwitcher;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The midlet shows this canvas as outlineCanvas, and several branches re-show it after changing
 * the state so that the new screen gets painted.
 */
public final class OutlineText extends Canvas {
    public Wushu_N40 midlet;
    /**
     * Frame counter for the timed screens, raised by 5 on each paint. A byte is enough because the
     * largest limit it is tested against is 120, which stays below 127.
     */
    public byte progress;
    /**
     * Only ever reset to 0 in this class, on the main menu and when leaving the instructions.
     */
    public int scrollOffset;
    /**
     * Page number used by drawPagedText, which clamps it to 1..pageCount. The arrow keys move it
     * without bounds, and confirmSelection sets it to 0, which the next draw raises to 1.
     */
    public int currentPage;
    public int pageCount;
    /**
     * Rebuilt with fresh text on every paint of a text screen, so it only holds whatever the last
     * painted screen put there.
     */
    public String[] textLines;
    /**
     * Chooses what state 20 does: false shows the story screen that starts a new game, while true
     * hands straight back to gameCanvas.
     */
    public boolean gameInProgress;
    public int mainMenuIndex;
    public int pauseMenuIndex;
    /**
     * Item 0 is relabelled "Play Again" or "Continue" at runtime. confirmSelection compares that
     * label text to pick its action, so the wording here and there must match. Index 5 maps to
     * state 25, which exits.
     */
    public String[] mainMenuItems = new String[]{"Start Game", "Instructions", "Top Score", "Global Scorecard", "About Fugumobile", "Exit"};
    /**
     * Order matters: confirmSelection treats index 0 as resume, 1 as new game, 2 as main menu and
     * 3 as exit.
     */
    public String[] pauseMenuItems = new String[]{"Continue", "New Game", "Main Menu", "Exit"};
    /**
     * Set to 2 just before gameCanvas is shown and back to 0 when this canvas takes over again.
     * The top-score table in state 22 is drawn only while it is 0.
     */
    public int pendingAction;
    /**
     * Set to 2 only after loadScores has parsed the whole record without an exception.
     */
    public int saveLoaded;
    /**
     * Six slots, but only the first five are listed on the top-score screen. Slot 5 holds the
     * score and name of the game just played.
     */
    public String[] topNames;
    public int[] topScores;
    /**
     * Twenty-six letters, one for each group in countries, so a letter's index is also its country
     * group index.
     */
    public String[] alphabet;
    public String[][] countries;
    /**
     * Range 0..25, wrapped by the left and right keys in the country picker.
     */
    public int countryGroupIndex;
    /**
     * Index into the current country group. It is reset to 0 whenever the group changes, which is
     * always valid because every group has at least the "other" entry.
     */
    public int countryIndex;
    public Image menuImage;
    public Image introImage;
    public Image loadingImage;
    public Image pointerImage;
    public Image titleImage;
    /**
     * Records whether the player chose to submit the score (*) or declined (#). confirmSelection
     * reads it after the country has been picked.
     */
    public boolean submitPending;
    /**
     * While true, the 5 key and the direction keys are ignored, but the soft keys and the # and *
     * keys still act.
     */
    public boolean inputLocked;
    /**
     * Highest stage won so far, raised by gameCanvas from its scorecard.
     */
    public int unlockedLevel;

    /**
     * The pointer image is kept. System.gc runs right after so the freed images can be reclaimed
     * before the next set is loaded.
     */
    public final void releaseImages() {
        menuImage = null;
        introImage = null;
        loadingImage = null;
        titleImage = null;
        System.gc();
    }

    /**
     * Frees the game canvas images first, so that the game and menu graphics are never both held.
     * On a load failure the stack trace is printed and the fields keep whatever they held before.
     */
    private void loadMenuImages() {
        midlet.gameCanvas.releaseImages();
        try {
            menuImage = Image.createImage("/menu.png");
            titleImage = Image.createImage("/mtitle.png");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets placeholder top-score names with zero scores until loadScores replaces them. It loads
     * the intro, loading, pointer and title images. menuImage stays null here and is first loaded
     * by loadMenuImages.
     */
    public OutlineText(Wushu_N40 midlet) {
        this.topNames = new String[]{"A", "B", "C", "D", "E", "F"};
        this.topScores = new int[]{0, 0, 0, 0, 0, 0};
        this.alphabet = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
        this.midlet = midlet;
        // Each group holds the countries for one letter and ends with "other", so letters with no
        // listed country still offer one choice.
        String[] groupA = new String[]{"Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"};
        String[] groupB = new String[]{"Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"};
        String[] groupC = new String[]{"Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"};
        String[] groupD = new String[]{"Denmark", "other"};
        String[] groupE = new String[]{"Ecuador", "Egypt", "Estonia", "Ethiopia", "other"};
        String[] groupF = new String[]{"Finland", "France", "other"};
        String[] groupG = new String[]{"Germany", "Ghana", "Greece", "other"};
        String[] groupH = new String[]{"Hong Kong", "Hungary", "other"};
        String[] groupI = new String[]{"India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"};
        String[] groupJ = new String[]{"Jamaica", "Japan", "Jordan", "other"};
        String[] groupK = new String[]{"Kazakhstan", "Kenya", "Kuwait", "other"};
        String[] groupL = new String[]{"Latvia", "Lebanon", "Libya", "Lithuania", "other"};
        String[] groupM = new String[]{"Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"};
        String[] groupN = new String[]{"Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"};
        String[] groupO = new String[]{"Oman", "other"};
        String[] groupP = new String[]{"Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"};
        String[] groupQ = new String[]{"Qatar", "other"};
        String[] groupR = new String[]{"Romania", "Russia", "other"};
        String[] groupS = new String[]{"Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"};
        String[] groupT = new String[]{"Taiwan", "Tanzania", "Thailand", "Turkey", "other"};
        String[] groupU = new String[]{"Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"};
        String[] groupV = new String[]{"Venezuela", "Vietnam", "other"};
        String[] groupW = new String[]{"other"};
        String[] groupX = new String[]{"other"};
        String[] groupY = new String[]{"Yemen", "other"};
        String[] groupZ = new String[]{"Zambia", "Zimbabwe", "other"};
        this.countries = new String[][]{groupA, groupB, groupC, groupD, groupE, groupF, groupG, groupH, groupI, groupJ, groupK, groupL, groupM, groupN, groupO, groupP, groupQ, groupR, groupS, groupT, groupU, groupV, groupW, groupX, groupY, groupZ};
        try {
            this.introImage = Image.createImage("/intro.png");
            this.loadingImage = Image.createImage("/loading.png");
            this.pointerImage = Image.createImage("/p.png");
            this.titleImage = Image.createImage("/mtitle.png");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fixed 250 by 250 black fill clears the screen before any state draws.
     */
    public final void paint(Graphics graphics) {
        graphics.setFont(this.midlet.font);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 250, 250);
        switch (Wushu_N40.state) {
            // Loading screen. The red bar is progress pixels wide inside a 100-pixel frame, so it
            // fills after 20 paints (5, 10, ..., 100). The state then moves to 1 when
            // saveData.unlocked is 0, or to 8888 when it is 1. Any other value draws one band and
            // returns without changing the state.
            case 0: {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                graphics.drawImage(this.loadingImage, this.midlet.width / 2, this.midlet.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                graphics.setColor(255, 255, 255);
                graphics.fillRect(this.midlet.width / 2 - 50, this.midlet.height - 20, 100, 8);
                graphics.setColor(255, 0, 0);
                this.progress += 5;
                graphics.fillRect(this.midlet.width / 2 - 50, this.midlet.height - 20, this.progress, 8);
                graphics.setColor(0, 0, 0);
                graphics.drawRect(this.midlet.width / 2 - 50, this.midlet.height - 20, 100, 8);
                if (this.progress < 100) break;
                this.progress = 0;
                switch (this.midlet.saveData.unlocked) {
                    case 0: {
                        Wushu_N40.state = 1;
                        break;
                    }
                    case 1: {
                        Wushu_N40.state = 8888;
                        break;
                    }
                    default: {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, this.midlet.height, this.midlet.width, this.midlet.height);
                        return;
                    }
                }
                break;
            }
            // Main menu. The first paint after the intro still finds the intro and loading images
            // set, so that paint only frees them and draws nothing but black. The menu itself
            // appears on the following paint.
            case 2: {
                if (this.introImage == null && this.loadingImage == null) {
                    if (this.scrollOffset != 0) {
                        this.scrollOffset = 0;
                    }
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                    graphics.drawImage(this.menuImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(this.titleImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    // Rows are 10 pixels apart starting at y 45. The row at mainMenuIndex is drawn
                    // in the selected style.
                    for (int i = 0; i < this.mainMenuItems.length; ++i) {
                        if (i == this.mainMenuIndex) {
                            TextRenderer.drawText(graphics, this.mainMenuItems[i], this.midlet.width / 2, 45 + i * 10, 0x14, 0, TextRenderer.selectedStyle);
                            continue;
                        }
                        TextRenderer.drawText(graphics, this.mainMenuItems[i], this.midlet.width / 2, 45 + i * 10, 0x14, 0, TextRenderer.normalStyle);
                    }
                    break;
                }
                this.introImage = null;
                this.loadingImage = null;
                System.gc();
                break;
            }
            case 1: {
                graphics.drawImage(this.introImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            // Exit path: saves the data, then destroys the midlet, then calls the switcher's
            // shutdown.
            case 25: {
                this.midlet.saveData.save();
                this.midlet.destroyApp(false);
                SceneSwitcher.shutdown(4);
                break;
            }
            // Story screen shown before a new game. Once a game is under way, this state just
            // resumes it on gameCanvas instead.
            case 20: {
                if (!this.gameInProgress) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                    graphics.drawImage(this.menuImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(this.titleImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    this.textLines = new String[]{"Once a hidden secret", "in ancient China,", "Wushu which", "literally means", "'art of fighting'", "has evolved into one", "of the most widely", "practiced martial", "arts. Harness the", "power of the", "mind and body", "and progress through", "rounds of increasing", "difficulty with", "tougher opponents", "on your path to", "becoming a grand", "master."};
                    this.drawPagedText(graphics, this.textLines, 45, 7);
                    graphics.drawImage(this.pointerImage, this.midlet.width / 2, this.midlet.height - 25, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                }
                this.pendingAction = 2;
                SceneSwitcher.show(this.midlet.display, this.midlet.gameCanvas);
                break;
            }
            // Instructions text: 27 lines at 7 per page gives 4 pages. State 21, reached from the
            // menu, shows a heading. State 211 shows the pointer image instead, and
            // confirmSelection sends 211 on to the game.
            case 21: 
            case 211: {
                this.textLines = new String[]{"Wushu moves", "WITHOUT combination", "key (5) pressed", "1:Forward Somersault", "2:Jump", "3:High Punch", "4:Walk backwards", "Wushu moves", "WITHOUT combination", "key (5) pressed", "6:Walk forwards", "7:Backward Somersault", "8:Low Punch", "9:Jab", "Wushu moves", "WITH combination key", "(5) pressed first", "1:High Back Kick", "2:Flying Kick", "3:High Front Kick", "6:Mid Kick", "Wushu moves", "WITH combination key", "(5) pressed first", "7:Backwards Sweep", "8:Forward Sweep", "9:Short Jab Kick"};
                graphics.drawImage(this.menuImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(this.titleImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                this.drawPagedText(graphics, this.textLines, 55, 7);
                if (Wushu_N40.state == 21) {
                    TextRenderer.drawText(graphics, "Instructions", this.midlet.width / 2, 45, 0x14, 0, TextRenderer.normalStyle);
                    break;
                }
                graphics.drawImage(this.pointerImage, this.midlet.width / 2, this.midlet.height - 25, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            }
            // Header columns sit at x 10, 45 and 80. Each row moves down 10 pixels and has a white
            // rule 3 pixels above its text.
            case 22: {
                if (this.pendingAction == 0) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                    graphics.drawImage(this.menuImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawImage(this.titleImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                    TextRenderer.drawText(graphics, "top score", this.midlet.width / 2, 45, 0x14, 0, TextRenderer.normalStyle);
                    int rowY = 65;
                    TextRenderer.drawText(graphics, "Top5", 10, 55, 0);
                    TextRenderer.drawText(graphics, "Name", 45, 55, 0);
                    TextRenderer.drawText(graphics, "Score", 80, 55, 0);
                    // Stops at length - 1, so five rows are shown and slot 5, the current game, is
                    // left out.
                    for (int i = 0; i < this.topScores.length - 1; ++i) {
                        graphics.setColor(255, 255, 255);
                        graphics.drawLine(10, rowY - 3, this.midlet.width - 15, rowY - 3);
                        TextRenderer.drawText(graphics, "" + (i + 1), 13, rowY, 0);
                        TextRenderer.drawText(graphics, "" + this.topNames[i], 45, rowY, 0);
                        TextRenderer.drawText(graphics, "" + this.topScores[i], 80, rowY, 0);
                        rowY += 10;
                    }
                    break;
                }
                break;
            }
            case 23: {
                this.textLines = new String[]{"Retrieval of", "Global Scorecard", "will depend on", "carrier networks", "and handset", "compatibility"};
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                graphics.drawImage(this.menuImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(this.titleImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                this.drawPagedText(graphics, this.textLines, 55, 6);
                TextRenderer.drawText(graphics, "Global Scorecard", this.midlet.width / 2, 45, 0x14, 0, TextRenderer.normalStyle);
                TextRenderer.drawText(graphics, "Back(#)", this.midlet.width - 25, this.midlet.height - 25, 0x14);
                TextRenderer.drawText(graphics, "Continue(*)", 35, this.midlet.height - 25, 0x14);
                break;
            }
            // Transient state: frees the images, loads the menu images, relabels menu item 0 and
            // switches to the scorecard state 910 on this canvas.
            case 9999: {
                this.drawLoading(graphics);
                this.releaseImages();
                this.loadMenuImages();
                this.mainMenuItems[0] = "Play Again";
                this.pendingAction = 0;
                Wushu_N40.state = 910;
                SceneSwitcher.show(this.midlet.display, this.midlet.outlineCanvas);
                break;
            }
            case 24: {
                this.textLines = new String[]{"Did you know that", "Fugu is a fatal", "delicacy?", "Now experience", "the same heart", "pounding but yet", "deliciously prepared", "menu of games @", "www.fugumobile.com", "What are you", "waiting for?", "Get Hooked!"};
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                graphics.drawImage(this.menuImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(this.titleImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                TextRenderer.drawText(graphics, "About Fugumobile", this.midlet.width / 2, 45, 0x14, 0, TextRenderer.normalStyle);
                this.drawPagedText(graphics, this.textLines, 55, 6);
                break;
            }
            // Country picker. The alphabet strip shows 11 letters, 10 pixels apart. Up to group 10
            // it shows a to k with the chosen letter highlighted. Beyond that the window slides so
            // the chosen letter is always the last one: group 15 shows letters 5 to 15, with 15
            // highlighted in slot 10.
            case 99999: {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, 128, 320);
                TextRenderer.drawText(graphics, "your country", this.midlet.width / 2, 5, 0x14, 0, TextRenderer.selectedStyle);
                TextRenderer.drawText(graphics, "{", 5, 17, 0x14, 0, TextRenderer.selectedStyle);
                TextRenderer.drawText(graphics, "}", this.midlet.width - 4, 17, 0x14, 0, TextRenderer.selectedStyle);
                for (int i = 0; i < 11; ++i) {
                    if (this.countryGroupIndex < 11) {
                        if (i == this.countryGroupIndex) {
                            TextRenderer.drawText(graphics, this.alphabet[i], 13 + i * 10, 17, 0x14, 0, TextRenderer.selectedStyle);
                            continue;
                        }
                        TextRenderer.drawText(graphics, this.alphabet[i], 13 + i * 10, 17, 0x14, 0, TextRenderer.normalStyle);
                        continue;
                    }
                    if (i == 10) {
                        TextRenderer.drawText(graphics, this.alphabet[i + this.countryGroupIndex - 10], 13 + i * 10, 17, 0x14, 0, TextRenderer.selectedStyle);
                        continue;
                    }
                    TextRenderer.drawText(graphics, this.alphabet[i + this.countryGroupIndex - 10], 13 + i * 10, 17, 0x14, 0, TextRenderer.normalStyle);
                }
                // Short groups list every entry. Longer ones show a 5-row window plus "{" and "}"
                // markers above and below the list.
                if (this.countries[this.countryGroupIndex].length <= 5) {
                    for (int i = 0; i < this.countries[this.countryGroupIndex].length; ++i) {
                        if (i == this.countryIndex) {
                            TextRenderer.drawText(graphics, this.countries[this.countryGroupIndex][i], this.midlet.width / 2, 37 + i * 10, 0x14, 0, TextRenderer.selectedStyle);
                            continue;
                        }
                        TextRenderer.drawText(graphics, this.countries[this.countryGroupIndex][i], this.midlet.width / 2, 37 + i * 10, 0x14, 0, TextRenderer.normalStyle);
                    }
                } else {
                    // Once countryIndex reaches 5 the window ends on the chosen entry. For the
                    // 12-entry S group with countryIndex 7, the rows show entries 3 to 7, and
                    // entry 7 is highlighted in row 4.
                    for (int i = 0; i < 5; ++i) {
                        if (this.countryIndex < 5) {
                            if (i == this.countryIndex) {
                                TextRenderer.drawText(graphics, this.countries[this.countryGroupIndex][i], this.midlet.width / 2, 37 + i * 10, 0x14, 0, TextRenderer.selectedStyle);
                                continue;
                            }
                            TextRenderer.drawText(graphics, this.countries[this.countryGroupIndex][i], this.midlet.width / 2, 37 + i * 10, 0x14, 0, TextRenderer.normalStyle);
                            continue;
                        }
                        if (i == 4) {
                            TextRenderer.drawText(graphics, this.countries[this.countryGroupIndex][i + (this.countryIndex - 4)], this.midlet.width / 2, 37 + i * 10, 0x14, 0, TextRenderer.selectedStyle);
                            continue;
                        }
                        TextRenderer.drawText(graphics, this.countries[this.countryGroupIndex][i + (this.countryIndex - 4)], this.midlet.width / 2, 37 + i * 10, 0x14, 0, TextRenderer.normalStyle);
                    }
                    TextRenderer.drawText(graphics, "{", this.midlet.width / 2, 30, 0x14);
                    TextRenderer.drawText(graphics, "}", this.midlet.width / 2, 85, 0x14);
                }
                graphics.drawImage(this.pointerImage, this.midlet.width / 2, this.midlet.height - 25, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            }
            case 9: {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                graphics.drawImage(this.introImage, this.midlet.width / 2, this.midlet.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            }
            // Transient state on pausing: loads the menu images, relabels item 0 "Continue", marks
            // the game as in progress and opens the pause menu (state 100) with its cursor on the
            // first item.
            case 15: {
                this.drawLoading(graphics);
                this.loadMenuImages();
                this.mainMenuItems[0] = "Continue";
                this.gameInProgress = true;
                this.pauseMenuIndex = 0;
                Wushu_N40.state = 100;
                this.pendingAction = 0;
                SceneSwitcher.show(this.midlet.display, this.midlet.outlineCanvas);
                break;
            }
            case 100: {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                graphics.drawImage(this.menuImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                graphics.drawImage(this.titleImage, this.midlet.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
                for (int i = 0; i < this.pauseMenuItems.length; ++i) {
                    if (i == this.pauseMenuIndex) {
                        TextRenderer.drawText(graphics, this.pauseMenuItems[i], this.midlet.width / 2, 45 + i * 10, 0x14, 0, TextRenderer.selectedStyle);
                        continue;
                    }
                    TextRenderer.drawText(graphics, this.pauseMenuItems[i], this.midlet.width / 2, 45 + i * 10, 0x14, 0, TextRenderer.normalStyle);
                }
                break;
            }
            // Shows saveData.resultImage for 24 paints (5 per paint up to 120), then moves to the
            // intro state 1 and increments winCount. State 88888 below does the same but ends in
            // state 20.
            case 8888: {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                graphics.drawImage(this.midlet.saveData.resultImage, this.midlet.width / 2, this.midlet.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                this.progress += 5;
                if (this.progress < 120) break;
                this.progress = 0;
                Wushu_N40.state = 1;
                this.midlet.saveData.winCount++;
                break;
            }
            case 88888: {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                graphics.drawImage(this.midlet.saveData.resultImage, this.midlet.width / 2, this.midlet.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                this.progress += 5;
                if (this.progress < 120) break;
                this.progress = 0;
                Wushu_N40.state = 20;
                this.midlet.saveData.winCount++;
                break;
            }
            // Transient state: loads the menu images and the gf.png picture into introImage, then
            // shows it in state 9. Case 18 does the same with gs.png and state 10.
            case 17: {
                this.loadMenuImages();
                try {
                    this.introImage = Image.createImage("/gf.png");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                this.drawLoading(graphics);
                this.mainMenuItems[0] = "Play Again";
                this.pendingAction = 0;
                Wushu_N40.state = 9;
                SceneSwitcher.show(this.midlet.display, this.midlet.outlineCanvas);
                break;
            }
            case 10: {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                graphics.drawImage(this.introImage, this.midlet.width / 2, this.midlet.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            }
            case 18: {
                this.drawLoading(graphics);
                this.loadMenuImages();
                try {
                    this.introImage = Image.createImage("/gs.png");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                this.mainMenuItems[0] = "Play Again";
                this.pendingAction = 0;
                Wushu_N40.state = 10;
                SceneSwitcher.show(this.midlet.display, this.midlet.outlineCanvas);
                break;
            }
            // Submit prompt: * answers yes and # answers no, both handled in keyPressed.
            case 13: {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                this.textLines = new String[]{"Submit your score", "to compete with", "gamers all round", "the globe.", "(This feature", "will depend on", "carrier networks", "and handset", "compatibility.)"};
                this.drawPagedText(graphics, this.textLines, 5, 9);
                TextRenderer.drawText(graphics, "No(#)", this.midlet.width - 25, this.midlet.height - 25, 0x14);
                TextRenderer.drawText(graphics, "Yes(*)", 35, this.midlet.height - 25, 0x14);
                break;
            }
            // Cases 16 and 19 both load the menu images and go to the submit prompt, state 13.
            // They differ only in whether the loading text is drawn before or after the images
            // load.
            case 16: {
                this.drawLoading(graphics);
                this.loadMenuImages();
                this.mainMenuItems[0] = "Play Again";
                Wushu_N40.state = 13;
                this.pendingAction = 0;
                SceneSwitcher.show(this.midlet.display, this.midlet.outlineCanvas);
                break;
            }
            case 999: {
                this.drawLoading(graphics);
                break;
            }
            case 19: {
                this.drawLoading(graphics);
                this.loadMenuImages();
                this.mainMenuItems[0] = "Play Again";
                this.pendingAction = 0;
                Wushu_N40.state = 13;
                SceneSwitcher.show(this.midlet.display, this.midlet.outlineCanvas);
                break;
            }
            // Transient state reached from the intro: swaps the intro images for the menu images
            // and opens the main menu.
            case 11112: {
                this.releaseImages();
                this.loadMenuImages();
                Wushu_N40.state = 2;
                break;
            }
            // Scorecard showing the four score fields from gameCanvas. The six horizontal rules
            // and two side lines frame the rows, each rule 3 pixels above the text it separates.
            case 910: {
                graphics.setColor(176, 145, 78);
                graphics.fillRect(0, 0, this.midlet.width, this.midlet.height);
                graphics.setColor(0, 0, 0);
                TextRenderer.drawText(graphics, "scorecard", this.midlet.width / 2, this.midlet.height / 2 - 23, 0x14, 0, TextRenderer.selectedStyle);
                TextRenderer.drawText(graphics, "SKILL POINTS:" + this.midlet.gameCanvas.skillPoints, this.midlet.width / 2, this.midlet.height / 2 - 10, 0x14);
                TextRenderer.drawText(graphics, "TIME BONUS:" + this.midlet.gameCanvas.timeBonus, this.midlet.width / 2, this.midlet.height / 2, 0x14);
                TextRenderer.drawText(graphics, "LEVEL SCORE:" + this.midlet.gameCanvas.levelScore, this.midlet.width / 2, this.midlet.height / 2 + 10, 0x14);
                TextRenderer.drawText(graphics, "TOTAL SCORE:" + this.midlet.gameCanvas.score, this.midlet.width / 2, this.midlet.height / 2 + 20, 0x14);
                graphics.drawLine(5, this.midlet.height / 2 - 25 - 3, this.midlet.width - 5, this.midlet.height / 2 - 25 - 3);
                graphics.drawLine(5, this.midlet.height / 2 - 10 - 3, this.midlet.width - 5, this.midlet.height / 2 - 10 - 3);
                graphics.drawLine(5, this.midlet.height / 2 - 3, this.midlet.width - 5, this.midlet.height / 2 - 3);
                graphics.drawLine(5, this.midlet.height / 2 + 10 - 3, this.midlet.width - 5, this.midlet.height / 2 + 10 - 3);
                graphics.drawLine(5, this.midlet.height / 2 + 20 - 3, this.midlet.width - 5, this.midlet.height / 2 + 20 - 3);
                graphics.drawLine(5, this.midlet.height / 2 + 30 - 3, this.midlet.width - 5, this.midlet.height / 2 + 30 - 3);
                graphics.drawLine(5, this.midlet.height / 2 - 25 - 3, 5, this.midlet.height / 2 + 30 - 3);
                graphics.drawLine(this.midlet.width - 5, this.midlet.height / 2 - 25 - 3, this.midlet.width - 5, this.midlet.height / 2 + 30 - 3);
            }
        }
        // Runs after every state except the unlocked-value branch of state 0, which returns early.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, this.midlet.height, this.midlet.width, this.midlet.height);
    }

    /**
     * Only requests a repaint. Since transient states advance only inside paint, the caller must
     * keep repainting for them to move on.
     */
    public final void refresh() {
        this.repaint();
    }

    /**
     * The MIDP Canvas number, star and pound keys are each grouped with a negative device code.
     * Branches that switch screens set display and displayable and break to the shared
     * SceneSwitcher.show at the end. Every other branch returns.
     */
    public final void keyPressed(int keyCode) {
        Display display;
        Displayable displayable;
        switch (keyCode) {
            // # key: leaves the global scorecard notice for the menu, or declines submitting on
            // the submit prompt. All other states ignore it.
            case -7: 
            case Canvas.KEY_POUND: {
                if (Wushu_N40.state == 23) {
                    Wushu_N40.state = 2;
                    return;
                }
                if (Wushu_N40.state != 13) return;
                this.submitPending = false;
                // The score is recorded in slot 5 before deciding. The strict comparisons mean a
                // tie still qualifies: with a table of 50, 40, 30, 20, 10, a score of 10 goes on
                // to name entry, while a score of 9 returns to the menu.
                this.topScores[5] = this.midlet.gameCanvas.score;
                if (this.midlet.gameCanvas.score < this.topScores[0] && this.midlet.gameCanvas.score < this.topScores[1] && this.midlet.gameCanvas.score < this.topScores[2] && this.midlet.gameCanvas.score < this.topScores[3] && this.midlet.gameCanvas.score < this.topScores[4]) {
                    Wushu_N40.state = 2;
                    display = this.midlet.display;
                    displayable = this.midlet.outlineCanvas;
                    break;
                } else {
                    display = this.midlet.display;
                    displayable = this.midlet.nameInput;
                    break;
                }
            }
            // * key: accepts on states 11 and 13 by setting submitPending and showing a name
            // screen. In other states it acts as a confirm, except in 10, 7 and 11, where it does
            // nothing.
            case -6: 
            case Canvas.KEY_STAR: {
                if (Wushu_N40.state == 11) {
                    this.submitPending = true;
                    display = this.midlet.display;
                    displayable = this.midlet.nameEntry;
                    break;
                } else {
                    if (Wushu_N40.state != 13) {
                        if (Wushu_N40.state != 10 && Wushu_N40.state != 7 && Wushu_N40.state != 13 && Wushu_N40.state != 11) {
                            this.confirmSelection();
                        }
                        return;
                    }
                    this.submitPending = true;
                    display = this.midlet.display;
                    displayable = this.midlet.nameInput;
                    break;
                }
            }
            // 5 key: in the picture states 9 and 10 it moves to 9999 on this canvas. States 7, 11
            // and 13 ignore it, and everything else confirms.
            case -5: 
            case Canvas.KEY_NUM5: {
                if (this.inputLocked) return;
                if (Wushu_N40.state == 10 || Wushu_N40.state == 7 || Wushu_N40.state == 13 || Wushu_N40.state == 11 || Wushu_N40.state == 9) {
                    if (Wushu_N40.state == 10) {
                        Wushu_N40.state = 9999;
                        display = this.midlet.display;
                        displayable = this.midlet.outlineCanvas;
                        break;
                    }
                    if (Wushu_N40.state != 9) return;
                    Wushu_N40.state = 9999;
                    display = this.midlet.display;
                    displayable = this.midlet.outlineCanvas;
                    break;
                }
                this.confirmSelection();
                return;
            }
            // 6 key: next country group, wrapping 25 to 0. countryIndex is reset on every press,
            // whatever the state.
            case -4: 
            case Canvas.KEY_NUM6: {
                if (this.inputLocked) return;
                if (Wushu_N40.state == 99999) {
                    this.countryGroupIndex = this.countryGroupIndex >= 25 ? 0 : this.countryGroupIndex + 1;
                }
                this.countryIndex = 0;
                return;
            }
            // 4 key: previous group. Group 0 wraps to 25 by adding 25.
            case -3: 
            case Canvas.KEY_NUM4: {
                if (this.inputLocked) return;
                if (Wushu_N40.state == 99999) {
                    this.countryGroupIndex = this.countryGroupIndex <= 0 ? this.countryGroupIndex + 25 : this.countryGroupIndex - 1;
                }
                this.countryIndex = 0;
                return;
            }
            // 8 key moves down: the menu cursors wrap to 0, the text screens move a page (clamped
            // later by drawPagedText), and the country list wraps at its group's length.
            case -2: 
            case Canvas.KEY_NUM8: {
                if (this.inputLocked) return;
                if (Wushu_N40.state == 2) {
                    this.mainMenuIndex = this.mainMenuIndex >= this.mainMenuItems.length - 1 ? 0 : this.mainMenuIndex + 1;
                    return;
                }
                if (Wushu_N40.state == 20 || Wushu_N40.state == 24 || Wushu_N40.state == 21 || Wushu_N40.state == 211) {
                    ++this.currentPage;
                    return;
                }
                if (Wushu_N40.state == 100) {
                    this.pauseMenuIndex = this.pauseMenuIndex >= this.pauseMenuItems.length - 1 ? 0 : this.pauseMenuIndex + 1;
                    return;
                }
                if (Wushu_N40.state != 99999) return;
                this.countryIndex = this.countryIndex >= this.countries[this.countryGroupIndex].length - 1 ? 0 : this.countryIndex + 1;
                return;
            }
            // 2 key moves up. A cursor at 0 wraps to the last index by adding length - 1.
            case -1: 
            case Canvas.KEY_NUM2: {
                if (this.inputLocked) return;
                if (Wushu_N40.state == 2) {
                    this.mainMenuIndex = this.mainMenuIndex <= 0 ? this.mainMenuIndex + (this.mainMenuItems.length - 1) : this.mainMenuIndex - 1;
                    return;
                }
                if (Wushu_N40.state == 20 || Wushu_N40.state == 24 || Wushu_N40.state == 21 || Wushu_N40.state == 211) {
                    --this.currentPage;
                    return;
                }
                if (Wushu_N40.state == 100) {
                    this.pauseMenuIndex = this.pauseMenuIndex <= 0 ? this.pauseMenuIndex + (this.pauseMenuItems.length - 1) : this.pauseMenuIndex - 1;
                    return;
                }
                if (Wushu_N40.state != 99999) return;
                this.countryIndex = this.countryIndex <= 0 ? this.countryIndex + (this.countries[this.countryGroupIndex].length - 1) : this.countryIndex - 1;
                return;
            }
            default: {
                return;
            }
        }
        SceneSwitcher.show(display, displayable);
    }

    /**
     * Acts on the current state and item, usually by setting the next state and often showing
     * another canvas. It always ends by setting currentPage to 0, which drawPagedText then raises
     * to the first page.
     */
    private void confirmSelection() {
        if (Wushu_N40.state == 22 || Wushu_N40.state == 21 || Wushu_N40.state == 24) {
            Wushu_N40.state = 2;
        } else if (Wushu_N40.state == 1) {
            Wushu_N40.state = 11112;
        } else if (Wushu_N40.state == 2) {
            // After a finished game, item 0 reads "Play Again" and restarts through state 20. When
            // unlocked is 1 it goes through the 88888 result screen first.
            if (this.mainMenuItems[0].equals("Play Again") && this.mainMenuIndex == 0) {
                this.gameInProgress = false;
                if (this.midlet.saveData.unlocked == 1) {
                    Wushu_N40.state = 88888;
                } else {
                    Wushu_N40.state = 20;
                }
            } else {
                // Maps the menu index directly onto states: 0 to 20, 1 to 21, 2 to 22, 3 to 23, 4
                // to 24 and 5 to 25 (exit).
                Wushu_N40.state = this.mainMenuIndex + 20;
                // When item 0 reads "Continue", it overrides the mapped state 20: the game images
                // are reloaded and the paused game is resumed on gameCanvas.
                if (this.mainMenuItems[0].equals("Continue") && this.mainMenuIndex == 0) {
                    Wushu_N40.state = 999;
                    this.midlet.gameCanvas.loadImages();
                    this.pendingAction = 2;
                    SceneSwitcher.show(this.midlet.display, this.midlet.gameCanvas);
                }
            }
        } else if (Wushu_N40.state == 100) {
            switch (this.pauseMenuIndex) {
                case 0: {
                    Wushu_N40.state = 999;
                    this.pendingAction = 2;
                    SceneSwitcher.show(this.midlet.display, this.midlet.gameCanvas);
                    break;
                }
                case 1: {
                    this.gameInProgress = false;
                    Wushu_N40.state = this.midlet.saveData.unlocked == 1 ? 88888 : 20;
                    SceneSwitcher.show(this.midlet.display, this.midlet.outlineCanvas);
                    break;
                }
                case 2: {
                    Wushu_N40.state = 2;
                    SceneSwitcher.show(this.midlet.display, this.midlet.outlineCanvas);
                    break;
                }
                // Exit is not carried out here. State 25 is acted on by the next paint, which
                // saves and shuts down.
                case 3: {
                    Wushu_N40.state = 25;
                }
            }
        } else if (Wushu_N40.state == 20) {
            this.midlet.gameCanvas.score = 0;
            this.midlet.gameCanvas.level = 1;
            this.midlet.gameCanvas.setStage1();
            this.midlet.gameCanvas.mode = 0;
            this.pendingAction = 2;
            SceneSwitcher.show(this.midlet.display, this.midlet.gameCanvas);
        } else if (Wushu_N40.state == 23) {
            Wushu_N40.state = 12;
            this.midlet.aboutCanvas.active = 1;
            SceneSwitcher.show(this.midlet.display, this.midlet.aboutCanvas);
        } else if (Wushu_N40.state == 211) {
            this.scrollOffset = 0;
            this.pendingAction = 2;
            SceneSwitcher.show(this.midlet.display, this.midlet.gameCanvas);
        } else if (Wushu_N40.state == 212) {
            this.pendingAction = 2;
            SceneSwitcher.show(this.midlet.display, this.midlet.gameCanvas);
        } else if (Wushu_N40.state == 910) {
            Wushu_N40.state = 13;
            SceneSwitcher.show(this.midlet.display, this.midlet.outlineCanvas);
        } else if (Wushu_N40.state == 99999) {
            this.midlet.nameInput.country = this.countries[this.countryGroupIndex][this.countryIndex];
            this.topScores[5] = this.midlet.gameCanvas.score;
            this.topNames[5] = this.midlet.nameInput.playerName;
            this.midlet.saveData.save();
            this.midlet.nameInput.clear();
            if (this.submitPending) {
                Wushu_N40.state = 11;
                this.midlet.nameEntry.record(this.midlet.gameCanvas.score, this.midlet.nameInput.playerName);
                SceneSwitcher.show(this.midlet.display, this.midlet.nameEntry);
            } else {
                Wushu_N40.state = 2;
                SceneSwitcher.show(this.midlet.display, this.midlet.outlineCanvas);
            }
        }
        this.currentPage = 0;
    }

    /**
     * Draws "LOADING..." over a white 20-pixel band at the bottom, leaving the rest of the frame
     * as it was.
     */
    private void drawLoading(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, this.midlet.height - 20, this.midlet.width, 20);
        graphics.setColor(0, 0, 0);
        graphics.drawString("LOADING...", this.midlet.width / 2, this.midlet.height - 18, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawPagedText(Graphics graphics, String[] strings, int top, int linesPerPage) {
        this.pageCount = strings.length % linesPerPage == 0 ? strings.length / linesPerPage : strings.length / linesPerPage + 1;
        if (this.currentPage < 1) {
            this.currentPage = 1;
        }
        if (this.currentPage > this.pageCount) {
            this.currentPage = this.pageCount;
        }
        // Starts at the first line of the page. Once the last string has been drawn, line jumps to
        // 100 to leave the loop early on a short final page.
        int line = this.currentPage * linesPerPage - linesPerPage;
        while (line < this.currentPage * linesPerPage) {
            TextRenderer.drawText(graphics, strings[line], this.midlet.width / 2, top + (line - this.currentPage * linesPerPage + linesPerPage) * 7, 0x14);
            if (line == strings.length - 1) {
                line = 100;
            }
            ++line;
        }
        // Page arrows: "{" when an earlier page exists, "}" when a later one does
        if (this.currentPage != 1 || this.pageCount == 1) {
            if (this.currentPage == this.pageCount && this.pageCount != 1) {
                TextRenderer.drawText(graphics, "{", this.midlet.width - 8, this.midlet.height - 35, 0x14);
                return;
            }
            if (this.pageCount <= 1) {
                return;
            }
            TextRenderer.drawText(graphics, "{", this.midlet.width - 8, this.midlet.height - 35, 0x14);
        }
        TextRenderer.drawText(graphics, "}", this.midlet.width - 8, this.midlet.height - 30, 0x14);
    }

    /**
     * Draws text four times in the outline colour, shifted one pixel left, right, down and up, and
     * then once in the main colour at the centre. This gives a one-pixel outline. The anchor is
     * top and horizontal centre.
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int outlineR, int outlineG, int outlineB, int textR, int textG, int textB) {
        g.setColor(outlineR, outlineG, outlineB);
        g.drawString(text, x - 1, y, Graphics.TOP | Graphics.HCENTER);
        g.drawString(text, x + 1, y, Graphics.TOP | Graphics.HCENTER);
        g.drawString(text, x, y + 1, Graphics.TOP | Graphics.HCENTER);
        g.drawString(text, x, y - 1, Graphics.TOP | Graphics.HCENTER);
        g.setColor(textR, textG, textB);
        g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
    }

    // Record holds six name/score pairs, each part ended by its own marker character
    public final void loadScores(String record) {
        // Each field runs from just after the previous marker to the next one, found with indexOf,
        // which takes the first occurrence. Any missing marker, or a name containing a marker
        // character, makes substring or parseInt throw. The exception is caught and printed,
        // earlier slots stay filled and saveLoaded stays unchanged.
        try {
            this.topNames[0] = record.substring(0, record.indexOf('@'));
            this.topScores[0] = Integer.parseInt(record.substring(record.indexOf('@') + 1, record.indexOf('/')));
            this.topNames[1] = record.substring(record.indexOf('/') + 1, record.indexOf('*'));
            this.topScores[1] = Integer.parseInt(record.substring(record.indexOf('*') + 1, record.indexOf('~')));
            this.topNames[2] = record.substring(record.indexOf('~') + 1, record.indexOf('^'));
            this.topScores[2] = Integer.parseInt(record.substring(record.indexOf('^') + 1, record.indexOf('(')));
            this.topNames[3] = record.substring(record.indexOf('(') + 1, record.indexOf(')'));
            this.topScores[3] = Integer.parseInt(record.substring(record.indexOf(')') + 1, record.indexOf('!')));
            this.topNames[4] = record.substring(record.indexOf('!') + 1, record.indexOf('#'));
            this.topScores[4] = Integer.parseInt(record.substring(record.indexOf('#') + 1, record.indexOf('%')));
            this.topNames[5] = record.substring(record.indexOf('%') + 1, record.indexOf('&'));
            // With the "$" marker present, the last score ends there. Without it, the score runs
            // to the end of the string.
            if (record.indexOf("$") != -1) {
                this.topScores[5] = Integer.parseInt(record.substring(record.indexOf('&') + 1, record.indexOf('$')));
            } else {
                this.topScores[5] = Integer.parseInt(record.substring(record.indexOf('&') + 1, record.length()));
            }
            // In both cases extraData takes from just after "$" to one character short of the end
            // (the terminator). If "$" is absent, indexOf gives -1, so it starts at index 0.
            this.midlet.extraData = record.substring(record.indexOf('$') + 1, record.length() - 1);
            this.saveLoaded = 2;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
