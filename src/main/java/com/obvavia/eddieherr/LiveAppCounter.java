/*
 * Keeps one shared counter clamped between 0 and 2: increment stops at 2 and decrement stops at 0,
 * so only zero versus nonzero stays exact.
 */
package com.obvavia.eddieherr;

import java.util.concurrent.atomic.AtomicInteger;

public class LiveAppCounter {
    private static AtomicInteger COUNT = new AtomicInteger();

    public static void increment() {

        if (COUNT.get() < 2) {
            COUNT.incrementAndGet();
        }
    }

    public static void decrement() {

        if (COUNT.get() > 0) {
            COUNT.decrementAndGet();
        }
    }

    public static int getCount() {
        return COUNT.get();
    }
}
