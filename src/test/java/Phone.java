import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator, in-process, and drives it as a player would. The game's own
 * classes are reached through the MIDlet's class loader, which is the one that finds their
 * resources.
 */
public class Phone {
    static MIDlet midlet;

    static void start(String language) {
        Locale.setDefault(new Locale(language));
        Headless.main(new String[] {"--quiet", "Game"});
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits for the display to show a screen of this class, which it does on its own thread. */
    static Displayable screen(String type) throws Exception {
        for (int i = 0; i < 100 && !type.equals(current() == null ? null : current().getClass().getName()); i++) {
            Thread.sleep(50);
        }
        return current();
    }

    static Class type(String name) throws Exception {
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    static Object get(String type, String field) throws Exception {
        return field(type, field).get(null);
    }

    static void set(String type, String field, Object value) throws Exception {
        field(type, field).set(null, value);
    }

    static Field field(String type, String name) throws Exception {
        Field field = type(type).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Vector commands(Displayable screen) throws Exception {
        Method method = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
        method.setAccessible(true);
        return (Vector) method.invoke(screen, new Object[0]);
    }

    /** Runs the command with this label on the current screen through its listener. */
    static void choose(String label) throws Exception {
        Displayable screen = current();
        Vector commands = commands(screen);
        for (int i = 0; i < commands.size(); i++) {
            Command command = (Command) commands.elementAt(i);
            if (command.getLabel().equals(label)) {
                ((CommandListener) screen).commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }
}
