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
        assertFalse(history.update(Integer.valueOf(1)));
        age(history, true, false, false);
        assertTrue(history.update(Integer.valueOf(2)));
        age(history, true, true, true);
        assertTrue(history.update(Integer.valueOf(3)));

        assertEquals(3, history.getMinuteHistory()[0].getValue());
        assertEquals(2, history.getMinuteHistory()[1].getValue());
        assertEquals(3, history.getQuarterHistory()[0].getValue());
        assertNull(history.getQuarterHistory()[1].getValue());
        assertEquals(3, history.getHourHistory()[0].getValue());
        String xml = history.toXml();
        assertTrue(xml.startsWith("<history-value time=\"1 min\" value=\"3\" /><history-value time=\"2 min\" value=\"2\" />"));
        assertTrue(xml.contains("<history-value time=\"1 quarter\" value=\"3\" />"));
        assertTrue(xml.endsWith("<history-value time=\"24 hour\" value=\"null\" />"));
    }

    @Test
    void booleanSamplesKeepTimeDifferences() throws Exception {
        BooleanPerformanceHistory history = new BooleanPerformanceHistory();
        age(history, true, false, false);
        history.update(new BooleanHistoryValue(1000, 500, true, 1));
        age(history, true, false, false);
        history.update(new BooleanHistoryValue(3000, 700, false, 2));
        BooleanHistoryValue newest = (BooleanHistoryValue) history.getMinuteHistory()[0].getValue();
        assertEquals(2000, newest.getTimeOnTrue());
        assertEquals(200, newest.getTimeOnFalse());
        assertEquals(1000, ((BooleanHistoryValue) history.getMinuteHistory()[1].getValue()).getTimeOnTrue());
    }
}
