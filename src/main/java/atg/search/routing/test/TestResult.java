/*
 * Collects what one run of a routing test measured: the machine it ran on, time and memory taken
 * overall and while searching, the request and result counts, and average timings per phase, with
 * messages and errors alongside. Fields are set one by one through plain setters; only the message
 * and error lists are synchronized, so those two can be added to from several threads.
 */
package atg.search.routing.test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What one run of a routing test found: where and when it ran, its counts, timings and messages. */
public class TestResult {

  private String mName;
  private String mConfiguration;
  private String mCpuArch;
  private int mCpus;
  /**
   * Boxed, so a result with no recorded start time returns null rather than zero; setDate always
   * stores a value.
   */
  private Long mDate;
  private String mHostname;
  /**
   * The primitive counters and timings start at zero, while the Double averages below start null,
   * which tells a value never set apart from a measured zero.
   */
  private long mTotalMemoryDeltaBytes;
  private long mTotalElapsedTimeMs;
  private long mSearchingMemoryDeltaBytes;
  private long mSearchingElapsedTimeMs;
  private int mRequestCount;
  private long mResultCount;
  /**
   * Each setter takes a primitive and boxes it, so once an average is set it cannot be cleared
   * back to null.
   */
  private Double mAvgResponseTime;
  private Double mAvgParseTime;
  private Double mAvgBuildTime;
  private Double mAvgMergeTime;
  private Double mAvgEngineResponseTime;
  private Double mAvgRoutingResponseTime;
  private Double mAvgEngineRoutingTimeGap;
  /**
   * The getters hand out these synchronized lists themselves, so a caller iterating one must lock
   * on that list.
   */
  private final List<TestMessage> mMessages = Collections.synchronizedList(new ArrayList<TestMessage>());
  private final List<TestMessage> mErrors = Collections.synchronizedList(new ArrayList<TestMessage>());

  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }

  /** @return the text of the test file the run used */
  public String getConfiguration() { return mConfiguration; }
  public void setConfiguration(String pConfiguration) { mConfiguration = pConfiguration; }

  public String getCpuArch() { return mCpuArch; }
  public void setCpuArch(String pCpuArch) { mCpuArch = pCpuArch; }

  public int getCpus() { return mCpus; }
  public void setCpus(int pCpus) { mCpus = pCpus; }

  /** @return when the run started, in milliseconds */
  public Long getDate() { return mDate; }
  public void setDate(long pDate) { mDate = Long.valueOf(pDate); }

  public String getHostname() { return mHostname; }
  public void setHostname(String pHostname) { mHostname = pHostname; }

  public long getTotalMemoryDeltaBytes() { return mTotalMemoryDeltaBytes; }
  public void setTotalMemoryDeltaBytes(long pBytes) { mTotalMemoryDeltaBytes = pBytes; }

  public long getTotalElapsedTimeMs() { return mTotalElapsedTimeMs; }
  public void setTotalElapsedTimeMs(long pMs) { mTotalElapsedTimeMs = pMs; }

  public long getSearchingMemoryDeltaBytes() { return mSearchingMemoryDeltaBytes; }
  public void setSearchingMemoryDeltaBytes(long pBytes) { mSearchingMemoryDeltaBytes = pBytes; }

  public long getSearchingElapsedTimeMs() { return mSearchingElapsedTimeMs; }
  public void setSearchingElapsedTimeMs(long pMs) { mSearchingElapsedTimeMs = pMs; }

  public int getRequestCount() { return mRequestCount; }
  public void setRequestCount(int pCount) { mRequestCount = pCount; }

  public long getResultCount() { return mResultCount; }
  public void setResultCount(long pCount) { mResultCount = pCount; }

  public Double getAvgResponseTime() { return mAvgResponseTime; }
  public void setAvgResponseTime(double pMs) { mAvgResponseTime = Double.valueOf(pMs); }

  public Double getAvgParseTime() { return mAvgParseTime; }
  public void setAvgParseTime(double pMs) { mAvgParseTime = Double.valueOf(pMs); }

  public Double getAvgBuildTime() { return mAvgBuildTime; }
  public void setAvgBuildTime(double pMs) { mAvgBuildTime = Double.valueOf(pMs); }

  public Double getAvgMergeTime() { return mAvgMergeTime; }
  public void setAvgMergeTime(double pMs) { mAvgMergeTime = Double.valueOf(pMs); }

  public Double getAvgEngineResponseTime() { return mAvgEngineResponseTime; }
  public void setAvgEngineResponseTime(double pMs) { mAvgEngineResponseTime = Double.valueOf(pMs); }

  public Double getAvgRoutingResponseTime() { return mAvgRoutingResponseTime; }
  public void setAvgRoutingResponseTime(double pMs) { mAvgRoutingResponseTime = Double.valueOf(pMs); }

  public Double getAvgEngineRoutingTimeGap() { return mAvgEngineRoutingTimeGap; }
  public void setAvgEngineRoutingTimeGap(double pMs) { mAvgEngineRoutingTimeGap = Double.valueOf(pMs); }

  public List<TestMessage> getMessages() { return mMessages; }
  /**
   * Messages and errors are kept apart, each in the order it was added.
   */
  public void addMessage(TestMessage pMessage) { mMessages.add(pMessage); }

  public List<TestMessage> getErrors() { return mErrors; }
  public void addError(TestMessage pError) { mErrors.add(pError); }
}
