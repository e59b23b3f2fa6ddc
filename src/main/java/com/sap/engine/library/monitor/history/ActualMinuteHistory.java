package com.sap.engine.library.monitor.history;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Klasse zur Verwaltung der Minutenstatistiken im Rahmen der Count-basierten
 * Historiendatenhaltung. Sie wird beim Update der History verwendet, um
 * eine neue Minutenstatistik hochzuzählen. Ist eine Minute vorbei, so wird
 * ihre Statistik in die minutesHistory eingehängt.
 */
public class ActualMinuteHistory implements Serializable {
  private static final int MILLIS_IN_MINUTE = 60000;

  /**
   * Start of the current minute. A value of 0 marks an empty object (see isInitial).
   */
  private long timestamp;
  private Extremum minimum;
  private Extremum maximum;
  private int counts;
  private double sum;
  private double squaredSum;

  private MinutesHistory minutesHistory;
  private int averagingMode;

  /**
   * initialize does not touch minutesHistory, so creating it afterwards is enough.
   */
  public ActualMinuteHistory() {
    initialize(0);
    minutesHistory = new MinutesHistory();
  }


  /**
   * Zurücksetzung aller Member der ActualMinuteHistory als Vorbereitung für eine neue Minutenstatistik.
   * Setzen des Zeitstempels, mit dem die Gesamtstatistik beginnt; Etwas umständlich zur Erstellung
   * eines Objektes dadurch, dass vor der Erstellung bereits auf timestamp 0 hin initialisiert und
   * nebenbei das Objekt der MinutesHistory zugewiesen wird.
   */
  public void initialize(long timestamp) {
    // averagingMode and minutesHistory are kept across resets.
    this.timestamp = timestamp;
    minimum = null;
    maximum = null;
    counts = 0;
    sum = 0;
    squaredSum = 0;
  }


  /**
   * Liefert wahr, wenn das Objekt gerade über keine Eintragungen verfügt, also auch nicht in
   * einem lohnenden Maße ausgewertet werden sollte.
   */
  public boolean isInitial() {
    if (timestamp == 0)
      return true;
    else
      return false;
  }


  /**
   * Setzen des Mittelungsmodus, der auch an die minutesHistory weitergegeben wird.
   */
  public void setAveragingMode(int averagingMode) {
    this.averagingMode = averagingMode;
    minutesHistory.setAveragingMode(averagingMode);
  }


  /**
   * Update der Minutenstatistik und gegebenenfalls Fertigstellung der bisherigen zugunsten der
   * Erzeugung einer Minutenstatistik für den gerade begonnenen Zeitabschnitt.
   *
   * Zur Initialisierung einer ActualMinuteHistory wird addFirstEntry(..) aufgerufen.
   */
  public void update(double newValue) {
    // A minute is handed to minutesHistory only when a value from a later minute arrives. Minutes
    // without values produce no entry, and the newest minute stays here until then.
    long timestamp = System.currentTimeMillis();
    if (isInitial()) {
      addFirstEntry(timestamp, newValue);
    }
    else if (isIncluded(timestamp)) {
      addEntry(timestamp, newValue);
    }
    else {
      // ActualMinuteHistory aktuell halten; überträgt zugleich die Gesamtstatistik in die minutesHistory ...
      minutesHistory.addEntry(getStatistics());
      // .. leitet eine neue Statistik ein ...
      addFirstEntry(timestamp, newValue);
    }
  }


  /**
   * Same as update(double), but the value counts as counts identical samples.
   */
  public void update(double newValue, int counts) {
    long timestamp = System.currentTimeMillis();
    if (isInitial()) {
      addFirstEntry(timestamp, newValue, counts);
    }
    else if (isIncluded(timestamp)) {
      addEntry(timestamp, newValue, counts);
    }
    else {
      // ActualMinuteHistory aktuell halten; überträgt zugleich die Gesamtstatistik in die minutesHistory ...
      minutesHistory.addEntry(getStatistics());
      // .. leitet eine neue Statistik ein ...
      addFirstEntry(timestamp, newValue, counts);
    }
  }


  public MinutesHistory getMinutesHistory() {
    return minutesHistory;
  }


