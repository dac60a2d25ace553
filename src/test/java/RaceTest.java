/*
 * Plays one race that starts once for the whole class and stays running between tests. The race is
 * driven by calling the canvas's key handlers. Player and Traffic fields are read through
 * reflection, and short sleeps let the game's loop act. A test tells whether the race is running
 * by checking whether the frame counter changes over a pause. Lives are topped up before each test
 * so that no test ends the game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** One race, driven through the canvas's keys; each test leaves it running. */
public class RaceTest {

    @BeforeClass
    public static void start() throws Exception {
        // Play starts the race, and the wait makes sure the canvas is showing before any test
        // presses keys.
        Phone.start("en", "memory");
        Phone.choose("Play");
        Phone.screen("RacerCanvas");
    }

    @Before
    public void keepAlive() throws Exception {
        // 24 lives keeps the race from ending while a test waits, whatever traffic the player
        // meets.
        Phone.set("Player", "lives", 24);
    }

    /** fuelCountdown counts every frame the loop draws. */
    static boolean running() throws Exception {
        int frame = Phone.number("Player", "fuelCountdown");
        // The pause spans many frames, so a counter that has not changed means the loop is
        // stopped.
        Thread.sleep(300);
        return frame != Phone.number("Player", "fuelCountdown");
    }

    @Test
    public void trafficMovesDownAndFuelBurns() throws Exception {
        Object[] vehicles = (Object[]) Phone.get("Traffic", "vehicles");
        int[] y = new int[3];
        for (int i = 0; i < 3; i++) {
            y[i] = Phone.number(vehicles[i], "y");
        }
        int fuel = Phone.number("Player", "fuel");
        // Waits at most 100 × 50 ms = 5 s for fuel to drop, then checks that it dropped by exactly
        // one.
        for (int i = 0; i < 100 && Phone.number("Player", "fuel") == fuel; i++) {
            Thread.sleep(50);
        }
        assertEquals(fuel - 1, Phone.number("Player", "fuel"));
        boolean moved = false;
        for (int i = 0; i < 3; i++) {
            // At least one of the first three vehicles must have moved further down over the same
            // time.
            moved |= Phone.number(vehicles[i], "y") > y[i];
        }
        assertTrue(moved);
    }

    @Test
    public void keysFourAndSixSteerUntilReleased() throws Exception {
        int x = Phone.number("Player", "playerX");
        Phone.press(Canvas.KEY_NUM4);
        Thread.sleep(400);
        // The release and the pause after it must stop steering, so a further 300 ms leaves
        // playerX at left.
        Phone.release(Canvas.KEY_NUM4);
        Thread.sleep(200);
        int left = Phone.number("Player", "playerX");
        assertTrue(left < x);
        Thread.sleep(300);
        assertEquals(left, Phone.number("Player", "playerX"));
        Phone.press(Canvas.KEY_NUM6);
        Thread.sleep(400);
        Phone.release(Canvas.KEY_NUM6);
        assertTrue(Phone.number("Player", "playerX") > left);
    }

    @Test
    public void leftSoftKeyPausesAndResumes() throws Exception {
        // -6 is the key code the test presses for the left soft key, and a second press resumes
        // the race.
        Phone.press(-6);
        Thread.sleep(200);
        assertTrue(!running());
        Phone.press(-6);
        assertTrue(running());
    }

    @Test
    public void rightSoftKeyMenuResumesOrStartsAnew() throws Exception {
        Phone.set("Player", "score", 7);
        Phone.press(-7);
        // A menu opened during a race adds New game below Play, which resumes the race.
        assertEquals("Play|New game|High scores|Help|About|Sound on/off|Exit|", Phone.labels(Phone.screen("MenuForm")));
        Thread.sleep(200);
        assertTrue(!running());
        Phone.choose("Play");
        Phone.screen("RacerCanvas");
        assertTrue(running());
        assertEquals(7, Phone.number("Player", "score"));
        // Lowering fuel to 3 before New game shows that a new race refills the tank and does not
        // keep the old meter.
        Phone.set("Player", "fuel", 3);
        Phone.press(-7);
        Phone.screen("MenuForm");
        Phone.choose("New game");
        Phone.screen("RacerCanvas");
        assertEquals(0, Phone.number("Player", "score"));
        // Fuel is allowed within 1 of 24, because the new race may already have burned one unit.
        assertEquals(24, Phone.number("Player", "fuel"), 1);
        assertTrue(running());
    }

    @Test
    public void anotherScreenSuspendsTheRaceAndShowsTheMenu() throws Exception {
        // Any other screen replacing the canvas must suspend the race and bring back the menu.
        Display.getDisplay(Phone.midlet).setCurrent(new Form("call"));
        assertEquals("Play|New game|High scores|Help|About|Sound on/off|Exit|", Phone.labels(Phone.screen("MenuForm")));
        Thread.sleep(200);
        assertTrue(!running());
        Phone.choose("Play");
        Phone.screen("RacerCanvas");
    }
}
