/*
 * Checks the rate-style monitor nodes (frequency, quality rate, availability, duration, cache and
 * pool) against values worked out by hand. Before each test the shared root is dropped and a new
 * factory and a "Rates" parent are built, so each test starts from an empty tree. The timed tests
 * sleep between reports and assert ranges rather than exact numbers, because a sleep only sets a
 * lower bound on the time that passes.
 */
package com.sap.engine.library.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.engine.library.monitor.impl0.AbstractMonitorNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RateNodesTest {
    private IMonitorObjectFactory factory;
    private IMonitorNode parent;

    @BeforeEach
    void newTree() throws Exception {
        // The root is removed through a static call, so it outlives a single test; without this
        // the next factory would find the nodes and names of earlier tests.
        AbstractMonitorNode.deleteRootInstance();
        factory = MonitorFactory.createMonitorObjectFactory();
        parent = factory.createObjectMonitorNode("Rates", factory.getRootNode());
    }

    @Test
    void frequencyGivesEventsPerSecond() throws Exception {
        // The thresholds are far above any rate reached here, so the color stays 1.
        IFrequencyMonitorNode frequency = factory.createFrequencyMonitorNode("Requests", parent, factory.createThresholds(100000, 200000));
        Thread.sleep(200);
        frequency.reportEvents(100);
        double first = frequency.getFrequency();
        // 100 events in at least 0.2 s since creation gives at most 500 per second; the lower
        // bound of 20 leaves room for a slow machine.
        assertTrue(first > 20 && first <= 500, "100 events in at least 0.2 s: " + first);
        Thread.sleep(200);
        // The count is cumulative: 110 after 100 means 10 new events since the last report.
        frequency.reportEvents(110);
        double second = frequency.getFrequency();
        assertTrue(second > 2 && second <= 50, "10 events in at least 0.2 s: " + second);
        // The faster first rate becomes the maximum and the slower second one the minimum.
        assertEquals(first, frequency.getMaxFreqency());
        assertEquals(second, frequency.getMinFrequency());
        assertTrue(frequency.getMostSignificantValueAsString().endsWith(" 1/s"));
        assertEquals(1, frequency.getStatusColor());
    }

    @Test
    void frequencyReportWithoutNewEventsGivesZero() throws Exception {
        IFrequencyMonitorNode frequency = factory.createFrequencyMonitorNode("Idle", parent, null);
        frequency.reportEvents(5);
        frequency.reportEvents(5);
        // Reporting the same count twice gives no new events, so the rate is 0.0 and the minimum
        // records that zero.
        assertEquals(0.0, frequency.getFrequency());
        assertEquals(0.0, frequency.getMinFrequency());
        frequency.reportEvents(3);
        // A count falling from 5 to 3 also gives 0.0, not a negative rate.
        assertEquals(0.0, frequency.getFrequency());
    }

    @Test
    void qualityRateOfBatchesAndTotals() throws Exception {
        // For quality the first threshold is above the second, so a falling rate is worse; 2 of 10
        // (20 %) is below 30 and later gives color 3.
        IQualityRateMonitorNode quality = factory.createQualityRateMonitorNode("Hits", parent, factory.createThresholds(50, 30));
        quality.addTries(10, 8);
        quality.addTries(10, 10);
        assertEquals(1.0, quality.getCurrentQualityRate());
        // The current rate is the last batch, 10/10 = 1.0; the average uses the totals, 18/20 =
        // 0.9; the minimum is the first batch, 8/10 = 0.8.
        assertEquals(0.9, quality.getAverageQualityRate(), 1e-9);
        assertEquals(0.8, quality.getMinQualityRate());
        assertEquals("100.0 %", quality.getMostSignificantValueAsString());
        quality.addTries(10, 2);
        assertEquals(3, quality.getStatusColor());

        // More successes than tries: the rate stays, only the totals move.
        quality.addTries(5, 6);
        assertEquals(0.2, quality.getCurrentQualityRate(), 1e-9);
        // Tries are 10+10+10+5 = 35 and successes are 8+10+2+6 = 26, while the current rate keeps
        // the 2/10 of the batch before.
        assertEquals(35, quality.getTotalTries());
        assertEquals(26, quality.getSuccessfulTries());

        quality.resetTries(0, 0);
        assertEquals(0, quality.getTotalTries());
        // With zero tries the average is reported as 1.0 rather than computed as 0/0.
        assertEquals(1.0, quality.getAverageQualityRate());
    }

    @Test
    void availabilityIsTheShareOfTimeOnTrue() throws Exception {
        IAvailabilityMonitorNode availability = factory.createAvailabilityMonitorNode("Database", parent, factory.createThresholds(90, 20));
        // The 300 ms before the first setValue counts as time on false, and the next 300 ms counts
        // as time on true.
        Thread.sleep(300);
        availability.setValue(true);
        Thread.sleep(300);
        availability.setValue(false);
        assertTrue(availability.getTimeOnTrueInMilliseconds() >= 300);
        assertTrue(availability.getTimeOnFalseInMilliseconds() >= 300);
        double percent = availability.getAvailability();
        assertTrue(percent > 20 && percent < 80, "about half the time: " + percent);
        // About 50 % lies between the thresholds 90 and 20, which gives color 2.
        assertEquals(2, availability.getStatusColor());
    }

    @Test
    void durationAveragesAndIgnoresNegativeIncrements() throws Exception {
        IDurationMonitorNode duration = factory.createDurationMonitorNode("Calls", parent, factory.createThresholds(70, 90));
        duration.setUnit("ms");
        duration.increment(4, 200);
        // 200 time units over 4 events give a current duration of 50.
        assertEquals(50, duration.getCurrentDuration());
        duration.increment(1, 100);
        assertEquals(100, duration.getCurrentDuration());
        // The second batch gives 100/1 = 100, and the average is the total 300 over 5 events, 60;
        // 100 is above 90, so the color is 3.
        assertEquals(60, duration.getAverageDuration());
        assertEquals(3, duration.getStatusColor());

        duration.increment(-1, 10);
        duration.increment(1, -10);
        assertEquals(5, duration.getTotalNumber());
        // Both increments with a negative count or time were ignored, so the totals stay at 5 and
        // 300.
        assertEquals(300, duration.getTotalTime());

        duration.set(10, 500);
        // set replaces the totals; the current duration is the step from the old ones,
        // (500-300)/(10-5) = 40, and the average is 500/10 = 50.
        assertEquals(40, duration.getCurrentDuration());
        assertEquals(50, duration.getAverageDuration());
        // The string is the current duration followed by the unit set above.
        assertEquals("40.0 ms", duration.getMostSignificantValueAsString());
    }

    @Test
    void cacheUsageInPercent() throws Exception {
        ICacheMonitorNode cache = factory.createCacheMonitorNode("Cache", parent, factory.createThresholds(70, 90));
        cache.setMaxSize(1000);
        cache.setCurrentUsage(800);
        cache.setCurrentUsage(250);
        // 250 of 1000 is 25 %, while the peak of 800 (80 %) is kept separately.
        assertEquals(25, cache.getCurrentUsageInPercent());
        assertEquals(800, cache.getMaxUsage());
        assertEquals(80, cache.getMaxUsageInPercent());
        // Color 1 shows that the color follows the current 25 % and not the 80 % peak.
        assertEquals(1, cache.getStatusColor());

        cache.setMaxSize(0);
        // With a maximum size of 0, both percentages are reported as 100.
        assertEquals(100, cache.getCurrentUsageInPercent());
        assertEquals(100, cache.getMaxUsageInPercent());
    }

    @Test
    void poolUsageInPercent() throws Exception {
        IPoolMonitorNode pool = factory.createPoolMonitorNode("Pool", parent, factory.createThresholds(70, 90));
        pool.setMaxPoolSize(10);
        pool.setNumberOfCurrentUsedObjects(8);
        // 8 of 10 is 80 %, between 70 and 90, which gives color 2.
        assertEquals(2, pool.getStatusColor());
        pool.setNumberOfCurrentUsedObjects(3);
        assertEquals(1, pool.getStatusColor());
        assertEquals(8, pool.getMaxNumberOfCurrentUsedObjects());
        // The minimum is 3, not 0, so the state before the first report is not counted.
        assertEquals(3, pool.getMinNumberOfCurrentUsedObjects());
        pool.setNumberOfCurrentUsedObjects(10);
        assertEquals(3, pool.getStatusColor());

        // A pool of size 0 counts as unused.
        pool.setMaxPoolSize(0);
        // The color is 1 even though 10 objects were last reported in use.
        assertEquals(1, pool.getStatusColor());
    }
}
