package com.obvavia.eddieherr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LiveAppCounterTest {

	@Test
	public void countStaysBetweenZeroAndTwo() {
		while (LiveAppCounter.getCount() > 0) {
			LiveAppCounter.decrement();
		}
		LiveAppCounter.decrement();
		assertEquals(0, LiveAppCounter.getCount());

		LiveAppCounter.increment();
		LiveAppCounter.increment();
		LiveAppCounter.increment();
		assertEquals(2, LiveAppCounter.getCount());

		LiveAppCounter.decrement();
		assertEquals(1, LiveAppCounter.getCount());
		LiveAppCounter.decrement();
	}
}
