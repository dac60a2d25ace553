/*
 * Starts the game under a German default locale and checks that the menu's command labels come out
 * in German.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageTest {

    @Test
    public void germanPhoneReadsTheGermanStrings() throws Exception {
        Phone.start("de", "memory");
        assertEquals("Spielen|Bestenliste|Hilfe|Info|Ton an/aus|Beenden|", Phone.labels(Phone.current()));
    }
}
