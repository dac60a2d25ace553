/*
 * Drives races to their end by setting the player's score and zeroing its lives through
 * reflection, then checks the score form the game shows next. All tests share one started game
 * whose file store sits in a temporary folder. A score of 0 gets a plain game-over form. A
 * qualifying score asks for a name, saves it as a record and lists it, and a fresh start reads the
 * same table back.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Races that end with no lives left, each from the menu; the scores go to a file store. */
public class GameOverTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        // Set before the start so that the file store is created under the temporary folder and is
        // removed with it.
        System.setProperty("user.home", home.getRoot().getPath());
        Phone.start("en", "file");
    }

    @Before
    public void raceUntilNoLivesLeft() throws Exception {
        // Each race begins from the menu, because a test may leave the score form or the menu
        // showing.
        Phone.show(Phone.menu());
        Phone.choose("Play");
        Phone.screen("RacerCanvas");
    }

    /**
     * Score is set before lives, so the game already holds the final score when it finds no lives
     * left and switches to the score form.
     */
    static Form end(int score) throws Exception {
        Phone.set("Player", "score", score);
        Phone.set("Player", "lives", 0);
        return (Form) Phone.screen("ScoreForm");
    }

    static String text(Form form, int item) {
        return ((StringItem) form.get(item)).getText();
    }

    @Test
    public void noScoreShowsTheGameOverForm() throws Exception {
        Form form = end(0);
        assertEquals("Game over", form.getTitle());
        assertEquals("Score: 0\n\r", text(form, 0));
        assertEquals("Continue|", Phone.labels(form));
    }

    @Test
    public void qualifyingScoreIsSavedAndKeptAfterAStart() throws Exception {
        Form form = end(5);
        assertEquals("High scores", form.getTitle());
        assertEquals("New high score: 5", text(form, 0));
        ((TextField) form.get(1)).setString("Ana");
        Phone.choose("Save");
        assertEquals("1. Ana ... 5\n", text(form, 0));
        assertEquals("Continue|", Phone.labels(form));
        // Record 1 holds the entry as name=score, so the name typed into the text field reached
        // the store.
        RecordStore store = RecordStore.openRecordStore("TOPSCORE", false);
        assertEquals("Ana=5", new String(store.getRecord(1)));
        store.closeRecordStore();
        Phone.choose("Continue");
        Phone.screen("MenuForm");

        // Starting again reopens the same file store, so the saved entry must appear in the table
        // read back from it.
        Phone.start("en", "file");
        Phone.choose("High scores");
        form = (Form) Phone.screen("ScoreForm");
        assertEquals("1. Ana ... 5\n", text(form, 0));
    }
}
