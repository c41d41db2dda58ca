/*
 * Runs single parts of the play tick by calling GameCanvas methods directly: contact damage,
 * pickup scoring and expiry, strip wrapping, the wave script and dropping monsters off the left.
 * setUp parks the game on its paused screen and empties both lists, so the running loop adds or
 * moves nothing while a test reads the results.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * The play tick's rules, run one at a time on the emulator's canvas while the game is held on
 * its paused screen.
 */
public final class GameCanvasRulesTest {

    private GameCanvas canvas;
    private GameState state;

    @Before
    public final void setUp() {
        canvas = Emulator.hold();
        canvas.enemies.removeAllElements();
        canvas.pickups.removeAllElements();
        state = canvas.state;
        // The canvas's own state is reset, and unusedFlag is set false because a true value stops
        // contact from costing a life.
        state.reset();
        state.unusedFlag = false;
        GameCanvas.stage = 1;
    }

    private Monster monsterOnPlayer() {
        // The monster's x is taken from posY and its next argument from posX, the same pairing
        // each test here uses to put something on the player.
        Monster monster = new Monster(0, state.posY, state.posX, 0, 0);
        canvas.enemies.addElement(monster);
        return monster;
    }

    @Test
    public final void contactCostsALifeOnlyInPlayerModeZeroAndStartsTheHurtAnimation() {
        monsterOnPlayer();
        state.timer = 5;
        canvas.checkPlayerHits();
        // A hit drops lives to 2, sets the player's mode to 2 and zeroes the timer; hits in mode
        // 2, or in mode 0 with unusedFlag true, cost nothing.
        assertEquals(2, state.lives);
        assertEquals(2, state.mode);
        assertEquals(0, state.timer);
        canvas.checkPlayerHits();
        assertEquals(2, state.lives);
        state.mode = 0;
        state.unusedFlag = true;
        canvas.checkPlayerHits();
        assertEquals(2, state.lives);
    }

    @Test
    public final void onlyPickupsWithPosXScoreUpToNineAndUntouchedOnesExpire() {
        canvas.pickups.addElement(new Wanderer(0, state.posY, state.posX - 15));
        // Kind 0 on the player goes without scoring; kind 1 scores, but score stops at 9.
        canvas.updatePickups();
        assertEquals(0, canvas.pickups.size());
        assertEquals(0, state.score);

        state.score = 9;
        canvas.pickups.addElement(new Wanderer(1, state.posY, state.posX - 15));
        canvas.updatePickups();
        assertEquals(0, canvas.pickups.size());
        assertEquals(9, state.score);

        Wanderer far = new Wanderer(1, 80, 200);
        // At 99 ticks a pickup away from the player lasts one more update.
        far.ticks = 99;
        canvas.pickups.addElement(far);
        canvas.updatePickups();
        assertEquals(1, canvas.pickups.size());
        canvas.updatePickups();
        assertEquals(0, canvas.pickups.size());
    }

    @Test
    public final void stripsWrapBehindTheLastOneForTwoAndThreeStripStages() {
        Shared.firstStripX = -552;
        Shared.secondStripX = 4;
        // Strips move 4 left, and one that reaches minus its width goes one width behind the last:
        // on stage 1, -552 becomes -556 and then 0 + 556.
        canvas.scrollBackground();
        assertEquals(556, Shared.firstStripX);
        assertEquals(0, Shared.secondStripX);

        GameCanvas.stage = 2;
        Shared.firstStripX = -121;
        Shared.secondStripX = 4;
        Shared.thirdStripX = 129;
        // On stage 2, -121 becomes -125 and then 125 + 125 = 250.
        canvas.scrollBackground();
        assertEquals(250, Shared.firstStripX);
        assertEquals(0, Shared.secondStripX);
        assertEquals(125, Shared.thirdStripX);
        Shared.thirdStripX = -121;
        canvas.scrollBackground();
        assertEquals(250, Shared.thirdStripX);

        GameCanvas.stage = 4;
        Shared.firstStripX = 4;
        Shared.secondStripX = -476;
        canvas.scrollBackground();
        assertEquals(0, Shared.firstStripX);
        assertEquals(480, Shared.secondStripX);
    }

    @Test
    public final void theWaveScriptWaitsForAnEmptyEnemyListBetweenWaves() {
        canvas.stepCounter = 10;
        // The script adds 80 monsters and one pickup, then waits at step 11 until the enemy list
        // is empty.
        canvas.spawnWave();
        assertEquals(80, canvas.enemies.size());
        assertEquals(1, canvas.pickups.size());
        assertEquals(11, canvas.stepCounter);
        canvas.spawnWave();
        assertEquals(11, canvas.stepCounter);
        canvas.enemies.removeAllElements();
        canvas.spawnWave();
        assertEquals(12, canvas.stepCounter);
    }

    @Test
    public final void monstersAreDroppedOncePastXMinus30() {
        canvas.enemies.addElement(new Monster(0, -25, 50, 0, 0));
        canvas.enemies.addElement(new Monster(0, -26, 50, 0, 0));
        // At 5 a move, -25 ends on -30 and stays, while -26 ends on -31 and goes.
        canvas.updateEnemies();
        assertEquals(1, canvas.enemies.size());
        assertEquals(-30, ((Monster) canvas.enemies.elementAt(0)).x);
    }
}
