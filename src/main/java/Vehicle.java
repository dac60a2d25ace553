/*
 * Models one road object (boat, biker, bus, sign, fuel stand or pickup), with sprite, speed and
 * spawn-timer tables shared statically across all instances. reset picks the next type from the
 * timers and places it just above the screen. move advances it and marks it dead once it passes
 * the bottom. overlaps tests rectangles with the road scroll applied, and applyEffect changes
 * Player state on contact.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Vehicle {
    /**
     * type indexes images (13 slots) and typeSpeeds.
     */
    public static final int KIND_BOAT1 = 0;
    public static final int KIND_BOAT2 = 1;
    public static final int KIND_BOAT3 = 2;
    public static final int KIND_BOAT4 = 3;
    public static final int KIND_FUEL_STAND = 4;
    public static final int KIND_BIKER = 5;
    public static final int KIND_STOP_SIGN = 6;
    public static final int KIND_FUEL = 7;
    public static final int KIND_REPAIR = 8;
    public static final int KIND_BUS = 9;
    public static final int KIND_WAKE_1 = 10;
    public static final int KIND_WAKE_2 = 11;
    public static final int KIND_WAKE_3 = 12;
    public static final int KIND_CAR_D = 13;
    public static final int REPAIR_INTERVAL = 35;
    public static final int FRAME_COUNT = 4;
    public static final int SPEED_MAX = 10;
    /**
     * Left x positions of the three lanes.
     */
    public static int lane0X = 24;
    public static int lane1X = 57;
    public static int lane2X = 90;
    public static Image[] images = new Image[13];
    /**
     * Vertical speed of each vehicle type.
     */
    public static int[] typeSpeeds = new int[]{1, 1, 1, 1, 3, 2, 2, 2, 2, 2, 3};
    /**
     * Countdowns until the special object types are spawned.
     */
    public static int repairTimer = REPAIR_INTERVAL;
    public static int fuelTimer = 7;
    public static int stopSignTimer = 4;
    public static int busTimer = 12;
    public static int fuelStandTimer = 10;
    public static Random random = new Random();
    int x;
    int y;
    int right;
    int bottom;
    int width;
    int height;
    int speedX;
    int speedY;
    int type;
    boolean onScreen;
    boolean alive;
    boolean hit;
    boolean onFuelStand = false;
    boolean nearPlayer = false;

    /**
     * Timers are checked in the order fuel, repair, stop sign, bus, fuel stand, and the first at 0
     * or below wins. Only a plain spawn of a random type 0 to 5 counts every timer down. Example:
     * with fuelTimer at 1, the next plain spawn drops it to 0, and the spawn after that is a fuel
     * item.
     */
    public void reset(int lane) {
        if (fuelTimer <= 0) {
            type = KIND_FUEL;
            fuelTimer = 7;
            // A repairTimer of 34 or 35 means a repair item spawned with at most one plain spawn
            // since. In that case this spawn becomes a boat, and the fuel item waits two more
            // plain spawns.
            if (repairTimer > REPAIR_INTERVAL - 2) {
                type = KIND_BOAT2;
                fuelTimer = 2;
            }
        } else if (repairTimer <= 0) {
            type = KIND_REPAIR;
            repairTimer = REPAIR_INTERVAL;
            // Mirror of the rule above: fuelTimer 6 or 7 means a fuel item spawned just before, so
            // the repair item waits 2 spawns.
            if (fuelTimer > 5) {
                type = KIND_BOAT2;
                repairTimer = 2;
            }
        } else if (stopSignTimer <= 0) {
            // Adds 0 or 1, so this spawn is either a stop sign or a fuel item; the shift keeps the
            // random value non-negative.
            type = KIND_STOP_SIGN + ((random.nextInt() >>> 1) % 2);
            stopSignTimer = 4;
        } else if (busTimer <= 0) {
            type = KIND_BUS;
            busTimer = 12;
        } else if (fuelStandTimer <= 0) {
            type = KIND_FUEL_STAND;
            fuelStandTimer = 10;
        } else {
            type = (random.nextInt() >>> 1) % 6;
            fuelTimer--;
            repairTimer--;
            stopSignTimer--;
            busTimer--;
            fuelStandTimer--;
        }
        // No fuel stand is spawned while the player is out of fuel.
        if (Player.fuel <= 0 && type == KIND_FUEL_STAND) {
            type = KIND_BOAT2;
        }
        // images[type] must already be loaded; startApp loads it for every type reset can pick.
        height = images[type].getHeight();
        width = images[type].getWidth();
        if (type == KIND_BIKER) {
            speedX = 1;
            speedY = 1;
        } else {
            speedY = typeSpeeds[type];
            speedX = 0;
        }
        onScreen = false;
        // Types below 6 (boats, biker, fuel stand) take their lane's x. The bus starts at 4, stop
        // signs at laneLimit - 7, and fuel and repair items at laneLimit.
        if (type < KIND_STOP_SIGN) {
            switch (lane) {
                case 0:
                    x = lane0X;
                    break;
                case 1:
                    x = lane1X;
                    break;
                case 2:
                    x = lane2X;
                    break;
            }
        } else if (type == KIND_BUS) {
            x = 4;
        } else if (type == KIND_STOP_SIGN) {
            x = RacerCanvas.laneLimit - 7;
        } else {
            x = RacerCanvas.laneLimit;
        }
        y = -height;
        bottom = 0;
        right = x + width;
        alive = true;
        hit = false;
        onFuelStand = false;
        nearPlayer = false;
    }

    public void draw(Graphics g, int i) {
        // x is shifted by the road scroll offset.
        g.drawImage(images[type], x + Player.offsetX, y, Graphics.TOP | Graphics.LEFT);
    }

    void move(Graphics g) {
        y += speedY;
        bottom = y + height;
        x += speedX;
        right = x + width;
        // The vehicle dies once its top passes screenHeight, and drawTraffic resets it on its next
        // pass.
        if (y > RacerCanvas.screenHeight) {
            alive = false;
        }
        if (type == KIND_BIKER) {
            // Bikers bounce between roadLeft + 4 and laneLimit - 2 by flipping speedX.
            if (right > RacerCanvas.laneLimit - 2 ||
                    x < RacerCanvas.roadLeft + 4) {
                speedX = -speedX;
            }
        }
    }

    public void applyEffect(Graphics g) {
        if (type == KIND_BUS) {
            Player.bankRepairs(g);
        } else if (type == KIND_FUEL) {
            // hit makes fuel and repair items take effect only once, although they stay alive and
            // keep moving.
            if (!hit) {
                try {
                    Player.fuel = 24;
                    hit = true;
                    Resources.playSound((byte)0);
                } catch (Exception e) {
                }
            }
        } else if (type == KIND_REPAIR) {
            if (!hit) {
                try {
                    Player.lives = 24;
                    hit = true;
                    Resources.playSound((byte)0);
                } catch (Exception e) {
                }
            }
        } else if (type < KIND_STOP_SIGN) {
            if (type == KIND_FUEL_STAND) {
                if (Player.boostTicks == 0) {
                    try {
                        Resources.playSound((byte)0);
                    } catch (Exception e) {
                    }
                    Player.boostTicks = Player.BOOST_LENGTH;
                    onFuelStand = true;
                    // nearPlayer is set when the stand's left edge is within 1 pixel of the boat's
                    // right edge, or its right edge is within 1 pixel of the boat's left edge.
                    if (x >= Player.playerX + Player.frameWidth - 1 &&
                        x <= Player.playerX + Player.frameWidth + 1) {
                        nearPlayer = true;
                    }
                    if (x + width>= Player.playerX - 1  &&
                            x + width <= Player.playerX + 1) {
                        nearPlayer = true;
                    }
                }
            } else {
                try {
                    Resources.playSound((byte)0);
                } catch (Exception e) {
                }
                // Boats and bikers crash the player, taking 8 lives each time, so 24 lives last
                // three hits; the vehicle is then removed.
                Player.frameIndex = 3;
                Player.lives = Player.lives - 8;
                alive = false;
            }
        } else if (type == KIND_STOP_SIGN) {
            Player.repair();
            alive = false;
        }
    }

    public boolean overlaps(int x2, int r2, int y2, int b2) {
        // The comparisons are strict, so rectangles that only touch at an edge do not overlap.
        // Only this vehicle's x is shifted here, so callers pass the other rectangle already in
        // screen coordinates.
        return ((r2 > x + Player.offsetX) && (b2 > y)) && ((x2 < (right + Player.offsetX)) && (y2 < bottom));
    }

}
