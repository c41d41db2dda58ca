import java.util.Random;

public final class Wanderer {

    public Random r = new Random();

    public int posX, posY;

    public int state, limit, frames, lastState, ticks;


    public Wanderer(int startX, int startY, int range) {
     
        posX = startX;
        posY = startY;

        // Starts the travel budget 10 above range; states 0 and 2 spend it, 1 and 3 refill it up
        // to 160.
        limit = range + 10;
        // Picks one of the four states 0 to 3.
        state = randomInt(0, 4);

        ticks = 0;

    }

    public final int randomInt(final int min, final int max) {
        return ((r.nextInt() & Integer.MAX_VALUE) % (max - min) + min);
    }


    /**
     * Each call moves 3 pixels vertically. States 0 and 1 go down, 2 and 3 go up; hitting y beyond
     * 0 to 160 flips direction, and the limit running out or filling swaps to the paired state.
     */
    public final void move() {
        switch (state) {
            case 0:
                posY = posY + 3;
                limit = limit - 3;
                if (posY > 160) {
                    state = 2;
                }
                if (limit < 0) {
                    state = 1;
                  
                }
                break;
            case 1:

                posY = posY + 3;
                limit = limit + 3;
                
                if (posY > 160) {
                    state = 3;
                }
                if (limit > 160) {
                    state = 0;   
                    
                }
                break;
              case 2:
                posY = posY - 3;
                limit = limit - 3;
                if (posY < 0) {
                    state = 0;
                }
                if (limit < 0) {
                    state = 3;    
                }
                break;
               case 3:
                posY = posY - 3;
                limit = limit + 3;
                
                if (posY < 0) {
                    state = 1;
                }
                if (limit > 160) {
                    state = 2;
                }
                break;
            
        }
        // Counts every call whatever the state.
        ticks = ticks + 1;
    }

}
