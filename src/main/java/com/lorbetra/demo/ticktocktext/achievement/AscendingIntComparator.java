/*
 * Orders boxed Integer values from smallest to largest; passing any other type fails the cast in
 * compare.
 */
package com.lorbetra.demo.ticktocktext.achievement;

import java.util.Comparator;

final class AscendingIntComparator  implements Comparator {
	AscendingIntComparator(RecordsList owner)
	{
		this.owner = owner;
	}
	private RecordsList owner;

	@Override
	public final int compare(Object a, Object b) {
		Integer first = (Integer) a;
		Integer second = (Integer) b;
		// Comparing rather than subtracting keeps the sign right at extremes, such as 2000000000
		// against -2000000000.
		if (first > second)
			return 1;
		else if (first < second)
			return -1;

		return 0;

	}
}
