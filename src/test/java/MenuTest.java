/*
 * Checks the main menu's screen and each of its commands, starting from the menu every time.
 * Phone.choose runs a command straight through the screen's listener. Phone.fromMenu goes through
 * the emulator's command menu instead, which is how the alert tests reach Help and About. The
 * sound test reads the last tone played from a static field of the game's Resources class. That
 * field must stay unchanged while sound is off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The menu's commands, each from the menu as the game starts. */
public class MenuTest {

    @BeforeClass
    public static void start() throws Exception {
        // One game serves every test, with an in-memory store, so scores added by one test can
        // still be in the table in later tests.
        Phone.start("en", "memory");
    }

    @Before
    public void showMenu() throws Exception {
        // Puts the menu back before each test, since a test may end on an alert or on the score
        // form.
        Phone.show(Phone.menu());
    }

    @Test
    public void startShowsTitleSplashAndSixCommands() throws Exception {
        Form menu = (Form) Phone.current();
        assertEquals("CarRacer", menu.getTitle());
        assertNotNull(((ImageItem) menu.get(0)).getImage());
        assertEquals("Play|High scores|Help|About|Sound on/off|Exit|", Phone.labels(menu));
    }

    @Test
    public void highScoresShowsTheTableUntilContinue() throws Exception {
        // Adds the entry directly, so the table has a known row even though no race was played.
        Phone.call("HighScores", "add", new Object[] {"Ana", Integer.valueOf(3)});
        Phone.choose("High scores");
        Form table = (Form) Phone.screen("ScoreForm");
        assertEquals("High scores", table.getTitle());
        // The table's text is the form's last item, and it holds one line per entry, formatted as
        // rank, name, dots and score.
        assertEquals("1. Ana ... 3\n", ((StringItem) table.get(table.size() - 1)).getText());
        assertEquals("Continue|", Phone.labels(table));
        Phone.choose("Continue");
        Phone.screen("MenuForm");
    }

    @Test
    public void helpShowsItsLinesUntilDismissed() throws Exception {
        assertAlertStays("Help", "Keys 2, 4, 6 and 8 steer.\n"
                + "Left soft key: pause. Right soft key: menu.\n"
                + "Boats and bikers cost 8 lives.\n"
                + "A fuel can fills the tank; with no fuel the car slows down.\n"
                + "A repair kit restores your lives.\n"
                + "A stop sign gives a repair and 1 point, 4 repairs at most.\n"
                + "A bus banks 2 points for each repair held. A fuel stand gives a boost.\n"
                + "\nGood luck!\n");
        Phone.choose("OK");
        Phone.screen("MenuForm");
    }

    @Test
    public void aboutShowsNameVersionAndCopyright() throws Exception {
        assertAlertStays("About", "CarRacer\nVersion: 1.09.1\nCopyright (c) 2003 Sample Games");
    }

    /** The command from the phone's menu shows an alert titled like it, which stays up. */
    static void assertAlertStays(String command, String text) throws Exception {
        Phone.fromMenu(command);
        // Waits on the display's thread until the alert is up, since fromMenu only queues the
        // selection.
        Alert alert = (Alert) Phone.screen("javax.microedition.lcdui.Alert");
        assertEquals(command, alert.getTitle());
        assertEquals(text, alert.getString());
        // After this pause the alert must still be the current screen, which shows it has no short
        // timeout that returns to the menu.
        Thread.sleep(200);
        assertEquals(alert, Phone.current());
    }

    @Test
    public void soundCommandSilencesAndRestoresTheSounds() throws Exception {
        // currentSound records the type of the last tone played, so it shows whether a playSound
        // call had any effect.
        Phone.call("Resources", "playSound", new Object[] {Byte.valueOf((byte) 1)});
        assertEquals(1, Phone.number("Resources", "currentSound"));
        Phone.choose("Sound on/off");
        assertFalse(((Boolean) Phone.get("Resources", "soundEnabled")).booleanValue());
        Phone.call("Resources", "playSound", new Object[] {Byte.valueOf((byte) 2)});
        // While sound is off, playing type 2 leaves currentSound at 1.
        assertEquals(1, Phone.number("Resources", "currentSound"));
        Phone.choose("Sound on/off");
        assertTrue(((Boolean) Phone.get("Resources", "soundEnabled")).booleanValue());
        Phone.call("Resources", "playSound", new Object[] {Byte.valueOf((byte) 2)});
        assertEquals(2, Phone.number("Resources", "currentSound"));
        // A type with no tone (here SOUND_CRASH) plays nothing and leaves the next call working.
        Phone.call("Resources", "playSound", new Object[] {Byte.valueOf((byte) 5)});
        // Type 1 after type 5 must still set currentSound, which shows the failed type left no
        // state behind.
        Phone.call("Resources", "playSound", new Object[] {Byte.valueOf((byte) 1)});
        assertEquals(1, Phone.number("Resources", "currentSound"));
    }
}
