/*
 * Tests the ScoreManager of the started game, reaching its private parseScores and urlEncode by
 * reflection.
 */
import java.lang.reflect.Method;

import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ScoreManagerTest {

 static ScoreManager score;

 @BeforeClass
 public static void start() {
  Game.start();
  score = Game.canvas.championship_score;
 }

 static Object call(String name, Class<?> type, Object arg) throws Exception {
  Method m = ScoreManager.class.getDeclaredMethod(name, type);
  m.setAccessible(true);
  return m.invoke(score, arg);
 }

 @Test
 public void aNewRecordStoreStartsEmpty() {
  // An empty record is zero bouts, zero wins and blank name, email and country between the @ % & $
  // + separators.
  assertEquals("0@0%&$+", score.savedRecord);
  assertEquals(0, score.players);
  assertEquals("", score.playerName);
 }

 @Test
 public void parsedScoresListInServerOrderLeavingOutRowsNamedNull() throws Exception {
  // Gives parseScores a fresh 11-row table of name and score so earlier fetches leave nothing
  // behind.
  java.lang.reflect.Field scores = ScoreManager.class.getDeclaredField("scores");
  scores.setAccessible(true);
  scores.set(score, new String[11][2]);
  // Ten name~~score pairs arrive, as the server sends them. Rows named null are dropped, but the
  // numbering keeps the server position, so Bo is listed as 3 in form item 2 after the header.
  StringBuilder answer = new StringBuilder("Al~~9~~null~~0~~Bo~~5");
  for (int i = 3; i < 10; i++) {
   answer.append("~~null~~0");
  }
  call("parseScores", String.class, answer.toString());
  assertEquals(3, score.form.size());
  assertEquals("1. Al - 9\n", ((StringItem) score.form.get(1)).getText());
  assertEquals("3. Bo - 5\n", ((StringItem) score.form.get(2)).getText());
 }

 @Test
 public void valuesAreSentPercentEncodedInUtf8() throws Exception {
  // A space becomes %20, while _ - . @ are kept. é becomes its two UTF-8 bytes and + is escaped.
  // null comes out as the text "null".
  assertEquals("Hong%20Kong", call("urlEncode", String.class, "Hong Kong"));
  assertEquals("a_b-c.d@e%C3%A9%2B", call("urlEncode", String.class, "a_b-c.d@e\u00e9+"));
  assertEquals("null", call("urlEncode", String.class, null));
 }
}
