/*
 * Creates the canvas, game loop and key controller and links them. Shows the canvas and starts the
 * loop thread when the app starts, and keeps the canvas pause flag across platform pauses.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Knockout_Boxing_N40 extends MIDlet {
	Display display=null;
	
	GameCanvas canvas;
	GameLoop gameLoop;
	KeyController controller;
	
	boolean pausedState = false;
	
	public Knockout_Boxing_N40() {
		canvas = new GameCanvas();
		gameLoop = new GameLoop();
		controller = new KeyController(this);
		controller.settings = gameLoop;
		gameLoop.stage = canvas;
		canvas.setController(controller);
	}

    public void startApp() {
    	if (display==null) {
			display=Display.getDisplay(this);
			display.setCurrent(canvas);
		}
    	canvas.startThread();	
    	// startApp runs again after every pause; the loop thread may only be started once
    	if (!gameLoop.isAlive()) {
    		gameLoop.start();
    	}
		canvas.paused = pausedState;
    }

    public void pauseApp() {
		// The user's own pause flag is saved, then forced on so the loop stops advancing until
		// startApp restores it.
		pausedState = canvas.paused;
		canvas.paused = true;
    }

    public void destroyApp(boolean unconditional) {
    }

}
