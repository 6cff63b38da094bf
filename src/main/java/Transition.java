/*
 * Draws and drives a country picker: a strip of letters a to z and, under it, the countries for
 * the current letter, with each row ending in "other". init must run before paint or onKey,
 * because it fills the letter and country tables and loads the two arrow images. letterIndex and
 * countryIndex are shared by paint and onKey, and onKey keeps them inside the tables. On a confirm
 * code onKey stores the chosen name in the game's championship_score, calls submitScore and release, which drops the
 * tables, so init has to run again before the picker is used once more.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Transition {

 Image normalImage;
 Image highlightImage;
 String letters[];
 String countries[][];
 /**
  * Indexes both letters and the rows of countries, which have one row per letter, and onKey keeps
  * it in 0 to 25.
  */
 int letterIndex;
 /**
  * Position within countries[letterIndex]. It returns to 0 whenever the letter changes, so it
  * never points past a shorter row.
  */
 int countryIndex;
 Image arrows[];
 KeyController controller;

 Transition() {
  normalImage = null;
  highlightImage = null;
  letterIndex = 0;
  countryIndex = 0;
 }

 final void init(Image image, Image image1, KeyController keycontroller) {
  controller = keycontroller;
  letters = (new String[] {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", 
                        "u", "v", "w", "x", "y", "z"});
  // Every row ends with "other", and the rows for two letters hold only that entry, so each row
  // has at least one name to pick.
  countries = (new String[][] {
            {
                "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"
            }, {
                "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"
            }, {
                "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"
            }, {
                "Denmark", "other"
            }, {
                "Ecuador", "Egypt", "Estonia", "Ethiopia", "other"
            }, {
                "Finland", "France", "other"
            }, {
                "Germany", "Ghana", "Greece", "other"
            }, {
                "Hong Kong", "Hungary", "other"
            }, {
                "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"
            }, {
                "Jamaica", "Japan", "Jordan", "other"
            }, {
                "Kazakhstan", "Kenya", "Kuwait", "other"
            }, {
                "Latvia", "Lebanon", "Libya", "Lithuania", "other"
            }, {
                "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"
            }, {
                "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"
            }, {
                "Oman", "other"
            }, {
                "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"
            }, {
                "Qatar", "other"
            }, {
                "Romania", "Russia", "other"
            }, {
                "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", 
                "Syria", "other"
            }, {
                "Taiwan", "Tanzania", "Thailand", "Turkey", "other"
            }, {
                "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"
            }, {
                "Venezuela", "Vietnam", "other"
            }, {
                "other"
            }, {
                "other"
            }, {
                "Yemen", "other"
            }, {
                "Zambia", "Zimbabwe", "other"
            }
        });
  arrows = new Image[2];
  try {
   arrows[0] = Image.createImage("/text/p0.png");
   arrows[1] = Image.createImage("/text/p1.png");
  } catch (IOException ioexception) { }
  normalImage = image;
  highlightImage = image1;
 }

 private void release() {
  letters = null;
  countries = null;
  arrows = null;
  System.gc();
 }

 public final void paint(Graphics graphics, TextRenderer renderer) {
  graphics.setColor(0, 0, 0);
  // Clears a fixed 128 by 128 area, the same bound TextRenderer uses for y.
  graphics.fillRect(0, 0, 128, 128);
  renderer.setFont(normalImage, 1);
  renderer.drawString(graphics, "select your country", 64, 10);
  // Only 15 letters fit; past that the strip scrolls and the last slot is the selected one.
  for (int i = 0; i < 15; i++) {
   // Example: with letterIndex 17 (r), each slot i shows letters[i + 3], so slot 0 shows d and
   // slot 14 shows r highlighted.
   if (letterIndex < 15) {
    if (i == letterIndex) {
     renderer.setFont(highlightImage, 1);
     renderer.drawString(graphics, letters[i], 18 + i * 6, 30);
    } else {
     renderer.setFont(normalImage, 1);
     renderer.drawString(graphics, letters[i], 18 + i * 6, 30);
    }
   } else if (i == 14) {
    renderer.setFont(highlightImage, 1);
    renderer.drawString(graphics, letters[i + (letterIndex - 14)], 18 + i * 6, 30);
   } else {
    renderer.setFont(normalImage, 1);
    renderer.drawString(graphics, letters[i + (letterIndex - 14)], 18 + i * 6, 30);
   }
  }

  graphics.drawImage(arrows[1], 4, 29, 20);
  graphics.drawImage(arrows[0], 118, 29, 20);
  // Only 8 countries fit; past that the list scrolls and the last row is the selected one.
  int top = countryIndex > 7 ? countryIndex - 7 : 0;
  for (int j = top; j < countries[letterIndex].length; j++) {
   if (j == countryIndex) {
    renderer.setFont(highlightImage, 1);
    renderer.drawString(graphics, countries[letterIndex][j], 64, 50 + (j - top) * 10);
   } else {
    renderer.setFont(normalImage, 1);
    renderer.drawString(graphics, countries[letterIndex][j], 64, 50 + (j - top) * 10);
   }
  }

 }

 public final void onKey(int i) {
  switch (i) {
  case 2: // '\002'
  case 11: // '\013'
   // At index 0 this adds length - 1, so the highlight wraps to the row's last entry, "other".
   countryIndex = countryIndex > 0 ? countryIndex - 1 : countryIndex + (countries[letterIndex].length - 1);
   return;

  case 8: // '\b'
  case 12: // '\f'
   countryIndex = countryIndex < countries[letterIndex].length - 1 ? countryIndex + 1 : 0;
   return;

  case 4: // '\004'
  case 13: // '\r'
   // From a (0) it wraps to z (25) by adding 25. The country highlight restarts at the top of the
   // new row.
   letterIndex = letterIndex > 0 ? letterIndex - 1 : letterIndex + 25;
   countryIndex = 0;
   return;

  case 6: // '\006'
  case 14: // '\016'
   letterIndex = letterIndex < 25 ? letterIndex + 1 : 0;
   countryIndex = 0;
   return;

  case 5: // '\005'
  case 10: // '\n'
   // Stores the highlighted name, which is "other" when the last entry is chosen, and calls
   // submitScore before the tables are freed.
   controller.game.championship_score.country = countries[letterIndex][countryIndex];
   controller.game.championship_score.submitScore();
   release();
   break;
  }
 }
}
