/*
 * Drives one GameState through update calls and checks its per-tick rules: difficulty rising, the
 * animation step cycle, the move onto and off the platform, clamping at the edges, and the overlap
 * test. setUp parks the running game and clears the Shared platform fields, which are static and
 * are written by update.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The player's per-tick rules. The platform transition lives in Shared, which the game's loop
 * also writes, so the game is held on its paused screen meanwhile.
 */
public final class GameStateTest {

    private GameState state;

    @Before
    public final void setUp() {
        Emulator.hold();
        state = new GameState();
        state.reset();
        Shared.pendingAction = 0;
        Shared.actionTimer = 0;
        Shared.onPlatform = false;
    }

    @Test
    public final void difficultyRisesEvery80TicksUpToItsMaximum() {
        state.difficulty = 1;
        state.maxDifficulty = 3;
        for (int i = 0; i < 78; i++) {
            state.update();
        }
        assertEquals(1, state.difficulty);
        // The 79th update is the first to raise difficulty, to 2, with phase 1.
        state.update();
        assertEquals(2, state.difficulty);
        assertEquals(1, state.phase);
        // Two more 80-tick marks pass, at 159 and 239, yet difficulty stops at maxDifficulty 3 and
        // phase stops at 2.
        for (int i = 0; i < 79 * 3; i++) {
            state.update();
        }
        assertEquals(3, state.difficulty);
        assertEquals(2, state.phase);
    }

    @Test
    public final void stepCyclesThroughThePhaseWhileActiveAndRestartsWhenNot() {
        state.active = true;
        int[] steps = new int[6];
        for (int i = 0; i < 60; i++) {
            state.update();
            if (state.tick % 10 == 0) {
                steps[state.tick / 10 - 1] = state.step;
            }
        }
        // Step rises by one every 10 ticks and wraps from 4 to 0; once active is false, tick goes
        // back to 1 and step to 0.
        assertEquals("[1, 2, 3, 4, 0, 1]", java.util.Arrays.toString(steps));
        state.active = false;
        state.update();
        assertEquals(1, state.tick);
        assertEquals(0, state.step);
    }

    @Test
    public final void platformTransitionRunsBothWays() {
        state.posX = 65;
        state.movingLeft = true;
        // Moving left at posX 65 starts action 1; after 23 more updates the player is on the
        // platform, with actionTimer left at 24.
        state.update();
        assertEquals(1, Shared.pendingAction);
        for (int i = 0; i < 23; i++) {
            assertFalse(Shared.onPlatform);
            state.update();
        }
        assertTrue(Shared.onPlatform);
        assertEquals(0, Shared.pendingAction);
        assertEquals(24, Shared.actionTimer);

        state.movingLeft = false;
        state.movingRight = true;
        state.posX = 95;
        // Moving right at posX 95 starts action 2, which counts actionTimer down from 23 to 0 and
        // then leaves the platform.
        state.update();
        assertEquals(2, Shared.pendingAction);
        assertEquals(23, Shared.actionTimer);
        for (int i = 0; i < 23; i++) {
            assertTrue(Shared.onPlatform);
            state.update();
        }
        assertFalse(Shared.onPlatform);
        assertEquals(0, Shared.actionTimer);
    }

    @Test
    public final void positionIsClampedAtEachEdge() {
        state.posX = 8;
        state.movingLeft = true;
        state.update();
        assertEquals(5, state.posX);

        state.movingLeft = false;
        state.movingRight = true;
        state.posX = 270;
        state.update();
        // posX is held at 259 on the right both off and on the platform, and at 5 on the left.
        assertEquals(259, state.posX);
        Shared.onPlatform = true;
        state.posX = 270;
        state.update();
        assertEquals(259, state.posX);

        state.movingRight = false;
        state.movingUp = true;
        state.posY = 8;
        state.update();
        assertEquals(5, state.posY);

        state.movingUp = false;
        state.movingDown = true;
        state.posY = 210;
        state.update();
        assertEquals(214, state.posY);
    }

    @Test
    public final void overlapsCountsTheRightAndBottomEdgesButNotTheLeftAndTop() {
        // Box 10..20 meets box 0..10 at 10 and counts; one starting at 20, or ending at 9, does
        // not; one starting at 19 does.
        assertTrue(state.overlaps(10, 10, 10, 10, 0, 0, 10, 10));
        assertFalse(state.overlaps(10, 10, 10, 10, 20, 10, 10, 10));
        assertFalse(state.overlaps(10, 10, 10, 10, 10, 20, 10, 10));
        assertFalse(state.overlaps(10, 10, 10, 10, -1, 10, 10, 10));
        assertTrue(state.overlaps(10, 10, 10, 10, 19, 19, 10, 10));
    }
}
