/**
 * Static fields shared between game objects; GameState drives the platform transition.
 */
public final class Shared {

    public static int secondStripX, firstStripX, thirdStripX;
    public static int pendingAction = 0;
    public static boolean onPlatform = false;
    public static int actionTimer = 0;

}
