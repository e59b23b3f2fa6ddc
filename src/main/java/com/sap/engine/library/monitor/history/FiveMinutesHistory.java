package com.sap.engine.library.monitor.history;

import java.io.Serializable;
import java.util.List;

/**
 * Das Objekt dieser Klasse deckt ein fünfminütiges Intervall ab und besteht deshalb aus 6 Buckets.
 * Enthält folgerichtig ein aktuelles QuartersHistory-Objekt und erteilt auf Abschluss des Intervalls
 * den Auftrag zum Update des QuartersHistory-Objektes durch Überstellung der aktuellen Intervallstatistik.
 */
public class FiveMinutesHistory extends IntervalHistory implements Serializable {
  private QuartersHistory quartersHistory;


  /**
   * initFiveMinutesHistory runs before init(), so init() sees the interval length, array length
   * and comparator already set.
   */
  public FiveMinutesHistory() {
    initFiveMinutesHistory();
    init();
  }


  /**
   * Bestimmung der Bucketnummern von aggregateCandidateIndex und nextIndex bei Zeitstempelneueintrag.
   */
  protected void determineAggregationIndices(long timestamp) {
    determineAggregationIndices(timestamp, History.MINUTES_IN_FIVE_MINUTES, History.MINUTES_IN_QUARTER);
  }


  /**
   * Behandlung der Übernahme von aggregatCandidateIndex-Minuteneinträgen.
   * Dabei Übergabe der übertragenen Minuteneinträge an das gehaltene QuartersHistory-Objekt.
   */
  protected void aggregate() {
    // A null aggregate adds nothing to quartersHistory.
    List aggregateCandidates = getAggregateCandidates();
    HistoryStatistics histStat = HistoryStatistics.getAggregatedHistoryStatistics(aggregateCandidates, averagingMode);
    if (histStat != null) {
      quartersHistory.addEntry(histStat);
    }
  }


  /**
   * Setzen des Mittelungsmodus, der auch an das QuartersHistory-Objekt weitergegeben wird.
   */
  public void setAveragingMode(int averagingMode) {
    // Passes the mode down so the quarter level averages the same way.
    this.averagingMode = averagingMode;
    quartersHistory.setAveragingMode(averagingMode);
  }


  public QuartersHistory getQuartersHistory() {
    return quartersHistory;
  }


  private void initFiveMinutesHistory() {
    intervalLengthInMinutes = History.MINUTES_IN_FIVE_MINUTES;
    arrayLength = History.FIVE_MINUTES_ARRAY_LENGTH;
    // With 6 buckets this is 6 / 2 - 1 = 2.
    counterComparator = (arrayLength / 2) - 1;
    quartersHistory = new QuartersHistory();
  }
}
