/*
 * The game's bitmap font. A font image is one row of equal cells holding the 95 printable ASCII
 * characters, space to '~', in code order. Text is centred on x with its top at y; each glyph is
 * cut out of the image with a clip, and the clip set before is restored.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GlyphFont {

 static int cells[];

 static void load() {
  cells = new int[128];
  for (int i = 0; i < 128; i++) {
   cells[i] = i >= 32 && i < 127 ? i - 32 : -1;
  }
 }

 static void drawStringStyled(Graphics g, String s, int x, int y, int anchor, int spacing, Image font) {
  int w = font.getWidth() / 95;
  int h = font.getHeight();
  int clipX = g.getClipX();
  int clipY = g.getClipY();
  int clipW = g.getClipWidth();
  int clipH = g.getClipHeight();
  int left = x - (s.length() * (w + spacing) - spacing) / 2;
  for (int i = 0; i < s.length(); i++) {
   char c = s.charAt(i);
   int cell = c < 128 ? cells[c] : -1;
   if (cell >= 0) {
    g.setClip(clipX, clipY, clipW, clipH);
    g.clipRect(left, y, w, h);
    g.drawImage(font, left - cell * w, y, anchor);
   }
   left += w + spacing;
  }
  g.setClip(clipX, clipY, clipW, clipH);
 }

 static void drawString(Graphics g, String s, int x, int y, int anchor, Image font) {
  drawStringStyled(g, s, x, y, anchor, 0, font);
 }
}
