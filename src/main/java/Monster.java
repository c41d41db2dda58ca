import java.util.Random;

public final class Monster {
	
	public int type, state, cooldown = 0, hitCount = 0, health, power, attack, defense, level;
	public static Random r = new Random();
	public int range;
	/**
	 * Result lies in [min, max); max must exceed min, or the modulo throws on zero or gives
	 * out-of-range values. Masking the sign bit keeps the remainder non-negative.
	 */
	public final static int randomInt( final int min, final int max) {
         return ( ( r.nextInt() & Integer. MAX_VALUE) % (max - min) + min);
	
	}
	
	public Monster(int type_, int monsterhealth, int power_, int level_ , int difficulty) {
	
		
		state = 0;
		type = type_;
		health= monsterhealth;
		power=power_;
		cooldown = 0;
		hitCount = 0;
		
	
			switch (type) {
			case 0: attack = 18; defense = 33; range= 4; break;
			
			
		}

	}
	
	/**
	 * Only type 0 takes damage, and only in state 0; the loss is five times GameCanvas.stage for stages
	 * 1 to 5, so stage 3 costs 15 health. The arguments are not read.
	 */
	public final void takeDamage(int ba, int bb, int bc, int bd) {
		switch (type) {
			case 0:if(state==0){if(GameCanvas.stage==1)health-=5;else if(GameCanvas.stage==2)health-=10;else if(GameCanvas.stage==3)health-=15;else if(GameCanvas.stage==4)health-=20;else if(GameCanvas.stage==5)health-=25;} break;
			}
	}	

}