  /**
   * Hinzufügen des ersten Eintrags zur aktuellen Datennasammlung. Diese Klasse
   * verwendet Zeitstempel, die sich immer auf einen Anfang der entsprechenden Minute beziehen,
   * wofür die Methode getMinuteStartTimestamp(..) steht, die sich für den "-orginal"-Timetstamp des Parameters
   * die passende Systemzeituhrzeit errechnet.
   *
   * @param timestampOfFirstEntry   Timestamp des ersten Eintrags; vorzugsweise System.currentTimeMillis();
   * @param value                   Wert des ersten Eintrags
   */
  public void addFirstEntry(long timestampOfFirstEntry, double value) {
    // initialize clears sums and extrema before the first value is added. The extrema keep the
    // exact timestamp, not the minute start.
    initialize(getMinuteStartTimestamp(timestampOfFirstEntry));
    updateSums(value);
    setExtrema(timestampOfFirstEntry, value);
  }


  public void addFirstEntry(long timestampOfFirstEntry, double value, int counts) {
    initialize(getMinuteStartTimestamp(timestampOfFirstEntry));
    updateSums(value, counts);
    setExtrema(timestampOfFirstEntry, value);
  }


  /**
   * Hinzufügen eines weiteren Eintrags zur aktuellen Datennasammlung.
   * Update der Summen und Extremwerte.
   *
   * @param timestamp   Timestamp des jetzt hinzufügbaren Eintrags
   * @param value       Wert des jetzt hinzufügbaren Eintrags
   */
  public void addEntry(long timestamp, double value) {
    updateSums(value);
    updateExtrema(timestamp, value);
  }


  public void addEntry(long timestamp, double value, int counts) {
    updateSums(value, counts);
    updateExtrema(timestamp, value);
  }


  /**
   * Wahr, wenn der übergebene Timestamp innerhalb dieses Minutenintervalls liegt.
   */
  public boolean isIncluded(long compareTimestamp) {
    // Half-open interval: with start 120000, timestamps 120000 to 179999 belong, and 180000 starts
    // a new minute.
    if ((this.timestamp <= compareTimestamp) &&
        (compareTimestamp < this.timestamp + MILLIS_IN_MINUTE))
      return true;
    else
      return false;
  }


  /**
   * Zusammenstellen der aktuellen Minutensatistiken zu einer HistoryStatistics-Auswertung.
   */
  public HistoryStatistics getStatistics() {
    // Population deviation as sqrt(squaredSum/counts - average²). For values 2 and 4: sum 6,
    // squaredSum 20, counts 2, average 3, 20/2 - 9 = 1, so stddev is 1.
    double average = sum / counts;
    double stddev = Math.sqrt(squaredSum / counts - average * average);
    return new HistoryStatistics(timestamp, 0, averagingMode, counts, minimum, maximum, sum, squaredSum, average, stddev);
  }



  private void updateSums(double value) {
    counts++;
    sum += value;
    squaredSum += value * value;
  }


  /**
   * Weights the value by counts. For example, value 5 with counts 3 adds 3 to counts, 15 to sum
   * and 75 to squaredSum.
   */
  private void updateSums(double value, int counts) {
    this.counts += counts;
    sum += counts * value;
    squaredSum += counts * (value * value);
  }


  /**
   * Festhalten der (gleichermaßen Anfangs-) Extremwerte für die in Gang befindliche Minuteneintrag-Sammlung.
   *
   * @param timestamp       Timestamp des aktuellen Eintrags
   * @param value           Wert des aktuellen Eintrage
   */
  private void setExtrema(long timestamp, double value) {
    // Two separate objects, so updating the minimum never moves the maximum.
    minimum = new Extremum(timestamp, value);
    maximum = new Extremum(timestamp, value);
  }


  /**
   * Update der Extremwerte.
   *
   * @param timestamp       Timestamp des aktuellen Eintrags
   * @param value           Wert des aktuellen Eintrags
   */
  private void updateExtrema(long timestamp, double value) {
    // Needs setExtrema to have run first, which update ensures by calling addFirstEntry before any
    // addEntry. Strict comparisons keep the earliest timestamp on ties.
    if (value < minimum.getValue()) {
      minimum.setValue(value);
      minimum.setTimestamp(timestamp);
    }
    if (value > maximum.getValue()) {
      maximum.setValue(value);
      maximum.setTimestamp(timestamp);
    }
  }


  /**
   * Zeitstempel des Minutenanfangs, zu dem der übergebene Zeitstempel gehört.
   */
  private long getMinuteStartTimestamp(long timestampOfFirstEntry) {
    // Truncates in the default time zone, so 12:34:56.789 becomes 12:34:00.000.
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(timestampOfFirstEntry));
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTime().getTime();
  }

}
