/*
 * Three-state flag whose numeric codes map back to constants through getFuzzy.
 */
package com.kwad.utils;

public enum FuzzyBoolean {
	FALSE(false, 0), TRUE(true, 1), UNDEFINED(2);
	
	public final boolean value;
	public final int num;
	
	private FuzzyBoolean(boolean val, int num) {
		this.value = val;
		this.num = num;
	}
	

	private FuzzyBoolean(int num) {
		this.value = true;
		this.num = num;
	}
	
	public static FuzzyBoolean getFuzzy(int num) {
		// Negative input leaves a negative remainder that matches nothing, yielding UNDEFINED.
		num = num % 3;
		for(FuzzyBoolean f: values()) {
			if(num == f.num)
				return f;
		}
		return UNDEFINED;
	}
}
