import java.util.Random;

public final class Wanderer {

    public Random r = new Random();

    public int kind, x;

    public int state, y, width, height, ticks;


    public Wanderer(int kind_, int startX, int startY) {
     
        kind = kind_;
        x = startX;

        // Starts 10 below startY; states 0 and 2 move up, 1 and 3 move down, turning at 0 and
        // 160.
        y = startY + 10;
        // Picks one of the four states 0 to 3.
        state = randomInt(0, 4);

        ticks = 0;

    }

    public final int randomInt(final int min, final int max) {
        return ((r.nextInt() & Integer.MAX_VALUE) % (max - min) + min);
    }


    /**
     * Each call moves 3 pixels on each axis. States 0 and 1 go right, 2 and 3 go left; passing 0 or
     * 160 on either axis turns that axis round, swapping to the paired state.
     */
    public final void move() {
        switch (state) {
            case 0:
                x = x + 3;
                y = y - 3;
                if (x > 160) {
                    state = 2;
                }
                if (y < 0) {
                    state = 1;
                  
                }
                break;
            case 1:

                x = x + 3;
                y = y + 3;
                
                if (x > 160) {
                    state = 3;
                }
                if (y > 160) {
                    state = 0;   
                    
                }
                break;
              case 2:
                x = x - 3;
                y = y - 3;
                if (x < 0) {
                    state = 0;
                }
                if (y < 0) {
                    state = 3;    
                }
                break;
               case 3:
                x = x - 3;
                y = y + 3;
                
                if (x < 0) {
                    state = 1;
                }
                if (y > 160) {
                    state = 2;
                }
                break;
            
        }
        // Counts every call whatever the state.
        ticks = ticks + 1;
    }

}
