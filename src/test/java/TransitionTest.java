/*
 * Tests the letter and country picker of a wired controller, set up with the test font for both
 * images. Its keys are checked through letterIndex and countryIndex, and its paint through text
 * rows.
 */
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TransitionTest {

 static KeyController k;
 static Transition picker;

 @BeforeClass
 public static void start() {
  Game.start();
  k = Game.wired();
  picker = k.game.transition;
  picker.init(Game.font(), Game.font(), k);
 }

 @Test
 public void lettersAndCountriesWrapAndANewLetterStartsAtTheTop() {
  picker.letterIndex = 0;
  // Key 13 wraps letter 0 back to 25, and key 6 wraps forward to 0. Key 2 wraps country 0 to 6,
  // and key 12 back to 0. After keys 8 and 14 the letter is 1 and its country list restarts at 0.
  picker.onKey(13);
  assertEquals(25, picker.letterIndex);
  picker.onKey(6);
  assertEquals(0, picker.letterIndex);
  picker.onKey(2);
  assertEquals(6, picker.countryIndex);
  picker.onKey(12);
  assertEquals(0, picker.countryIndex);
  picker.onKey(8);
  picker.onKey(14);
  assertEquals(1, picker.letterIndex);
  assertEquals(0, picker.countryIndex);
 }

 @Test
 public void pastFifteenLettersTheStripScrollsWithTheChosenLetterLast() {
  // Letter 17 is past fifteen, so the strip shows d to r with r last. Its countries are drawn from
  // row 50, ending with "other".
  picker.letterIndex = 17;
  picker.countryIndex = 0;
  Image screen = Image.createImage(128, 128);
  picker.paint(screen.getGraphics(), k.game.text);
  assertEquals("d|e|f|g|h|i|j|k|l|m|n|o|p|q|r", Game.text(screen, 30));
  assertEquals("Romania", Game.text(screen, 50));
  assertEquals("other", Game.text(screen, 70));
 }

 @Test
 public void pastEightCountriesTheListScrollsWithTheChosenCountryLast() {
  // Country 11 is past eight, so the list scrolls with Slovenia on top at row 50 and the chosen
  // "other" last at row 120.
  picker.letterIndex = 18;
  picker.countryIndex = 11;
  Image screen = Image.createImage(128, 128);
  picker.paint(screen.getGraphics(), k.game.text);
  assertEquals("Slovenia", Game.text(screen, 50));
  assertEquals("other", Game.text(screen, 120));
 }
}
