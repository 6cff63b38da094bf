/*
 * Runs the match on its own thread: each pass reads stage.screen, advances that screen's counter
 * or the fight, then sleeps 80 ms. On screen 4 it updates both fighters, injects random keys into
 * one of them by distance band, resolves hits both ways and counts roundTime down. The other
 * screens time fades and the ends of rounds and matches through stage.changeState. All shared
 * state lives on stage, which must be set before start because run checks it only once.
 */
import java.util.Random;

public final class GameLoop extends Thread {

    /**
     * Restores round, roundTime and hitDelay to their defaults and sets both effect slots to -1,
     * their idle value.
     */
    final void reset() {
        this.round = 0;
        this.roundTime = 60000;
        this.hitDelay = 0;
        this.stage.hitEffect = -1;
        this.stage.impactEffect = -1;
    }
	
    GameCanvas stage;
	/**
	 * Only clearing this ends run; an interrupt is just printed and the loop goes on.
	 */
	volatile boolean running = true;
    Random random = new Random();
	/**
	 * True sends injected keys to player1 through leftAttack; false sends them to player2 through
	 * rightAttack.
	 */
	boolean playerFirst = true;
	/**
	 * Screen 4 takes 60 off roundTime per tick, so 60000 lasts 1000 ticks.
	 */
	int round = 0, roundTime = 60000, hitDelay = 0;

	public final void run()
    {
		if( this.stage != null )
        {
			while( this.running )
			{
				// When paused, the screen logic is skipped but the sleep still runs.
				if( this.stage.paused == false )
				switch( this.stage.screen ) {
				
				case 1:
					stage.counter ++;
					// 20 ticks on screen 1, then on to screen 2.
					if ( stage.counter == 20 ) {
						stage.counter = 0;
						changeState(1, 2);
					}
					break;
				
				case 4:
					if (roundTime > 0) {
						stage.player1.update();
						stage.player2.update();
						
						if ( playerFirst ) {
							leftAttack();
						} else {
							rightAttack();
						}
						
						// Effects step before resolveHit, so an effect set by a hit stays
						// unchanged until the next tick.
						stepHitEffect();
						stepImpactEffect();
						
						resolveHit(stage.player1, stage.player2);
						resolveHit(stage.player2, stage.player1);
						
						roundTime -= 60;
					} else {
						endRound();
					}					
					break;
					
				case 6:
					stage.counter ++;
					break;
					
				case 8:
					stage.player1.update();
					stage.player2.update();
					
					// From 0 the counter climbs by 5 to 130 in 26 ticks, then returns to screen 4.
					if ( stage.counter < 128 ) {
						stage.counter += 5;
						if ( stage.counter > 96 && stage.counter <= 101 ) {
						}
						
					} else {
						stage.counter = 0;
						stage.changeState(8, 4);
					}
					break;
					
				case 9:
					if ( stage.counter < 128 )
						stage.counter += 10;
					else
						nextRound();
					break;
					
				case 10:
					// nextRound leaves the counter at -64, so this fade takes 39 ticks (-64 + 39 ×
					// 5 = 131).
					if ( stage.counter < 128 ) {
						stage.counter += 5;
						if ( stage.counter > 96 && stage.counter <= 101 ) {
						}
						
					} else {
						stage.counter = 0;
						stage.changeState(10, 4);
					}
					break;
					
				case 11:
					if (stage.counter < 9999)
						stage.counter += 10;
					break;
					
				case 14:
				case 15:

					(this.stage.screen == 15 ? stage.player1 : stage.player2).update();
					stepHitEffect();
					stepImpactEffect();
					
					if ( stage.counter < 6 ) {
						stage.counter ++;
					} else {
						stage.changeState(14, 16);
						stage.counter = 0;
					}
						
					break;
				
				case 16:
					
					// With hitDelay at 0, its value after reset, the first tick moves on to 17.
					if ( stage.counter < hitDelay) {
						stage.counter += 90;
					} else {
						stage.changeState(16, 17);
						stage.counter = 0;
					}
					
					break;
					
				case 17: //round over
					if ( stage.counter < 128 ) {
						stage.counter += 10;
					} else {
						stage.counter = 0;
						
						// A fighter at 0 health or below ends the match on screen 11; otherwise
						// both fighters are reset and recovered for screen 18.
						if (stage.player1.health <= 0) {
							stage.changeState(17, 11);
						} else if (stage.player2.health <= 0) {
							stage.changeState(17, 11);
						} else {
							stage.player2.reset();
							stage.player1.reset();
							stage.player1.recover();
							stage.player2.recover();
							stage.changeState(17, 18);
						}						
					}
					break;
					
				case 18:
					if ( stage.counter < 128 ) {
						stage.counter += 10;
					} else {
						stage.counter = 0;
						stage.changeState(18, 4);
					}
					break;	
					
				case 22:
					stage.counter = 0;
					
					if (stage.player1.health > stage.player2.health) {
						shiftStageRight();
					} else {
						shiftStageLeft();
					}					
					break;		
					
				case 25:
					if ( stage.counter < 128 ) {
						stage.counter += 10;
					} else {
						stage.counter = 0;
						stage.changeState(25, 26);
					}					
					break;												
				}
				
				try {					
					Thread.sleep( 80L );					
				}
				catch(InterruptedException interruptedexception)
				{
					interruptedexception.printStackTrace();
				}				
			}
		}
	}
	
