/*
 * Logging helpers: string overloads print to standard output; JsonValue and int overloads discard
 * their argument.
 */
package com.drarato.poker;

import com.badlogic.gdx.utils.JsonValue;

public class MyPrint {
	public static void print(JsonValue jv){
	}
	public static void print(String s){
		System.out.println(s);
	}
	public static void print(int i){
	}
	public static void printMust(String s){
			System.out.println(s);
	}
}
