/*
 * Chooses which settings column getSetting reads: vibration, ton or time.
 */
package com.melleria.quiz;

public enum SettingType {
	VIBRATION, TON, TIME
}
