/*
 * Starts the score server from stubs as a separate JVM on a free port and routes HTTP through it,
 * so the game's requests and the test's own get() both reach it. All tests share one game and its
 * ScoreManager. Two tests point the proxy at a just-closed port to make the server unreachable,
 * and restore the real port in finally.
 */
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 6, 16, 17 and 18 (the saved record), against the score server stand-in reached as the JVM's HTTP proxy. */
public class ScoreJobsTest {

 static Process server;
 static String port;
 static ScoreManager score;

 @BeforeClass
 public static void start() throws Exception {
  // Binding port 0 lets the OS pick a free port; the socket is closed so the server process can
  // bind it.
  try (ServerSocket free = new ServerSocket(0)) {
   port = String.valueOf(free.getLocalPort());
  }
  String java = System.getProperty("java.home") + "/bin/java";
  // The java launcher runs the single source file directly, and inheritIO puts the server's output
  // in the test log.
  server = new ProcessBuilder(java, "stubs/ScoreServer.java", port).inheritIO().start();
  // The server is ready once a plain TCP connection succeeds.
  Game.waitFor(() -> {
   try (Socket s = new Socket("127.0.0.1", Integer.parseInt(port))) {
    return true;
   } catch (Exception e) {
    return false;
   }
  });
  // The proxy is set before the game starts, so the game's first request already goes through the
  // server.
  System.setProperty("http.proxyHost", "127.0.0.1");
  System.setProperty("http.proxyPort", port);
  Game.startToMenu();
  score = Game.canvas.championship_score;
 }

 @AfterClass
 public static void stop() {
  server.destroy();
 }

 static String get(String path) throws Exception {
  // The host name is only put in the request line to the proxy; the server matches the path under
  // /backend/.
  HttpURLConnection c = (HttpURLConnection) new URL("http://www.acmegames.example/backend/" + path).openConnection();
  try (InputStream in = c.getInputStream()) {
   return new String(in.readAllBytes(), StandardCharsets.UTF_8);
  }
 }

 /** From the result screen, confirm: the Submit page. */
 static void submitPage() {
  // Forcing the result screen (26) lets FIRE open Submit (19) without playing a bout.
  Game.canvas.screen = 26;
  Game.press(Game.FIRE);
  Game.waitScreen(19);
 }

 @Test
 public void globalScorecardShowsTheServersTopScoresBestFirst() throws Exception {
  get("scoresubmission.asp?game=Boxing&name=Bo&score=5&series=N40&email=&country=Peru");
  get("scoresubmission.asp?game=Boxing&name=Al&score=90&series=N40&email=&country=Peru");
  // The first visit is left with POUND, and the second fetches the list with STAR. More than two
  // form items means the header and at least one row have arrived. Al (90) comes first, ahead of
  // Bo (5) seeded above.
  Game.choose(4);
  Game.waitScreen(21);
  Game.press(Game.POUND);
  Game.waitScreen(3);
  Game.choose(4);
  Game.waitScreen(21);
  Game.press(Game.STAR);
  Game.waitFor(() -> Game.midlet.display.getCurrent() == score.form && score.form.size() > 2);
  assertEquals("Top 10 scores\n", ((StringItem) score.form.get(0)).getText());
  assertEquals("1. Al - 90\n", ((StringItem) score.form.get(1)).getText());
  score.commandAction(score.cancelCommand, score.form);
  Game.waitFor(() -> Game.canvas.screen == 3 && Game.midlet.display.getCurrent() == Game.canvas);
 }

 @Test
 public void globalScorecardWithTheServerUnreachableReturnsToTheMenu() throws Exception {
  // Nothing listens on a port whose socket has just closed, so the fetch fails; LEFT_SOFT still
  // has to bring the canvas back on the menu.
  try (ServerSocket closed = new ServerSocket(0)) {
   System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
  }
  try {
   Game.choose(4);
   Game.waitScreen(21);
   Game.press(Game.LEFT_SOFT);
   Game.waitFor(() -> Game.canvas.screen == 3 && Game.midlet.display.getCurrent() == Game.canvas);
  } finally {
   System.setProperty("http.proxyPort", port);
  }
 }

 @Test
 public void submitAsksForANameThenTheCountryAndSendsTheScore() throws Exception {
  // An empty name raises an Alert and leaves the form open; a name and email lead on to the picker
  // (screen 5). The record is kept as players@score%name&email$country+. The server list shows the
  // name with its space as '_' and the win count of 3.
  score.players = 4;
  score.score = 3;
  submitPage();
  assertEquals("Submit", Game.text(10));
  Game.press(Game.STAR);
  score.name.setString("");
  score.commandAction(score.okCommand, score.form);
  Game.waitFor(() -> Game.midlet.display.getCurrent() instanceof Alert);
  score.name.setString("Ann B");
  score.email.setString("a@b.c");
  score.commandAction(score.okCommand, score.form);
  Game.waitScreen(5);
  for (int i = 0; i < 7; i++) {
   Game.press(Game.RIGHT);
  }
  Game.press(Game.UP);
  assertEquals("other", Game.text(70));
  Game.press(Game.DOWN);
  assertEquals("Hong Kong", Game.text(50));
  Game.press(Game.FIRE);
  Game.waitScreen(3);
  assertEquals("4@3%Ann B&a@b.c$Hong Kong+", score.savedRecord);
  assertTrue(get("globalhighscore.asp?game=Boxing&series=N40&top=10").contains("Ann_B~~3"));
 }

 @Test
 public void saveWithoutSubmittingKeepsTheRecordReadBackAtTheNextStartAndCancelGoesBack() {
  // POUND followed by cancel returns to the menu without saving. RIGHT_SOFT opens the form, and OK
  // saves without sending. A new ScoreManager reads the record back from the in-memory store.
  submitPage();
  Game.press(Game.POUND);
  score.commandAction(score.cancelCommand, score.form);
  Game.waitScreen(3);
  submitPage();
  Game.press(Game.RIGHT_SOFT);
  score.name.setString("Cy");
  score.email.setString("c@d");
  score.commandAction(score.okCommand, score.form);
  Game.waitScreen(3);
  ScoreManager next = new ScoreManager();
  assertEquals(score.players, next.players);
  assertEquals(score.score, next.score);
  assertEquals("Cy", next.playerName);
  assertEquals("c@d", next.playerEmail);
  assertEquals(score.country, next.country);
 }

 @Test
 public void submitWithTheServerUnreachableSavesAndShowsTheErrorUntilCancel() throws Exception {
  // With the server unreachable, the submit still saves the name first, so a new ScoreManager
  // reads "Di". It then shows the status form titled Error until cancel.
  try (ServerSocket closed = new ServerSocket(0)) {
   System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
  }
  try {
   submitPage();
   Game.press(Game.STAR);
   score.name.setString("Di");
   score.commandAction(score.okCommand, score.form);
   Game.waitScreen(5);
   Game.press(Game.FIRE);
   Game.waitFor(() -> Game.midlet.display.getCurrent() == score.statusForm);
   assertEquals("Error", score.statusForm.getTitle());
   assertEquals("Di", new ScoreManager().playerName);
   score.commandAction(score.cancelCommand, score.statusForm);
   Game.waitFor(() -> Game.canvas.screen == 3 && Game.midlet.display.getCurrent() == Game.canvas);
  } finally {
   System.setProperty("http.proxyPort", port);
  }
 }
}
