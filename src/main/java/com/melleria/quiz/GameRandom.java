/*
 * Holds game constants and picks a random index from 0 to bound minus one.
 */
package com.melleria.quiz;

public class GameRandom {

	public static int TIME_LIMIT = 3000;

	public static int LEVEL_COUNT = 20;

	public static int nextIndex(int bound) {
		return (int) (Math.random() * bound);
	}
}
