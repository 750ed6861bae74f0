/*
 * Holds one record of four integers, all zero at first, which ConfigLoader fills one field at a
 * time through setValue.
 */
package com.cysavan.orange;

public class ConfigEntry {
    int firstValue, secondValue, thirdValue, fourthValue;
    final ConfigLoader loader;
    
    public ConfigEntry(ConfigLoader loader)
    {
    	this.loader = loader;
    	firstValue = 0;
    	secondValue = 0;
    	thirdValue = 0;
    	fourthValue = 0;
    }
    
    /**
     * An index outside 0 to 3 changes nothing.
     */
    public void setValue(int dataFieldIndex, int value)
    {
    	if (dataFieldIndex == 0) firstValue = value;
    	if (dataFieldIndex == 1) secondValue = value;
    	if (dataFieldIndex == 2) thirdValue = value;
    	if (dataFieldIndex == 3) fourthValue = value;
    }
}