	private void changeState(int from, int to) {
		this.stage.changeState(from, to);
	}
	
	/**
	 * Maps a draw of 0 to 3 onto keys 5, 1, 2 and 3.
	 */
	private void randomHit(Fighter fighter) {
		int blowType = randomInt(4);
		
		switch (blowType) {
		case 0:
			blowType = 5;
			break;
			
		case 1:
			blowType = 1;
			break;
			
		case 2:
			blowType = 2;
			break;		
			
		case 3:
			blowType = 3;
			break;					
		
		default:
			return;
		}
					
		fighter.onKeyPress(blowType);
	}

	/**
	 * Presses key 7 or key 9 with equal odds.
	 */
	private void randomBlow(Fighter fighter) {
		int blowType = randomInt(2);
		
		switch (blowType) {
		case 0:
			blowType = 7;
			break;			
		case 1:
			blowType = 9;
			break;
			
		default:
			return;
		}
		
		fighter.onKeyPress(blowType);		
	}
	
	private static void applyGuard(Fighter opponent, Fighter fighter) {
		// fighter guards while it is in state 7 or 8 and opponent is in state 0, 1 or 2
		if (fighter.state == 7 || fighter.state == 8) {
			switch (opponent.state) {
			case 0:
			case 1:
			case 2:
				// Any other opponent state leaves the fighter as it is.
				fighter.idle();
				break;				
			}					
		}		
	}
	
	/**
	 * Acts only while player2 is in state 0, 1 or 2. At band 0 player1 gets a hit, key 4 or a blow
	 * with equal odds; bands 1 and 2 add key 6 as a fourth choice; bands 3 and 4 always press 6;
	 * band -1 presses nothing.
	 */
	private void leftAttack() {
		applyGuard(stage.player2, stage.player1);

		
		switch (stage.player2.state) {
		case 0:
		case 1:
		case 2:
			
			switch( this.getDistance() ) {
			
			case 0:
				switch (randomInt(3)) {
					case 0:
						randomHit(stage.player1);
						break;

					case 1:
						stage.player1.onKeyPress(4);
						break;

					case 2:
						randomBlow(stage.player1);
						break;

				}
				break;

			case 1:			
			case 2:	
				switch (randomInt(4)) {			
				case 0:
					randomHit(stage.player1);
					break;

				case 1:
					stage.player1.onKeyPress(4);
				break;

				case 2:
					randomBlow(stage.player1);
					break;

				case 3:
					stage.player1.onKeyPress(6);
					break;							

				default:
				return;
				}	
				
			break;
			
			case 3:
			case 4:
				stage.player1.onKeyPress(6);
				break;						
			}
						
			break;
		}
	}
	
	/**
	 * Mirrors leftAttack for player2, gated on player1's state, with keys 4 and 6 swapped.
	 */
	private void rightAttack() {

		applyGuard(stage.player1, stage.player2);

		switch (stage.player1.state) {
		case 0:
		case 1:
		case 2:
			
			switch( this.getDistance() ) {
			
			case 0:
				switch (randomInt(3)) {
					case 0:
						randomHit(stage.player2);
						break;
						
					case 1:
						stage.player2.onKeyPress(6);
						break;
						
					case 2:
						randomBlow(stage.player2);
						break;		
						
				}
				break;

			case 1:				
			case 2:
				switch (randomInt(4)) {			
				case 0:
					randomHit(stage.player2);
					break;
					
				case 1:
					stage.player2.onKeyPress(6);
					break;
					
				case 2:
					randomBlow(stage.player2);
					break;			
							
				case 3:
					stage.player2.onKeyPress(4);
					break;	
					
				default:
				return;
				}	
				
			break;
			
			case 3:
			case 4:
				stage.player2.onKeyPress(4);
				break;						
			}
			
			break;
		}
	}
	
	// Distance band between the fighters: 0 to 4, or -1 for a distance of 86 to 100
	private int getDistance() {
		// Example: positions 100 and 140 are 40 apart, which is band 1; a gap of 90 gives -1.
		int dist = Math.abs(stage.player1.position - stage.player2.position);
		
		if ( dist <= 30 ) {
			return 0;
		}
		
		if ( dist <= 50 ) {
			return 1;
		}
		
		if ( dist <= 65 ) {
			return 2;
		}		
		
		if ( dist <= 85 ) {
			return 3;
		}
		
		if ( dist <= 100 ) {
			return -1;
		}		
		
		return 4;
	}

	private int randomInt(int s) {
		return Math.abs( random.nextInt() ) % s;
	}
	
