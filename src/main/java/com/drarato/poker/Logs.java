/*
 * Passes each debug message on to MyPrint.print unchanged.
 */
package com.drarato.poker;

/**
 * Debug log.
 */
public class Logs {
	public static void log(String s) {
		MyPrint.print(s);
	}
}
