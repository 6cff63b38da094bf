import java.util.Random;

public final class GameLoop extends Thread {

    final void reset() {
        this.round = 0;
        this.roundTime = 60000;
        this.hitDelay = 0;
        this.stage.hitEffect = -1;
        this.stage.impactEffect = -1;
    }
	
    GameCanvas stage;
	boolean running = true;
    Random random = new Random();
	boolean leftIsComputer = true;
	int round = 0, roundTime = 60000, hitDelay = 0;

	public final void run()
    {
		if( this.stage != null )
        {
			while( this.running )
			{
				if( this.stage.paused == false )
				switch( this.stage.state ) {
				
				case 1:
					stage.timer ++;
					if ( stage.timer == 20 ) {
						stage.timer = 0;
						changeState(1, 2);
					}
					break;
				
				case 4:
					if (roundTime > 0) {
						stage.leftFighter.update();
						stage.rightFighter.update();
						
						if ( leftIsComputer ) {
							leftAttack();
						} else {
							rightAttack();
						}
						
						resetStateE();
						resetStateF();
						
						resolveHit(stage.leftFighter, stage.rightFighter);
						resolveHit(stage.rightFighter, stage.leftFighter);
						
						roundTime -= 60;
					} else {
						startIntro();
					}					
					break;
					
				case 6:
					stage.timer ++;
					break;
					
				case 8:
					stage.leftFighter.update();
					stage.rightFighter.update();
					
					if ( stage.timer < 128 ) {
						stage.timer += 5;
						if ( stage.timer > 96 && stage.timer <= 101 ) {
						}
						
					} else {
						stage.timer = 0;
						stage.changeState(8, 4);
					}
					break;
					
				case 9:
					if ( stage.timer < 128 )
						stage.timer += 10;
					else
						nextRound();
					break;
					
				case 10:
					if ( stage.timer < 128 ) {
						stage.timer += 5;
						if ( stage.timer > 96 && stage.timer <= 101 ) {
						}
						
					} else {
						stage.timer = 0;
						stage.changeState(10, 4);
					}
					break;
					
				case 11:
					if (stage.timer < 9999)
						stage.timer += 10;
					break;
					
				case 14:
				case 15:

					Fighter tobj = this.stage.state == 15 ? stage.leftFighter : stage.rightFighter;
					
					tobj.update();
					resetStateE();
					resetStateF();
					
					if ( stage.timer < 6 ) {
						stage.timer ++;
					} else {
						stage.changeState(14, 16);
						stage.timer = 0;
					}
						
					break;
				
				case 16:
					
					if ( stage.timer < hitDelay) {
						stage.timer += 90;
					} else {
						stage.changeState(16, 17);
						stage.timer = 0;
					}
					
					break;
					
				case 17: //round over
					if ( stage.timer < 128 ) {
						stage.timer += 10;
					} else {
						stage.timer = 0;
						
						if (stage.leftFighter.health <= 0) {
							stage.changeState(17, 11);
						} else if (stage.rightFighter.health <= 0) {
							stage.changeState(17, 11);
						} else {
							stage.rightFighter.reset();
							stage.leftFighter.reset();
							stage.leftFighter.stand();
							stage.rightFighter.stand();
							stage.changeState(17, 18);
						}						
					}
					break;
					
				case 18:
					if ( stage.timer < 128 ) {
						stage.timer += 10;
					} else {
						stage.timer = 0;
						stage.changeState(18, 4);
					}
					break;	
					
				case 22:
					stage.timer = 0;
					
					if (stage.leftFighter.health > stage.rightFighter.health) {
						shiftStageRight();
					} else {
						shiftStageLeft();
					}					
					break;		
					
				case 25:
					if ( stage.timer < 128 ) {
						stage.timer += 10;
					} else {
						stage.timer = 0;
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
	
	private void randomHit(Fighter sfObj) {
		Fighter tObj = null;
		int blowType = randomInt(4);
		
		switch (blowType) {
		case 0:
			tObj = sfObj;
			blowType = 5;
			break;
			
		case 1:
			tObj = sfObj;
			blowType = 1;
			break;
			
		case 2:
			tObj = sfObj;
			blowType = 2;
			break;		
			
		case 3:
			tObj = sfObj;
			blowType = 3;
			break;					
		
		default:
			return;
		}
					
		tObj.setMove(blowType);
	}

	private void randomBlow(Fighter sfObj) {
		Fighter tObj;
		int blowType = randomInt(2);
		
		switch (blowType) {
		case 0:
			tObj = sfObj;
			blowType = 7;
			break;			
		case 1:
			tObj = sfObj;
			blowType = 9;
			break;
			
		default:
			return;
		}
		
		tObj.setMove(blowType);		
	}
	
	private static void applyGuard(Fighter nsObj, Fighter sfObj) {
		// sfObj guards while it is in move 7 or 8 and nsObj is in move 0, 1 or 2
		if (sfObj.move == 7 || sfObj.move == 8) {
			switch (nsObj.move) {
			case 0:
			case 1:
			case 2:
				sfObj.guard();
				break;				
			}					
		}		
	}
	
	private void leftAttack() {
		applyGuard(stage.rightFighter, stage.leftFighter);

		
		switch (stage.rightFighter.move) {
		case 0:
		case 1:
		case 2:
			
			switch( this.getDisrance() ) {
			
			case 0:
				switch (randomInt(3)) {
					case 0:
						randomHit(stage.leftFighter);
						break;

					case 1:
						stage.leftFighter.setMove(4);
						break;

					case 2:
						randomBlow(stage.leftFighter);
						break;

				}
				break;

			case 1:			
			case 2:	
				switch (randomInt(4)) {			
				case 0:
					randomHit(stage.leftFighter);
					break;

				case 1:
					stage.leftFighter.setMove(4);
				break;

				case 2:
					randomBlow(stage.leftFighter);
					break;

				case 3:
					stage.leftFighter.setMove(6);
					break;							

				default:
				return;
				}	
				
			break;
			
			case 3:
			case 4:
				stage.leftFighter.setMove(6);
				break;						
			}
						
			break;
		}
	}
	
	private void rightAttack() {

		applyGuard(stage.leftFighter, stage.rightFighter);

		switch (stage.leftFighter.move) {
		case 0:
		case 1:
		case 2:
			
			switch( this.getDisrance() ) {
			
			case 0:
				switch (randomInt(3)) {
					case 0:
						randomHit(stage.rightFighter);
						break;
						
					case 1:
						stage.rightFighter.setMove(6);
						break;
						
					case 2:
						randomBlow(stage.rightFighter);
						break;		
						
				}
				break;

			case 1:				
			case 2:
				switch (randomInt(4)) {			
				case 0:
					randomHit(stage.rightFighter);
					break;
					
				case 1:
					stage.rightFighter.setMove(6);
					break;
					
				case 2:
					randomBlow(stage.rightFighter);
					break;			
							
				case 3:
					stage.rightFighter.setMove(4);
					break;	
					
				default:
				return;
				}	
				
			break;
			
			case 3:
			case 4:
				stage.rightFighter.setMove(4);
				break;						
			}
			
			break;
		}
	}
	
	// Distance band between the fighters: 0 to 4, or -1 for a distance of 86 to 100
	private int getDisrance() {
		int dist = Math.abs(stage.leftFighter.x - stage.rightFighter.x);
		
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
	
	private void resolveHit(Fighter sfObj, Fighter tObj ) {

		int dis = 0;
		
		switch (sfObj.attack) {
		case 3:

			dis = 50;
			
			if ( Math.abs(tObj.x - sfObj.x) <= dis && tObj.move != 9) {

				tObj.takeHit();
				tObj.health -= 7;
				
				switch (sfObj.facing) {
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
			
			dis = 38;
			
			if ( Math.abs(tObj.x - sfObj.x) <= dis && tObj.move != 9) {

				tObj.takeHit();
				tObj.health -= 5;
				
				switch (sfObj.facing) {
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
			
			dis = 44;
			
			if ( Math.abs(tObj.x - sfObj.x) <= dis && tObj.move != 10) {

				tObj.takeBlow();
				tObj.health -= 10;
				
				switch (sfObj.facing) {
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
			
			dis = 50;
			
			if ( Math.abs(tObj.x - sfObj.x) <= dis && tObj.move != 9) {
				tObj.takeHit();
				tObj.health -= 8;
				
				switch (sfObj.facing) {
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
	
	private void resetStateE(){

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
	
	private void resetStateF(){
		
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
		
	private void startIntro() {
		stage.changeState( 0, 9);		
	}
	
	private void nextRound() {
		if ( round  < 8 ) {
			round ++;
			
			resetRound();
			stage.changeState( 9, 10);					
			stage.timer = -64 ;
			
		} else {
			stage.timer = 0;
			stage.changeState( 9, 11);				
		}		
	}
	
	private void resetRound() {
		stage.rightFighter.reset();
		stage.leftFighter.reset();
		
		stage.leftFighter.health = 200;
		stage.rightFighter.health = 200;
		
		stage.impactEffect = -1;
		stage.hitEffect = -1;
		
		roundTime = 60000;
		stage.timer = 0;
	}
	
	private void shiftStageLeft() {
		stage.stageOffset -= stage.leftStageStep;
		stage.stageOffset -= 64;
		
		if (stage.stageOffset < -194) {
			stage.stageOffset = -194;			
		}
		
		if (stage.stageOffset > 0) {
			stage.stageOffset = 0;			
		}		
		
		stage.changeState( 22, 23);
	}	
	
	private void shiftStageRight() {
		stage.stageOffset -= stage.rightStageStep;		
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
