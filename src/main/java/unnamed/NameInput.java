/*
 * The screen where the player types a name after a game, shown from the submit prompt. OK moves
 * on to the country picker on outlineCanvas (state 99999).
 */
package unnamed;

import util.SceneSwitcher;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class NameInput extends TextBox implements CommandListener {
    public String playerName = "";
    /**
     * Written by the country picker's confirm.
     */
    public String country = "";
    private final Wushu_N40 midlet;

    public NameInput(Wushu_N40 midlet) {
        super("Your name", "", 8, TextField.ANY);
        this.midlet = midlet;
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        playerName = getString();
        Wushu_N40.state = 99999;
        SceneSwitcher.show(midlet.display, midlet.outlineCanvas);
    }

    /**
     * Empties the text box for the next player. playerName and country keep their values.
     */
    public void clear() {
        setString("");
    }
}
