/*
 * Checks the sampled histories, where update() returns true when a new minute, quarter or hour has
 * begun since the last sample and stores the value for it. age() moves the private last-period
 * fields back by reflection, so a test can act as if time had passed without waiting. Samples are
 * kept newest first, and the boolean variant stores the differences between successive cumulative
 * true and false times.
 */
package com.sap.engine.library.monitor.impl0;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class SampledHistoryTest {

    /** Moves the last sampled minute, quarter and hour back, as if that much time had passed. */
    private static void age(PerformanceHistory history, boolean minute, boolean quarter, boolean hour) throws Exception {
        String[] fields = {"m_lastActualMinute", "m_lastActualQuarter", "m_lastActualHour"};
        boolean[] back = {minute, quarter, hour};
        // Taking one off a chosen field is enough for update() to see a new period there.
        for (int i = 0; i < fields.length; i++) {
            Field field = PerformanceHistory.class.getDeclaredField(fields[i]);
            field.setAccessible(true);
            if (back[i]) {
                field.setLong(history, field.getLong(history) - 1);
            }
        }
    }

    @Test
    void samplesEachNewMinuteQuarterAndHour() throws Exception {
        if (System.currentTimeMillis() % 60000 > 59000) {
            Thread.sleep(1000);
        }
        PerformanceHistory history = new PerformanceHistory();
        // Still the minute the history was created in, so nothing is sampled.
        assertFalse(history.update(Integer.valueOf(1)));
        age(history, true, false, false);
        assertTrue(history.update(Integer.valueOf(2)));
        age(history, true, true, true);
        assertTrue(history.update(Integer.valueOf(3)));

        assertEquals(3, history.getMinuteHistory()[0].getValue());
        assertEquals(2, history.getMinuteHistory()[1].getValue());
        assertEquals(3, history.getQuarterHistory()[0].getValue());
        // 3 is the only quarter sample: 1 was never sampled and 2 came without a new quarter.
        assertNull(history.getQuarterHistory()[1].getValue());
        assertEquals(3, history.getHourHistory()[0].getValue());
        String xml = history.toXml();
        assertTrue(xml.startsWith("<history-value time=\"1 min\" value=\"3\" /><history-value time=\"2 min\" value=\"2\" />"));
        assertTrue(xml.contains("<history-value time=\"1 quarter\" value=\"3\" />"));
        // Entries run newest first, labelled by their age, down to the 24th hour, which is empty
        // here.
        assertTrue(xml.endsWith("<history-value time=\"24 hour\" value=\"null\" />"));
    }

    @Test
    void booleanSamplesKeepTimeDifferences() throws Exception {
        BooleanPerformanceHistory history = new BooleanPerformanceHistory();
        long[][] cumulative = {{4000, 1500}, {6500, 2000}, {7000, 5000}, {9000, 5500}};
        for (long[] counters : cumulative) {
            age(history, true, false, false);
            // Each call brings cumulative true and false times, and aging the minute makes each
            // one a sample.
            assertTrue(history.update(new BooleanHistoryValue(counters[0], counters[1], true, 1)));
        }
        // Newest first, each is the difference to the sample before: 9000 - 7000 = 2000 and 5500 -
        // 5000 = 500; the oldest is stored as given.
        long[][] stored = {{2000, 500}, {500, 3000}, {2500, 500}, {4000, 1500}};
        for (int i = 0; i < stored.length; i++) {
            BooleanHistoryValue entry = (BooleanHistoryValue) history.getMinuteHistory()[i].getValue();
            assertEquals(stored[i][0], entry.getTimeOnTrue(), "minute " + i);
            assertEquals(stored[i][1], entry.getTimeOnFalse(), "minute " + i);
        }
        assertEquals(1, new BooleanHistoryValue(0, 0, true, 1).getPercentageOnTrue());
    }
}
