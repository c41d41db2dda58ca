/*
 * Checks how Wanderer.move bounces: at an x bound, states 0 and 2 swap, as do 1 and 3; at a y
 * bound, 0 and 1 swap, as do 2 and 3.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public final class WandererTest {

    private static Wanderer moved(int state, int x, int y) {
        Wanderer w = new Wanderer(1, x, 0);
        w.state = state;
        w.y = y;
        w.move();
        return w;
    }

    @Test
    public final void turnsRoundAcrossXAtTheZeroAnd160Bounds() {
        assertEquals(2, moved(0, 160, 80).state);
        assertEquals(3, moved(1, 160, 80).state);
        assertEquals(0, moved(2, 2, 80).state);
        assertEquals(1, moved(3, 2, 80).state);
        // Away from the bounds, state 0 moves x up 3 and y down 3 and counts one tick.
        Wanderer w = moved(0, 100, 80);
        assertEquals(0, w.state);
        assertEquals(103, w.x);
        assertEquals(77, w.y);
        assertEquals(1, w.ticks);
    }

    @Test
    public final void turnsRoundAcrossYAtTheZeroAnd160Bounds() {
        assertEquals(1, moved(0, 80, 2).state);
        assertEquals(0, moved(1, 80, 158).state);
        assertEquals(3, moved(2, 80, 2).state);
        assertEquals(2, moved(3, 80, 158).state);
    }
}
