/*
 * Draws text through GlyphFont with the image and style last set. drawString skips any y outside -7
 * to 127, a null image, and any style but 1 or 2.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TextRenderer {

 static GlyphFont font;
 Image image;
 int style;

 TextRenderer() {
  font = new GlyphFont();
  GlyphFont.load();
 }

 final void setFont(Image image1, int i) {
  image = image1;
  style = i;
 }

 final void drawString(Graphics g, String s, int i, int j) {
  if (j > -8 && j < 128 && image != null) {
   switch (style) {
   case 1: // '\001'
    GlyphFont.drawStringStyled(g, s, i, j, 20, 0, image);
    return;

   case 2: // '\002'
    GlyphFont.drawString(g, s, i, j, 20, image);
    break;
   }
  }
 }

}
