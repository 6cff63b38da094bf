/**
 * Runs one boxer's animation state machine. onKeyPress starts a move or a walk and onKeyRelease
 * ends walking. update, once per step, advances tick, picks the sprite frame for the current state
 * and returns to idle state 0 when a move's sequence ends. Walking states 1 and 2 move the fighter
 * 4 units per update through the owner's moveFighter. After each update checkRound compares health
 * with the round thresholds, hands knockdowns to the owner and decides the bout once health
 * reaches 0. owner must be set before update or any key.
 */
public final class Fighter {

 KeyController owner;
 int position;
 int frame;
 int state;
 int tick;
 int type;
 int health;
 int reserve;
 int lastKey;
 boolean knockdown;
 int phase;

 /**
  * Type 1 or 2 picks the start position in reset, and any other value leaves position at 0.
  */
 Fighter(int i) {
  type = 1;
  knockdown = false;
  phase = 0;
  type = i;
  health = 200;
  reset();
 }

 final void reset() {
  switch (type) {
  case 1: // '\001'
   position = 20;
   break;

  case 2: // '\002'
   position = 108;
   break;
  }
  tick = 0;
  frame = 1;
  state = 0;
 }

 final void update() {
  tick++;
  switch (state) {
  case 0: // '\0'
   // Idle alternates frames every four ticks: ticks 0 to 3 give 0 and ticks 4 to 7 give 1.
   frame = tick >> 2 & 1;
   break;

  case 1: // '\001'
   // Walking frames toggle every two ticks, and each step is 4 units left in state 1 or right in
   // state 2, undone by the owner when out of range.
   frame = tick >> 1 & 1;
   owner.moveFighter(type, -4);
   break;

  case 2: // '\002'
   frame = tick >> 1 & 1;
   owner.moveFighter(type, 4);
   break;

  case 3: // '\003'
   // Halving tick makes each sequence step last two updates. For the hook, ticks 0 to 1 show 2,
   // ticks 2 to 5 show 3, 6 to 7 show 2, 8 to 9 show 1, and tick 10 returns to idle.
   switch (tick >> 1) {
   case 0: // '\0'
    frame = 2;
    break;

   case 1: // '\001'
   case 2: // '\002'
    frame = 3;
    break;

   case 3: // '\003'
    frame = 2;
    break;

   case 4: // '\004'
    frame = 1;
    break;

   case 5: // '\005'
    state = 0;
    break;
   }
   break;

  case 4: // '\004'
   switch (tick >> 1) {
   case 0: // '\0'
    frame = 1;
    break;

   case 1: // '\001'
   case 2: // '\002'
    frame = 4;
    break;

   case 3: // '\003'
    frame = 1;
    break;

   case 4: // '\004'
    state = 0;
    break;
   }
   break;

  case 5: // '\005'
   switch (tick >> 1) {
   case 0: // '\0'
   case 1: // '\001'
    frame = 5;
    break;

   case 2: // '\002'
   case 3: // '\003'
    frame = 6;
    break;

   case 4: // '\004'
    frame = 5;
    break;

   case 5: // '\005'
    frame = 1;
    break;

   case 6: // '\006'
    state = 0;
    break;
   }
   break;

  case 6: // '\006'
   switch (tick >> 1) {
   case 0: // '\0'
    frame = 7;
    break;

   case 1: // '\001'
   case 2: // '\002'
    frame = 8;
    break;

   case 3: // '\003'
    frame = 7;
    break;

   case 4: // '\004'
    frame = 1;
    break;

   case 5: // '\005'
    state = 0;
    break;
   }
   break;

  case 7: // '\007'
   // States 7 and 8 have no step that returns to idle. From tick 4 on the frame stays at 9 or 10
   // until onKeyPress clears the state.
   switch (tick >> 1) {
   case 0: // '\0'
    frame = 1;
    break;

   case 1: // '\001'
    frame = 9;
    break;
   }
   break;

  case 8: // '\b'
   switch (tick >> 1) {
   case 0: // '\0'
    frame = 1;
    break;

   case 1: // '\001'
    frame = 10;
    break;
   }
   break;

  // Hit reactions show their two frames and return to idle at tick 8.
  case 9: // '\t'
   switch (tick >> 1) {
   case 0: // '\0'
    frame = 11;
    break;

   case 1: // '\001'
    frame = 12;
    break;

   case 2: // '\002'
    frame = 11;
    break;

   case 3: // '\003'
    frame = 1;
    break;

   case 4: // '\004'
    state = 0;
    break;
   }
   break;

  case 10: // '\n'
   switch (tick >> 1) {
   case 0: // '\0'
    frame = 13;
    break;

   case 1: // '\001'
    frame = 14;
    break;

   case 2: // '\002'
    frame = 13;
    break;

   case 3: // '\003'
    frame = 1;
    break;

   case 4: // '\004'
    state = 0;
    break;
   }
   break;
  }
  checkRound();
 }

