/*
 * Holds one page of help text: setPage picks a fixed text, splits it on spaces and packs the words
 * into lines of at most 20 characters. paintText then draws those lines down the screen through
 * the shared TextRenderer, so setPage must run before paintText reads lines.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class InfoPage
{
    InfoPage(TextRenderer textrenderer)
    {
        this.renderer = textrenderer;
    }

    final void setBackground(Image image, Image image1)
    {
        this.background = image;
    }

    final void paintText(Graphics graphics, int i, int j)
    {
        // Lines start at y i and step down by j per line, at x 64.
        this.renderer.setFont(this.background, 2);
        for(int k = 0; k < this.lines.length; k++)
            if(this.lines[k] != null)
                this.renderer.drawString(graphics, this.lines[k], 64, i + k * j);

    }

    /**
     * With the one-character delimiter used here, "a b" gives "a" then "b"; the last piece is
     * whatever follows the final delimiter.
     */
    private static String[] split(String s, String s1)
    {
        Vector vector = new Vector();
        int j = 0;
        int k = s.indexOf(s1);
        while(s.length() > k && k != -1) 
        {
            vector.addElement(s.substring(j, k));
            j = k + s1.length();
            k = s.indexOf(s1, k + s1.length());
        }
        vector.addElement(s.substring(j + 1 - s1.length()));
        String as[] = new String[vector.size()];
        for(int l = 0; l < vector.size(); l++)
            as[l] = (String)vector.elementAt(l);

        return as;
    }

    private void wrapText(String s, int i)
    {
        this.lines = wrapWords(split(s, " "), i);
    }

    /**
     * Greedy packing: a word joins the current line unless that pushes its length past i. The
     * first join adds a leading space, so at width 20 " Jump into the ring" is 19 characters,
     * adding " for" would make 23, and "for" starts the next line. The extra last array slot stays
     * null, and paintText skips it.
     */
    private static String[] wrapWords(String as[], int i)
    {
        String s = "";
        String obj = "";
        Vector vector = new Vector();
        for(int i1 = 0; i1 < as.length; i1++)
        {
            obj = s + " " + as[i1];
            if(obj.length() > i)
            {
                vector.addElement(s);
                obj = as[i1];
            }
            s = obj;
        }

        vector.addElement(obj);
        String as1[] = new String[vector.size() + 1];
        for(int j = 0; j < vector.size(); j++)
            as1[j] = (String)vector.elementAt(j);

        return as1;
    }

    final void setPage(int i)
    {
    	// Page 0 leaves title as it was; other values change nothing.
    	switch(i)
        {
        	case 0:
        	    wrapText("Jump into the ring for some one on one action and lay claim to the World Heavyweight belt in this no-holds bar 'punch fest'. Knock your opponent to the ground and keep him there, to be crowned the undisputed champion", 20);
        	    return;
        	case 1:
        		title = "About Acme Games";        		
        		wrapText("Did you know that pufferfish is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @www.acmegames.example. What r u waiting for? Get Hooked!", 20);
        		return;
        		
        	case 2:
        		title = "Global Scorecard";
        		wrapText("Retrieval of Global Scorecard depends on carrier network and handset compatibility", 20);
        		return;
        	case 3:
        	    title = "Submit";        		
        		wrapText("Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)", 20);
        		return;        	    
        }
    }

    TextRenderer renderer;
    Image background;
    String title;
    String lines[];
}
