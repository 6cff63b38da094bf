/*
 * Checks the in-game menu, built with buildItems(false), on a fresh wired controller.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MenuDataTest {

 @BeforeClass
 public static void start() {
  Game.start();
 }

 @Test
 public void inGameNewGameResetsBothFightersAndTheBoutThenShowsTheStory() {
  KeyController k = Game.wired();
  MenuData menu = k.game.menu;
  menu.buildItems(false);
  k.game.player1.health = 10;
  k.game.player2.phase = 2;
  k.settings.round = 5;
  k.settings.roundTime = 100;
  // Three presses of key 11 and then key 10 confirm the new-game entry. It refills health, clears
  // the phase, resets round to 0 and the clock to 60000, and shows the story page (12).
  menu.onKey(11);
  menu.onKey(11);
  menu.onKey(11);
  menu.onKey(10);
  assertEquals(200, k.game.player1.health);
  assertEquals(0, k.game.player2.phase);
  assertEquals(0, k.settings.round);
  assertEquals(60000, k.settings.roundTime);
  assertEquals(12, k.game.screen);
 }

 @Test
 public void inGameMainMenuRebuildsTheMainList() {
  MenuData menu = Game.wired().game.menu;
  menu.buildItems(false);
  // Key 5 on entry 2 rebuilds the seven-entry main list and moves the highlight back to 0.
  menu.selected = 2;
  menu.onKey(5);
  assertEquals(7, menu.items.length);
  assertEquals(0, menu.selected);
 }
}
