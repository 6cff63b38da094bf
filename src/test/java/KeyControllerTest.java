/*
 * Drives a wired KeyController directly: the bounds and spacing in moveFighter, and which fighter
 * receives fight keys.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class KeyControllerTest {

 @BeforeClass
 public static void start() {
  Game.start();
 }

 @Test
 public void fightersStayInTheRingAndAtLeast28Apart() {
  KeyController k = Game.wired();
  Fighter p1 = k.game.player1;
  Fighter p2 = k.game.player2;
  // A step of -4 takes player1 from its start of 20 to 16. At 2 a step left is refused, and
  // player2 reaches 128 from 124 but no further. At 80 and 110, any step inward would leave 26,
  // under 28, so neither fighter moves.
  k.moveFighter(1, -4);
  assertEquals(16, p1.position);
  p1.position = 2;
  k.moveFighter(1, -4);
  assertEquals(2, p1.position);
  p2.position = 124;
  k.moveFighter(2, 4);
  assertEquals(128, p2.position);
  k.moveFighter(2, 4);
  assertEquals(128, p2.position);
  p1.position = 80;
  p2.position = 110;
  k.moveFighter(1, 4);
  assertEquals(80, p1.position);
  k.moveFighter(2, -4);
  assertEquals(110, p2.position);
 }

 @Test
 public void fightKeysGoToTheFighterThatPlayerFirstPicks() {
  // When playerFirst is false, key 5 on the fight screen (4) goes to player1. On the menu screen
  // (3), key 2 reaches neither fighter.
  KeyController k = Game.wired();
  k.game.screen = 4;
  k.settings.playerFirst = false;
  k.forwardKey(5);
  assertEquals(3, k.game.player1.state);
  assertEquals(0, k.game.player2.state);
  k.game.screen = 3;
  k.forwardKey(2);
  assertEquals(3, k.game.player1.state);
 }
}
