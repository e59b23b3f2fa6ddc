package com.sap.engine.library.monitor.history.persistence;

import com.sap.engine.library.monitor.history.IExtremum;
import com.sap.engine.library.monitor.history.IHistoryStatistics;

/**
 * One aggregated interval of monitor values. Setters are package-private, so outside code only
 * reads values through IHistoryStatistics.
 */
public class MonitorAgregation implements IHistoryStatistics
{
  class AgregationExtremum implements IExtremum
  {
    public AgregationExtremum(double value)
    {
      setValue(value);
    }


    public void setTimestamp(long timestamp)
    {
      //ignored.      
    }

    public long getTimestamp()
    {
      //not supported in agregations: the extremum has no timestamp.
      return 0;
    }

    public void setValue(double value)
    {
      this.value = value;
    }
    
    
    public double getValue()
    {
      return value;
    }
    
    private double value;
  }  

  /**
   * Placeholder for a gap. Because minimum and maximum are never set, getMinimum and getMaximum
   * return null. Monitor ID and interval stay 0.
   */
  public MonitorAgregation(long startTime)
  {
    counts = 0;
    setStartTimestamp(startTime);
    //only set the start time; the rest of the values stay unset
  }
  
  public MonitorAgregation(int monitorId, int interval)
  {
    this.monitorId = monitorId;
    this.interval = interval;
  }
  
  public int getMonitorId()
  {
    return monitorId;
  }
  
  public int getInterval()
  {
    return interval;
  }
  
  public void setStandardDeviation(double stdev)
  {
    this.stdev = stdev;
  }
  
  void setStartTimestamp(long startTime)
  {
    this.startTime = startTime;
  }

  /**
   * Returns the same value as getMeasurementCounts.
   */
  public int getCounts()
  {
    return counts;
  }

  void setMeasurementCounts(int counts)
  {
    this.counts = counts;
  }
  
  /**
   * Each call wraps the value in a new extremum, which has no timestamp.
   */
  void setMaximum(double maxValue)
  {
    this.maxValue = new AgregationExtremum(maxValue);
  }
  
  void setMinimum(double minValue)
  {
    this.minValue = new AgregationExtremum(minValue);
  }
  
  void setAvgerage(double avgValue)
  {
    this.avgValue = avgValue;
  }
  
  public long getStartTimestamp()
  {
    return startTime;
  }

  /**
   * Returns the same value as getInterval.
   */
  public int getTimeIntervalLength()
  {
    return interval;
  }

  public int getMeasurementCounts()
  {
    return counts;
  }

  public IExtremum getMaximum()
  {   
    return maxValue;
  }

  public IExtremum getMinimum()
  {
    return minValue;
  }

  public double getAverage()
  {
    return avgValue;
  }

  public double getStandardDeviation()
  {
    return stdev;
  }
  
  /**
   * The identifier of the monitor for which this
   * aggregation is defined.
   */
  private int monitorId;
  /**
   * The time interval length of the aggregation.
   */
  private int interval;

  private double avgValue;
  
  private double stdev;
  
  private AgregationExtremum minValue;
  
  private AgregationExtremum maxValue;
  /**
   * The amount of measurements during the interval.
   */
  private int counts;
  /**
   * The start time of the aggregation, start timestamp.
   */
  private long startTime;

}
