/*
 * Calls the game's rule methods directly through reflection, as the game calls them, while no race
 * is playing. The high-score tests open named in-memory stores of a given size and check the order
 * of the table and which scores qualify. The traffic tests reset the first vehicle to a chosen
 * type and call its effect, then read the player's meters. The collision tests place vehicles with
 * known boxes so that overlaps can be predicted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, called as the game calls them, with no race running. */
public class RulesTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("en", "memory");
    }

    static void open(String store, int size) throws Exception {
        // The store name and the table size vary per test, so each test starts from its own table.
        // The last argument is always 2.
        Phone.call("HighScores", "open", new Object[] {store, Integer.valueOf(size), Byte.valueOf((byte) 2)});
    }

    static void add(String name, int score) throws Exception {
        Phone.call("HighScores", "add", new Object[] {name, Integer.valueOf(score)});
    }

    static boolean qualifies(int score) throws Exception {
        return ((Boolean) Phone.call("HighScores", "qualifies", new Object[] {Integer.valueOf(score)})).booleanValue();
    }

    static String table() throws Exception {
        return Phone.call("HighScores", "toText", new Object[0]).toString();
    }

    @Test
    public void highScoresRankHighestFirstAndNewerTiesAbove() throws Exception {
        open("ORDER", 3);
        add("a", 5);
        assertTrue(qualifies(1));
        add("b", 9);
        add("c", 5);
        // c ties a on 5 but was added later, so c ranks above a.
        assertEquals("1. b ... 9\n2. c ... 5\n3. a ... 5\n", table());
        // The table is full and its lowest score is 5, so 4 cannot enter. A tie of 5 can, and it
        // would go above the older 5.
        assertFalse(qualifies(4));
        assertTrue(qualifies(5));
    }

    @Test
    public void fullTableDropsItsLastEntryFromMemoryAndStore() throws Exception {
        open("FULL", 2);
        // A name outside ASCII must survive the round trip through the store unchanged.
        add("Jo\u017ee", 12);
        add("Ana", 3);
        add("Bo", 7);
        assertEquals("1. Jo\u017ee ... 12\n2. Bo ... 7\n", table());
        RecordStore store = RecordStore.openRecordStore("FULL", false);
        // Adding Bo to the full table of 2 drops Ana from the store as well, so only 2 records
        // remain.
        assertEquals(2, store.getNumRecords());
        store.closeRecordStore();
        // Reopening reads the table back from the store alone, in the same order.
        open("FULL", 2);
        assertEquals("1. Jo\u017ee ... 12\n2. Bo ... 7\n", table());
    }

    /**
     * Clears the flags that one hit sets, so the same vehicle object can be hit again as a fresh
     * one.
     */
    static Object vehicle(int type) throws Exception {
        Object vehicle = ((Object[]) Phone.get("Traffic", "vehicles"))[0];
        Phone.set(vehicle, "type", type);
        Phone.set(vehicle, "hit", Boolean.FALSE);
        Phone.set(vehicle, "alive", Boolean.TRUE);
        Phone.set(vehicle, "onFuelStand", Boolean.FALSE);
        return vehicle;
    }

    static void hit(Object vehicle) throws Exception {
        Phone.call(vehicle, "applyEffect", new Object[] {null});
    }

    @Test
    public void boatsAndBikersCrashForEightLives() throws Exception {
        // Runs with type 0 and then type 5, the two kinds the loop checks.
        for (int type = 0; type <= 5; type += 5) {
            Phone.set("Player", "lives", 24);
            Object boat = vehicle(type);
            hit(boat);
            // 24 − 8 = 16, and frameIndex 3 is the frame the crash leaves the player on.
            assertEquals(16, Phone.number("Player", "lives"));
            assertEquals(3, Phone.number("Player", "frameIndex"));
            assertFalse(((Boolean) Phone.get(boat, "alive")).booleanValue());
        }
    }

    @Test
    public void fuelAndRepairItemsRefillOnce() throws Exception {
        assertRefillsOnce(7, "fuel");
        assertRefillsOnce(8, "lives");
        // Also on a phone whose tone failed to load, so that playing it throws.
        Object[] sounds = (Object[]) Phone.get("Resources", "sounds");
        // The tone is kept so the finally block can restore it even if an assertion fails.
        Object tone = sounds[0];
        sounds[0] = null;
        try {
            assertRefillsOnce(7, "fuel");
            assertRefillsOnce(8, "lives");
        } finally {
            sounds[0] = tone;
        }
    }

    /** An item of this kind refills the player's meter to 24 on its first hit, not on a second. */
    static void assertRefillsOnce(int kind, String meter) throws Exception {
        Object item = vehicle(kind);
        Phone.set("Player", meter, 10);
        // First hit refills the meter from 10 to 24. A second hit on the same item leaves the
        // meter at 10.
        hit(item);
        assertEquals(24, Phone.number("Player", meter));
        Phone.set("Player", meter, 10);
        hit(item);
        assertEquals(10, Phone.number("Player", meter));
    }

    @Test
    public void stopSignsGiveUpToFourRepairsThatTheBusBanks() throws Exception {
        Phone.set("Player", "repairs", 3);
        Phone.set("Player", "score", 0);
        Object sign = vehicle(6);
        // With 3 repairs held, the sign gives a 4th repair and 1 point, and is used up.
        hit(sign);
        assertFalse(((Boolean) Phone.get(sign, "alive")).booleanValue());
        // A second sign at the cap of 4 adds neither a repair nor a point, so score stays 1.
        hit(vehicle(6));
        assertEquals(4, Phone.number("Player", "repairs"));
        assertEquals(1, Phone.number("Player", "score"));
        // The bus banks 2 × 4 = 8 points, so the score becomes 1 + 8 = 9 and repairs drop to 0.
        hit(vehicle(9));
        assertEquals(0, Phone.number("Player", "repairs"));
        assertEquals(9, Phone.number("Player", "score"));
    }

    @Test
    public void fuelStandBoostsOnlyWhenNoBoostRuns() throws Exception {
        Phone.set("Player", "boostTicks", 0);
        Object stand = vehicle(4);
        hit(stand);
        // A stand hit with no boost running starts 50 boost ticks and marks the vehicle as on the
        // stand.
        assertEquals(50, Phone.number("Player", "boostTicks"));
        assertTrue(((Boolean) Phone.get(stand, "onFuelStand")).booleanValue());
        Phone.set("Player", "boostTicks", 10);
        // A boost already running at 10 ticks is neither restarted nor extended.
        hit(vehicle(4));
        assertEquals(10, Phone.number("Player", "boostTicks"));
    }

    static int nextFrameDelay() throws Exception {
        return ((Integer) Phone.call("Player", "nextFrameDelay", new Object[0])).intValue();
    }

    @Test
    public void noFuelSlowsTheFramesUnlessBoosted() throws Exception {
        Phone.set("Player", "boostTicks", 0);
        Phone.set("Player", "fuel", 5);
        assertEquals(30, nextFrameDelay());
        Phone.set("Player", "fuel", 0);
        // Empty fuel raises the frame delay from 30 to 150, which slows the car down.
        assertEquals(150, nextFrameDelay());
        Phone.set("Player", "boostTicks", 6);
        // A boost brings back the 30 delay even with no fuel. After this call fuel reads 2.
        assertEquals(30, nextFrameDelay());
        assertEquals(2, Phone.number("Player", "fuel"));
    }

    /**
     * Gives the vehicle a 12 × 20 box, with right and bottom derived from x and y, moving right by
     * 1 per step and not down.
     */
    static Object place(int lane, int type, int x, int y) throws Exception {
        Object vehicle = ((Object[]) Phone.get("Traffic", "vehicles"))[lane];
        Phone.set(vehicle, "type", type);
        Phone.set(vehicle, "x", x);
        Phone.set(vehicle, "right", x + 12);
        Phone.set(vehicle, "width", 12);
        Phone.set(vehicle, "y", y);
        Phone.set(vehicle, "bottom", y + 20);
        Phone.set(vehicle, "speedX", 1);
        Phone.set(vehicle, "speedY", 0);
        return vehicle;
    }

    @Test
    public void bikersBounceOffTrafficAndRoadEdgesButNotBuses() throws Exception {
        // offsetX 0 places the road the same way each time, so the x values below give the same
        // overlaps.
        Phone.set("Player", "offsetX", 0);
        Object biker = place(0, 5, 30, 0);
        Object boat = place(1, 0, 35, 5);
        // The third vehicle, at 90,150, is far from the other two, so it takes part in no
        // collision.
        place(2, 0, 90, 150);
        Phone.call("Traffic", "resolveCollisions", new Object[0]);
        // The biker's box spans 30–42 by 0–20 and the boat's spans 35–47 by 5–25. They overlap, so
        // the biker's speedX flips to -1.
        assertEquals(-1, Phone.number(biker, "speedX"));
        Phone.set(boat, "type", 9);
        // Once the boat becomes a bus (type 9), the same overlap leaves the biker's speedX
        // unchanged at -1.
        Phone.call("Traffic", "resolveCollisions", new Object[0]);
        assertEquals(-1, Phone.number(biker, "speedX"));
        Object other = place(1, 5, 35, 5);
        Phone.call("Traffic", "resolveCollisions", new Object[0]);
        // Two overlapping bikers both flip, so the first goes from -1 to 1 and the new one from 1
        // to -1.
        assertEquals(1, Phone.number(biker, "speedX"));
        assertEquals(-1, Phone.number(other, "speedX"));
        place(0, 5, 96, 0);
        // At x 96 the biker meets the road edge, so its move turns speedX from 1 to -1.
        Phone.call(biker, "move", new Object[] {null});
        assertEquals(-1, Phone.number(biker, "speedX"));
    }
}
