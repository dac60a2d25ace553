/*
 * Shows either a name prompt for a new high score or the high-score table, chosen by mode. Mode 0
 * shows the score with a name field plus save and cancel. Any other mode shows the table with
 * continue, and mode 2 adds the player's score above it. Saving stores the score and then turns
 * this same form into the table view.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name for a new high score, or shows the high score table.
 */
public class ScoreForm extends Form implements CommandListener {
    private Game game;
    private Form back;
    /**
     * The command labels are read when the form is constructed, so the strings must already be
     * loaded by then.
     */
    private Command saveCommand = new Command(Resources.getString(Resources.TEXT_SAVE), Command.SCREEN, 1);
    private Command cancelCommand = new Command(Resources.getString(Resources.TEXT_CANCEL), Command.BACK, 1);
    private Command continueCommand = new Command(Resources.getString(Resources.TEXT_CONTINUE), Command.BACK, 1);
    private TextField nameField;

    public ScoreForm(Game game, Form back, String title, int mode) {
        super(title);
        this.game = game;
        this.back = back;
        if (mode == 0) {
            append(new StringBuffer().append(Resources.getString(Resources.TEXT_NEW_HIGH_SCORE)).append(Player.score).toString());
            // The field starts with a single space and takes at most 10 characters.
            nameField = new TextField(Resources.getString(Resources.TEXT_NAME), " ", 10, TextField.ANY);
            append(nameField);
            addCommand(saveCommand);
            addCommand(cancelCommand);
        } else {
            if (mode == 2) {
                append(new StringBuffer().append(Resources.getString(Resources.TEXT_SCORE)).append(": ").append(Player.score).append("\n\r").toString());
            }
            append(HighScores.toText().toString());
            addCommand(continueCommand);
        }
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            HighScores.add(nameField.getString(), Player.score);
            removeCommand(saveCommand);
            removeCommand(cancelCommand);
            addCommand(continueCommand);
            // Item 1 is removed before item 0, because deleting item 0 first would shift the name
            // field down to index 0.
            delete(1);
            delete(0);
            append(HighScores.toText().toString());
        }
        // Cancel and continue both return to the form passed in as back.
        if (c == cancelCommand) {
            this.game.display.setCurrent(back);
        }
        if (c == continueCommand) {
            this.game.display.setCurrent(back);
        }
    }
}
