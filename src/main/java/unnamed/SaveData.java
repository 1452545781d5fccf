/*
 * The saved top-score table, kept as one record in a MIDP record store, and the splash settings
 * read from the midlet's attributes.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class SaveData {
    /**
     * 1 shows resultImage before the intro and before each new game. Set by the "Unlocked"
     * attribute of the JAD or manifest; 0 when it is absent.
     */
    public int unlocked;
    public Image resultImage;
    /**
     * How many times resultImage has been shown.
     */
    public int winCount;
    private final Wushu_N40 midlet;
    /**
     * Slot 5 as it was last loaded or saved. A new game in slot 5 that ties a listed score ranks
     * above it, as the submit prompt lets a tie qualify; an entry already there does not, so that
     * saving twice does not swap two tied entries back and forth.
     */
    private String storedName;
    private int storedScore;

    /**
     * Reads the stored record, if there is one yet, into the top-score table through
     * outlineCanvas.loadScores, which the midlet must have created first.
     */
    public SaveData(Wushu_N40 midlet) {
        this.midlet = midlet;
        try {
            String attribute = midlet.getAppProperty("Unlocked");
            if (attribute != null) {
                unlocked = Integer.parseInt(attribute.trim());
            }
            if (unlocked == 1) {
                resultImage = Image.createImage("/result.png");
            }
            RecordStore store = RecordStore.openRecordStore("scores", true);
            if (store.getNumRecords() > 0) {
                midlet.outlineCanvas.loadScores(new String(store.getRecord(1)));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        storedName = midlet.outlineCanvas.topNames[5];
        storedScore = midlet.outlineCanvas.topScores[5];
    }

    /**
     * Ranks the six slots by score, best first, so that slot 5 holds the lowest, and stores them
     * with extraData in the form loadScores reads back. Slots 0 to 4 are already ranked, as this
     * method left them, so only slot 5 has to move up to its place. The last character is a
     * terminator that loadScores drops.
     */
    public void save() {
        String[] names = midlet.outlineCanvas.topNames;
        int[] scores = midlet.outlineCanvas.topScores;
        boolean newGame = scores[5] != storedScore || !names[5].equals(storedName);
        for (int i = 5; i > 0 && (scores[i] > scores[i - 1] || newGame && scores[i] == scores[i - 1]); --i) {
            int score = scores[i];
            scores[i] = scores[i - 1];
            scores[i - 1] = score;
            String name = names[i];
            names[i] = names[i - 1];
            names[i - 1] = name;
        }
        storedName = names[5];
        storedScore = scores[5];
        String record = names[0] + "@" + scores[0] + "/" + names[1] + "*" + scores[1] + "~" + names[2] + "^" + scores[2]
                + "(" + names[3] + ")" + scores[3] + "!" + names[4] + "#" + scores[4] + "%" + names[5] + "&" + scores[5]
                + "$" + midlet.extraData + ";";
        byte[] data = record.getBytes();
        try {
            RecordStore store = RecordStore.openRecordStore("scores", true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
