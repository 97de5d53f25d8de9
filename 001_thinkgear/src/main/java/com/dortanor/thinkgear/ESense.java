package com.dortanor.thinkgear;

/**
 * eSense performance metric values
 */
public class ESense {
	
	/**
	 * eSense attention level of ThinkGear
	 */
	public int attention = 0;
	
	/**
	 * eSense meditation level of ThinkGear
	 */
	public int meditation = 0;
	
	/**
	 * eSense values of this ThinkGear.
	 */
	public String toString(){
		// Values are separated by a newline, so the text spans two lines.
		return "Attention:"+attention+"\nMeditation:"+meditation;
	}
}
