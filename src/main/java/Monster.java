import java.util.Random;

public final class Monster {
	
	public int type, state, cooldown = 0, hitCount = 0, x, y, width, height, level;
	public static Random r = new Random();
	public int health;
	/**
	 * Result lies in [min, max); max must exceed min, or the modulo throws on zero or gives
	 * out-of-range values. Masking the sign bit keeps the remainder non-negative.
	 */
	public final static int randomInt( final int min, final int max) {
         return ( ( r.nextInt() & Integer. MAX_VALUE) % (max - min) + min);
	
	}
	
	public Monster(int type_, int x_, int y_, int level_ , int difficulty) {
	
		
		state = 0;
		type = type_;
		x= x_;
		y=y_;
		cooldown = 0;
		hitCount = 0;
		
	
			switch (type) {
			case 0: width = 18; height = 33; health= 4; break;
			
			
		}

	}
	
	/**
	 * Only type 0 moves, and only in state 0: it goes left by five times GameCanvas.stage for stages
	 * 1 to 5, so 15 pixels a tick in stage 3. The arguments are not read.
	 */
	public final void move(int playerX, int playerY, int playerWidth, int playerHeight) {
		switch (type) {
			case 0:if(state==0){if(GameCanvas.stage==1)x-=5;else if(GameCanvas.stage==2)x-=10;else if(GameCanvas.stage==3)x-=15;else if(GameCanvas.stage==4)x-=20;else if(GameCanvas.stage==5)x-=25;} break;
			}
	}	

}
