/*
 * Calls GameLoop's private helpers by reflection on the loop of one wired controller. Each case
 * first places both fighters at full health at a chosen gap. The tests cover distance bands, hit
 * resolution and the computer's approach.
 */
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class GameLoopTest {

 static KeyController k;

 @BeforeClass
 public static void start() {
  Game.start();
  k = Game.wired();
 }

 /**
  * getDeclaredMethod finds the private method, and setAccessible lets invoke run it on k.settings;
  * the result comes back boxed.
  */
 static Object call(String name, Class<?>[] types, Object... args) throws Exception {
  Method m = GameLoop.class.getDeclaredMethod(name, types);
  m.setAccessible(true);
  return m.invoke(k.settings, args);
 }

 /**
  * Reset clears states and frames left by the previous case; only the gap from player1 at 10
  * varies.
  */
 static void place(int gap) {
  k.game.player1.reset();
  k.game.player2.reset();
  k.game.player1.health = k.game.player2.health = 200;
  k.game.player1.position = 10;
  k.game.player2.position = 10 + gap;
 }

 @Test
 public void distanceBands() throws Exception {
  // The gaps sit on both sides of each band edge. Up to 30 gives 0, 31 to 50 gives 1, 51 to 65
  // gives 2, 66 to 85 gives 3, 86 to 100 gives -1, and 101 gives 4.
  int[] gaps = {30, 31, 50, 51, 65, 66, 85, 86, 100, 101};
  int[] bands = new int[gaps.length];
  for (int i = 0; i < gaps.length; i++) {
   place(gaps[i]);
   bands[i] = (Integer) call("getDistance", new Class<?>[0]);
  }
  assertArrayEquals(new int[] {0, 1, 1, 2, 2, 3, 3, -1, -1, 4}, bands);
 }

 /** Health the target loses when the attacker shows the frame at the gap, the target in the state. */
 static int hit(int frame, int gap, int targetState) throws Exception {
  // The damage is 200 minus the target's remaining health, because place restores both to 200.
  place(gap);
  Fighter attacker = k.game.player1;
  Fighter target = k.game.player2;
  attacker.frame = frame;
  target.state = targetState;
  call("resolveHit", new Class<?>[] {Fighter.class, Fighter.class}, attacker, target);
  return 200 - target.health;
 }

 @Test
 public void movesLandWithinTheirReachUnlessTheTargetIsAlreadyReacting() throws Exception {
  // Frame 3 reaches 50 but not 51 and takes 7, setting hit state 9 and both effects. A target
  // already in state 9 or 10 takes nothing even in reach. Frame 4 reaches 38, not 39. Frame 1
  // never hits.
  assertEquals(7, hit(3, 50, 0));
  assertEquals(9, k.game.player2.state);
  assertEquals(1, k.game.hitEffect);
  assertEquals(2, k.game.impactEffect);
  assertEquals(0, hit(3, 51, 0));
  assertEquals(0, hit(3, 20, 9));
  assertEquals(5, hit(4, 38, 0));
  assertEquals(0, hit(4, 39, 0));
  assertEquals(10, hit(6, 44, 0));
  assertEquals(10, k.game.player2.state);
  assertEquals(0, hit(6, 44, 10));
  assertEquals(8, hit(8, 50, 0));
  assertEquals(0, hit(1, 30, 0));
 }

 @Test
 public void theComputerWalksInFromAfarAndWaitsInTheGap() throws Exception {
  // At a gap of 70 the left fighter walks in (state 2), and at 110 the right one does (state 1).
  // At 90 the left one stays idle.
  place(70);
  call("leftAttack", new Class<?>[0]);
  assertEquals(2, k.game.player1.state);
  place(110);
  call("rightAttack", new Class<?>[0]);
  assertEquals(1, k.game.player2.state);
  place(90);
  call("leftAttack", new Class<?>[0]);
  assertEquals(0, k.game.player1.state);
 }
}
