import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.impl.ui.CommandManager;

/**
 * Starts the game in MicroEmulator, in-process, and drives it as a player would. The game's own
 * classes are reached through the MIDlet's class loader, which is the one that finds their
 * resources. An owner is a class name for a static member, or an object.
 */
public class Phone {
    static MIDlet midlet;

    /** rms is "memory", or "file" for MicroEmulator's store under user.home. */
    static void start(String language, String rms) throws Exception {
        Locale.setDefault(new Locale(language));
        Headless.main(new String[] {"--quiet", "--rms", rms, "Game"});
        midlet = MIDletBridge.getCurrentMIDlet();
        screen("MenuForm");
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits for the display to show a screen of this class, which it does on its own thread. */
    static Displayable screen(String type) throws Exception {
        for (int i = 0; i < 160; i++) {
            if (current() != null && type.equals(current().getClass().getName())) {
                return current();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("showing " + current() + ", not " + type);
    }

    static void show(Displayable screen) throws Exception {
        Display.getDisplay(midlet).setCurrent(screen);
        screen(screen.getClass().getName());
    }

    static Displayable menu() throws Exception {
        return (Displayable) get(get("Game", "canvas"), "menu");
    }

    static Class type(Object owner) throws Exception {
        return owner instanceof String ? Class.forName((String) owner, true, midlet.getClass().getClassLoader()) : owner.getClass();
    }

    static Field field(Object owner, String name) throws Exception {
        Field field = type(owner).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static int number(Object owner, String name) throws Exception {
        return ((Number) get(owner, name)).intValue();
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    static void set(Object owner, String name, int value) throws Exception {
        field(owner, name).setInt(owner, value);
    }

    static Object call(Object owner, String name, Object[] args) throws Exception {
        Method[] methods = type(owner).getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                methods[i].setAccessible(true);
                return methods[i].invoke(owner, args);
            }
        }
        throw new AssertionError("no method " + name);
    }

    static Object hidden(Displayable screen, String name) throws Exception {
        Method method = Displayable.class.getDeclaredMethod(name, new Class[0]);
        method.setAccessible(true);
        return method.invoke(screen, new Object[0]);
    }

    /** The labels of the screen's commands, in the order the phone lists them, each ending in |. */
    static String labels(Displayable screen) throws Exception {
        Vector commands = (Vector) hidden(screen, "getCommands");
        StringBuffer labels = new StringBuffer();
        for (int i = 0; i < commands.size(); i++) {
            labels.append(((Command) commands.elementAt(i)).getLabel()).append('|');
        }
        return labels.toString();
    }

    /** Runs the command with this label on the current screen through its listener. */
    static void choose(String label) throws Exception {
        Displayable screen = current();
        Vector commands = (Vector) hidden(screen, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Command command = (Command) commands.elementAt(i);
            if (command.getLabel().equals(label)) {
                ((CommandListener) hidden(screen, "getCommandListener")).commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /** Runs the command with this label as a player does, from the phone's own menu of commands. */
    static void fromMenu(String label) throws Exception {
        CommandManager.getInstance().commandAction(CommandManager.CMD_MENU);
        final List list = (List) screen("javax.microedition.lcdui.List");
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(label)) {
                list.setSelectedIndex(i, true);
            }
        }
        // Selects on the display's event thread, as the phone's select key does. From any other
        // thread the menu, shown again first, may refill the list and reset the selection.
        final CommandListener listener = (CommandListener) hidden(list, "getCommandListener");
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                listener.commandAction(List.SELECT_COMMAND, list);
            }
        });
    }

    /** Presses and holds a key on the race canvas. */
    static void press(int key) throws Exception {
        call(get("Game", "canvas"), "keyPressed", new Object[] {Integer.valueOf(key)});
    }

    static void release(int key) throws Exception {
        call(get("Game", "canvas"), "keyReleased", new Object[] {Integer.valueOf(key)});
    }
}
