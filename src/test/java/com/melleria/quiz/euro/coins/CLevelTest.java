/*
 * Tests CLevel's game model under Robolectric. The picture-to-category table must cover indexes 0
 * to 78 in 20 categories. The coin picker must hand out each of the 79 coins once per round. A
 * parcel round trip must carry the elapsed time and penalty even after the static coinUsed array
 * is lost.
 */
package com.melleria.quiz.euro.coins;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CLevelTest {

	// The last picture index of each category, as getCategory's comments group the coins
	private static final int[] LAST = { 7, 8, 11, 14, 15, 18, 21, 24, 32, 33, 41, 43, 48, 51, 53, 56, 64, 67, 75, 78 };

	@Test
	public void categoriesCoverEveryPictureAndAnswer() {
		CLevel level = new CLevel(RuntimeEnvironment.getApplication());
		// 79 pictures, indexes 0 to 78, and one answer option per category.
		assertEquals(79, level.getTotal());
		assertEquals(LAST.length, level.getOptionCount());
		assertEquals(0, level.getCategory(0));
		for (int category = 0; category < LAST.length; category++) {
			// Each category's last index maps to it, and the next index maps to the following
			// category; for example, 7 gives 0 and 8 gives 1. Past 78, getCategory gives -1.
			assertEquals(category, level.getCategory(LAST[category]));
			assertEquals(category + 1 < LAST.length ? category + 1 : -1, level.getCategory(LAST[category] + 1));
		}
	}

	@Test
	public void pickCoinHandsOutEveryCoinOncePerRound() {
		CLevel level = new CLevel(RuntimeEnvironment.getApplication());
		Set<Integer> picked = new HashSet<Integer>();
		// 79 picks that fill a set of 79 prove that no coin came twice, and the remaining count
		// drops to 0.
		for (int i = 0; i < 79; i++) {
			level.pickCoin();
			picked.add(level.getPictureIndex());
		}
		assertEquals(79, picked.size());
		assertEquals(0, level.getRemaining());
	}

	@Test
	public void parcelCarriesTheElapsedTimeAndPenalty() {
		CLevel level = new CLevel(RuntimeEnvironment.getApplication());
		level.addPenalty();
		level.setElapsedTime(65432);
		Parcel parcel = Parcel.obtain();
		level.writeToParcel(parcel, 0);
		level.setElapsedTime(0);
		// coinUsed is static, so clearing it shows that createFromParcel rebuilds a 79-entry array
		// itself.
		CLevel.coinUsed = null; // as after the process was recreated

		parcel.setDataPosition(0);
		CLevel read = (CLevel) CLevel.CREATOR.createFromParcel(parcel);
		assertEquals(79, CLevel.coinUsed.length);
		assertEquals(65432, read.getElapsedTime());
		assertEquals("1:5:43", read.getElapsedTimeText());
		// A single addPenalty is worth 3000 ms.
		assertEquals(3000, read.getPenalty());
	}
}
