/*
 * Holds the player's boat as static state: position and bounds, fuel, lives, score, boost and
 * collected repairs. init places the boat using the first sprite's size and the canvas limits.
 * update moves it from RacerCanvas.steer and draws it with its wake. nextFrameDelay counts the
 * boost down and returns the frame delay. Vehicle.applyEffect changes this state on contact, and
 * Traffic tests vehicles against playerX, rightX, playerY and bottomY, so those four must be kept
 * in step.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player {
    public static final int PLAYER_W = 24;
    public static final int PLAYER_H = 24;
    public static final int PLAYER_STEP = 4;
    public static int NO_FUEL_DELAY = 150;
    public static int FRAME_DELAY = 30;
    private static final int LANE_OFFSET = 2;
    /** player position and bounds on screen */
    public static int playerX;
    public static int playerY;
    public static int rightX;
    public static int bottomY;
    public static int frameHeight;
    public static int frameWidth;
    public static int fuel;
    public static int fuelCountdown;
    public static int lives;
    public static Image[] images = new Image[6];
    /**
     * 0 is straight, 1 left and 2 right; 3 to 5 are crash frames that drawWake advances once per
     * draw.
     */
    public static int frameIndex;
    public static int repairs;
    public static int BOOST_LENGTH = 50;
    public static int scoreStep = 10;
    public static int boostTicks;
    public static int score = 0;
    /**
     * Road scroll offset, always 0 or negative and changed in steps of 2; it is added to every
     * vehicle's x when drawing and when testing overlaps.
     */
    public static int offsetX = 0;


    /**
     * images[0] and the canvas limits must be set first; the boat starts centred in the road
     * width, resting on baseY.
     */
    public static void init() {
        frameWidth = images[0].getWidth();
        frameHeight = images[0].getHeight();
        playerX = (RacerCanvas.laneLimit - frameWidth) / 2;
        playerY = RacerCanvas.baseY - frameHeight;
        rightX = playerX + frameWidth;
        bottomY = playerY + frameHeight;
        fuel = 24;
        lives = 24;
        frameIndex = 0;
        repairs = 0;
        offsetX = 0;
        boostTicks = 0;
    }

    /**
     * Moves the player depending on the steer variable and draws it.
     */
    public static void update(Graphics g) {
        // During a boost, steer is forced to a value that none of the direction cases match, so
        // the default branch runs and the boat cannot be steered.
        if (Player.boostTicks > 0) {
            RacerCanvas.steer = 98;
        }
        switch (RacerCanvas.steer) {
            case Canvas.UP:
            {
                playerY -= 2;
                // The top is clamped to RacerCanvas.topY.
                if (playerY <= RacerCanvas.topY) {
                    playerY = RacerCanvas.topY;
                    bottomY = playerY + frameHeight;
                } else {
                    bottomY = playerY + frameHeight;
                }
                frameIndex = 0;
                break;
            }
            case Canvas.LEFT:
            {
                // The boat moves until its left edge reaches 12; after that the road scrolls
                // instead, by raising offsetX back toward 0. The frameIndex below 3 check stops a
                // running crash animation from being replaced.
                if (playerX > 12) {
                    playerX -= 2;
                    rightX -= 2;
                    if (frameIndex < 3) {
                        frameIndex = 1;
                    }
                } else {
                    if (offsetX < 0) {
                        offsetX += 2;
                        if (frameIndex < 3) {
                            frameIndex = 1;
                        }
                    } else {
                        frameIndex = 0;
                    }
                }
                break;
            }
            case Canvas.RIGHT:
            {
                // Mirror of LEFT: once the boat is within 18 pixels of the right screen edge, the
                // road scrolls by lowering offsetX, until the boat's right edge plus the scroll
                // reaches laneLimit.
                if (playerX + frameWidth < (RacerCanvas.screenWidth - 18)) {
                    playerX += 2;
                    rightX += 2;
                    if (frameIndex < 3) {
                        frameIndex = 2;
                    }
                } else {
                    if (rightX - offsetX < RacerCanvas.laneLimit) {
                        offsetX -= 2;
                        if (frameIndex < 3) {
                            frameIndex = 2;
                        }
                    } else {
                        frameIndex = 0;
                    }
                }
                break;
            }
            case Canvas.DOWN:
            {
                playerY += 2;
                if (playerY + frameHeight >= RacerCanvas.baseY) {
                    bottomY = RacerCanvas.baseY;
                    playerY = bottomY - frameHeight;
                } else {
                    bottomY = playerY + frameHeight;
                }
                frameIndex = 0;
                break;
            }
            default:
            {
                // While boosting, the sprite cycles with boostTicks % 6: 1 shows left, 3 straight
                // and 5 right, and other values keep the last frame.
                if (frameIndex < 3) {
                    if (boostTicks > 0) {
                        switch(boostTicks % 6) {
                            case 1:
                                frameIndex = 1;
                                drawWake(g);
                                return;
                            case 3:
                                frameIndex = 0;
                                drawWake(g);
                                return;
                            case 5:
                                frameIndex = 2;
                                drawWake(g);
                                return;
                            default:
                                break;
                        }
                        drawWake(g);
                        return;
                    } else {
                        frameIndex = 0;
                    }
                }
                break;
            }
        }
        drawWake(g);
    }

    private static void drawWake(Graphics g){
        try {
            int wakeTop = 0;
            if (boostTicks > 0) {
                wakeTop = Player.playerY;
                int currentStep = 0;
                Image sprite = Vehicle.images[Vehicle.KIND_WAKE_3];
                // Draws one wake sprite per pixel row, starting 3 rows per elapsed boost tick
                // below the boat and ending at its top. The sprite fades from WAKE_3 to WAKE_2
                // after 20 rows and to WAKE_1 after 40. Example: boostTicks 40 gives 30 rows. Once
                // 50 rows have been drawn, the loop ends and the boost is cleared, which first
                // happens when boostTicks falls to 33 (51 rows).
                for (int y = wakeTop + (BOOST_LENGTH - boostTicks) * 3; y > wakeTop;
                        y--) {
                    if (currentStep > 40) {
                        sprite = Vehicle.images[Vehicle.KIND_WAKE_1];
                    } else if (currentStep > 20) {
                        sprite = Vehicle.images[Vehicle.KIND_WAKE_2];
                    }
                    currentStep++;
                    int dirX = 0;
                    // Rows 2 and 5 of every 6 shift one pixel right and left, so the trail
                    // wobbles.
                    switch(currentStep % 6) {
                        case 2:
                            dirX = 1;
                            break;
                        case 5:
                            dirX = -1;
                            break;
                    }
                    g.drawImage(sprite, Player.playerX + dirX, y, Graphics.TOP | Graphics.LEFT);
                    if (currentStep >= Player.BOOST_LENGTH) {
                        y = wakeTop - 1;
                        boostTicks = 0;
                    }
                }
            }
            g.drawImage(Player.images[Player.frameIndex], Player.playerX,
                    Player.playerY, Graphics.TOP | Graphics.LEFT);
            // Crash frames 3, 4 and 5 advance once per draw and then wrap to the straight frame 0.
            if (Player.frameIndex > 2) {
                Player.frameIndex = Player.frameIndex + 1;
            }
            if (Player.frameIndex > 5) {
                Player.frameIndex = 0;
            }
        } catch (Exception e) {}
    }

    /** starts the crash frames */
    public static void crash() {
        frameIndex = 3;
    }

    /**
     * Counts down the boost and returns NO_FUEL_DELAY when out of fuel,
     * otherwise FRAME_DELAY.
     */
    public static int nextFrameDelay() {
        if (boostTicks > 0) {
            // A sound plays every 5 ticks, and a boost revives empty fuel to 2 so the speed result
            // stays FRAME_DELAY.
            boostTicks--;
            // Example: boostTicks 11 becomes 10 and the sound plays; going from 10 to 9 stays
            // silent.
            if (boostTicks % 5 == 0) {
                Resources.playSound((byte)0);
            }
            if (fuel <= 0) {
                fuel = 2;
            }
        }
        if (fuel <= 0) {
            return NO_FUEL_DELAY;
        } else {
            return FRAME_DELAY;
        }
    }

    /**
     * Collects a repair item, up to four of them.
     */
    public static void repair() {
        // Repairs past four are ignored and give no score.
        if (repairs < 4) {
            repairs++;
            addScore(1);
            try {
                Resources.playSound((byte)0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** adds score for the collected repairs */
    public static void bankRepairs(Graphics g) {
        if (repairs > 0) {
            // Each banked repair is worth 2 points, so 3 repairs add 6 and the count is reset.
            addScore(repairs * 2);
            repairs = 0;
            try {
                Resources.playSound((byte)0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adds to the score.
     * @param score how much score to add
     */
    public static void addScore(int score) {
        Player.score += score;
    }

}
