import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** Starts the MIDlet headless in MicroEmulator, as the host does, and drives it through its keys. */
final class Game {

 static Knockout_Boxing_N40 midlet;
 static GameCanvas canvas;

 static void start() {
  Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Knockout_Boxing_N40"});
  waitFor(() -> MIDletBridge.getCurrentMIDlet() != null);
  midlet = (Knockout_Boxing_N40) MIDletBridge.getCurrentMIDlet();
  canvas = midlet.canvas;
 }

 static void waitFor(BooleanSupplier condition) {
  long end = System.currentTimeMillis() + 20000;
  while (!condition.getAsBoolean()) {
   assertTrue("timed out", System.currentTimeMillis() < end);
   try {
    Thread.sleep(10);
   } catch (InterruptedException e) {
    throw new RuntimeException(e);
   }
  }
 }

 static void waitScreen(int screen) {
  waitFor(() -> canvas.screen == screen);
 }

 static void press(int key) {
  canvas.keyPressed(key);
  canvas.keyReleased(key);
 }
}
