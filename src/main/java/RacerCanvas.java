/*
 * Runs the racing game on a full-screen canvas. A GameLoop thread draws each frame into an
 * off-screen image, and paint copies that image to the screen. Most state is static and shared
 * with the menu and loop, including mode, needsRepaint, steer, canResume and the layout values.
 * restart resets player and traffic and sets needsRepaint, so the next paint clears the buffer and
 * gives the loop its Graphics; until then the loop skips drawing. When lives reach zero, the loop
 * shows game over, opens a score form and waits for a resume.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RacerCanvas extends FullCanvas {
    /**
     * Target frame time in milliseconds, taken from Player.nextFrameDelay on each drawn frame. It
     * starts at 0, so undrawn frames add only the fixed 50 ms sleep.
     */
    private static int frameDelay;
    private MenuForm  menu;
    private Game      game;
    public  static int mode;
    public  static boolean needsRepaint;
    /**
     * Holds a Canvas direction constant while a number key is down, and 0 after any key release.
     */
    public  static int steer;
    public  static Image roadTile;
    public  static Image logoImage;
    public  static Image livesImage;
    public  static Image scoreIcon;
    /**
     * Graphics of the buffer, set by paint on the first repaint after restart. It is null before
     * that, and the loop checks for this before drawing.
     */
    Graphics graphics;
    private Image buffer;

    private GameLoop  gameLoop;
    private Command   resetCommand;
    public static int screenWidth;
    public static int screenHeight;
    public static int roadLeft;
    public static int topY;
    public static int laneLimit;
    public static int baseY;
    public static int maxLives = 3;

    /**
     * Read by the menu's play command: true means return to the running game, false means restart
     * first.
     */
    public static boolean canResume;

    public RacerCanvas(Game game, MenuForm menu) {
        this.game = game;
        this.menu = menu;
        
        screenWidth = getWidth();
        screenHeight = getHeight();
        // The buffer matches the full screen, so paint copies it at 0,0 with no scaling.
        buffer = Image.createImage(screenWidth, screenHeight);

        // The road bounds are fixed pixel values whatever the screen width, while baseY follows
        // the screen height.
        roadLeft = 13;
        laneLimit = 109;
        topY = 0;
        baseY = screenHeight;

        Traffic.init();
        // restart runs before the loop thread starts, so player state and needsRepaint are ready
        // for the first frame.
        restart();
        gameLoop = new GameLoop(this);
        gameLoop.setPriority(Thread.MAX_PRIORITY);
        gameLoop.start();
    }

    /**
     * Negative codes are soft keys. Positive codes are matched against the number keys 4, 6, 2 and
     * 8, and any other positive key leaves steer unchanged.
     */
    public void keyPressed(int key) {
        if (key == -6) {  // left soft key
            if (gameLoop.paused) {
                gameLoop.resume();
            } else {
                gameLoop.suspend();
            }
        } else if (key == -7) { // right soft
            // With 0 lives, canResume is false, so play from the menu restarts instead of
            // returning to a finished game.
            if (Player.lives <= 0) {
                canResume = false;
            } else {
                canResume = true;
            }
            menu.showWithNewGame();
        } else if (key > 0) {
            if (key == Canvas.KEY_NUM4) {
                steer = Canvas.LEFT;
            } else if (key == Canvas.KEY_NUM6) {
                steer = Canvas.RIGHT;
            } else if (key == Canvas.KEY_NUM2) {
                steer = Canvas.UP;
            } else if (key == Canvas.KEY_NUM8) {
                steer = Canvas.DOWN;
            }
        }
    }

    public void keyReleased(int key) {
        // Releasing any key clears steer, even while another key is still held.
        steer = 0;
    }

    protected void showNotify() {
    }

    /**
     * Hiding the canvas always flags the loop as paused. The menu is shown only while lives
     * remain; with none, the loop moves to the score form itself.
     */
    protected void hideNotify() {
        gameLoop.suspend();
        if (Player.lives <= 0) {
            canResume = false;
        } else {
            canResume = true;
            menu.showWithNewGame();
        }
    }

    public void handleCommand(Command command, Displayable displayable) {
        if (command.equals(resetCommand)) {
            // Zeroing lives sends the loop into its game-over branch on its next pass.
            Player.lives = 0;
            Player.score = 0;
        }
    }

    /**
     * Shows the off-screen buffer. When needsRepaint is set it first clears the buffer and keeps
     * its Graphics, on which the game loop draws afterwards.
     */
    public void paint(Graphics screen) {
        if (needsRepaint) {
            Graphics graphics = buffer.getGraphics();
            graphics.setColor(0x000000);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            drawHud(graphics);
            needsRepaint = false;
            // The Graphics is stored only after the buffer is cleared and the HUD is drawn.
            this.graphics = graphics;
        }
        screen.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawHud(Graphics graphics) {
        graphics.setColor(0xFFFFFF);
        graphics.setFont(Game.font);

        // The repair count is right-aligned at the screen edge, 2 px from the top. The score is
        // left-anchored 13 px from the right edge, with its bottom 2 px above the screen bottom.
        graphics.drawString("x "+String.valueOf(Player.repairs), screenWidth, 2, Graphics.TOP | Graphics.RIGHT);

        // draw score
        graphics.drawString(String.valueOf(Player.score), screenWidth - 13, screenHeight - 2,
                Graphics.BOTTOM | Graphics.LEFT);
    }
    
    public static void drawMeters(Graphics graphics){
        // fuelCountdown counts 20 down to 0, so fuel drops by one every 21 calls.
        if (Player.fuelCountdown == 0){
            Player.fuel--;
            Player.fuelCountdown = 20;
        }else{
            Player.fuelCountdown--;
        }
        
        graphics.setColor(0xFF0000);
        // Bar widths equal the values: for example, fuel 40 draws a 40 px red bar from x 25, and 3
        // lives draws a 3 px blue bar from x 60.
        graphics.fillRect(25, 3, Player.fuel, 3);
        graphics.setColor(0x0000FF);
        graphics.fillRect(60, 3, Player.lives, 3);
    }

    /**
     * This is static so the menu can call it without the canvas instance. It also re-runs
     * Traffic.init and leaves the loop's road offsets as they are.
     */
    public static void restart() {
        needsRepaint = true;
        mode = 1;
        Player.score = 0;
        Player.init();
        Traffic.init();
    }

    public void pause() {
        gameLoop.suspend();
    }

    public void resume() {
        gameLoop.resume();
    }

    /**
     * suspend only sets paused, which the loop checks once per frame. resume clears it and wakes a
     * waiting loop, and the same wake releases the loop after the score form.
     */
    public static class GameLoop extends Thread {
        private final RacerCanvas canvas;
        public boolean paused;

        public GameLoop(RacerCanvas canvas) {
            this.canvas = canvas;
        }

        public synchronized void resume() {
            paused = false;
            notify();
        }

        public void suspend() {
            paused = true;
        }

        public void run() {
            // The two road tiles start 65 px apart and move down 2 px per frame. A tile past y 64
            // jumps to -65; for example, road2Y runs 0, 2, …, 64, 66, then -65.
            int road1Y = -65;
            int road2Y = 0;
            while (true) {

                if (Player.lives <= 0) {
                    try {
                        // Game over message in the middle of the screen
                        Font font = Font.getFont(Font.FACE_PROPORTIONAL,
                                Font.STYLE_PLAIN, Font.SIZE_LARGE);
                        
                        canvas.graphics.setFont(font);
                        int textWidth = font.stringWidth(Resources.getString(Resources.TEXT_GAME_OVER));
                        // Centres the message: on a 128 px screen with 60 px of text, x is 34.
                        int textX = (canvas.screenWidth - textWidth) / 2;
                        canvas.graphics.setColor(0x000000);
                        canvas.graphics.drawString(Resources.getString(Resources.TEXT_GAME_OVER), textX, (canvas.screenHeight / 2) - 10, Graphics.TOP | Graphics.LEFT);
                        canvas.repaint();
                        canvas.serviceRepaints();
                        // The message stays for four seconds, and any exception in this block is
                        // ignored.
                        Thread.sleep(4000);
                    } catch (Exception e) {
                    }
                    if (Player.score < 0)
                        Player.score = 0;

                    ScoreForm scoreForm;
                    // Only a positive score that HighScores accepts opens mode 0; any other score
                    // opens the game-over form in mode 2.
                    if (Player.score > 0 && HighScores.qualifies(Player.score))
                        scoreForm = new ScoreForm(canvas.game, canvas.menu, Resources.getString(Resources.TEXT_HIGH_SCORES), 0);
                    else
                        scoreForm = new ScoreForm(canvas.game, canvas.menu, Resources.getString(Resources.TEXT_GAME_OVER), 2);
                    Game.display.setCurrent(scoreForm);
                    // The thread blocks here until resume is called. If lives are still 0 when it
                    // wakes, the game-over branch runs again.
                    synchronized (this) {
                        try {
                            this.wait();
                        } catch (Exception e) {
                        }
                    }
                } else {
                    long startTime = System.currentTimeMillis();
                    // Drawing is skipped until paint has supplied the buffer's Graphics, but
                    // timing, repaint and pause checks still run.
                    if (canvas.graphics != null) {
                    	canvas.graphics.setColor(0x000000);

                        canvas.graphics.drawImage(roadTile, Player.offsetX, road1Y, Graphics.TOP | Graphics.LEFT);
                        canvas.graphics.drawImage(roadTile, Player.offsetX, road2Y, Graphics.TOP | Graphics.LEFT);
                        road1Y += 2;
                        road2Y += 2;

                        if (road1Y > 64) {
                        	road1Y = -65;
                        }
                        if (road2Y > 64) {
                        	road2Y = -65;
                        }

                        // Order sets layering: road first, then traffic and collisions, then the
                        // player, then meters and HUD on top. nextFrameDelay supplies the delay for
                        // the next frame.
                        Traffic.drawTraffic(canvas.graphics);
                        Traffic.resolveCollisions();

                        Player.update(canvas.graphics);
                        
                        drawMeters(canvas.graphics);
                        
                        canvas.graphics.drawImage(scoreIcon, 100, 2, Graphics.TOP | Graphics.LEFT);
                        drawHud(canvas.graphics);

                        frameDelay = Player.nextFrameDelay();
                    }
                    // Elapsed drawing time. The thread sleeps for the rest of frameDelay, then a
                    // further 50 ms; for example, a 30 ms delay with 12 ms of work gives 18 + 50
                    // ms.
                    long delay = System.currentTimeMillis() - startTime;
                    try {
                        if (delay < frameDelay)
                            Thread.sleep(frameDelay - (int) delay);
                        Thread.sleep(50);
                    } catch (Exception e) {
                    	e.printStackTrace();
                    }
                    canvas.repaint();
                    // serviceRepaints waits for the pending paint, so the buffer is copied before
                    // the next frame draws over it.
                    canvas.serviceRepaints();
                    if (paused) {
                        synchronized (this) {
                            try {
                                // resume() may have run since the check above.
                                if (paused) this.wait();
                            } catch (Exception e) {
                            	e.printStackTrace();
                            }
                        }
                        // After waking, the HUD is redrawn onto the buffer before the next frame.
                        drawHud(canvas.graphics);
                    }
                }
            }
        }
    }
}
