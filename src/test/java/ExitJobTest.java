/*
 * Opens the main menu, confirms its seventh entry (index 6), then checks that the canvas stops,
 * both threads end and the emulator drops this MIDlet.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

/** Job 8: Exit stops both loops and destroys the MIDlet. */
public class ExitJobTest {

 @Test
 public void exitStopsBothLoopsAndDestroysTheMidlet() {
  Game.startToMenu();
  Game.choose(6);
  assertFalse(Game.canvas.running);
  Game.waitFor(() -> !Game.midlet.gameLoop.isAlive() && !Game.canvas.thread.isAlive());
  assertNotSame(Game.midlet, MIDletBridge.getCurrentMIDlet());
 }
}
