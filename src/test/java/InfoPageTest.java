/*
 * For pages 0 to 3, checks that the lines array ends in null, that each line holds at most 20
 * characters unless it is one word, and that the next line's first word would not have fitted.
 */
import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InfoPageTest {

 @Test
 public void pagesWrapWholeWordsIntoFullLinesOfAtMostTwenty() {
  for (int page = 0; page < 4; page++) {
   InfoPage info = new InfoPage(new TextRenderer());
   info.setPage(page);
   String[] lines = info.lines;
   assertNull(lines[lines.length - 1]);
   for (int i = 0; i < lines.length - 1; i++) {
    assertTrue(lines[i], lines[i].length() <= 20 || lines[i].trim().indexOf(' ') < 0);
    if (i < lines.length - 2) {
     String next = lines[i + 1].trim().split(" ")[0];
     assertTrue(lines[i], (lines[i] + " " + next).length() > 20);
    }
   }
  }
 }
}
