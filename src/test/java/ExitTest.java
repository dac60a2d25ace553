/*
 * Starts the game, chooses Exit from its menu, and checks the emulator's current MIDlet is no
 * longer the game's.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitDestroysTheMidlet() throws Exception {
        Phone.start("en", "memory");
        Phone.choose("Exit");
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
