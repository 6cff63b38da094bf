import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet headless in MicroEmulator, as the host does, drives it through its keys and
 * reads its screen: font() is a font image whose glyph for code c is drawn in colour 0x200000 + c,
 * so text() can read back what a screen wrote.
 */
final class Game {

 static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, STAR = 42, POUND = 35;

 static Knockout_Boxing_N40 midlet;
 static GameCanvas canvas;

 static void start() {
  Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Knockout_Boxing_N40"});
  waitFor(() -> MIDletBridge.getCurrentMIDlet() != null);
  midlet = (Knockout_Boxing_N40) MIDletBridge.getCurrentMIDlet();
  canvas = midlet.canvas;
 }

 static void startToMenu() {
  start();
  waitScreen(2);
  press(FIRE);
  waitScreen(3);
  Image font = font();
  canvas.menu1Image = canvas.menu2Image = canvas.hudImage = canvas.help1Image = canvas.help2Image = font;
  canvas.infoPage.setBackground(font, font);
 }

 /** Joins a canvas, a loop that is not started and a controller, as the MIDlet's constructor does. */
 static KeyController wired() {
  GameCanvas game = new GameCanvas();
  KeyController controller = new KeyController(null);
  controller.settings = new GameLoop();
  controller.settings.stage = game;
  game.setController(controller);
  return controller;
 }

 static void waitFor(BooleanSupplier condition) {
  long end = System.currentTimeMillis() + 30000;
  while (!condition.getAsBoolean()) {
   assertTrue("timed out", System.currentTimeMillis() < end);
   sleep(10);
  }
 }

 static void sleep(int ms) {
  try {
   Thread.sleep(ms);
  } catch (InterruptedException e) {
   throw new RuntimeException(e);
  }
 }

 static void waitScreen(int screen) {
  waitFor(() -> canvas.screen == screen);
 }

 static void press(int key) {
  canvas.keyPressed(key);
  canvas.keyReleased(key);
 }

 /** From the menu, moves the highlight to the entry and confirms it. */
 static void choose(int entry) {
  while (canvas.menu.selected != entry) {
   press(DOWN);
  }
  press(FIRE);
 }

 /** Story page, player select, controls and the round box, to the fight. */
 static void newFight() {
  choose(0);
  waitScreen(12);
  press(FIRE);
  waitScreen(6);
  press(FIRE);
  waitScreen(7);
  press(FIRE);
  waitScreen(4);
 }

 static Image font() {
  Image font = Image.createImage(475, 7);
  Graphics g = font.getGraphics();
  for (int i = 0; i < 95; i++) {
   g.setColor(0x200000 + 32 + i);
   g.fillRect(i * 5, 0, 5, 7);
  }
  return font;
 }

 /** The text drawn on row y of a 128 x 128 image, runs of text parted by '|'. */
 static String text(Image screen, int y) {
  int[] row = new int[128];
  screen.getRGB(row, 0, 128, 0, y + 3, 128, 1);
  StringBuilder text = new StringBuilder();
  int last = -1, run = 0;
  for (int x = 0; x < 128; x++) {
   int c = row[x] & 0xFFFFFF;
   boolean glyph = c >> 8 == 0x2000 && (c & 0xFF) >= 32 && (c & 0xFF) < 127;
   if (!glyph) {
    if (last != -1) {
     text.append('|');
    }
    last = -1;
    continue;
   }
   if (c != last || run == 5) {
    text.append((char) (c & 0xFF));
    run = 0;
   }
   run++;
   last = c;
  }
  return text.toString().replaceAll("\\|+$", "");
 }

 /** What the game's canvas shows on row y now. */
 static String text(int y) {
  Image screen = Image.createImage(128, 128);
  canvas.paint(screen.getGraphics());
  return text(screen, y);
 }
}
