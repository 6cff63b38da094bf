/*
 * Checks Fighter state changes directly, through key codes and update ticks. The last two tests
 * use Game.wired, so knockdowns and bout ends can set the loop's delay, the canvas screen, the
 * replay move and the score.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FighterTest {

 @BeforeClass
 public static void start() {
  Game.start();
 }

 @Test
 public void movesStartOnlyFromIdleOrWalkingAndEndInIdle() {
  // Key 5 starts move state 3, and key 2 is ignored while that move runs. Ten updates end the move
  // in idle. Key 4 walks (state 1), and key 2 pressed from walking starts state 4.
  Fighter f = new Fighter(1);
  f.onKeyPress(5);
  assertEquals(3, f.state);
  f.onKeyPress(2);
  assertEquals(3, f.state);
  for (int i = 0; i < 10; i++) {
   f.update();
  }
  assertEquals(0, f.state);
  f.onKeyPress(4);
  assertEquals(1, f.state);
  f.onKeyPress(2);
  assertEquals(4, f.state);
 }

 @Test
 public void hitReactionsOverrideAMoveAndEndInIdle() {
  Fighter f = new Fighter(2);
  // Either hit reaction replaces the move that key 1 started, and the later one wins. Right starts
  // at frame 13 and is back to idle within eight updates.
  f.onKeyPress(1);
  f.startHitLeft();
  assertEquals(9, f.state);
  f.startHitRight();
  assertEquals(10, f.state);
  assertEquals(13, f.frame);
  for (int i = 0; i < 8; i++) {
   f.update();
  }
  assertEquals(0, f.state);
 }

 @Test
 public void onlyReleasingTheLastKeyStopsAWalkAndAMoveIsLeftToFinish() {
  Fighter f = new Fighter(1);
  // With 4 and 6 both held, releasing 4 leaves the walk of 6 (state 2). Releasing 13 during the
  // move of key 3 leaves state 6 running.
  f.onKeyPress(4);
  f.onKeyPress(6);
  f.onKeyRelease(4);
  assertEquals(2, f.state);
  f.onKeyRelease(6);
  assertEquals(0, f.state);
  f.onKeyPress(3);
  f.onKeyPress(13);
  f.onKeyRelease(13);
  assertEquals(6, f.state);
 }

 @Test
 public void knockdownsComeUnderOneHundredThenUnderFiftyAndRecoverRestoresOnce() {
  KeyController k = Game.wired();
  Fighter f = k.game.player1;
  // Health of 100 is no knockdown. At 99 phase 1 starts, with a 2000 ms delay, screen 14, and
  // player2's frame copied as the replay move. Phase 2 needs health under 50 and sets 7000. Only
  // the first recover refills health to 200.
  f.health = 100;
  f.update();
  assertEquals(0, f.phase);
  f.health = 99;
  f.update();
  assertEquals(1, f.phase);
  assertEquals(2000, k.settings.hitDelay);
  assertEquals(14, k.game.screen);
  assertEquals(k.game.player2.frame, k.game.replayMove);
  f.health = 50;
  f.update();
  assertEquals(1, f.phase);
  f.health = 49;
  f.update();
  assertEquals(2, f.phase);
  assertEquals(7000, k.settings.hitDelay);
  f.recover();
  assertEquals(200, f.health);
  f.health = 10;
  f.recover();
  assertEquals(10, f.health);
 }

 @Test
 public void zeroHealthCountsTheBoutAndAWinOnlyWhenTheComputerFalls() {
  KeyController k = Game.wired();
  ScoreManager score = k.game.championship_score;
  // Counters are zeroed so the counts are exact. Each fall adds a bout, but only the computer's
  // (player1) adds a win and sets playerWon; player2 falling clears it and goes to screen 15.
  score.players = score.score = 0;
  k.game.player1.health = 0;
  k.game.player1.update();
  assertTrue(k.game.playerWon);
  assertEquals(8000, k.settings.hitDelay);
  assertEquals(14, k.game.screen);
  k.game.player2.health = 0;
  k.game.player2.update();
  assertFalse(k.game.playerWon);
  assertEquals(15, k.game.screen);
  assertEquals(2, score.players);
  assertEquals(1, score.score);
 }
}
