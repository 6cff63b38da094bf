/*
 * Draws strings with GlyphFont onto blank 128 x 128 images using the colour-coded test font (5 x 7
 * cells). The result is checked through Game.text and single pixels.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GlyphFontTest {

 static Image font;

 @BeforeClass
 public static void start() {
  Game.start();
  GlyphFont.load();
  font = Game.font();
 }

 /**
  * Alpha is masked off, so an untouched pixel of a new mutable image compares as white, 0xFFFFFF.
  */
 static int pixel(Image image, int x, int y) {
  int[] rgb = new int[1];
  image.getRGB(rgb, 0, 1, x, y, 1, 1);
  return rgb[0] & 0xFFFFFF;
 }

 @Test
 public void textIsCentredOnXWithItsTopAtY() {
  // "AB" is 10 wide and centred on 64, so left is 59. A covers 59 to 63 and B 64 to 68, so 58 and
  // 69 stay blank. Row 17 lies below the seven rows 10 to 16.
  Image screen = Image.createImage(128, 128);
  GlyphFont.drawString(screen.getGraphics(), "AB", 64, 10, 20, font);
  assertEquals("AB", Game.text(screen, 10));
  assertEquals(0x200000 + 'A', pixel(screen, 59, 10));
  assertEquals(0x200000 + 'B', pixel(screen, 68, 16));
  assertEquals(0xFFFFFF, pixel(screen, 58, 10));
  assertEquals(0xFFFFFF, pixel(screen, 69, 10));
  assertEquals(0xFFFFFF, pixel(screen, 64, 17));
 }

 @Test
 public void spacingPartsGlyphsAndACharacterWithoutACellLeavesABlank() {
  Image screen = Image.createImage(128, 128);
  GlyphFont.drawStringStyled(screen.getGraphics(), "AB", 64, 10, 20, 2, font);
  assertEquals("A|B", Game.text(screen, 10));
  assertEquals(0x200000 + 'A', pixel(screen, 58, 10));
  GlyphFont.drawString(screen.getGraphics(), "C\u00e9D", 64, 30, 20, font);
  assertEquals("C|D", Game.text(screen, 30));
  assertEquals(0x200000 + 'D', pixel(screen, 67, 30));
  assertEquals(0xFFFFFF, pixel(screen, 66, 30));
 }

 @Test
 public void eachGlyphIsClippedToTheClipSetBeforeWhichIsRestored() {
  Image screen = Image.createImage(128, 128);
  Graphics g = screen.getGraphics();
  // Only A (59 to 63) lies inside x below 64. Afterwards the clip must be back at x 0, width 64,
  // not left at the last glyph's cell.
  g.setClip(0, 0, 64, 128);
  GlyphFont.drawString(g, "AB", 64, 10, 20, font);
  assertEquals("A", Game.text(screen, 10));
  assertEquals(64, g.getClipWidth());
  assertEquals(0, g.getClipX());
 }
}
