import static org.junit.Assert.assertEquals;

import org.junit.Test;

public final class WandererTest {

    private static Wanderer moved(int state, int posY, int limit) {
        Wanderer w = new Wanderer(1, posY, 0);
        w.state = state;
        w.limit = limit;
        w.move();
        return w;
    }

    @Test
    public final void bouncesAtTheZeroAnd160Bounds() {
        assertEquals(2, moved(0, 160, 80).state);
        assertEquals(3, moved(1, 160, 80).state);
        assertEquals(0, moved(2, 2, 80).state);
        assertEquals(1, moved(3, 2, 80).state);
        Wanderer w = moved(0, 100, 80);
        assertEquals(0, w.state);
        assertEquals(103, w.posY);
        assertEquals(77, w.limit);
        assertEquals(1, w.ticks);
    }

    @Test
    public final void swapsToThePairedStateWhenTheLimitRunsOutOrFills() {
        assertEquals(1, moved(0, 80, 2).state);
        assertEquals(0, moved(1, 80, 158).state);
        assertEquals(3, moved(2, 80, 2).state);
        assertEquals(2, moved(3, 80, 158).state);
    }
}
