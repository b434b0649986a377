/*
 * Writes one chart point per call as text into the caller's buffer. The name and label are only
 * stored for callers to read.
 */
package atg.service.cache.persistent;

import java.util.Date;

/**
 * Writes a statistic's points as the [milliseconds, value] pairs of a flot chart series;
 * a point without a number is left out of the chart as null.
 */
public class DefaultStatisticsFormatter implements CacheStatisticsFormatter {

  private final String mName;
  private final String mLabel;

  public DefaultStatisticsFormatter(String pName, String pLabel) {
    mName = pName;
    mLabel = pLabel;
  }

  public String getName() {
    return mName;
  }

  public String getLabel() {
    return mLabel;
  }

  public void getTimeSeriesElement(StringBuilder pBuffer, Date pTime, Object pValue) {
    // A time of 1000 ms with value 5 gives [1000, 5]. A value that is not a Number, such as a
    // String or null, gives [1000, null].
    pBuffer.append('[').append(pTime.getTime()).append(", ")
      .append((pValue instanceof Number) ? pValue.toString() : "null").append(']');
  }
}
