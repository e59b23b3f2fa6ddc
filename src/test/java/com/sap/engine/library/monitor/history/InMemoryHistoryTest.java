/*
 * Checks the in-memory history chain, where the statistics of a running minute are handed to the
 * minutes history and rolled up from there into five-minute, quarter and hour entries aligned on
 * the start of the hour. The helper minute() does by hand what update() does: it closes the
 * previous minute, if there is one, and opens the next with values one second apart. Most tests
 * build an ActualMinuteHistory directly, in averaging mode 0 or 1, and one test goes through a
 * monitor node instead.
 */
package com.sap.engine.library.monitor.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sap.engine.library.monitor.IIntegerMonitorNode;
import com.sap.engine.library.monitor.IMonitorObjectFactory;
import com.sap.engine.library.monitor.MonitorFactory;
import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class InMemoryHistoryTest {
    private static final long MINUTE = 60000;

    /** Start of the current hour in the default time zone, on which the roll-up blocks align. */
    private static long hourStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Hands the running minute on, as update() does when a value of a later minute arrives. */
    private static void minute(ActualMinuteHistory history, long start, double... values) {
        // A fresh history has no minute yet, so only later calls first pass the finished minute's
        // statistics on; a minute is therefore closed only when the one after it is opened.
        if (!history.isInitial()) {
            history.getMinutesHistory().addEntry(history.getStatistics());
        }
        history.addFirstEntry(start, values[0]);
        for (int i = 1; i < values.length; i++) {
            // Values land one second apart, so fewer than 60 values stay inside the minute that
            // start opens.
            history.addEntry(start + i * 1000, values[i]);
        }
    }

    /**
     * Minutes 0 to 5 are opened, minute 0 with 2 and 4 and the rest with 6; opening minute 5
     * closes minute 4, so entry 0 of the five-minute history holds minutes 0 to 4, that is 6
     * values summing to 30.
     */
    private static HistoryStatistics firstFiveMinutes(int averagingMode) {
        ActualMinuteHistory history = new ActualMinuteHistory();
        history.setAveragingMode(averagingMode);
        long start = hourStart();
        minute(history, start, 2, 4);
        for (int m = 1; m <= 5; m++) {
            minute(history, start + m * MINUTE, 6);
        }
        return history.getMinutesHistory().getFiveMinutesHistory().getEntry(0);
    }

    @Test
    void nodeKeepsTheRunningMinute() throws Exception {
        // In the last second of a minute the two values could fall into different minutes, so that
        // second is waited out.
        if (System.currentTimeMillis() % MINUTE > MINUTE - 1000) {
            Thread.sleep(1000);
        }
        // Starts from a fresh monitor tree, so nodes left by other tests don't clash with this
        // one.
        AbstractMonitorNode.deleteRootInstance();
        IMonitorObjectFactory factory = MonitorFactory.createMonitorObjectFactory();
        IIntegerMonitorNode node = factory.createIntegerMonitorNode("Sessions", factory.getRootNode(), null);
        // The second argument 0 is the averaging mode; the last one is false here, where the
        // persistent tests pass true.
        node.setKeepingHistory(true, 0, false);
        node.setValue(2);
        node.setValue(4);
        IHistoryStatistics minute = node.getHistory().getActualMinuteHistory();
        // Values 2 and 4 give the mean 3 and the deviation sqrt(((2 - 3)² + (4 - 3)²) / 2) = 1.
        assertEquals(2, minute.getMeasurementCounts());
        assertEquals(2, minute.getMinimum().getValue());
        assertEquals(4, minute.getMaximum().getValue());
        assertEquals(3, minute.getAverage());
        assertEquals(1, minute.getStandardDeviation());
        // Turning history off drops it, so getHistory() then gives null.
        node.setKeepingHistory(false, 0, false);
        assertNull(node.getHistory());
    }

    @Test
    void fiveMinutesAverageArithmeticallyOrOverTime() {
        HistoryStatistics arithmetic = firstFiveMinutes(0);
        assertEquals(hourStart(), arithmetic.getStartTimestamp());
        assertEquals(5, arithmetic.getTimeIntervalLength());
        // 6 values summing to 30 give the mean 5; the minimum and maximum come through from the
        // minute statistics.
        assertEquals(6, arithmetic.getMeasurementCounts());
        assertEquals(5, arithmetic.getAverage(), 1e-9);
        assertEquals(2, arithmetic.getMinimum().getValue());
        assertEquals(6, arithmetic.getMaximum().getValue());

        // Mode 1 weighs each minute's average alike: (3 + 6 + 6 + 6 + 6) / 5.
        HistoryStatistics timeAverage = firstFiveMinutes(1);
        assertEquals(6, timeAverage.getMeasurementCounts());
        assertEquals(5.4, timeAverage.getAverage(), 1e-9);
        // Minute averages 3, 6, 6, 6, 6 around the mean 5.4 deviate by -2.4 and four times 0.6, so
        // the variance is (5.76 + 4 · 0.36) / 5 = 1.44 and the deviation 1.2.
        assertEquals(1.2, timeAverage.getStandardDeviation(), 1e-9);

        // The setter replaces the stored average and leaves the sum alone.
        timeAverage.setAverage(7);
        arithmetic.setAverage(7);
        assertEquals(7, timeAverage.getAverage(), 1e-9);
        // In mode 0 the getter still gives 30 / 6 = 5, so there the average comes from sum and
        // count rather than from the stored value.
        assertEquals(5, arithmetic.getAverage(), 1e-9);
    }

    @Test
    void minutesRollUpIntoQuartersAndHours() {
        ActualMinuteHistory history = new ActualMinuteHistory();
        history.setAveragingMode(0);
        long start = hourStart();
        // Minutes 0 to 60 are opened; opening minute 60 closes minute 59 and with it the fourth
        // quarter, minutes 45 to 59, and the first hour.
        for (int m = 0; m <= 60; m++) {
            minute(history, start + m * MINUTE, m < 30 ? 1 : 3);
        }
        QuartersHistory quarters = history.getMinutesHistory().getFiveMinutesHistory().getQuartersHistory();
        assertEquals(start + 45 * MINUTE, quarters.getEntry(3).getStartTimestamp());
        assertEquals(15, quarters.getEntry(3).getMeasurementCounts());
        HistoryStatistics hour = quarters.getHoursHistory().getEntry(0);
        assertEquals(start, hour.getStartTimestamp());
        assertEquals(60, hour.getTimeIntervalLength());
        // One value per minute, 30 minutes of 1 and 30 of 3, give 60 values averaging (30 + 90) /
        // 60 = 2.
        assertEquals(60, hour.getMeasurementCounts());
        assertEquals(2, hour.getAverage(), 1e-9);
    }

    @Test
    void missingMinutesGetEmptyEntries() {
        ActualMinuteHistory history = new ActualMinuteHistory();
        long start = hourStart();
        minute(history, start, 1);
        minute(history, start + MINUTE, 1);
        // Minute 2 is skipped; opening minute 4 closes minute 3, by which time the gap before it
        // has been filled.
        minute(history, start + 3 * MINUTE, 1);
        minute(history, start + 4 * MINUTE, 1);
        MinutesHistory minutes = history.getMinutesHistory();
        // The gap at minute 2 gets its own entry with the right start, no values and a null
        // minimum, so entry indexes still match minutes.
        assertEquals(start + 2 * MINUTE, minutes.getEntry(2).getStartTimestamp());
        assertEquals(0, minutes.getEntry(2).getMeasurementCounts());
        assertNull(minutes.getEntry(2).getMinimum());
        assertEquals(start + 3 * MINUTE, minutes.getEntry(3).getStartTimestamp());
        assertEquals(1, minutes.getEntry(3).getMeasurementCounts());
    }
}