	/**
	 * A hit lands when attacker.frame is 3, 4, 6 or 8, the gap is within that frame's reach, and
	 * the target's state is not 9 (not 10 for frame 6). Reach and damage are 50/7, 38/5, 44/10 and
	 * 50/8; at a gap of 45, frame 3 hits for 7 but frame 4 misses. Damage repeats on every tick
	 * the frame stays in reach.
	 */
	private void resolveHit(Fighter attacker, Fighter target ) {

		switch (attacker.frame) {
		case 3:

			if ( Math.abs(target.position - attacker.position) <= 50 && target.state != 9) {

				target.startHitLeft();
				target.health -= 7;
				
				// Type 1 sets the effects to 1 and 2; type 2 sets both to 0.
				switch (attacker.type) {
					case 1:
						this.stage.hitEffect = 1;
						this.stage.impactEffect = 2;
						break;
						
					case 2:
						this.stage.hitEffect = 0;					
						this.stage.impactEffect = 0;
						break;
						
					default:
						return;
				}
			}					
			
			break;

		case 4:
			
			if ( Math.abs(target.position - attacker.position) <= 38 && target.state != 9) {

				target.startHitLeft();
				target.health -= 5;
				
				switch (attacker.type) {
					case 1:
						this.stage.hitEffect = 1;
						this.stage.impactEffect = 2;
						break;
						
					case 2:
						this.stage.hitEffect = 0;					
						this.stage.impactEffect = 0;
						break;
						
					default:
						return;
				}
			}	
			break;

		case 6:
			
			if ( Math.abs(target.position - attacker.position) <= 44 && target.state != 10) {

				// Frame 6 sets only hitEffect.
				target.startHitRight();
				target.health -= 10;
				
				switch (attacker.type) {
					case 1:
						this.stage.hitEffect = 1;
						break;
						
					case 2:
						this.stage.hitEffect = 0;
						break;
						
					default:
						return;
				}
			}					
			
			break;

		case 8:
			
			if ( Math.abs(target.position - attacker.position) <= 50 && target.state != 9) {
				target.startHitLeft();
				target.health -= 8;
				
				switch (attacker.type) {
					case 1:
						this.stage.hitEffect = 1;
						this.stage.impactEffect = 2;
						break;
						
					case 2:
						this.stage.hitEffect = 0;
						this.stage.impactEffect = 0;
						break;						
				}					
			}
			
			break;			
		}
	}
	
	/**
	 * A hit effect goes from 0 or 1 to 2, then to -1.
	 */
	private void stepHitEffect(){

		switch (this.stage.hitEffect) {
		case 0:
		case 1:
			this.stage.hitEffect = 2;			
			break;
			
		case 2:	
			this.stage.hitEffect = -1;
			break;			
		}		
	}
	
	/**
	 * Impact 0 goes to 1 and impact 2 goes to 3, and both then end at -1.
	 */
	private void stepImpactEffect(){
		
		switch (this.stage.impactEffect) {
		case 0:
			this.stage.impactEffect = 1;
			break;
			
		case 1:			
		case 3:
			this.stage.impactEffect = -1;
			break;
			
		case 2:
			this.stage.impactEffect = 3;			
			break;			
		}
	}		
		
	private void endRound() {
		stage.changeState( 0, 9);		
	}
	
	/**
	 * round counts up to 8 before the match goes to screen 11. The -64 is set after resetRound,
	 * which zeroes the counter, to lengthen screen 10's fade.
	 */
	private void nextRound() {
		if ( round  < 8 ) {
			round ++;
			
			resetRound();
			stage.changeState( 9, 10);					
			stage.counter = -64 ;
			
		} else {
			stage.counter = 0;
			stage.changeState( 9, 11);				
		}		
	}
	
	private void resetRound() {
		stage.player2.reset();
		stage.player1.reset();
		
		stage.player1.health = 200;
		stage.player2.health = 200;
		
		stage.impactEffect = -1;
		stage.hitEffect = -1;
		
		roundTime = 60000;
		stage.counter = 0;
	}
	
	/**
	 * Subtracts player1X plus 64 from the offset and clamps it to -194..0: from 0, a player1X of
	 * 50 gives -114, and 200 stops at -194.
	 */
	private void shiftStageLeft() {
		stage.stageOffset -= stage.player1X;
		stage.stageOffset -= 64;
		
		if (stage.stageOffset < -194) {
			stage.stageOffset = -194;			
		}
		
		if (stage.stageOffset > 0) {
			stage.stageOffset = 0;			
		}		
		
		stage.changeState( 22, 23);
	}	
	
	/**
	 * Same shift measured from player2X, then moves from screen 22 to 24.
	 */
	private void shiftStageRight() {
		stage.stageOffset -= stage.player2X;		
		stage.stageOffset -= 64;			
		
		if (stage.stageOffset < -194) {
			stage.stageOffset = -194;			
		}
		
		if (stage.stageOffset > 0) {
			stage.stageOffset = 0;			
		}		
		
		stage.changeState( 22, 24);		
	}		
}
