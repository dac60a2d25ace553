/*
 * Starts the game: startApp opens the high-score store, loads sounds, strings and every sprite
 * into static slots of the classes that draw them, then builds the menu and the game canvas and
 * shows the menu. All the loads run in one try block, so the first failing load skips every later
 * one and startup still goes on. Resources.loadStrings has to run before any ScoreForm is built,
 * because its command fields read strings. HighScores.open has to run before any other HighScores
 * call, because it creates the entry list.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Game extends MIDlet {
    /**
     * Shared through static fields; ScoreForm reaches the display through its Game reference when
     * it switches screens.
     */
    public static Display display;
    public static Image statusImage;
    public static Font font;
    public static RacerCanvas canvas;

    public void startApp() {
        try {
            // Keeps at most five entries, with the highest score first.
            HighScores.open("TOPSCORE", 5, HighScores.SORT_DESCENDING);
            Resources.loadSounds();
            Resources.loadStrings();
            // Vehicle.images is indexed by vehicle type, and Vehicle.reset reads the image size
            // for every type it spawns.
            Vehicle.images[Vehicle.KIND_BOAT1] = Image.createImage("/boat1.png");
            Vehicle.images[Vehicle.KIND_BOAT2] = Image.createImage("/boat2.png");
            Vehicle.images[Vehicle.KIND_BOAT3] = Image.createImage("/boat3.png");
            Vehicle.images[Vehicle.KIND_BOAT4] = Image.createImage("/boat4.png");
            Vehicle.images[Vehicle.KIND_FUEL_STAND] = Image.createImage("/710.png");
            Vehicle.images[Vehicle.KIND_BIKER] = Image.createImage("/biker.png");
            Vehicle.images[Vehicle.KIND_STOP_SIGN] = Image.createImage("/stopar.png");
            Vehicle.images[Vehicle.KIND_FUEL] = Image.createImage("/fuel.png");
            Vehicle.images[Vehicle.KIND_REPAIR] = Image.createImage("/repair.png");
            Vehicle.images[Vehicle.KIND_BUS] = Image.createImage("/bus.png");
            Vehicle.images[Vehicle.KIND_WAKE_1] = Image.createImage("/c1.png");
            Vehicle.images[Vehicle.KIND_WAKE_2] = Image.createImage("/c2.png");
            Vehicle.images[Vehicle.KIND_WAKE_3] = Image.createImage("/c3.png");
            // Player.images is indexed by frameIndex 0..5.
            Player.images[0] = Image.createImage("/player1.png");
            Player.images[1] = Image.createImage("/playerL.png");
            Player.images[2] = Image.createImage("/playerR.png");
            Player.images[3] = Image.createImage("/player2.png");
            Player.images[4] = Image.createImage("/player3.png");
            Player.images[5] = Image.createImage("/player4.png");
            MenuForm.titleImage = Image.createImage("/splash.png");
            RacerCanvas.roadTile = Image.createImage("/road1.png");
            RacerCanvas.livesImage = Image.createImage("/lives.png");
            RacerCanvas.logoImage = Image.createImage("/f.png");
            RacerCanvas.scoreIcon = Image.createImage("/hh.png");
        } catch (Exception error) {
            System.out.println("error loading images");
            error.printStackTrace();
        }
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        MenuForm menuForm = new MenuForm(this);
        menuForm.buildMenu();
        // The canvas is given the menu form, but only the menu is made current here; the canvas is
        // not shown yet.
        canvas = new RacerCanvas(this, menuForm);
        display = Display.getDisplay(this);
        display.setCurrent(menuForm);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Runs destroyApp before notifyDestroyed, which tells the platform the MIDlet has ended;
     * destroyApp does nothing here.
     */
    public void exit() {
        destroyApp(false);
        notifyDestroyed();
    }
}
