/*
 * Sends the player's score, name and country to the scorecard server and shows the rank it
 * answers. The server's address is the "Score-Server" attribute of the JAD.
 */
package unnamed;

import util.SceneSwitcher;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class NameEntry extends Form implements CommandListener, Runnable {
    private final Wushu_N40 midlet;
    private final StringItem answer = new StringItem(null, "");
    private String submission;

    public NameEntry(Wushu_N40 midlet) {
        super("Global Scorecard");
        this.midlet = midlet;
        append(answer);
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    /**
     * Starts sending the entry on a thread of its own, so the screen stays responsive while the
     * network is slow.
     */
    public void record(int score, String name) {
        submission = score + "\n" + name + "\n" + midlet.nameInput.country;
        answer.setText("Sending your score...");
        new Thread(this).start();
    }

    public void run() {
        try {
            answer.setText("Your rank: " + request(midlet, "submit", submission).trim());
        } catch (Exception e) {
            answer.setText("The scorecard server could not be reached.");
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        Wushu_N40.state = 2;
        SceneSwitcher.show(midlet.display, midlet.outlineCanvas);
    }

    /**
     * Asks the scorecard server for path: a GET with no body, else a POST of body in UTF-8.
     * Returns the answer's text; any failure, or an answer other than 200, throws.
     */
    static String request(Wushu_N40 midlet, String path, String body) throws Exception {
        HttpConnection connection = (HttpConnection) Connector.open(midlet.getAppProperty("Score-Server") + path);
        try {
            if (body != null) {
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                text.write(b);
            }
            in.close();
            return new String(text.toByteArray(), "UTF-8");
        } finally {
            connection.close();
        }
    }
}
