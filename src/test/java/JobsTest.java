/*
 * Walks each job through the running suite by key codes, using Emulator to park the game, set
 * mode, stage and lists, and then let the canvas loop run. The tests share one canvas with its
 * static mode and stage, so each one sets up the screen it starts from, and NAME_ASCENDING keeps
 * job10, which ends the MIDlet, last. Here -1 and -2 move a selection up and down, -3 and -4 page
 * left and right, -5 selects and -7 goes back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test a job of ../shared/JOBS.md, run through the suite that presidentMidlet starts in the
 * emulator, with the key codes the game reads. Exit ends the MIDlet, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public final class JobsTest {

    @Test
    public final void job01StartReachesTheMainMenuWithItsMusic() {
        GameCanvas canvas = Emulator.start();
        // Both timed waits ran and the splash image was dropped on the way.
        assertFalse(canvas.firstStageFrame);
        assertNull(canvas.splashImage);
        // The music player reports MIDI content.
        assertEquals("audio/midi", canvas.sound.player.getContentType());
    }

    @Test
    public final void job02MenuSelectionIsHeldAtBothEnds() {
        Emulator.menu(0);
        GameCanvas canvas = Emulator.canvas;
        // Going up from 0 stays at 0; the downs that follow end on item 3, the last, and keypad 2
        // (code 50) steps back up to 2.
        Emulator.press(-1);
        assertEquals(0, canvas.mainMenuIndex);
        Emulator.press(-2);
        Emulator.press(56);
        Emulator.press(-4);
        Emulator.press(-2);
        assertEquals(3, canvas.mainMenuIndex);
        Emulator.press(50);
        assertEquals(2, canvas.mainMenuIndex);
    }

    @Test
    public final void job03StartingAGameSetsUpTheStageThenPlays() {
        Emulator.menu(0);
        GameCanvas canvas = Emulator.canvas;
        GameCanvas.stage = 2;
        canvas.energy = 0;
        canvas.state.lives = 1;
        canvas.pickups.addElement(new Wanderer(1, 0, 0));
        // Keypad 5 (code 53) starts the game, and start-up restores energy to 90 and lives to 3
        // and drops leftover pickups.
        Emulator.press(53);
        Emulator.waitForMode(5, 1000);
        assertEquals(90, canvas.energy);
        assertEquals(3, canvas.state.lives);
        assertEquals(0, canvas.pickups.size());
        // Three strips 125 apart on stage 2, all moving together.
        assertEquals(125, Shared.secondStripX - Shared.firstStripX);
        assertEquals(125, Shared.thirdStripX - Shared.secondStripX);
    }

    @Test
    public final void job04PlayMovesTheWaveThePlayerAndCollectsPickups() {
        GameCanvas canvas = Emulator.playHeld(2);
        GameState state = canvas.state;
        // unusedFlag true keeps contact with the new wave from costing lives, and setting mode 5
        // lets play run.
        state.unusedFlag = true;
        GameCanvas.mode = 5;
        Emulator.waitFor("a wave", 3000, () -> canvas.enemies.size() == 80);
        assertEquals(1, canvas.pickups.size());
        Monster monster = (Monster) canvas.enemies.elementAt(0);
        int x = monster.x;
        Emulator.waitFor("the monster to move", 1000, () -> monster.x != x);
        // On stage 2 a monster moves 10 per step, 5 times the stage.
        assertEquals(x - 10, monster.x);

        int start = state.posY;
        canvas.keyPressed(-4);
        Emulator.waitFor("the player to move right", 1000, () -> state.posY >= start + 20);
        canvas.keyReleased(-4);
        // Holding -4 moves the player by raising posY; after release the tick in progress ends,
        // and then posY stays put.
        Emulator.sleep(200);
        int stopped = state.posY;
        Emulator.sleep(300);
        assertEquals(stopped, state.posY);

        canvas.pickups.addElement(new Wanderer(1, state.posY, state.posX - 15));
        Emulator.waitFor("the pickup to be collected", 1000, () -> state.score == 1);
    }

    @Test
    public final void job05ClearingStagesLeadsToTheNextAndAfterFiveToThePassScreen() {
        GameCanvas canvas = Emulator.playHeld(3);
        canvas.state.unusedFlag = true;
        canvas.state.score = 8;
        // Score 8 plus this pickup makes 9, which clears the stage (mode 10); keypad 0 (code 48)
        // then goes on to stage 4 with score back to 0.
        canvas.pickups.addElement(new Wanderer(1, canvas.state.posY, canvas.state.posX - 15));
        GameCanvas.mode = 5;
        Emulator.waitForMode(10, 1000);
        Emulator.sleep(250);
        Emulator.press(48);
        Emulator.waitForMode(5, 1000);
        assertEquals(4, GameCanvas.stage);
        assertEquals(0, canvas.state.score);
        // Two strips of 2 x 240, one strip width apart.
        assertEquals(480, Shared.secondStripX - Shared.firstStripX);

        GameCanvas.stage = 5;
        canvas.state.score = 9;
        // Clearing stage 5 leads to the pass screen (mode 6) instead, and select there returns to
        // the menu at stage 1.
        Emulator.waitForMode(6, 1000);
        Emulator.press(-5);
        assertEquals(2, GameCanvas.mode);
        assertEquals(1, GameCanvas.stage);
        // The next game starts from no pickups, not straight into a clear.
        canvas.mainMenuIndex = 0;
        Emulator.press(-5);
        Emulator.waitForMode(5, 1000);
        Emulator.sleep(300);
        assertEquals(5, GameCanvas.mode);
        assertEquals(0, canvas.state.score);
    }

    @Test
    public final void job06LosingEndsOnTheLoseScreenAndGoesBackToStageOne() {
        GameCanvas canvas = Emulator.playHeld(2);
        canvas.state.unusedFlag = false;
        canvas.state.lives = 1;
        // With unusedFlag false and one life, a monster on the player ends the game on the lose
        // screen (mode 7), and -7 returns to the menu at stage 1.
        canvas.enemies.addElement(new Monster(0, canvas.state.posY, canvas.state.posX, 0, 0));
        GameCanvas.mode = 5;
        Emulator.waitForMode(7, 1000);
        assertEquals(0, canvas.state.lives);
        Emulator.press(-7);
        assertEquals(2, GameCanvas.mode);
        assertEquals(1, GameCanvas.stage);

        Emulator.playHeld(2);
        // Running the wave script past step 160 also ends on the lose screen.
        canvas.stepCounter = 158;
        GameCanvas.mode = 5;
        Emulator.waitForMode(7, 1000);
        assertTrue(canvas.stepCounter > 160);
    }

    @Test
    public final void job07PauseAndResume() {
        GameCanvas canvas = Emulator.playHeld(1);
        canvas.state.unusedFlag = true;
        GameCanvas.mode = 5;
        // -7 toggles pause (mode 12) and back, and -6 does nothing while paused.
        canvas.keyPressed(-7);
        assertEquals(12, GameCanvas.mode);
        canvas.keyPressed(-6);
        assertEquals(12, GameCanvas.mode);
        canvas.keyPressed(-7);
        assertEquals(5, GameCanvas.mode);

        Display display = Display.getDisplay(Emulator.midlet);
        Form other = new Form("other");
        display.setCurrent(other);
        Emulator.waitFor("the other screen", 2000, () -> display.getCurrent() == other);
        // Showing the canvas again after another screen leaves the game paused.
        display.setCurrent(canvas);
        Emulator.waitForMode(12, 2000);
    }

    @Test
    public final void job08PauseMenuResumesOpensHelpAndReturnsToTheMainMenu() {
        GameCanvas canvas = Emulator.playHeld(1);
        canvas.state.unusedFlag = true;
        GameCanvas.mode = 5;
        // -6 opens the pause menu (mode 3); its first item resumes through mode 14, which lasts
        // past 800 ms before play returns.
        canvas.keyPressed(-6);
        assertEquals(3, GameCanvas.mode);
        canvas.pauseMenuIndex = 0;
        Emulator.press(-5);
        assertEquals(14, GameCanvas.mode);
        Emulator.sleep(800);
        assertEquals(14, GameCanvas.mode);
        Emulator.waitForMode(5, 1500);

        canvas.keyPressed(-6);
        Emulator.press(-2);
        // One down and -6 open help (mode 8) with menuOrigin 1, and back returns to the pause menu
        // rather than the main menu.
        Emulator.press(-6);
        Emulator.waitForMode(8, 2000);
        assertEquals(1, canvas.menuOrigin);
        Emulator.press(-7);
        assertEquals(3, GameCanvas.mode);

        Emulator.press(-2);
        Emulator.press(-2);
        // Two downs and select leave for the main menu.
        Emulator.press(-5);
        Emulator.waitForMode(2, 2000);
    }

    /**
     * Pages right and left past both ends, then goes back with the right soft key.
     */
    private static void pageToBothEndsAndGoBack(GameCanvas canvas) {
        for (int i = 0; i < 3; i++) {
            Emulator.press(-4);
        }
        // Pages stop at 2 going right and at 0 going left, so each extra press is held.
        assertEquals(2, canvas.pageIndex);
        for (int i = 0; i < 3; i++) {
            Emulator.press(-3);
        }
        assertEquals(0, canvas.pageIndex);
        Emulator.press(-4);
        Emulator.press(-7);
        // Going back resets the page to 0 even after moving to page 1.
        assertEquals(0, canvas.pageIndex);
    }

    @Test
    public final void job09HelpAndAboutPageWithinTheirPagesAndGoBack() {
        Emulator.menu(1);
        GameCanvas canvas = Emulator.canvas;
        Emulator.press(-5);
        assertEquals(8, GameCanvas.mode);
        pageToBothEndsAndGoBack(canvas);
        assertEquals(2, GameCanvas.mode);

        // Opened from the main menu after help was last opened from the pause menu.
        canvas.menuOrigin = 1;
        canvas.mainMenuIndex = 2;
        // -6 also selects: item 2 opens about (mode 9), and back still returns to the main menu
        // even though menuOrigin was 1.
        Emulator.press(-6);
        assertEquals(9, GameCanvas.mode);
        pageToBothEndsAndGoBack(canvas);
        assertEquals(2, GameCanvas.mode);
    }

    @Test
    public final void job10ExitEndsTheMidlet() {
        Emulator.menu(3);
        // Selecting item 3 ends the MIDlet, so MicroEmulator no longer reports it as current.
        Emulator.press(-5);
        Emulator.waitFor("the MIDlet to end", 2000, () -> MIDletBridge.getCurrentMIDlet() != Emulator.midlet);
        assertNotSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
