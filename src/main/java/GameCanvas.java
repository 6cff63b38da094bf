/*
 * Paints every screen of a two-fighter punching game on a 128 by 128 full-screen canvas, choosing
 * what to draw from the integer `screen`, and holds the sprite and font images those screens use.
 * A thread started by startThread calls repaint every 80 ms, so paint acts as the frame tick;
 * screens 23 and 24 also advance `counter`, and 14 and 15 shift fighter positions, while drawing.
 * Key presses and releases are mapped by mapKey and passed to the KeyController. changeState
 * blanks the screen, drops images the old screen used, loads those the next one needs, and only
 * then sets `screen`. setController must run before keys arrive or before any screen reads
 * controller settings.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable
{
    /**
     * Screen id read by paint. Ids 0 and 22 draw nothing; changeState holds it at 0 while images
     * are swapped.
     */
    int screen;
    /**
     * Per-screen progress value whose meaning depends on `screen`: loading-bar steps, slide
     * position, fade width, countdown value or replay frame. Only the replay screens 23 and 24
     * change it in this class.
     */
    int counter;
    MenuData menu;
    Thread thread;
    /**
     * volatile because run reads it on the animation thread while another thread may clear it; the
     * loop ends at the next check after it becomes false.
     */
    volatile boolean running;
    Image loadingImage;
    Image introImage;
    /**
     * Three stage images: index 2 is drawn at the left, 0 near the top centre and 1 tiled along y
     * 108. Null means not loaded; drawBackground checks this but drawSceneBackground does not.
     */
    Image[] backgrounds;
    Image buttonImage;
    /**
     * Two portraits shown on the player select screen and in the HUD corners; reloaded whenever
     * changeState enters screens 6, 8 or 10.
     */
    Image[] roleImages;
    /**
     * Each fighter's sprites are split into legs (2 images), bodies (15 slots, index 0 never
     * loaded) and parts (12 for player 1, 9 for player 2). All are loaded lazily and set to null
     * to free memory.
     */
    Image[] player1Legs;
    Image[] player1Bodies;
    Image[] player1Parts;
    Image[] player2Legs;
    Image[] player2Bodies;
    Image[] player2Parts;
    /**
     * Loaded lazily by drawGameOverFade and released when changeState leaves screen 11.
     */
    Image gameOverImage;
    /**
     * Images passed to TextRenderer.setFont; they act as fonts, not pictures. The second setFont
     * argument is 1 with menu1, menu2 and hud and 2 with help1 and help2.
     */
    Image menu1Image;
    Image menu2Image;
    Image hudImage;
    Image help1Image;
    Image help2Image;
    KeyController controller;
    InfoPage infoPage;
    ScoreManager championship_score;
    Transition transition;
    boolean paused;
    TextRenderer text;
    Fighter player1;
    Fighter player2;
    int hitEffect;
    int impactEffect;
    /**
     * Shifted by the knockdown screens and clamped there: screen 14 keeps it at or below 0, screen
     * 15 at or above -194.
     */
    int stageOffset;
    /**
     * Picks the attack shown in phase 1 of an action replay; the replay methods handle 3, 4, 6 and
     * 8, the same ids as the attack frames in drawPlayer1 and drawPlayer2. Any other value shows
     * no fighters in that phase.
     */
    int replayMove;
    /**
     * Chooses between "you won" and "you lost" on the result screen.
     */
    boolean playerWon;
    /**
     * Screen x of each fighter. drawBackground copies them from the fighters' positions on every
     * play frame, while the knockdown screens 14 and 15 shift them without calling drawBackground,
     * so their changes last until the next play frame.
     */
    int player1X;
    int player2X;
    
    GameCanvas() {
        super();
        this.running = true;
        this.paused = false;
        this.hitEffect = -1;
        this.impactEffect = -1;
        this.stageOffset = 0;
        this.replayMove = 3;
        this.playerWon = false;
        this.menu = new MenuData();
        this.text = new TextRenderer();
        this.player1 = new Fighter(1);
        this.player2 = new Fighter(2);
        this.transition = new Transition();
        this.infoPage = new InfoPage(this.text);
        this.championship_score = new ScoreManager();
        // Starts on the loading screen with counter 0, so the loading bar begins empty.
        this.screen = 1;
        this.counter = 0;
        // loadImage returns null for a missing resource, which is why drawLoading and drawIntro
        // check these images before drawing.
        this.loadingImage = loadImage("/loading.png");
        this.introImage = loadImage("/intro.png");
        this.menu1Image = loadImage("/text/Menu1.png");
        this.menu2Image = loadImage("/text/Menu2.png");
        this.hudImage = loadImage("/text/Menu3.png");
        this.help1Image = loadImage("/text/Help1.png");
        this.help2Image = loadImage("/text/Help2.png");
        this.roleImages = new Image[2];
        this.roleImages[0] = loadImage("/role0.png");
        this.roleImages[1] = loadImage("/role1.png");
        // The info page gets the help2 and menu2 font images here, so it can draw text as soon as
        // the canvas exists.
        this.infoPage.setBackground(this.help2Image, this.menu2Image);
    }
    
    /**
     * Must be called before the first key event or before any screen that reads
     * `controller.settings`. It also points the controller back at this canvas and shares it with
     * the menu, both fighters and the score manager.
     */
    final void setController(final KeyController controller) {
        this.controller = controller;
        this.controller.game = this;
        this.menu.controller = controller;
        this.player1.owner = controller;
        this.player2.owner = controller;
        this.championship_score.controller = controller;
    }
    
    @Override
    public final void paint(final Graphics g) {
        // Each case draws one whole frame. Ids above 27 fall through the switch and draw nothing;
        // break and return end paint the same way.
        switch (this.screen) {
            case 0: {
                return;
            }
            case 1: {
                this.drawLoading(g);
                return;
            }
            case 2: {
                this.drawIntro(g);
                return;
            }
            case 3: {
                this.drawMenu(g);
                return;
            }
            case 4: {
                this.drawPlayScreen(g);
                return;
            }
            case 5: {
                this.drawTransition(g);
                return;
            }
            case 6: {
                this.drawPlayerSelect(g);
                return;
            }
            case 7: {
                // Screen 7 shows the controls help on black.
                g.setColor(0);
                g.fillRect(0, 0, 128, 128);
                this.drawControls(g);
                return;
            }
            case 8: {
                // Screen 8 is the play screen with the round box sliding across it, placed from
                // counter.
                this.drawPlayScreen(g);
                this.drawSlidingRoundBox(g);
                return;
            }
            case 9: {
                this.drawFadeOut(g);
                return;
            }
            case 10: {
                this.drawPlayScreen(g);
                // In screen 10 a negative counter covers the left part with black of width -2 ×
                // counter, so -20 covers 40 px; from 0 upward the round box slides in instead.
                if (this.counter < 0) {
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, -this.counter * 2, 128);
                    break;
                }
                this.drawSlidingRoundBox(g);
                break;
            }
            case 11: {
                // Screen 11 draws the game over art, then a black bar from the left of width 128 -
                // counter: counter 0 covers the whole screen, and from 128 on the width is zero or
                // less, so fillRect draws nothing.
                this.drawGameOverFade(g);
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128 - this.counter, 128);
                return;
            }
            case 12: {
                clearBlack(g);
                this.drawStoryPage(g);
                return;
            }
            case 13: {
                clearBlack(g);
                this.drawControls(g);
                return;
            }
            case 14: {
                // Screen 14 shows player 1 knocked down. counter / 2 picks the phase: phase 0
                // (counter 0–1) draws the falling parts at height 118 and falls through to phase
                // 1, which also draws them at 128 and shifts player 2 and the stage; counter 4–11
                // draws the lying body; 12 and above draws no player 1.
                this.drawSceneBackground(g);
                this.drawPlayer2(g);
                this.drawHud(g);
                switch (this.counter / 2) {
                    case 0: {
                        this.drawPlayer1Parts(g, this.player1X + 28, 118);
                        // falls through
                    }
                    case 1: {
                        // The step is (131 - player1X) / 3 with Java's truncating division, so
                        // player1X 40 moves player 2 and the stage right by 91 / 3 = 30 px each
                        // frame of phases 0 and 1.
                        this.player2X += (131 - this.player1X) / 3;
                        this.stageOffset += (131 - this.player1X) / 3;
                        // Parts x is player1X + 28 - (player1X - 90) / 3; for player1X 60 this
                        // gives 88 - (-30 / 3) = 98.
                        this.drawPlayer1Parts(g, this.player1X + 28 - (this.player1X - 64 - 20 - 6) / 3, 128);
                        break;
                    }
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        // Anchor 40 is RIGHT|BOTTOM, so the lying body's right edge sits at x 118
                        // on the bottom of the screen.
                        g.drawImage(this.player1Bodies[14], 118, 128, 40);
                        break;
                    }
                }
                // Keeps the stage offset from going above 0 after the shifts above.
                if (this.stageOffset > 0) {
                    this.stageOffset = 0;
                    break;
                }
                break;
            }
            case 15: {
                // Screen 15 mirrors 14 for player 2 going down: player 1 and the stage shift left
                // by (131 - player2X) / 3 each frame, so player2X 80 moves them 51 / 3 = 17 px.
                this.drawSceneBackground(g);
                this.drawPlayer1(g);
                this.drawHud(g);
                switch (this.counter / 2) {
                    case 0: {
                        this.drawPlayer2Parts(g, this.player2X - 28, 118);
                        // falls through
                    }
                    case 1: {
                        this.player1X -= (131 - this.player2X) / 3;
                        this.stageOffset -= (131 - this.player2X) / 3;
                        // Parts x is player2X - 28 - (player2X - 38) / 3; for player2X 80 this
                        // gives 52 - 14 = 38.
                        this.drawPlayer2Parts(g, this.player2X - 28 - (this.player2X + 20 - 64 + 6) / 3, 128);
                        break;
                    }
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        // Anchor 36 is LEFT|BOTTOM, so the lying body starts at x 10.
                        g.drawImage(this.player2Bodies[14], 10, 128, 36);
                        break;
                    }
                }
                // Keeps the stage offset from going below -194 after the shifts above.
                if (this.stageOffset < -194) {
                    this.stageOffset = -194;
                    break;
                }
                break;
            }
            case 16: {
                // Screen 16 is a countdown disc: three filled circles centred on (64, 64) with
                // diameters 50, 46 and 38 give a white ring, a red ring and a black centre.
                g.setColor(16777215);
                g.fillArc(39, 39, 50, 50, 0, 360);
                g.setColor(16711680);
                g.fillArc(41, 41, 46, 46, 0, 360);
                g.setColor(0);
                g.fillArc(45, 45, 38, 38, 0, 360);
                this.text.setFont(this.menu2Image, 1);
                // Shows counter / 1000 % 10 + 1, so counter 0–999 shows 1 and 2500 shows 3; x 128
                // - 61 is 67.
                this.text.drawString(g, String.valueOf(this.counter / 1000 % 10 + 1), 128 - 61, 60);
                return;
            }
            case 17: {
                // Screen 17 grows a black bar from the right edge, counter pixels wide, so counter
                // 128 covers the screen.
                g.setColor(0, 0, 0);
                g.fillRect(128 - this.counter, 0, this.counter, 128);
                return;
            }
            case 18: {
                // drawBackground also refreshes player1X and player2X, so both fighters draw at
                // their current positions before the black bar of width 128 - counter is laid over
                // the left side.
                this.drawBackground(g);
                this.drawPlayer1(g);
                this.drawPlayer2(g);
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128 - this.counter, 128);
                return;
            }
            case 19: {
                // Screen 19 is a yes/no page; 128 / 2 - 78 / 2 is 25, the left edge used for both
                // the body text and the "yes" prompt.
                clearBlack(g);
                this.text.setFont(this.menu2Image, 1);
                this.text.drawString(g, this.infoPage.title, 64, 10);
                this.infoPage.paintText(g, 128 / 2 - 78 / 2, 10);
                this.text.setFont(this.help2Image, 2);
                this.text.drawString(g, "yes(*)", 128 / 2 - 78 / 2, 128 - 15);
                this.text.drawString(g, "no(#)", 128 - 25, 128 - 15);
                return;
            }
            case 20: {
                // Screen 20 is an info page with title and text but no prompts.
                clearBlack(g);
                this.text.setFont(this.menu2Image, 1);
                this.text.drawString(g, this.infoPage.title, 64, 5);
                this.infoPage.paintText(g, 22, 9);
                return;
            }
            case 21: {
                // Screen 21 is an info page with continue and back prompts.
                clearBlack(g);
                this.text.setFont(this.menu2Image, 1);
                this.text.drawString(g, this.infoPage.title, 64, 20);
                this.infoPage.paintText(g, 40, 10);
                this.text.setFont(this.help2Image, 2);
                this.text.drawString(g, "continue(*)", 35, 128 - 15);
                this.text.drawString(g, "back(#)", 128 - 25, 128 - 15);
                return;
            }
            case 22: {
                return;
            }
            case 23: {
                // Screen 23 replays an attack by player 2; counter goes up by one each frame here,
                // and counter >> 4 gives five 16-frame phases.
                this.drawSceneBackground(g);
                // Set white before drawPlayer2Replay because that method's one-frame flash fills
                // the screen with the current colour.
                g.setColor(16777215);
                this.drawPlayer2Replay(g);
                this.drawActionReplayPrompt(g);
                drawBorder(g);
                // counter >> 4 < 4 holds while counter is below 64, so the replay runs 64 frames,
                // about 5 s at the 80 ms frame step, before ending.
                if (this.counter >> 4 < 4) {
                    ++this.counter;
                    break;
                }
                this.counter = 0;
                // changeState is called from inside paint; it blanks the screen, frees the replay
                // images and switches to screen 25.
                this.changeState(23, 25);
                break;
            }
            case 24: {
                // Screen 24 is the same replay with player 1 attacking.
                this.drawSceneBackground(g);
                g.setColor(16777215);
                this.drawPlayer1Replay(g);
                this.drawActionReplayPrompt(g);
                drawBorder(g);
                if (this.counter >> 4 < 4) {
                    ++this.counter;
                    break;
                }
                this.counter = 0;
                this.changeState(24, 25);
                break;
            }
            case 25: {
                // Screen 25 uses the same right-edge black bar as screen 17.
                g.setColor(0, 0, 0);
                g.fillRect(128 - this.counter, 0, this.counter, 128);
                return;
            }
            case 26: {
                this.drawResult(g);
                return;
            }
            case 27: {
                this.drawStatisticsScreen(g);
                break;
            }
        }
    }
    
    @Override
    public final void run() {
        // repaint only queues a paint, so the 80 ms sleep sets the pace at roughly 12 frames a
        // second plus paint time. An interrupt just prints a trace and the loop goes on; only
        // clearing running stops it.
        while (this.running) {
            this.repaint();
            try {
                Thread.sleep(80L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public final void keyPressed(final int n) {
        // Presses go to forwardKey and releases to handleKey. Unknown keys are passed on as -1.
        this.controller.forwardKey(mapKey(n));
    }
    
    @Override
    public final void keyReleased(final int n) {
        this.controller.handleKey(mapKey(n));
    }
    
    private void drawPlayScreen(final Graphics graphics) {
        // When paused, only the divider band and the PAUSE label are drawn; the screen is not
        // cleared first.
        if (this.paused) {
            drawDivider(graphics, 64);
            this.text.setFont(this.menu2Image, 1);
            this.text.drawString(graphics, "PAUSE", 64, 69);
            return;
        }
        // The background goes first because drawBackground also refreshes the fighters' screen x
        // values that the next two calls use; the HUD goes last so it stays on top.
        this.drawBackground(graphics);
        this.drawPlayer1(graphics);
        this.drawPlayer2(graphics);
        this.drawHud(graphics);
    }
    
    private void drawLoading(final Graphics graphics) {
        clearWhite(graphics);
        if (this.loadingImage != null) {
            graphics.drawImage(this.loadingImage, 64, 64, 3);
        }
        // The outline spans x 13 to 114; the red fill grows 5 px per counter step, so counter 20
        // fills the full 100 px inside.
        graphics.setColor(0, 0, 0);
        graphics.drawRect(13, 117, 101, 5);
        graphics.setColor(255, 0, 0);
        graphics.fillRect(14, 118, 5 * this.counter, 4);
    }
    
    private void drawIntro(final Graphics graphics) {
        clearWhite(graphics);
        if (this.introImage != null) {
            graphics.drawImage(this.introImage, 64, 64, 3);
        }
    }
    
    private static void clearWhite(final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 128, 128);
    }
    
    private void drawMenu(final Graphics graphics) {
        // Each menu row is 16 px tall from y 8, so item 2 starts at y 40 with its label at y 45.
        // The selected row gets the divider band and the menu2 font; other rows get the button
        // image, anchored TOP|HCENTER (17), and the menu1 font. Needs buttonImage, which
        // changeState loads when entering screen 3.
        graphics.fillRect(0, 0, 128, 128);
        clearBlack(graphics);
        for (int i = 0; i < this.menu.items.length; ++i) {
            if (i == this.menu.selected) {
                this.text.setFont(this.menu2Image, 1);
                drawDivider(graphics, 8 + i * 16);
            }
            else {
                graphics.drawImage(this.buttonImage, 64, 8 + i * 16, 17);
                this.text.setFont(this.menu1Image, 1);
            }
            this.text.drawString(graphics, this.menu.items[i], 64, 8 + 5 + i * 16);
        }
    }
    
    private static void clearBlack(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 128, 128);
    }
    
    private void drawTransition(final Graphics graphics) {
        this.transition.paint(graphics, this.text);
    }
    
    private void drawPlayerSelect(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 128, 128);
        // The highlighted entry uses the menu2 font and the other uses the hud font; the font set
        // at the end of each branch is the one used for "player 2".
        if (this.controller.settings.playerFirst) {
            this.text.setFont(this.menu2Image, 1);
            this.text.drawString(graphics, "player 1", 64, 44);
            this.text.setFont(this.hudImage, 1);
        }
        else {
            this.text.setFont(this.hudImage, 1);
            this.text.drawString(graphics, "player 1", 64, 44);
            this.text.setFont(this.menu2Image, 1);
        }
        this.text.drawString(graphics, "player 2", 64, 84);
        if (this.roleImages != null) {
            if (this.roleImages[0] != null) {
                // Portraits sit at x 10 beside the labels, anchored TOP|LEFT (20).
                graphics.drawImage(this.roleImages[0], 10, 40, 20);
            }
            if (this.roleImages[1] != null) {
                graphics.drawImage(this.roleImages[1], 10, 80, 20);
            }
        }
    }
    
    private void drawHud(final Graphics graphics) {
        graphics.setColor(16711680);
        // Health bars are 18 px at 100 health, for example 50 health gives 9 px. Player 2's bar
        // ends 15 px from the right edge.
        graphics.fillRect(15, 8, this.player1.health * 18 / 100, 4);
        graphics.fillRect(128 - this.player2.health * 18 / 100 - 15, 8, this.player2.health * 18 / 100, 4);
        if (this.roleImages != null) {
            if (this.roleImages[0] != null) {
                graphics.drawImage(this.roleImages[0], 0, 0, 20);
            }
            if (this.roleImages[1] != null) {
                graphics.drawImage(this.roleImages[1], 128, 0, 20 | 0x4);
            }
        }
        this.text.setFont(this.hudImage, 1);
        // Draws the time as two digits. `roundTime / 10000` is the tens digit and `roundTime / 1000 % 10` is
        // the ones digit, so a time of 37000 shows "3" and "7". Values of 100000 or more print
        // more than one character in the tens slot.
        this.text.drawString(graphics, String.valueOf(this.controller.settings.roundTime / 10000), 64 - 3, 11);
        this.text.drawString(graphics, String.valueOf(this.controller.settings.roundTime / 1000 % 10), 64 + 4, 11);
    }
    
    /**
     * Picks sprites by `player1.frame`. Actions 9 and 10 draw nothing, and values above 14 also
     * draw nothing. Anchor 33 is HCENTER|BOTTOM and 36 is LEFT|BOTTOM.
     */
    private void drawPlayer1(final Graphics graphics) {
        switch (this.player1.frame) {
            case 0: {
                // Legs are anchored HCENTER|BOTTOM on player1X at the screen bottom; bodies and
                // parts are placed by fixed offsets from that x.
                graphics.drawImage(this.player1Legs[0], this.player1X, 128, 33);
                graphics.drawImage(this.player1Bodies[1], this.player1X - 10, 95, 36);
                break;
            }
            case 1: {
                graphics.drawImage(this.player1Legs[1], this.player1X, 128, 33);
                graphics.drawImage(this.player1Bodies[1], this.player1X - 10, 95, 36);
                break;
            }
            case 2: {
                graphics.drawImage(this.player1Legs[0], this.player1X + 7, 128, 33);
                graphics.drawImage(this.player1Bodies[2], this.player1X - 2, 95, 36);
                break;
            }
            case 3: {
                graphics.drawImage(this.player1Legs[1], this.player1X + 18, 128, 33);
                graphics.drawImage(this.player1Bodies[3], this.player1X + 8, 95, 36);
                graphics.drawImage(this.player1Parts[3], this.player1X + 29, 84, 36);
                break;
            }
            case 4: {
                graphics.drawImage(this.player1Legs[1], this.player1X, 128, 33);
                graphics.drawImage(this.player1Bodies[4], this.player1X - 10, 95, 36);
                graphics.drawImage(this.player1Parts[4], this.player1X + 9, 82, 36);
                break;
            }
            case 5: {
                graphics.drawImage(this.player1Legs[1], this.player1X, 128, 33);
                graphics.drawImage(this.player1Bodies[5], this.player1X - 14, 95, 36);
                break;
            }
            case 6: {
                // Frame 6 draws no legs: the body is anchored at the screen bottom and four parts
                // are laid over it.
                graphics.drawImage(this.player1Bodies[6], this.player1X - 14, 128, 36);
                graphics.drawImage(this.player1Parts[5], this.player1X - 4, 127, 36);
                graphics.drawImage(this.player1Parts[6], this.player1X - 3, 102, 36);
                graphics.drawImage(this.player1Parts[7], this.player1X + 14, 98, 36);
                graphics.drawImage(this.player1Parts[8], this.player1X + 22, 97, 36);
                break;
            }
            case 7: {
                graphics.drawImage(this.player1Legs[0], this.player1X + 6, 128, 33);
                graphics.drawImage(this.player1Bodies[8], this.player1X - 3, 95, 36);
                graphics.drawImage(this.player1Parts[10], this.player1X + 15, 88, 36);
                break;
            }
            case 8: {
                graphics.drawImage(this.player1Legs[1], this.player1X + 19, 128, 33);
                graphics.drawImage(this.player1Bodies[7], this.player1X + 10, 95, 36);
                graphics.drawImage(this.player1Parts[9], this.player1X + 27, 85, 36);
                break;
            }
            case 9:
            case 10: {
                return;
            }
            case 11: {
                graphics.drawImage(this.player1Legs[1], this.player1X, 128, 33);
                graphics.drawImage(this.player1Bodies[9], this.player1X - 11, 95, 36);
                break;
            }
            case 12: {
                graphics.drawImage(this.player1Legs[1], this.player1X, 128, 33);
                graphics.drawImage(this.player1Bodies[10], this.player1X - 9, 96, 36);
                break;
            }
            case 13: {
                graphics.drawImage(this.player1Legs[1], this.player1X, 128, 33);
                graphics.drawImage(this.player1Bodies[11], this.player1X - 7, 95, 36);
                graphics.drawImage(this.player1Parts[11], this.player1X + 5, 88, 36);
                break;
            }
            case 14: {
                graphics.drawImage(this.player1Legs[1], this.player1X, 128, 33);
                graphics.drawImage(this.player1Bodies[12], this.player1X - 9, 95, 36);
                break;
            }
        }
    }
    
    private void drawPlayer2(final Graphics graphics) {
        // Mirrors drawPlayer1 for the fighter on the right: x offsets are negated and bodies and
        // parts use anchor 40 (RIGHT|BOTTOM). Frames 9 and 10 draw nothing, as do values above 14.
        switch (this.player2.frame) {
            case 0: {
                graphics.drawImage(this.player2Legs[0], this.player2X, 128, 33);
                graphics.drawImage(this.player2Bodies[1], this.player2X + 10, 95, 40);
                break;
            }
            case 1: {
                graphics.drawImage(this.player2Legs[1], this.player2X, 128, 33);
                graphics.drawImage(this.player2Bodies[1], this.player2X + 10, 95, 40);
                break;
            }
            case 2: {
                graphics.drawImage(this.player2Legs[0], this.player2X - 7, 128, 33);
                graphics.drawImage(this.player2Bodies[2], this.player2X + 2, 95, 40);
                break;
            }
            case 3: {
                graphics.drawImage(this.player2Legs[1], this.player2X - 18, 128, 33);
                graphics.drawImage(this.player2Bodies[3], this.player2X - 8, 95, 40);
                graphics.drawImage(this.player2Parts[5], this.player2X - 29, 85, 40);
                break;
            }
            case 4: {
                graphics.drawImage(this.player2Legs[1], this.player2X, 128, 33);
                graphics.drawImage(this.player2Bodies[4], this.player2X + 10, 95, 40);
                graphics.drawImage(this.player2Parts[4], this.player2X - 9, 83, 40);
                break;
            }
            case 5: {
                graphics.drawImage(this.player2Legs[1], this.player2X, 128, 33);
                graphics.drawImage(this.player2Bodies[5], this.player2X + 14, 95, 40);
                break;
            }
            case 6: {
                // Frame 6 draws no legs, like player 1's frame 6.
                graphics.drawImage(this.player2Bodies[6], this.player2X + 4, 114, 40);
                graphics.drawImage(this.player2Parts[2], this.player2X - 23, 96, 40);
                graphics.drawImage(this.player2Parts[3], this.player2X + 14, 128, 40);
                break;
            }
            case 7: {
                graphics.drawImage(this.player2Legs[0], this.player2X - 6, 128, 33);
                graphics.drawImage(this.player2Bodies[8], this.player2X + 3, 95, 40);
                graphics.drawImage(this.player2Parts[7], this.player2X - 17, 89, 40);
                break;
            }
            case 8: {
                graphics.drawImage(this.player2Legs[1], this.player2X - 19, 128, 33);
                graphics.drawImage(this.player2Bodies[7], this.player2X - 10, 95, 40);
                graphics.drawImage(this.player2Parts[6], this.player2X - 29, 84, 40);
                break;
            }
            case 9:
            case 10: {
                return;
            }
            case 11: {
                graphics.drawImage(this.player2Legs[1], this.player2X, 128, 33);
                graphics.drawImage(this.player2Bodies[9], this.player2X + 11, 95, 40);
                break;
            }
            case 12: {
                graphics.drawImage(this.player2Legs[1], this.player2X, 128, 33);
                graphics.drawImage(this.player2Bodies[10], this.player2X + 9, 96, 40);
                break;
            }
            case 13: {
                graphics.drawImage(this.player2Legs[1], this.player2X, 128, 33);
                graphics.drawImage(this.player2Bodies[11], this.player2X + 7, 95, 40);
                graphics.drawImage(this.player2Parts[8], this.player2X - 2, 91, 40);
                break;
            }
            case 14: {
                graphics.drawImage(this.player2Legs[1], this.player2X, 128, 33);
                graphics.drawImage(this.player2Bodies[12], this.player2X + 9, 95, 40);
                break;
            }
        }
    }
    
    private void drawBackground(final Graphics graphics) {
        // Clears to black and draws the stage only when it is loaded, then copies each fighter's
        // position into the screen x fields and into the fighter's `reserve`.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 128, 128);
        if (this.backgrounds != null) {
            this.drawSceneBackground(graphics);
        }
        this.player1X = this.player1.position;
        this.player2X = this.player2.position;
        this.player1.reserve = this.player1.position;
        this.player2.reserve = this.player2.position;
    }
    
    private void drawStoryPage(final Graphics graphics) {
        // Story page text starts at x 15 on a screen already cleared to black by paint.
        this.infoPage.paintText(graphics, 15, 9);
    }
    
    private void drawSlidingRoundBox(final Graphics graphics) {
        // Box centre x from counter: below 32 it is 2 × counter, sliding in from the left (10
        // gives 20); from 32 to 96 it holds at 64; above 96 it is 2 × counter - 128, sliding out
        // to the right (110 gives 92, 128 gives 128).
        final int n = (this.counter < 32) ? (this.counter << 1) : ((this.counter > 96) ? ((this.counter << 1) - 128) : 64);
        this.drawRoundBox(graphics, n);
    }
    
    private void drawRoundBox(final Graphics graphics, final int n) {
        // A 54 by 32 grey frame around a 50 by 28 black box, both centred on x n.
        graphics.setColor(13421772);
        graphics.fillRect(n - 27, 44, 54, 32);
        graphics.setColor(0);
        graphics.fillRect(n - 25, 46, 50, 28);
        this.drawRoundLabel(graphics, this.controller.settings.round, n, 53);
    }
    
    private void drawRoundLabel(final Graphics graphics, final int n, final int n2, final int n3) {
        this.text.setFont(this.menu2Image, 1);
        // Rounds are counted from 0, so round 0 is shown as "round 1".
        this.text.drawString(graphics, "round " + (n + 1), n2, n3);
    }
    
    private void drawFadeOut(final Graphics graphics) {
        this.drawPlayScreen(graphics);
        graphics.setColor(0, 0, 0);
        // Same right-edge black bar as screens 17 and 25, drawn over the play screen.
        graphics.fillRect(128 - this.counter, 0, this.counter, 128);
    }
    
    private void drawGameOverFade(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 128, 128);
        // Up to counter 128 the screen stays black. After that the game over image slides down
        // with its bottom at counter - 128 and stops at y 96 from counter 224 on.
        if (this.counter <= 128) {
            return;
        }
        if (this.gameOverImage != null) {
            if (this.counter < 128 + 96) {
                graphics.drawImage(this.gameOverImage, 64, this.counter - 128, 33);
            }
            else {
                graphics.drawImage(this.gameOverImage, 64, 96, 33);
            }
            return;
        }
        // The first frame past 128 only loads the image, so it shows black, and the image appears
        // from the next frame.
        this.gameOverImage = loadImage("/game_over.png");
    }
    
    private void drawResult(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 128, 128);
        this.text.setFont(this.menu2Image, 1);
        // Heading goes above the same statistics block used by screen 27.
        this.text.drawString(graphics, this.playerWon ? "you won" : "you lost", 64, 6);
        this.drawStats(graphics);
    }
    
    private void drawStatisticsScreen(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 128, 128);
        this.drawStats(graphics);
    }
    
    private void drawStats(final Graphics graphics) {
        // A coloured band from y 20 to 36 holds the two-line heading; each value then gets a 20 by
        // 10 white box at x 106.
        graphics.setColor(10360603);
        graphics.fillRect(0, 20, 128, 16);
        this.text.setFont(this.help2Image, 2);
        this.text.drawString(graphics, "championship", 64, 21);
        this.text.drawString(graphics, "statistics", 64, 29);
        this.text.setFont(this.help2Image, 2);
        this.text.drawString(graphics, "no of bout played:", 59, 42);
        this.text.drawString(graphics, "no of bout won:", 62, 62);
        this.text.drawString(graphics, "no of bout lost:", 62, 82);
        this.text.drawString(graphics, "winning percentage:", 59, 102);
        graphics.setColor(16777215);
        graphics.fillRect(106, 40, 20, 10);
        graphics.fillRect(106, 60, 20, 10);
        graphics.fillRect(106, 80, 20, 10);
        graphics.fillRect(106, 100, 20, 10);
        this.text.setFont(this.help1Image, 2);
        this.text.drawString(graphics, String.valueOf(this.championship_score.players), 116, 42);
        this.text.drawString(graphics, String.valueOf(this.championship_score.score), 116, 62);
        // Bouts lost are computed as played minus won.
        this.text.drawString(graphics, String.valueOf(this.championship_score.players - this.championship_score.score), 116, 82);
        // Winning percentage is score × 100 / players in integer maths, so 3 of 7 gives 42; with
        // no bouts played "00" is shown so nothing is divided by zero.
        this.text.drawString(graphics, (this.championship_score.players != 0) ? String.valueOf(this.championship_score.score * 100 / this.championship_score.players) : "00", 116, 102);
    }
    
    private void drawActionReplayPrompt(final Graphics graphics) {
        // Button anchored TOP|HCENTER at the top centre of the screen.
        graphics.drawImage(this.buttonImage, 64, 20, 17);
        // blink the label on every other frame
        if ((this.counter & 0x1) == 0x0) {
            this.text.setFont(this.menu1Image, 1);
            this.text.drawString(graphics, "action replay", 62, 25);
            graphics.setColor(16711680);
            // A red dot is drawn beside the label and blinks with it.
            graphics.fillArc(108, 26, 8, 8, 0, 360);
        }
    }
    
    private static void drawBorder(final Graphics graphics) {
        // White 5 px frame on all four edges of the screen.
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, 128, 5);
        graphics.fillRect(0, 0, 5, 128);
        graphics.fillRect(0, 123, 128, 5);
        graphics.fillRect(123, 0, 5, 128);
    }
    
    private void drawSceneBackground(final Graphics graphics) {
        // Black top, yellow bottom half from y 64, then three stage images. The strip at index 1
        // is drawn every 5 px across y 108, 26 times. backgrounds must already be loaded, since
        // this method does not check it.
        graphics.setColor(0);
        graphics.fillRect(0, 0, 128, 128);
        graphics.setColor(16776960);
        graphics.fillRect(0, 64, 128, 64);
        graphics.drawImage(this.backgrounds[2], 0, 18, 20);
        graphics.drawImage(this.backgrounds[0], 52, 0, 20);
        for (int i = 0; i < 128; i += 5) {
            graphics.drawImage(this.backgrounds[1], i, 108, 20);
        }
    }
    
    private void drawPlayer1Parts(final Graphics graphics, final int n, final int n2) {
        // Anchor 40 is RIGHT|BOTTOM, so (n, n2) is the bottom right of the falling player 1; uses
        // body 13 and parts 0 to 2.
        graphics.drawImage(this.player1Bodies[13], n - 35, n2 - 26, 40);
        graphics.drawImage(this.player1Parts[0], n - 11, n2 - 24, 40);
        graphics.drawImage(this.player1Parts[1], n, n2 - 16, 40);
        graphics.drawImage(this.player1Parts[2], n, n2, 40);
    }
    
    private void drawPlayer2Parts(final Graphics graphics, final int n, final int n2) {
        // Anchor 36 is LEFT|BOTTOM, so (n, n2) is the bottom left of the falling player 2; uses
        // body 13 and parts 1 and 0.
        graphics.drawImage(this.player2Bodies[13], n + 39, n2 - 25, 36);
        graphics.drawImage(this.player2Parts[1], n + 22, n2 - 16, 36);
        graphics.drawImage(this.player2Parts[0], n, n2, 36);
    }
    
    private static void drawDivider(final Graphics graphics, final int n) {
        // Draws a 15 px band 110 px wide from x 9 with its top at n, built from colour rows that
        // repeat in reverse below the middle, and a 108 by 12 outline one pixel inside.
        graphics.setColor(10360603);
        graphics.fillRect(9, n + 0, 110, 2);
        graphics.setColor(13900064);
        graphics.fillRect(9, n + 2, 110, 2);
        graphics.setColor(12720158);
        graphics.fillRect(9, n + 4, 110, 1);
        graphics.setColor(11605788);
        graphics.fillRect(9, n + 5, 110, 1);
        graphics.setColor(10556955);
        graphics.fillRect(9, n + 6, 110, 3);
        graphics.setColor(11605788);
        graphics.fillRect(9, n + 9, 110, 1);
        graphics.setColor(12720158);
        graphics.fillRect(9, n + 10, 110, 1);
        graphics.setColor(13900064);
        graphics.fillRect(9, n + 11, 110, 2);
        graphics.setColor(10360603);
        graphics.fillRect(9, n + 13, 110, 2);
        graphics.setColor(5835791);
        graphics.drawRect(10, n + 1, 108, 12);
    }
    
    private void drawControls(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 128, 128);
        this.text.setFont(this.help2Image, 2);
        // Key help shown by screens 7 and 13.
        this.text.drawString(graphics, "KEY 1 - STRAIGHT", 64, 20);
        this.text.drawString(graphics, "RIGHT / LEFT", 64, 30);
        this.text.drawString(graphics, "KEY 2 - JAB", 64, 50);
        this.text.drawString(graphics, "KEY 3 -  HOOK", 64, 70);
        this.text.drawString(graphics, "KEY 5 -  UPPER CUT", 64, 90);
    }
    
    final void startThread() {
        (this.thread = new Thread(this)).start();
    }
    
    // Maps device key codes to the game's key indices; digits map to 0-9.
    private static int mapKey(final int n) {
        switch (n) {
            // Key codes 1 and -1 both give 11; the negative codes -2 to -7 give 12 to 16 and -5
            // gives 10.
            case 1:
            case -1: {
                return 11;
            }
            case -5: {
                return 10;
            }
            case -2: {
                return 12;
            }
            case -3: {
                return 13;
            }
            case -4: {
                return 14;
            }
            case -6: {
                return 15;
            }
            case -7: {
                return 16;
            }
            // Pound gives 18 and star gives 17; any other code gives -1.
            case KEY_POUND: {
                return 18;
            }
            case KEY_STAR: {
                return 17;
            }
            case KEY_NUM0:
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM5:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            case KEY_NUM9: {
                // The digit key codes are consecutive, so subtracting KEY_NUM0 gives the digit,
                // for example KEY_NUM7 gives 7.
                return n - KEY_NUM0;
            }
            default: {
                return -1;
            }
        }
    }
    
    final void changeState(final int n, final int next) {
        // n is the screen being left, as given by the caller, not read from `screen`. Setting 0
        // and repainting first means a paint during the swap draws nothing instead of using arrays
        // that are about to be freed.
        this.screen = 0;
        this.repaint();
        // Release step, chosen by the old screen. Play and knockdown screens drop the stage and
        // bodies but keep legs and parts.
        switch (n) {
            case 1: {
                this.loadingImage = null;
                break;
            }
            case 2: {
                this.introImage = null;
                break;
            }
            case 3:
            case 12:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24: {
                this.buttonImage = null;
                break;
            }
            case 4:
            case 14:
            case 15: {
                this.backgrounds = null;
                this.player1Bodies = null;
                this.player2Bodies = null;
                break;
            }
            case 11: {
                this.gameOverImage = null;
                break;
            }
        }
        // Collecting garbage between freeing and loading lets old images be reclaimed before new
        // ones take memory.
        System.gc();
        // Load step, chosen by the new screen. Each loader fills only arrays that are still null,
        // so images already present are kept.
        switch (next) {
            case 3: {
                this.buttonImage = loadImage("/btn0.png");
                break;
            }
            case 18:
            case 4: {
                if (this.backgrounds == null) {
                    this.backgrounds = new Image[3];
                    for (int i = 0; i < 3; ++i) {
                        this.backgrounds[i] = loadImage("/gamebg" + i + ".png");
                    }
                }
                this.loadFighterImages();
                break;
            }
            case 6: {
                // Role portraits are reloaded each time screen 6 is entered.
                this.roleImages = new Image[2];
                this.roleImages[0] = loadImage("/role0.png");
                this.roleImages[1] = loadImage("/role1.png");
                break;
            }
            case 8:
            case 10: {
                if (this.backgrounds == null) {
                    this.backgrounds = new Image[3];
                    for (int i = 0; i < 3; ++i) {
                        this.backgrounds[i] = loadImage("/gamebg" + i + ".png");
                    }
                }
                // Screens 8 and 10 need the stage, portraits, legs and bodies; fighter parts are
                // not loaded on this path.
                this.roleImages = new Image[2];
                this.roleImages[0] = loadImage("/role0.png");
                this.roleImages[1] = loadImage("/role1.png");
                if (this.player1Legs == null) {
                    (this.player1Legs = new Image[2])[0] = loadImage("/p1/leg0.png");
                    this.player1Legs[1] = loadImage("/p1/leg1.png");
                }
                if (this.player2Legs == null) {
                    (this.player2Legs = new Image[2])[0] = loadImage("/p2/leg0.png");
                    this.player2Legs[1] = loadImage("/p2/leg1.png");
                }
                if (this.player1Bodies == null) {
                    this.player1Bodies = new Image[15];
                    for (int i = 1; i < 15; ++i) {
                        this.player1Bodies[i] = loadImage("/p1/body" + i + ".png");
                    }
                }
                if (this.player2Bodies == null) {
                    this.player2Bodies = new Image[15];
                    for (int i = 1; i < 15; ++i) {
                        this.player2Bodies[i] = loadImage("/p2/body" + i + ".png");
                    }
                }
                break;
            }
            case 25: {
                // Leaving for screen 25 also drops the button, then falls through to free all
                // stage and fighter arrays as for screen 11.
                this.buttonImage = null;
                // falls through
            }
            case 11: {
                this.releaseImages();
                System.gc();
                break;
            }
            case 23:
            case 24: {
                // The replay screens need the stage, every fighter sprite and the button for the
                // prompt.
                if (this.backgrounds == null) {
                    this.backgrounds = new Image[3];
                    for (int i = 0; i < 3; ++i) {
                        this.backgrounds[i] = loadImage("/gamebg" + i + ".png");
                    }
                }
                this.loadFighterImages();
                this.buttonImage = loadImage("/btn0.png");
                break;
            }
        }
        // The new id is set last, after its images exist.
        this.screen = next;
    }
    
    final void beginTransition() {
        // The transition gets its two font images and the controller, then screen 5 is set
        // directly without changeState, so no images are freed or loaded.
        this.transition.init(this.menu2Image, this.hudImage, this.controller);
        this.screen = 5;
    }
    
    private void drawPlayer2Replay(final Graphics graphics) {
        // counter >> 4 gives the phase: 0 (counter 0–15) shows both in stance, 1 shows player 2's
        // attack picked by replayMove, 2 shows player 1's falling parts, 3 and 4 show player 1
        // lying down with anchors 40 and 36, and 5 or more draws nothing. Player 1 stands near x
        // 44 and player 2 near the right edge.
        switch (this.counter >> 4) {
            case 0: {
                graphics.drawImage(this.player2Legs[1], 128 - 10, 128, 33);
                graphics.drawImage(this.player2Bodies[5], 128 - 20, 95, 40);
                graphics.drawImage(this.player1Legs[1], 44 + 10, 128, 33);
                graphics.drawImage(this.player1Bodies[1], 44, 95, 40);
                return;
            }
            case 1: {
                switch (this.replayMove) {
                    case 3: {
                        graphics.drawImage(this.player2Legs[1], 128 - 37, 128, 33);
                        graphics.drawImage(this.player2Bodies[3], 128 - 27, 95, 40);
                        graphics.drawImage(this.player2Parts[5], 128 - 48, 85, 40);
                        graphics.drawImage(this.player1Legs[1], 44 + 10, 128, 33);
                        graphics.drawImage(this.player1Bodies[10], 44 + 1, 96, 40);
                        break;
                    }
                    case 4: {
                        graphics.drawImage(this.player2Legs[1], 128 - 10, 128, 33);
                        graphics.drawImage(this.player2Bodies[4], 128, 95, 40);
                        graphics.drawImage(this.player2Parts[4], 128 - 19, 83, 40);
                        graphics.drawImage(this.player1Legs[1], 44 + 10, 128, 33);
                        graphics.drawImage(this.player1Bodies[10], 44 + 1, 96, 40);
                        break;
                    }
                    case 6: {
                        graphics.drawImage(this.player2Bodies[6], 128 + 4, 114, 40);
                        graphics.drawImage(this.player2Parts[2], 128 - 23, 96, 40);
                        graphics.drawImage(this.player2Parts[3], 128 + 14, 128, 40);
                        graphics.drawImage(this.player1Legs[1], 44 + 1, 128, 33);
                        graphics.drawImage(this.player1Bodies[12], 36, 95, 40);
                        break;
                    }
                    case 8: {
                        graphics.drawImage(this.player2Legs[1], 128 - 37, 128, 33);
                        graphics.drawImage(this.player2Bodies[7], 128 - 28, 95, 40);
                        graphics.drawImage(this.player2Parts[6], 128 - 47, 84, 40);
                        graphics.drawImage(this.player1Legs[1], 44 + 10, 128, 33);
                        graphics.drawImage(this.player1Bodies[10], 44 + 1, 96, 40);
                        break;
                    }
                }
                // Only counter 16, the first frame of phase 1, gets past these checks, since
                // phases 2 to 4 start at 32; it ends in the full-screen fill below as a one-frame
                // flash.
                if (this.counter != 16) {
                    return;
                }
                break;
            }
            case 2: {
                graphics.drawImage(this.player2Legs[1], 128 - 10, 128, 33);
                graphics.drawImage(this.player2Bodies[5], 128 - 20, 95, 40);
                this.drawPlayer1Parts(graphics, 55 + 18, 128);
                if (this.counter != 16) {
                    return;
                }
                break;
            }
            case 3: {
                graphics.drawImage(this.player2Legs[1], 128 - 10, 128, 33);
                graphics.drawImage(this.player2Bodies[5], 128 - 20, 95, 40);
                graphics.drawImage(this.player1Bodies[14], 44 + 24, 128, 40);
                if (this.counter != 16) {
                    return;
                }
                break;
            }
            case 4: {
                graphics.drawImage(this.player2Legs[1], 128 - 10, 128, 33);
                graphics.drawImage(this.player2Bodies[5], 128 - 20, 95, 40);
                graphics.drawImage(this.player1Bodies[14], 44 + 24, 128, 36);
                if (this.counter != 16) {
                    return;
                }
                break;
            }
            default: {
                return;
            }
        }
        // Fills with the colour the caller set, which is white for both replay screens.
        graphics.fillRect(0, 0, 128, 128);
    }
    
    /**
     * Mirror of drawPlayer2Replay with player 1 attacking. It uses the same 16-frame phases, the same
     * `replayMove` values and the same single flash frame at counter 16.
     */
    private void drawPlayer1Replay(final Graphics graphics) {
        switch (this.counter >> 4) {
            case 0: {
                // Player 1 stands at the left edge and player 2 at 128 - 44 = 84.
                graphics.drawImage(this.player1Legs[1], 44 - 34, 128, 33);
                graphics.drawImage(this.player1Bodies[5], -4, 95, 36);
                graphics.drawImage(this.player2Legs[1], 128 - 44 - 10, 128, 33);
                graphics.drawImage(this.player2Bodies[1], 128 - 44, 95, 40);
                return;
            }
            case 1: {
                switch (this.replayMove) {
                    case 3: {
                        graphics.drawImage(this.player1Legs[1], 44 - 34 + 18, 128, 33);
                        graphics.drawImage(this.player1Bodies[3], 44 - 34 + 18 - 10, 95, 36);
                        graphics.drawImage(this.player1Parts[3], 39, 84, 36);
                        graphics.drawImage(this.player2Legs[1], 128 - 44 - 10, 128, 33);
                        graphics.drawImage(this.player2Bodies[10], 128 - 44 - 1, 96, 40);
                        break;
                    }
                    case 4: {
                        graphics.drawImage(this.player1Legs[1], 44 - 34, 128, 33);
                        graphics.drawImage(this.player1Bodies[4], 44 - 34 - 10, 95, 36);
                        graphics.drawImage(this.player1Parts[4], 19, 82, 36);
                        graphics.drawImage(this.player2Legs[1], 128 - 44 - 10, 128, 33);
                        graphics.drawImage(this.player2Bodies[10], 128 - 44 - 1, 96, 40);
                        break;
                    }
                    case 6: {
                        graphics.drawImage(this.player1Bodies[6], -4, 128, 36);
                        graphics.drawImage(this.player1Parts[5], 6, 127, 36);
                        graphics.drawImage(this.player1Parts[6], 7, 102, 36);
                        graphics.drawImage(this.player1Parts[7], 24, 98, 36);
                        graphics.drawImage(this.player1Parts[8], 32, 97, 36);
                        graphics.drawImage(this.player2Legs[1], 128 - 44 - 10, 128, 33);
                        graphics.drawImage(this.player2Bodies[12], 128 - 44 - 1, 95, 40);
                        break;
                    }
                    case 8: {
                        graphics.drawImage(this.player1Legs[1], 44 - 34 + 19, 128, 33);
                        graphics.drawImage(this.player1Bodies[7], 44 - 34 + 19 - 9, 95, 36);
                        graphics.drawImage(this.player1Parts[9], 37, 85, 36);
                        graphics.drawImage(this.player2Legs[1], 128 - 44 - 10, 128, 33);
                        graphics.drawImage(this.player2Bodies[10], 128 - 44 - 1, 96, 40);
                        break;
                    }
                }
                if (this.counter != 16) {
                    return;
                }
                break;
            }
            case 2: {
                graphics.drawImage(this.player1Legs[1], 44 - 34, 128, 33);
                graphics.drawImage(this.player1Bodies[5], -4, 95, 36);
                // Player 2's falling parts start at x 55, anchored LEFT|BOTTOM.
                this.drawPlayer2Parts(graphics, 55, 128);
                if (this.counter != 16) {
                    return;
                }
                break;
            }
            case 3: {
                graphics.drawImage(this.player1Legs[1], 44 - 34, 128, 33);
                graphics.drawImage(this.player1Bodies[5], -4, 95, 36);
                graphics.drawImage(this.player2Bodies[14], 60, 128, 36);
                if (this.counter != 16) {
                    return;
                }
                break;
            }
            case 4: {
                graphics.drawImage(this.player1Legs[1], 44 - 34, 128, 33);
                graphics.drawImage(this.player1Bodies[5], -4, 95, 36);
                graphics.drawImage(this.player2Bodies[14], 60, 128, 36);
                if (this.counter != 16) {
                    return;
                }
                break;
            }
            default: {
                return;
            }
        }
        graphics.fillRect(0, 0, 128, 128);
    }
    
    private static Image loadImage(final String s) {
        // Image.createImage throws IOException when the resource can't be read; the path is
        // printed and null returned, so callers must cope with null entries.
        try {
            return Image.createImage(s);
        }
        catch (IOException ex) {
            System.out.println(s);
            return null;
        }
    }
    
    private void releaseImages() {
        // Setting the arrays to null lets the next System.gc reclaim them; they are reloaded on
        // demand by changeState and loadFighterImages.
        this.backgrounds = null;
        this.player1Parts = null;
        this.player2Parts = null;
        this.player1Bodies = null;
        this.player2Bodies = null;
        this.player1Legs = null;
        this.player1Legs = null;
    }
    
    private void loadFighterImages() {
        // Fills each fighter array only when it is null, so repeated calls keep images already
        // loaded. Body arrays keep slot 0 empty because their loops start at 1.
        if (this.player2Parts == null) {
            this.player2Parts = new Image[9];
            for (int i = 0; i < 9; ++i) {
                this.player2Parts[i] = loadImage("/p2/parts/" + i + ".png");
            }
        }
        if (this.player1Parts == null) {
            this.player1Parts = new Image[12];
            for (int i = 0; i < 12; ++i) {
                this.player1Parts[i] = loadImage("/p1/parts/" + i + ".png");
            }
        }
        if (this.player1Legs == null) {
            (this.player1Legs = new Image[2])[0] = loadImage("/p1/leg0.png");
            this.player1Legs[1] = loadImage("/p1/leg1.png");
        }
        if (this.player2Legs == null) {
            (this.player2Legs = new Image[2])[0] = loadImage("/p2/leg0.png");
            this.player2Legs[1] = loadImage("/p2/leg1.png");
        }
        if (this.player1Bodies == null) {
            this.player1Bodies = new Image[15];
            for (int i = 1; i < 15; ++i) {
                this.player1Bodies[i] = loadImage("/p1/body" + i + ".png");
            }
        }
        if (this.player2Bodies == null) {
            this.player2Bodies = new Image[15];
            for (int i = 1; i < 15; ++i) {
                this.player2Bodies[i] = loadImage("/p2/body" + i + ".png");
            }
        }
    }
}
