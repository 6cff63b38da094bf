/*
 * Runs one bout on a single game that is opened once and shared by every test. NAME_ASCENDING
 * sorts the methods by name, so step5 and step6 run before step7 even though step7 is declared
 * first. Each step leaves the game on the screen the next step waits for. Screens are read by
 * number and, through Game.text, by row.
 */
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 9 to 15, in the order a bout runs: new game, fight, pause, menu, knockdown, game over, rounds. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightJobsTest {

 /**
  * Both fields are captured once in start(), so every step reads the same canvas and loop.
  */
 static GameCanvas canvas;
 static GameLoop loop;

 @BeforeClass
 public static void start() {
  Game.startToMenu();
  canvas = Game.canvas;
  loop = Game.midlet.gameLoop;
 }

 @Test
 public void step1Job09NewGameLeadsThroughStoryPlayerSelectAndControlsToTheFight() {
  // Entry 0 is Start Game, which leads to the story page (screen 12); FIRE then opens player
  // select (screen 6).
  Game.choose(0);
  Game.waitScreen(12);
  Game.press(Game.FIRE);
  Game.waitScreen(6);
  // RIGHT clears playerFirst and UP sets it again, so player select toggles which fighter the keys
  // drive; it is left true for the later steps.
  assertTrue(loop.playerFirst);
  Game.press(Game.RIGHT);
  assertFalse(loop.playerFirst);
  Game.press(Game.UP);
  assertTrue(loop.playerFirst);
  Game.press(Game.FIRE);
  Game.waitScreen(7);
  Game.press(Game.FIRE);
  // Screen 8, which comes after controls (7) and before the fight (4), passes by itself without a
  // key press.
  Game.waitScreen(8);
  Game.waitScreen(4);
 }

 @Test
 public void step2Job10KeysDriveOneFighterTheComputerTheOtherAndHooksTakeHealth() {
  // With playerFirst true the keypad drives player2, so holding '4' lowers its position; releasing
  // the key returns it to idle (state 0).
  int start = canvas.player2.position;
  canvas.keyPressed('4');
  Game.waitFor(() -> canvas.player2.position < start);
  canvas.keyReleased('4');
  assertEquals(0, canvas.player2.state);
  // Player1 starts at 20; any move or state change shows the computer is acting on it.
  Game.waitFor(() -> canvas.player1.position != 20 || canvas.player1.state != 0);
  // Each poll that finds player2 idle sets it 40 ahead of player1 and throws with '5'. This
  // repeats until player1 drops below its full 200 health.
  Game.waitFor(() -> {
   if (canvas.player2.state == 0) {
    canvas.player2.position = canvas.player1.position + 40;
    Game.press('5');
   }
   return canvas.player1.health < 200;
  });
  assertTrue(Game.text(11).matches("5\\|\\d"));
  // The round clock starts at 60000 and counts down, so any lower value shows the fight is
  // ticking.
  assertTrue(loop.roundTime < 60000);
 }

 @Test
 public void step3Job11PoundPausesTheFightAndNothingMoves() {
  Game.press(Game.POUND);
  assertTrue(canvas.paused);
  // The first sleep lets a tick that was already running finish before the clock is sampled; the
  // clock must then stay unchanged for 300 ms.
  Game.sleep(100);
  int time = loop.roundTime;
  Game.sleep(300);
  assertEquals(time, loop.roundTime);
  assertEquals("PAUSE", Game.text(69));
  Game.press(Game.RIGHT_SOFT);
  assertFalse(canvas.paused);
  Game.waitFor(() -> loop.roundTime < time);
 }

 @Test
 public void step4Job12StarOnReleaseOpensTheInGameMenu() {
  // Pressing STAR alone keeps the fight on screen 4; the four-item in-game menu (screen 3) opens
  // only on release.
  canvas.keyPressed(Game.STAR);
  assertEquals(4, canvas.screen);
  canvas.keyReleased(Game.STAR);
  Game.waitScreen(3);
  assertEquals("Continue", canvas.menu.items[0]);
  assertEquals(4, canvas.menu.items.length);
  Game.choose(0);
  Game.waitScreen(4);
 }

 @Test
 public void step7Job13RoundsEndOnTheClockAndTheNinthEndsTheGame() {
  // A 60 ms clock ends the round almost at once. It passes screens 9 and 10, after which round is
  // 1 and the clock is back to 60000. Setting round to 8 makes the next end the ninth, which goes
  // to game over (screen 11).
  loop.roundTime = 60;
  Game.waitScreen(9);
  Game.waitScreen(10);
  assertEquals(1, loop.round);
  assertEquals(60000, loop.roundTime);
  Game.waitScreen(4);
  loop.round = 8;
  loop.roundTime = 60;
  Game.waitScreen(11);
 }

 @Test
 public void step5Job14KnockdownCountsThenBothStandAndZeroHealthEndsTheBout() {
  // 99 is just under the first knockdown threshold of 100. The count runs through screens 14, 16
  // and 18, and both fighters stand again with 200 health.
  canvas.player1.health = 99;
  Game.waitScreen(14);
  Game.waitScreen(16);
  Game.waitScreen(18);
  assertEquals(200, canvas.player1.health);
  Game.waitScreen(4);
  // Player1 is the computer, so player2 falling is a loss. It counts one more bout and sets the
  // 8000 ms delay before game over.
  int played = canvas.championship_score.players;
  canvas.player2.health = 0;
  Game.waitScreen(15);
  Game.waitFor(() -> loop.hitDelay == 8000);
  Game.waitScreen(11);
  assertEquals(played + 1, canvas.championship_score.players);
  assertFalse(canvas.playerWon);
 }

 @Test
 public void step6Job15GameOverSlidesInThenConfirmRunsTheReplayToTheResult() {
  // FIRE is ignored until the slide-in counter reaches 224; after that it runs the replay screens
  // 24 and 25 and then the result (26).
  Game.press(Game.FIRE);
  assertEquals(11, canvas.screen);
  Game.waitFor(() -> canvas.counter >= 224);
  Game.press(Game.FIRE);
  Game.waitScreen(24);
  Game.waitScreen(25);
  Game.waitScreen(26);
  assertEquals("you lost", Game.text(6));
  // One bout is shown because the counter started at zero and step5 added the only bout.
  assertEquals("no of bout played:|1", Game.text(42));
  Game.press(Game.FIRE);
  Game.waitScreen(19);
  // From Submit (19), POUND opens the score form and cancel returns to the menu. newFight puts the
  // game back in a fight for step7, which runs next.
  Game.press(Game.POUND);
  ScoreManager score = canvas.championship_score;
  score.commandAction(score.cancelCommand, score.form);
  Game.waitScreen(3);
  Game.newFight();
 }
}
