/**
 * Keeps the menu's labels and highlighted index, building either a seven-entry main list or a
 * four-entry in-game list. onKey moves the highlight and, on a confirm code, select acts on the
 * KeyController, which must be assigned before then.
 */
final class MenuData {

 String items[];
 boolean soundOn;
 boolean mainMenu;
 KeyController controller;
 int selected;

 MenuData() {
  mainMenu = true;
  soundOn = true;
  buildItems(true);
 }

 final void buildItems(boolean flag) {
  mainMenu = flag;
  selected = 0;
  // The sound entry reads soundOn at build time, so a toggle survives rebuilding the main list,
  // while selected goes back to 0 on every rebuild.
  items = flag ? new String[] {
            "Start Game", "Instructions", soundOn ? "Sound Off" : "Sound On", "Top Score", "Global Scorecard", "About Fugumobile", "Exit"
        } : new String[] {
            "Continue", "New Game", "Main Menu", "Exit"
        };
 }

 final void onKey(int i) {
  switch (i) {
  case 2: // '\002'
  case 11: // '\013'
   // Wraps from the first item to the last: at 0 this yields items.length - 1, e.g. 6 on the main
   // list or 3 in game.
   selected = (selected > 0 ? selected : items.length) - 1;
   return;

  case 8: // '\b'
  case 12: // '\f'
   selected = selected < items.length - 1 ? selected + 1 : 0;
   return;

  case 5: // '\005'
  case 10: // '\n'
   select();
   break;
  }
 }

 private void select() {
  if (mainMenu) {
   switch (selected) {
   case 0: // '\0'
    controller.newGame();
    return;

   case 1: // '\001'
    controller.changeState(3, 13);
    return;

   case 2: // '\002'
    soundOn = !soundOn;
    updateSoundLabel(soundOn);
    return;

   case 3: // '\003'
    controller.changeState(3, 27);
    return;

   case 4: // '\004'
    controller.game.infoPage.setPage(2);
    controller.changeState(3, 21);
    return;

   case 5: // '\005'
    controller.game.infoPage.setPage(1);
    controller.changeState(3, 20);
    return;

   case 6: // '\006'
    controller.exitApp();
    break;
   }
   return;
  }
  switch (selected) {
  case 0: // '\0'
   controller.changeState(3, 4);
   return;

  case 1: // '\001'
   controller.newGame();
   return;

  case 2: // '\002'
   buildItems(true);
   return;

  case 3: // '\003'
   controller.exitApp();
   break;
  }
 }

 private void updateSoundLabel(boolean flag) {
  // Rewrites only the highlighted slot, which select reaches only with index 2 of the main list
  // highlighted.
  items[selected] = flag ? "Sound Off" : "Sound On";
 }
}
