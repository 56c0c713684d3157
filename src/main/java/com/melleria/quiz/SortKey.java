/*
 * Chooses the column that queryLevels sorts level rows by, in ascending order.
 */
package com.melleria.quiz;

public enum SortKey {
	ID, NAME, SCORE
}