 /**
  * Moves start only from idle or walking, so no key interrupts a move already playing. tick
  * restarts at 0 to time the new sequence.
  */
 private void startHook() {
  switch (state) {
  case 0: // '\0'
  case 1: // '\001'
  case 2: // '\002'
   frame = 1;
   state = 3;
   tick = 0;
   break;
  }
 }

 private void startUppercut() {
  switch (state) {
  case 0: // '\0'
  case 1: // '\001'
  case 2: // '\002'
   frame = 1;
   state = 4;
   tick = 0;
   break;
  }
 }

 private void startBlock() {
  switch (state) {
  case 0: // '\0'
  case 1: // '\001'
  case 2: // '\002'
   frame = 1;
   state = 5;
   tick = 0;
   break;
  }
 }

 private void startDodge() {
  switch (state) {
  case 0: // '\0'
  case 1: // '\001'
  case 2: // '\002'
   frame = 1;
   state = 6;
   tick = 0;
   break;
  }
 }

 final void idle() {
  state = 0;
  frame = 1;
 }

 /**
  * Unlike the key-driven moves, a hit reaction overrides whatever state is current.
  */
 final void startHitLeft() {
  frame = 11;
  state = 9;
  tick = 0;
 }

 final void startHitRight() {
  frame = 13;
  state = 10;
  tick = 0;
 }

 public final void onKeyPress(int i) {
  lastKey = i;
  // In state 7 or 8 any key only returns the fighter to idle, while lastKey is still recorded.
  if (state == 7 || state == 8) {
   state = 0;
   frame = 1;
   return;
  }
  switch (i) {
  case 5: // '\005'
   startHook();
   return;

  case 2: // '\002'
   startUppercut();
   return;

  case 1: // '\001'
   startBlock();
   return;

  case 4: // '\004'
  case 13: // '\r'
   // Left codes turn idle or right-walking into left-walking, and right codes do the reverse. Any
   // move in progress ignores them.
   switch (state) {
   default:
    break;

   case 0: // '\0'
   case 2: // '\002'
    state = 1;
    break;
   }
   return;

  case 6: // '\006'
  case 14: // '\016'
   switch (state) {
   default:
    break;

   case 0: // '\0'
   case 1: // '\001'
    state = 2;
    break;
   }
   return;

  case 3: // '\003'
   startDodge();
   return;

  case 16: // '\020'
  case 18: // '\022'
   owner.togglePause();
   break;

  case 15: // '\017'
  case 17: // '\021'
  default:
   return;
  }
 }

 public final void onKeyRelease(int i) {
  // Only releasing the most recently pressed code counts, so letting go of an earlier key does not
  // stop a walk started by a later one.
  if (lastKey != i) {
   return;
  }
  switch (i) {
  case 15: // '\017'
  case 17: // '\021'
   // Codes 15 or 17 open the in-game menu through openMenu(false), but not while paused.
   if (!owner.game.paused) {
    owner.openMenu(false);
   }
   break;

  case 4: // '\004'
  case 13: // '\r'
  case 6: // '\006'
  case 14: // '\016'
   // Releasing a direction stops walking, and an attack in progress is left to finish.
   switch (state) {
   case 0: // '\0'
   case 1: // '\001'
   case 2: // '\002'
    state = 0;
    break;
   }
   break;
  }
 }

 private void checkRound() {
  // Phase 0 waits for health below 100 and phase 1 for health below 50. Each crossing sets
  // knockdown, advances the phase, sets the settings hitDelay and calls startKnockdown. Example:
  // health 90 in phase 0 gives phase 1 and hitDelay 2000, and a later 45 gives phase 2 and hitDelay
  // 7000.
  switch (phase) {
  case 0: // '\0'
   if (health < 100) {
    knockdown = true;
    phase = 1;
    owner.settings.hitDelay = 2000;
    owner.startKnockdown(type);
   }
   break;

  case 1: // '\001'
   if (health < 50) {
    knockdown = true;
    phase = 2;
    owner.settings.hitDelay = 7000;
    owner.startKnockdown(type);
    break;
   }
  }
  // Checked in every phase. With playerFirst set, this fighter reaching 0 counts as a win when it
  // is type 1, otherwise when it is type 2. score rises only on a win, and players rises each time.
  if (health <= 0) {
   if (owner.settings.playerFirst) {
    if (type != 1) {
     owner.game.playerWon = false;
    } else {
     owner.game.playerWon = true;
     owner.game.championship_score.score++;
    }
   } else if (type == 1) {
    owner.game.playerWon = false;
   } else {
    owner.game.playerWon = true;
    owner.game.championship_score.score++;
   }
   owner.game.championship_score.players++;
   owner.settings.hitDelay = 8000;
   owner.startKnockdown(type);
  }
 }

 /**
  * Restores full health only after a knockdown was flagged, and clears the flag so a second call
  * does nothing.
  */
 final void recover() {
  if (knockdown) {
   health = 200;
   knockdown = false;
  }
 }
}
