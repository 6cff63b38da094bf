import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest {

 @Test
 public void loadingThenSplashThenMenuWithSevenEntries() {
  Game.start();
  Game.waitScreen(2);
  Game.press(-5);
  Game.waitScreen(3);
  assertEquals(7, Game.canvas.menu.items.length);
 }
}
