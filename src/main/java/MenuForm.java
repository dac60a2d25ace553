/*
 * Builds the main menu form and routes its commands. Play and new game hand the display to the
 * shared game canvas and wake its loop. High scores opens a score form, help and about show alerts
 * that stay until dismissed, sound flips a shared flag, and exit calls the game's exit. buildMenu
 * must run after titleImage is set and before the form is used, because it appends that image and
 * creates every command the listener compares against.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

/**
 * Main menu. The new game command is built with the others but added only through
 * showWithNewGame, and play removes it again.
 */
public class MenuForm extends Form implements CommandListener {

    private Game game;
    private Command playCommand;
    private Command highScoresCommand;
    private Command helpCommand;
    private Command aboutCommand;
    private Command exitCommand;
    private Command soundCommand;
    private Command newGameCommand;

    public static Image titleImage;

    /**
     * The form starts with an empty title and no items or commands. Until buildMenu runs, every
     * command field is null and nothing can reach commandAction.
     */
    public MenuForm(Game game) {
        super("");
        this.game = game;
    }

    public void buildMenu() {
        setTitle("CarRacer");
        append(titleImage);
        // Priorities 1 to 7 order the screen commands as the device lists them. Exit uses the EXIT
        // type, so the device may place it apart from the others.
        playCommand = new Command(Resources.getString(Resources.TEXT_PLAY), Command.SCREEN, 1);
        newGameCommand = new Command(Resources.getString(Resources.TEXT_NEW_GAME), Command.SCREEN, 2);
        highScoresCommand = new Command(Resources.getString(Resources.TEXT_HIGH_SCORES), Command.SCREEN, 3);
        helpCommand = new Command(Resources.getString(Resources.TEXT_HELP), Command.SCREEN, 4);
        aboutCommand = new Command(Resources.getString(Resources.TEXT_ABOUT), Command.SCREEN, 5);
        soundCommand = new Command(Resources.getString(Resources.TEXT_SOUND), Command.SCREEN, 6);
        exitCommand = new Command(Resources.getString(Resources.TEXT_EXIT), Command.EXIT, 7);

        addCommand(playCommand);
        addCommand(highScoresCommand);
        addCommand(helpCommand);
        addCommand(aboutCommand);
        addCommand(exitCommand);
        addCommand(soundCommand);

        setCommandListener(this);

    }

    public void showWithNewGame() {
        // Adding a command already present has no effect, so repeated calls leave a single new game
        // entry.
        addCommand(newGameCommand);
        Game.display.setCurrent(this);
    }

    /**
     * Each command first asks for a garbage collection. The command is then matched by equals
     * against the fields created in buildMenu, in a fixed order.
     */
    public void commandAction(Command command, Displayable displayable) {
        System.gc();
        // Play restarts the game only when canResume is false; otherwise it returns to the paused
        // game. Both paths wake the loop through resume.
        if (command.equals(playCommand)) {
            // Play drops the new game entry before leaving the menu, so the entry comes back only
            // through showWithNewGame.
            removeCommand(newGameCommand);
            if (!RacerCanvas.canResume) {
                RacerCanvas.restart();
                Game.display.setCurrent(Game.canvas);
                Game.canvas.resume();
            } else {
                Game.display.setCurrent(Game.canvas);
                Game.canvas.resume();
            }

        } else if (command.equals(newGameCommand)) {
        	// New game always restarts, even when canResume says the paused game could go on.
        	RacerCanvas.restart();
            Game.display.setCurrent(Game.canvas);
            Game.canvas.resume();
        } else if (command.equals(highScoresCommand)) {
            // The last argument selects the score form's mode. The game loop passes 0 and 2 for
            // its own forms, and this menu passes 1.
            ScoreForm scoreForm = new ScoreForm(game, this, Resources.getString(Resources.TEXT_HIGH_SCORES), 1);
            Game.display.setCurrent(scoreForm);			
        } else if (command.equals(soundCommand)) {
            // Only the shared flag flips. The menu stays current, and no confirmation is shown.
            Resources.soundEnabled = !Resources.soundEnabled;
        } else if (command.equals(helpCommand)) {
            System.gc();
            // Eight help lines are joined with newlines, with a blank line before the eighth.
            StringBuffer help = new StringBuffer(300);
            help.append(Resources.getString(Resources.TEXT_HELP_1)).append("\n");
            help.append(Resources.getString(Resources.TEXT_HELP_2)).append("\n");
            help.append(Resources.getString(Resources.TEXT_HELP_3)).append("\n");
            help.append(Resources.getString(Resources.TEXT_HELP_4)).append("\n");
            help.append(Resources.getString(Resources.TEXT_HELP_5)).append("\n");
            help.append(Resources.getString(Resources.TEXT_HELP_6)).append("\n");
            help.append(Resources.getString(Resources.TEXT_HELP_7)).append("\n\n");
            help.append(Resources.getString(Resources.TEXT_HELP_8)).append("\n");
            Alert alert = new Alert(Resources.getString(Resources.TEXT_HELP), help.toString(), null, null);
            // FOREVER keeps the alert up until it is dismissed, and setCurrent(alert) then
            // returns to the menu, which is current when the alert is shown.
            alert.setTimeout(Alert.FOREVER);
            Game.display.setCurrent(alert);
        } else if (command.equals(aboutCommand)) {
            // Unlike help, the about text is fixed here rather than read through Resources.
            StringBuffer about = new StringBuffer();
            about.append("CarRacer\n");
            about.append("Version: ");
            about.append("1.09.1\n");
            about.append("Copyright (c) 2003 Sample Games");
            Alert alert = new Alert(Resources.getString(Resources.TEXT_ABOUT), about.toString(), null, null);
            alert.setTimeout(Alert.FOREVER);
            Game.display.setCurrent(alert);
        } else if (command.equals(exitCommand)) {
            // Exit leaves through the Game instance passed to the constructor, not through the
            // static display.
            game.exit();
        }
    }

}
