/*
 * Manages the saved player profile and the online scorecard. The profile is one string,
 * players@score%name&email$country+, kept as record 1 of the "_Boxing" record store; the
 * constructor loads it and saveSettings rewrites it. showScreen builds the forms and registers
 * this object as their listener, so commandAction routes OK and Cancel by the screen last shown.
 * Screen 0 starts a thread that fetches and parses the top scores, then shows screen 1. controller
 * must be assigned before showScreen.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreManager implements CommandListener{

	KeyController controller;
    Form form;
    Form statusForm;
    static RecordStore store;
    HttpConnection connection;
	TextField name, email;
	Command cancelCommand;
	Command okCommand;
	private Alert alert;
	private String scores[][];
    String playerName;
    String playerEmail;
    String country;
    /**
     * Default profile: parses to 0 players, score 0, and an empty name, email and country.
     */
    String savedRecord = "0@0%&$+";
    
    int screen;
    int players = 0;
    int score = 0;
    
    ScoreManager() {
    	loadSavedData();
    	
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        okCommand = new Command("OK", Command.SCREEN, 1);        
    }
    
    final void showScreen(int i) {
    	
  		this.screen = i;    	
    	
        switch(i)
        {
        case 0:   
        	
			this.statusForm = new Form("Global Scorecard");
			this.statusForm.append("Please wait while retrieving online scores...");
			
			// The network read runs on its own thread, so this returns at once with the wait form
			// showing; fetchScores later replaces it with screen 1 or the game.
			new Thread() {
				public final void run() {
					fetchScores();	
			  	}
			}.start();		
			
			controller.midlet.display.setCurrent(this.statusForm);
			
			break;
        case 1:
        	
        	this.form = new Form("Global Scorecard");
			this.form.addCommand(this.cancelCommand);
			this.form.append("Top 10 scores\n");
			
			// Only the first 10 of the 11 parsed rows are listed, skipping blank names and names
			// read as the text "null".
			for(int j = 0; j < 10; j++)
			    if(this.scores[j][0].length() != 0 && !this.scores[j][0].equals("null"))
			        this.form.append("" + (j + 1) + ". " + this.scores[j][0] + " - " + this.scores[j][1] + "\n");
        
			controller.midlet.display.setCurrent(this.form);
			
        	break;
        	
        // Screens 2 and 3 build the same form; they differ only in what OK does in commandAction.
        case 2:
        	
			this.form = new Form("Submit");
			this.name = new TextField("Your name:", "", 15, TextField.ANY);
			this.email = new TextField("Email:", "", 30, TextField.ANY);
		
			this.name.setString(this.playerName);
			this.email.setString(this.playerEmail);
			
			this.form.addCommand(this.okCommand);
			this.form.addCommand(cancelCommand);
			this.form.append(this.name);
			
			this.form.append(this.email);
			controller.midlet.display.setCurrent(this.form);
			
			break;
        
        case 3:
        	
			this.form = new Form("Submit");
			this.name = new TextField("Your name:", "", 15, TextField.ANY);
			this.email = new TextField("Email:", "", 30, TextField.ANY);
		
			this.name.setString(this.playerName);
			this.email.setString(this.playerEmail);
			
			this.form.addCommand(this.okCommand);
			this.form.addCommand(cancelCommand);
			this.form.append(this.name);
			
			this.form.append(this.email);
			controller.midlet.display.setCurrent(this.form);
			
		break;
		        
		case 4:
			this.statusForm = new Form("Error");
			this.statusForm.append("Connection Failed\n");
			this.statusForm.addCommand(cancelCommand);
			controller.midlet.display.setCurrent(this.statusForm);
			break;
        }
            if(this.statusForm != null)
                this.statusForm.setCommandListener(this);
            if(this.form != null)
                this.form.setCommandListener(this);
    }

	private boolean validateName()
    {

        // Only the name must be non-empty; the email is taken as typed, even if blank.
        if (this.name.getString().length() != 0 ) 
        {
		    this.playerName = this.name.getString();
		    this.playerEmail = this.email.getString();
        	return true;
        }
        
        
        alert = new Alert("Error");
		alert.setString("Name not be null!");
		alert.setType(AlertType.ERROR);
		alert.setTimeout(3000);
		controller.midlet.display.setCurrent(alert);
        
        return false;
    }

    public final void fetchScores()
    {
        InputStream input = null;

		try	{
			scores = new String[11][2];
			String s = "";					
			
			connection = (HttpConnection) Connector.open( "http://www.acmegames.example/backend/globalhighscore.asp?game=Boxing&series=N40&top=10" );
			
			input = connection.openInputStream();
                        
			connection.getResponseCode();
			
			byte[] chunk = new byte[512];
			// Each byte becomes one char with no charset decoding.
			for (int n; (n = input.read(chunk)) != -1;)
			{
			    for (int m = 0; m < n; m++)
			        s += (char)chunk[m];
			}
			
			System.out.println(s);
			parseScores(s);
		} catch (Exception e) {
			// Any failure sends the player back to the game.
			returnToGame();
			e.printStackTrace();
		} finally {
			try {
				if (input != null)
					input.close();
				connection.close();
				connection = null;
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Fields are separated by "~~" and alternate between name and score: one separator moves to
     * column 1, the next to column 0 of the following row. For "A~~10~~B~~20" this yields rows {A,
     * 10} and {B, 20}. Parsing stops once a twelfth row would start, and screen 1 is shown even
     * after an error.
     */
    private void parseScores(String s)
    {
        
        int l = 0, i1 = 0;
    	try	{
			scores[0][0] = "";
			for (int j1 = 0; j1 < s.length(); j1++ ) {
			    if(s.charAt(j1) == '~' && s.charAt(j1 + 1) == '~')
			    {
			        if (i1 == 1) {
		                l++;
		                i1 = 0;	
			        } else {
			            i1++;
			        }
			        
			        if (l >= scores.length) {
			            break;
			        }
			        
			        scores[l][i1] = "";
			        // Skips the second tilde of the separator.
			        j1++;
			    }
			    else
			    {
			        scores[l][i1] = scores[l][i1] + s.charAt(j1);
			    }
			}
    	} catch (Exception e) {
    		e.printStackTrace();
		}
        
        showScreen(1);
    }


    
    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == okCommand)
        {
            switch(this.screen)
            {
            case 2:
                if (this.validateName())
                	this.controller.showDisplay();
                break;                
            case 3:
            	if (this.validateName())
            		this.saveSettings();
            	break;

            }
            return;
        }
        // Cancel returns to the game from any screen 0 to 6.
        if(command == cancelCommand)
        {
            switch(this.screen) {
	            case 0:
	            case 1:
	            case 2:
	            case 3:
	            case 4:
	            case 5:                
	            case 6:
	                returnToGame();
	                break;
            }
        }
    }
    
	/**
	 * Rebuilds the game menu with true, asks the game canvas to change from state 4 to 3, and
	 * makes it current again.
	 */
	private void returnToGame() {
		this.controller.game.menu.buildItems( true);		
		controller.game.changeState(4, 3);
		controller.midlet.display.setCurrent(controller.game);
	}    
 
	private void loadSavedData() {
		
		savedRecord = readRecord( "_Boxing");
		
		// A missing or empty record is replaced by the default and written to the store, so in
		// that case the parse below finds all five delimiters.
		if ( savedRecord == null || savedRecord.equals("") ) {				
			resetSavedData();
		}
		
		try {
			// Each field lies between one delimiter and the next: "3@120%Ann&x$UK+" gives players
			// 3, score 120, name Ann, email x and country UK. On an error the exception is
			// printed, and fields not yet reached keep their values.
			players = Integer.parseInt( savedRecord.substring( 0, savedRecord.indexOf('@')));
			score = Integer.parseInt( savedRecord.substring( savedRecord.indexOf('@') + 1, savedRecord.indexOf('%')));
			playerName = savedRecord.substring( savedRecord.indexOf('%') + 1, savedRecord.indexOf('&'));
			playerEmail = savedRecord.substring( savedRecord.indexOf('&') + 1, savedRecord.indexOf('$'));
			country = savedRecord.substring( savedRecord.indexOf('$') + 1, savedRecord.indexOf('+'));
		} catch (Exception e) {
			System.out.println(e);
		}		
	}
	
	/**
	 * Returns record 1 read with readUTF, or null when the store is empty or cannot be read. The
	 * store is created if missing and closed afterwards.
	 */
	private String readRecord( String recStore )	{
		
		String record = null; 
		
		try {

			store = RecordStore.openRecordStore( recStore, true);
			
			if ( store.getNumRecords( ) != 0) {
				
				byte readRecord[] = store.getRecord(1);
				
				if (readRecord != null) {
					try {
						ByteArrayInputStream bais = new ByteArrayInputStream(readRecord);
						DataInputStream dis = new DataInputStream(bais);
						record = dis.readUTF();						
						dis.close();
					} catch (java.io.IOException ex) {
						
					}						
				}
			}
			
		} catch (RecordStoreException e) {
				System.out.println(e);
			} 		
		
		closeStore();
		
		return record;
	}	
	
    /**
     * store is static, so it is shared by all instances; it is set to null after closing, so a
     * second call does nothing.
     */
    private static void closeStore() {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
            store = null;
        }
    }
    
	private void resetSavedData() {
		
		savedRecord = "0@0%&$+";
		
		saveRecord( savedRecord, "_Boxing");
	}	    
	
	/**
	 * addRecord on an empty store creates record ID 1, the ID that readRecord and updateRecord
	 * use, since record store IDs start at 1.
	 */
	private void saveRecord( String recordToSave, String recStore ) {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(baos);
		byte[] newRecord;
		
		try {
			try {
				stream.writeUTF(recordToSave);
				newRecord = baos.toByteArray();
				stream.close();
			} catch (IOException e) {
				throw new RecordStoreException();
			}
			
			store = RecordStore.openRecordStore(recStore, true);
			store.addRecord(newRecord, 0, newRecord.length);
			closeStore();
			
		} catch (RecordStoreException e) {
			closeStore();
			System.out.println(e);
		}
				
	}	
		
	/**
	 * Rebuilds the profile string from the current fields and overwrites record 1; a null name or
	 * email is written as the text "null".
	 */
	private void saveSettings() {
		
		savedRecord = 
				players 
				+ "@" + score 
				+ "%" + playerName
				+ "&" + playerEmail
				+ "$" + country
				+ "+";
		
		updateRecord( savedRecord, "_Boxing");
		
		returnToGame();
	}	
	
	private void updateRecord( String recordToUpdate, String recStore ) {
		
		byte[] recordData;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream stream = new DataOutputStream(baos);
			
			try {
				stream.writeUTF(recordToUpdate);
				recordData = baos.toByteArray();
				stream.close();
			} 
			catch (IOException e) {
				throw new RecordStoreException();
			}

			store = RecordStore.openRecordStore(recStore, true);

			// Overwrites record 1 in place; if that record does not exist, the exception is
			// swallowed and nothing is saved.
			store.setRecord(1, recordData, 0, recordData.length);
			closeStore();
						
		} catch (RecordStoreException e) {
		}			
	}

	// Percent-encodes a query parameter value; null is sent as the text "null"
	private static String urlEncode(String value) throws UnsupportedEncodingException {
		byte[] bytes = String.valueOf(value).getBytes("UTF-8");
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Letters, digits and _ - . @ pass through; every other UTF-8 byte becomes %XX, so "a
			// b" becomes "a%20b" and "+" becomes "%2B".
			int ch = bytes[i] & 0xFF;
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
					|| ch == '_' || ch == '-' || ch == '.' || ch == '@') {
				encoded.append((char) ch);
			} else {
				encoded.append('%');
				encoded.append("0123456789ABCDEF".charAt(ch >> 4));
				encoded.append("0123456789ABCDEF".charAt(ch & 0x0F));
			}
		}
		return encoded.toString();
	}

	final void submitScore() {

		try	{
			// Spaces in the name become underscores before encoding; score is sent as a plain
			// number.
			connection = (HttpConnection) Connector.open("http://www.acmegames.example/backend/scoresubmission.asp?game=Boxing&name=" + urlEncode(playerName.replace(' ', '_')) + "&score=" + score + "&series=" + "N40" + "&email=" + urlEncode(playerEmail) + "&country=" + urlEncode(country));
			
			connection.getResponseCode();
			connection.close();
			
			returnToGame();
			
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the profile is still saved, which also returns to the game, and then the
			// error screen is shown over it.
			saveSettings();
			showScreen(4);	
			return;
		}
			
		// On success returnToGame runs first, then saveSettings writes the profile and returns to
		// the game again.
		saveSettings();
	}
	

}
