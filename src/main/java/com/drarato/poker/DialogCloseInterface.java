/*
 * Declares one no-argument callback, makeItNull, for implementers to provide.
 */
package com.drarato.poker;

public interface DialogCloseInterface {
	
	public void makeItNull();

}
