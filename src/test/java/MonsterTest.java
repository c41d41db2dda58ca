/*
 * Checks that Monster.move shifts x left by 5 times the static stage, so stage 3 takes x from 100
 * to 85, and leaves x alone when state is 1; tearDown puts stage back to 1 for later tests.
 */
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public final class MonsterTest {

    @After
    public final void tearDown() {
        GameCanvas.stage = 1;
    }

    @Test
    public final void moveGoesLeftFiveTimesTheStageOnlyInStateZero() {
        for (int stage = 1; stage <= 5; stage++) {
            GameCanvas.stage = (byte) stage;
            Monster monster = new Monster(0, 100, 50, 0, 0);
            monster.move(0, 0, 0, 0);
            assertEquals(100 - 5 * stage, monster.x);
        }
        Monster resting = new Monster(0, 100, 50, 0, 0);
        resting.state = 1;
        resting.move(0, 0, 0, 0);
        assertEquals(100, resting.x);
    }
}
