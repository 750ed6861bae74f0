/*
 * Reads a text asset line by line, takes the space-separated integers after the first '=' on each
 * line, and packs them four at a time into ConfigEntry records kept in order. The field position
 * carries over between lines, so one record may span lines. clear() empties the records and resets
 * that position before a new load.
 */
package com.cysavan.orange;

import android.content.Context;

import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ConfigLoader {
    private Array<ConfigEntry> points = new Array<ConfigEntry>();
    private int rowCount = 0;
    private int fieldIndex = 0;
    private int groupCount = 0;
    
    /**
     * Each space ends a token, which Integer.parseInt converts, so an empty or non-numeric token
     * throws NumberFormatException. Field 0 opens a new entry, and the index wraps to 0 after
     * field 3. Example: "a= 1 2 3 4 5 " fills one entry with 1 to 4 and starts a second entry with
     * 5.
     */
    private void parseValues(int offset, int numChars, String dataRowString)
    {
    	int valueStart = offset;
    	String valueSubString;
    	for (int k = offset; k < numChars; k++)
    	{
    		if (dataRowString.charAt(k) == ' ')
    		{
    			if (fieldIndex == 0) points.add(new ConfigEntry(this));    			
    			valueSubString = dataRowString.substring(valueStart, k);
    			int valueInt = Integer.parseInt(valueSubString);
    			points.get(points.size - 1).setValue(fieldIndex, valueInt);
    			fieldIndex++;
    			if (fieldIndex > 3) fieldIndex = 0;
    			valueStart = k + 1;
    		}
    	}
    }
    
    public int getSize()
    {
    	return points.size;
    }
    
    public ConfigEntry getPoint(int index)
    {
    	return points.get(index);
    }
    
    public void loadFromAssets(Context context, String fileName)
    {
        BufferedReader br = null;

        try {

                String sCurrentLine;
                String dataRowString;
                int numChars;

                br = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));

                while ((sCurrentLine = br.readLine()) != null) {
                	// The added space ends the last value, which parseValues would otherwise skip.
                	dataRowString = sCurrentLine + " ";
                	numChars = dataRowString.length();
                	
                	for (int k = 0; k < numChars; k++)
                	{
                		if (dataRowString.charAt(k) == '=')
                		{
                			// Skips the '=' and the one character after it, which is expected to
                			// be a space.
                			parseValues(k + 2, numChars, dataRowString);
                			break;
                		}
                	}
                	
                }

        } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        } finally {
                try {
                        if (br != null)br.close();
                } catch (IOException ex) {
                        ex.printStackTrace();
                }
        }        
    }
    
    public void clear()
    {
    	points.clear();
    	fieldIndex = 0;
    }
    
}
