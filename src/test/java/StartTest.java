/*
 * Starts the game on loading screen 1 and waits for its counter to move or the splash (2) to
 * appear; FIRE then opens the seven-entry menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {

 @Test
 public void loadingBarFillsThenSplashThenConfirmOpensMenuOfSeven() {
  Game.start();
  assertEquals(1, Game.canvas.screen);
  Game.waitFor(() -> Game.canvas.counter >= 5 || Game.canvas.screen == 2);
  assertTrue(Game.canvas.counter > 0 || Game.canvas.screen == 2);
  Game.waitScreen(2);
  Game.press(Game.FIRE);
  Game.waitScreen(3);
  assertEquals(7, Game.canvas.menu.items.length);
 }
}
