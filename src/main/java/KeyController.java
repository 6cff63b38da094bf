/**
 * Routes key codes by the game's current state number. forwardKey acts only in state 4, feeding
 * onKeyPress of the fighter picked by settings.playerFirst. handleKey feeds that fighter's
 * onKeyRelease in state 4 and otherwise dispatches to the menu, the country picker, the versus
 * screen and the other screens, mostly moving to another state on a confirm code. The other
 * methods wrap GameCanvas.changeState and game setup for MenuData and Fighter. game and settings
 * must be set before any key arrives.
 */
public final class KeyController {

 GameCanvas game;
 GameLoop settings;
 Knockout_Boxing_N40 midlet;

 KeyController(Knockout_Boxing_N40 midlet) {
  this.midlet = midlet;
 }

 public final void forwardKey(int i) {
  switch (game.screen) {
  case 3: // '\003'
   return;

  case 2: // '\002'
   return;

  case 4: // '\004'
   // When playerFirst is true keys go to player2, otherwise to player1. The case then falls
   // through to the return.
   if (settings.playerFirst) {
    game.player2.onKeyPress(i);
   } else {
    game.player1.onKeyPress(i);
   }

  case 5: // '\005'
  default:
   return;
  }
 }

 public final void handleKey(int i) {
  switch (game.screen) {
  case 2: // '\002'
   switch (i) {
   case 5: // '\005'
   case 10: // '\n'
    game.menu.buildItems(true);
    game.changeState(2, 3);
    break;
   }
   return;

  case 3: // '\003'
   game.menu.onKey(i);
   return;

  case 4: // '\004'
   if (settings.playerFirst) {
    game.player2.onKeyRelease(i);
   } else {
    game.player1.onKeyRelease(i);
   }
   return;

  case 5: // '\005'
   game.transition.onKey(i);
   return;

  case 6: // '\006'
   handleVersusKey(i);
   return;

  case 7: // '\007'
   switch (i) {
   case 5: // '\005'
   case 10: // '\n'
    game.counter = 0;
    game.changeState(7, 8);
    break;
   }
   return;

  case 8: // '\b'
  case 9: // '\t'
  case 10: // '\n'
  default:
   return;

  case 11: // '\013'
   // Confirm is ignored until game.counter has reached 224.
   if (game.counter < 224) {
    return;
   }
   switch (i) {
   case 5: // '\005'
   case 10: // '\n'
    game.counter = 0;
    game.changeState(11, 22);
    break;
   }
   return;

  case 12: // '\f'
   switch (i) {
   case 5: // '\005'
   case 10: // '\n'
    game.changeState(12, 6);
    break;
   }
   return;

  case 13: // '\r'
   switch (i) {
   case 5: // '\005'
   case 10: // '\n'
    game.changeState(13, 3);
    break;
   }
   return;

  case 19: // '\023'
   switch (i) {
   case 15: // '\017'
   case 17: // '\021'
    showScoreScreen(2);
    break;

   case 16: // '\020'
   case 18: // '\022'
    showScoreScreen(3);
    break;
   }
   return;

  case 20: // '\024'
   switch (i) {
   case 5: // '\005'
   case 10: // '\n'
    game.changeState(20, 3);
    break;
   }
   return;

  // Codes 15 or 17 pass option 0 to championship_score and stay in state 21, while 16 or 18 go back to the
  // menu state 3.
  case 21: // '\025'
   switch (i) {
   case 15: // '\017'
   case 17: // '\021'
    showScoreScreen(0);
    return;

   case 16: // '\020'
   case 18: // '\022'
    game.changeState(21, 3);
    break;
   }
   return;

  case 26: // '\032'
   switch (i) {
   case 5: // '\005'
   case 10: // '\n'
    game.infoPage.setPage(3);
    game.changeState(26, 19);
    break;
   }
   return;

  case 27: // '\033'
   switch (i) {
   case 5: // '\005'
   case 10: // '\n'
    game.changeState(27, 3);
    return;
   }
   return;
  }
 }

 final void changeState(int i, int j) {
  game.changeState(i, j);
 }

 /**
  * Rebuilds the menu with the list that flag selects, false giving the four-entry in-game list,
  * and moves from state 4 to 3. Fighter passes false.
  */
 final void openMenu(boolean flag) {
  game.menu.buildItems(flag);
  game.changeState(4, 3);
 }

 private void showScoreScreen(int i) {
  game.championship_score.showScreen(i);
 }

 final void showDisplay() {
  game.beginTransition();
  midlet.display.setCurrent(game);
 }

 /**
  * Phase goes back to 0 along with full health 200, so Fighter's knockdown thresholds apply again
  * from the start of the new bout.
  */
 final void newGame() {
  game.player2.reset();
  game.player2.health = 200;
  game.player2.phase = 0;
  game.player1.reset();
  game.player1.health = 200;
  game.player1.phase = 0;
  settings.reset();
  game.infoPage.setPage(0);
  game.changeState(3, 12);
 }

 final void togglePause() {
  game.paused = !game.paused;
 }

 /**
  * Both running flags are cleared before the midlet is destroyed, so code that tests them sees the
  * stop.
  */
 public final void exitApp() {
  game.running = false;
  settings.running = false;
  midlet.destroyApp(true);
  midlet.notifyDestroyed();
 }

 private void handleVersusKey(int i) {
  switch (i) {
  case 5: // '\005'
  case 10: // '\n'
   game.counter = 0;
   game.changeState(6, 7);
   break;

  // Every direction code toggles playerFirst, so each press switches which fighter the keys will
  // drive.
  case 2: // '\002'
  case 8: // '\b'
  case 11: // '\013'
  case 12: // '\f'
   settings.playerFirst = !settings.playerFirst;
   break;

  case 4: // '\004'
  case 13: // '\r'
  case 6: // '\006'
  case 14: // '\016'
   settings.playerFirst = !settings.playerFirst;
   break;

  case 3: // '\003'
  case 7: // '\007'
  case 9: // '\t'
  default:
   break;
  }
 }

 /**
  * Type 1 enters state 14 and copies player2's frame into replayMove, and type 2 enters 15 with
  * player1's frame. Any other type only resets counter.
  */
 final void startKnockdown(int i) {
  game.counter = 0;
  switch (i) {
  case 1: // '\001'
   game.changeState(0, 14);
   game.replayMove = game.player2.frame;
   break;

  case 2: // '\002'
   game.changeState(0, 15);
   game.replayMove = game.player1.frame;
   break;
  }
 }

 /**
  * Applies the step, then undoes it when isOutOfRange says so. Example: player1 at 80, player2 at 110
  * and step +4 give 84, a gap of 26 under 28, so it goes back to 80.
  */
 final void moveFighter(int i, int j) {
  switch (i) {
  case 1: // '\001'
   game.player1.position += j;
   if (isOutOfRange(game.player1.position)) {
       game.player1.position -= j;
   }
   break;

  case 2: // '\002'
   game.player2.position += j;
   if (isOutOfRange(game.player2.position)) {
        game.player2.position -= j;
   }
   break;
  }
 }

 // True when the move has to be undone: off the ring or the fighters too close together.
 private boolean isOutOfRange(int i) {
  if (i > 128 || i < 0) {
   return true;
  }
  return game.player2.position - game.player1.position < 28;
 }
}
