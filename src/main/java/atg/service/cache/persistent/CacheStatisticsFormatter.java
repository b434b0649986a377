package atg.service.cache.persistent;

import java.util.Date;

/** Writes statistics as the elements of a chart's time series. */
public interface CacheStatisticsFormatter {

  /** Appends one point of the series: its time and its value. */
  public void getTimeSeriesElement(StringBuilder pBuffer, Date pTime, Object pValue);
}
