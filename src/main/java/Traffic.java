/*
 * Keeps three vehicles and updates them once per frame through drawTraffic, which draws them,
 * moves them, tests each against the player and respawns dead ones. The draw order layers the
 * road: bus, repair, fuel and fuel stand first, then boats and bikers, then stop signs on top.
 * resolveCollisions only turns bikers around, and it needs init to have filled all three slots.
 */
import javax.microedition.lcdui.Graphics;

public class Traffic {
    /**
     * Max number of spawned vehicles.
     */
    public static int LANES = 3;
    /**
     * Sized once from LANES; resolveCollisions also refers to the three slots directly.
     */
    public static Vehicle[] vehicles = new Vehicle[LANES];
    /**
     * The lane handed to the next respawn, cycling 1, 2, 0, so a slot can respawn in a different
     * lane from its own index.
     */
    private static int spawnTurn = 1;

    /**
     * Creates missing vehicles and resets every lane.
     */
    public static void init() {
        for (int i = 0; i < LANES; i++) {
            Vehicle vh;
            if (vehicles[i] == null) {
                vh = new Vehicle();
                vehicles[i] = vh;
            } else {
                vh = vehicles[i];
            }
            vh.reset(i);
        }
    }

    /**
     * detects collisions
     */
    public static void resolveCollisions() {
        Vehicle v0 = vehicles[0];
        Vehicle v1 = vehicles[1];
        Vehicle v2 = vehicles[2];
        // Each pair is tested once. A biker touching anything but a bus reverses its sideways
        // direction, and when two bikers touch, both reverse. The offset is added to the other
        // vehicle's coordinates because overlaps adds it to its own.
        if (v0.overlaps(v1.x + Player.offsetX, v1.right + Player.offsetX, v1.y, v1.bottom)) {
            if (v0.type == Vehicle.KIND_BIKER && v1.type != Vehicle.KIND_BUS) {
                v0.speedX = - v0.speedX;
            }
            if (v1.type == Vehicle.KIND_BIKER && v0.type != Vehicle.KIND_BUS) {
                v1.speedX = - v1.speedX;
            }
        }
        if (v1.overlaps(v2.x + Player.offsetX, v2.right + Player.offsetX, v2.y, v2.bottom)) {
            if (v1.type == Vehicle.KIND_BIKER && v2.type != Vehicle.KIND_BUS) {
                v1.speedX = - v1.speedX;
            }
            if (v2.type == Vehicle.KIND_BIKER && v1.type != Vehicle.KIND_BUS) {
                v2.speedX = - v2.speedX;
            }
        }
        if (v0.overlaps(v2.x + Player.offsetX, v2.right + Player.offsetX, v2.y, v2.bottom)) {
            if (v0.type == Vehicle.KIND_BIKER && v2.type != Vehicle.KIND_BUS) {
                v0.speedX = - v0.speedX;
            }
            if (v2.type == Vehicle.KIND_BIKER && v0.type != Vehicle.KIND_BUS) {
                v2.speedX = - v2.speedX;
            }
        }
    }

    public static void drawTraffic(Graphics g) {
        for (int j = 0; j < LANES; j++) {
            if (vehicles[j].type == Vehicle.KIND_BUS || vehicles[j].type == Vehicle.KIND_REPAIR ||
                    vehicles[j].type == Vehicle.KIND_FUEL || vehicles[j].type == Vehicle.KIND_FUEL_STAND) {
                vehicles[j].draw(g, j);
            }
        }
        Vehicle vh;
        for (int j = 0; j < LANES; j++) {
            vh = vehicles[j];
            // Types drawn in the first pass are skipped here, but they are still moved and tested
            // against the player.
            if (vh.alive) {
                if (vh.type != Vehicle.KIND_BUS && vh.type != Vehicle.KIND_STOP_SIGN &&
                        vh.type != Vehicle.KIND_FUEL_STAND && vh.type != Vehicle.KIND_FUEL &&
                        vh.type != Vehicle.KIND_REPAIR) {
                    vh.draw(g, j);
                }
                vh.move(g);
                if (vh.overlaps(Player.playerX, Player.rightX, Player.playerY, Player.bottomY)) {
                    vh.applyEffect(g);
                }
            } else {
                // A dead vehicle is only reset on this frame; it starts moving on the next one.
                vh.reset(spawnTurn);
                spawnTurn++;
                if (spawnTurn == LANES) {
                    spawnTurn = 0;
                }
            }
        }
        for (int j = 0; j < LANES; j++) {
            if (vehicles[j].type == Vehicle.KIND_STOP_SIGN) {
                vehicles[j].draw(g, j);
            }
        }
    }

}
