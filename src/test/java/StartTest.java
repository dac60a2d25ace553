import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsTheMenuWithItsSixCommands() throws Exception {
        Phone.start("en");
        Displayable menu = Phone.screen("MenuForm");
        assertEquals("MenuForm", menu.getClass().getName());
        assertEquals("CarRacer", menu.getTitle());
        Vector commands = Phone.commands(menu);
        StringBuffer labels = new StringBuffer();
        for (int i = 0; i < commands.size(); i++) {
            labels.append(((Command) commands.elementAt(i)).getLabel()).append('|');
        }
        assertEquals("Play|High scores|Help|About|Sound on/off|Exit|", labels.toString());
    }
}
