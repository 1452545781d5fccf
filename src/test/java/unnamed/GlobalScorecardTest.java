/*
 * Runs stubs/ScoreServer.java in a separate Java process for each test, points the midlet's
 * Score-Server attribute at it, and drives the real screens against it. Submitting goes from the
 * submit prompt through name entry and the country picker to NameEntry. Its network thread answers
 * later, so the checks poll for its text. The list screen is checked the same way, and the last
 * test points both screens at a port nothing listens on.
 */
package unnamed;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GlobalScorecardTest {
    private Process server;
    private String address;

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port. The socket closes again so the server can bind
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts the stand-in scorecard server from stubs/ on a free loopback port, empty. */
    @Before
    public void startServer() throws Exception {
        int port = freePort();
        // The java launcher runs a single source file directly. inheritIO sends the server's
        // output into the test log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ScoreServer.java", String.valueOf(port))
                .inheritIO().start();
        address = "http://localhost:" + port + "/";
        // Polls for up to 20 seconds until a connection is accepted, because the process needs
        // time to start.
        for (int i = 0; i < 200; ++i) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the scorecard stand-in did not start");
    }

    @After
    public void stopServer() throws Exception {
        server.destroy();
        // Waiting for the exit frees the port before the next test starts its own server.
        server.waitFor();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 10 seconds, since NameEntry and AboutCanvas fetch on threads of their own.
        for (int i = 0; i < 200 && !done.getAsBoolean(); ++i) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String answer(Phone phone) {
        // Item 0 is the StringItem the NameEntry constructor appends.
        return ((StringItem) phone.midlet.nameEntry.get(0)).getText();
    }

    /** Plays the submit prompt's * with the given score, name and the first country of a group. */
    private static void submit(Phone phone, int score, String name, int group) throws Exception {
        phone.midlet.gameCanvas.score = score;
        Wushu_N40.state = 13;
        // * on the prompt starts a submission. The name's OK leads to the country picker, each 6
        // moves it on one country, and 5 confirms.
        phone.press(42);
        phone.enterName(name);
        for (int i = 0; i < group; ++i) {
            phone.press(54);
        }
        phone.press(53);
        assertEquals(11, Wushu_N40.state);
        assertSame(phone.midlet.nameEntry, phone.midlet.display.getCurrent());
        // Waits until record's "Sending your score..." has been replaced by the rank or the
        // failure text.
        await(() -> !answer(phone).startsWith("Sending"));
    }

    private static void back(Phone phone) throws Exception {
        // commandAction ignores both of its arguments, so null is enough for the command.
        phone.run(() -> phone.midlet.nameEntry.commandAction(null, phone.midlet.nameEntry));
        assertEquals(2, Wushu_N40.state);
        assertSame(phone.midlet.outlineCanvas, phone.midlet.display.getCurrent());
    }

    @Test
    public void submittedScoresShowTheirRank() throws Exception {
        // The address ends in "/", since request appends "submit" or "list" straight after it.
        Phone phone = new Phone("memory", "Score-Server: " + address).stopClock().toMenu();
        submit(phone, 40, "Ann", 2);
        assertEquals("Your rank: 1", answer(phone));
        back(phone);
        submit(phone, 70, "Bob", 15);
        // Bob's 70 beats Ann's 40, and Cy's 50 ranks between them.
        assertEquals("Your rank: 1", answer(phone));
        back(phone);
        submit(phone, 50, "Cy", 0);
        assertEquals("Your rank: 2", answer(phone));
    }

    @Test
    public void globalScorecardListsTheEntriesBestFirst() throws Exception {
        // Entries are posted in the same "score, name, country" lines that record builds.
        for (String entry : new String[]{"10\nDee\nPeru", "30\nEve\nChina"}) {
            HttpURLConnection post = (HttpURLConnection) new URL(address + "submit").openConnection();
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write(entry.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, post.getResponseCode());
        }
        Phone phone = new Phone("memory", "Score-Server: " + address).stopClock().toMenu();
        phone.press(56, 56, 56, 53);
        assertEquals(23, Wushu_N40.state);
        phone.press(35);
        assertEquals(2, Wushu_N40.state);
        // From state 23, # goes back to the menu, and 5 then * open the list screen in state 12.
        phone.press(53, 42);
        assertEquals(12, Wushu_N40.state);
        AboutCanvas list = phone.midlet.aboutCanvas;
        assertSame(list, phone.midlet.display.getCurrent());
        await(() -> list.entries != null);
        // The server answers name TAB country TAB score, best first, so Eve's 30 comes before
        // Dee's 10.
        assertArrayEquals(new String[]{"Eve\tChina\t30", "Dee\tPeru\t10"}, list.entries);
        // One paint exercises paint's split of each entry at its two tabs.
        phone.paint(1);
        phone.press(35);
        assertEquals(2, Wushu_N40.state);
        assertSame(phone.midlet.outlineCanvas, phone.midlet.display.getCurrent());
    }

    @Test
    public void bothScreensSayWhenTheServerCannotBeReached() throws Exception {
        // A freshly freed port with nothing listening makes both requests fail.
        Phone phone = new Phone("memory", "Score-Server: http://localhost:" + freePort() + "/").stopClock().toMenu();
        submit(phone, 10, "Fay", 0);
        assertTrue(answer(phone).contains("could not be reached"));
        back(phone);
        phone.press(56, 56, 56, 53, 42);
        AboutCanvas list = phone.midlet.aboutCanvas;
        await(() -> list.message.contains("could not be reached"));
        // AboutCanvas also leaves on *, not only on #.
        phone.press(42);
        assertEquals(2, Wushu_N40.state);
    }
}
