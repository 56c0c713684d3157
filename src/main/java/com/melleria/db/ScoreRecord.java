package com.melleria.db;

public class ScoreRecord {

	private long id;
	private String name;
	private long time;
	private long rank;

	/**
	 * A time of -1 prints "0:0:0"; otherwise minutes, seconds and the first two digits of the
	 * milliseconds padded to three, e.g. 65432 ms gives "1 : 5 : 43".
	 */
	public String formatTime() {
		String result = null;
		if (time == -1) {
			// ungültige Zeit
			result = String.format("%d:%d:%d", 0, 0, 0);
		} else {
			int minute = (int) (time / 1000 / 60);
			int second = (int) (time / 1000) - minute * 60;
			// The remainder is padded to three digits, so 5 ms prints as "00" and 50 ms as "05".
			String ms = String.format("%03d", (int) time - minute * 60 * 1000 - second * 1000);
			if (ms.length() > 2) {
				ms = ms.substring(0, 2);
				result = String.format("%d : %d : %s", minute, second, ms);
			} else {
				result = String.format("%d : %d : %s", minute, second, ms);
			}
		}
		return result;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setRank(long rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

}
