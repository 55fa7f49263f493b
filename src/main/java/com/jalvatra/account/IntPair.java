package com.jalvatra.account;

/**
 * Pair of integers
 */
public final class IntPair {
	/**
	 * Default constructor
	 * @param min Minimum value
	 * @param max Maximum value
	 */
	public IntPair(int min, int max) {
		// There is no ordering check, so min may exceed max. Both fields stay writable after
		// construction.
		this.min = min;
		this.max = max;
	}

	/**
	 * Minimum value
	 */
	public int min;

	/**
	 * Maximum value
	 */
	public int max;
}
