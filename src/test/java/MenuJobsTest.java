/*
 * Runs on one game opened to its main menu, with its images replaced by the test font so Game.text
 * can read rows. The @After wait keeps every test starting from the menu (screen 3), whichever
 * test runs before it.
 */
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 2 to 5, 7 and 19: the main menu, its pages, and the host's pause and resume. */
public class MenuJobsTest {

 @BeforeClass
 public static void start() {
  Game.startToMenu();
 }

 @After
 public void backAtMenu() {
  Game.waitScreen(3);
 }

 @Test
 public void highlightMovesAndWrapsAtBothEnds() {
  // UP from entry 0 wraps to the last entry (6), and DOWN wraps back. Keys '8' and '2' step like
  // DOWN and UP.
  Game.canvas.menu.selected = 0;
  Game.press(Game.UP);
  assertEquals(6, Game.canvas.menu.selected);
  Game.press(Game.DOWN);
  assertEquals(0, Game.canvas.menu.selected);
  Game.press('8');
  assertEquals(1, Game.canvas.menu.selected);
  Game.press('2');
  assertEquals(0, Game.canvas.menu.selected);
  assertEquals("Start Game", Game.text(13));
 }

 @Test
 public void instructionsShowTheControlsAndConfirmGoesBack() {
  Game.choose(1);
  Game.waitScreen(13);
  assertEquals("KEY 2 - JAB", Game.text(50));
  Game.press('5');
 }

 @Test
 public void soundEntryTogglesItsLabelWhichSurvivesRebuild() {
  // The first choice already shows Sound On, and buildItems(true) keeps that label instead of
  // resetting it.
  Game.choose(2);
  assertEquals("Sound On", Game.canvas.menu.items[2]);
  Game.canvas.menu.buildItems(true);
  assertEquals("Sound On", Game.canvas.menu.items[2]);
  Game.choose(2);
  assertEquals("Sound Off", Game.canvas.menu.items[2]);
 }

 @Test
 public void topScoreShowsTheCountersAndPercentage() {
  ScoreManager score = Game.canvas.championship_score;
  Game.choose(3);
  Game.waitScreen(27);
  // With no bouts the percentage reads 00. Setting 3 played and 2 won gives 1 lost and 66, which
  // is 200 / 3 truncated. The counters are zeroed again for later tests.
  assertEquals("winning percentage:|00", Game.text(102));
  score.players = 3;
  score.score = 2;
  assertEquals("no of bout played:|3", Game.text(42));
  assertEquals("no of bout won:|2", Game.text(62));
  assertEquals("no of bout lost:|1", Game.text(82));
  assertTrue(Game.text(102).endsWith("|66"));
  score.players = score.score = 0;
  Game.press(Game.FIRE);
 }

 @Test
 public void aboutWrapsItsTextAtTwentyCharactersAndConfirmGoesBack() {
  Game.choose(5);
  Game.waitScreen(20);
  assertEquals("About Acme Games", Game.text(5));
  for (String line : Game.canvas.infoPage.lines) {
   // Every wrapped About line is at most 20 characters unless it is a single word; the first line
   // is drawn on row 22.
   assertTrue(line == null || line.length() <= 20 || line.indexOf(' ') < 0);
  }
  assertEquals(Game.canvas.infoPage.lines[0], Game.text(22));
  Game.press(Game.FIRE);
 }

 @Test
 public void hostPauseKeepsThePausedFlagAndResumeRestoresIt() {
  // startApp clears paused only when pauseApp set it. A pause that was already set before the host
  // paused survives resume.
  Game.midlet.pauseApp();
  assertTrue(Game.canvas.paused);
  Game.midlet.startApp();
  assertFalse(Game.canvas.paused);
  Game.canvas.paused = true;
  Game.midlet.pauseApp();
  Game.midlet.startApp();
  assertTrue(Game.canvas.paused);
  Game.canvas.paused = false;
 }
}
