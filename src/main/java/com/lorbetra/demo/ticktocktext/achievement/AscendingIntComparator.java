package com.lorbetra.demo.ticktocktext.achievement;

import java.util.Comparator;

final class AscendingIntComparator  implements Comparator {
	AscendingIntComparator(RecordsList list)
	{
		target = list;
	}
	private RecordsList target;

	@Override
	public final int compare(Object a, Object b) {
		// Casts each element to Integer, so non-Integer elements throw ClassCastException and
		// nulls throw NullPointerException.
		Integer cA = (Integer) a;
		Integer cB = (Integer) b;
		if (cA > cB)
			return 1;
		else if (cA < cB)
			return -1;

		return 0;

	}
}
