import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real suite in MicroEmulator without a window, once per test JVM, and
 * hands the tests the canvas that presidentMidlet showed. GameCanvas.mode and stage are static
 * and the canvas's thread runs all the time, so each test sets up the screen it starts from.
 */
public final class Emulator {

    public static presidentMidlet midlet;
    public static GameCanvas canvas;

    public interface Condition {
        boolean holds();
    }

    /**
     * Starts the suite on the first call and waits for the main menu after the splash, and for
     * the music that its first repaint loads.
     */
    public static synchronized GameCanvas start() {
        if (canvas == null) {
            // The emulator runs on its own thread, so the canvas is polled for below. The device
            // is 240 by 320 and the suite class is presidentMidlet.
            new Thread(() -> Headless.main(new String[]{"--usesystemclassloader", "--resizableDevice", "240", "320", "presidentMidlet"})).start();
            waitFor("the canvas", 10000, () -> MIDletBridge.getCurrentMIDlet() instanceof presidentMidlet
                    && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
            midlet = (presidentMidlet) MIDletBridge.getCurrentMIDlet();
            canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
            // Mode 2 is the main menu. A non-null player means its music has loaded.
            waitFor("the main menu and its music", 10000, () -> GameCanvas.mode == 2 && canvas.sound.player != null);
        }
        return canvas;
    }

    public static void waitFor(String what, long millis, Condition condition) {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before the deadline, so one that already holds returns at once.
        // It is polled every 5 ms.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(5);
        }
    }

    public static void waitForMode(int mode, long millis) {
        waitFor("mode " + mode, millis, () -> GameCanvas.mode == mode);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void press(int keyCode) {
        // Press and release go straight after each other. A test that needs a held key calls
        // keyPressed and keyReleased itself.
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    /**
     * Parks the canvas on the paused screen, where its loop touches no game state, and lets the
     * tick in progress end.
     */
    public static GameCanvas hold() {
        start();
        GameCanvas.mode = (byte) 12;
        // 250 ms lets a tick that started before the switch finish.
        sleep(250);
        return canvas;
    }

    /**
     * Opens the main menu with the given item selected.
     */
    public static void menu(int item) {
        hold();
        // The mode and item are written directly rather than keyed in, so no menu movement runs.
        GameCanvas.mode = (byte) 2;
        canvas.mainMenuIndex = item;
    }

    /**
     * Starts a game at the given stage from the main menu and holds it once play has begun, with
     * no monsters or pickups yet, so that a test can place its own before play goes on.
     */
    public static GameCanvas playHeld(int stage) {
        menu(0);
        // The stage must be set before select is pressed, because starting a game sets up that
        // stage.
        GameCanvas.stage = (byte) stage;
        press(-5);
        waitForMode(5, 2000);
        hold();
        // Play has already ticked by now. Both lists are cleared and the step counter is set back
        // to 0 so the wave script starts again from its first step.
        canvas.enemies.removeAllElements();
        canvas.pickups.removeAllElements();
        canvas.stepCounter = 0;
        return canvas;
    }
}
