package atg.search.routing;

import atg.search.routing.command.RequestResponsePair;

/**
 * Struct for collecting summaries of statistics about activity on a search engine.
 *
 */
public class SearchEngineActivitySummary {


    public static final String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SearchEngineActivitySummary.java#2 $$Change: 768669 $";

    /**
     * All fields are plain values with no synchronization. Setters only store and getters only
     * return, so every number here is computed by whoever fills the summary. Unset counters and
     * times read as 0, and unset arrays read as null.
     */
    private long mStartTime;
    private long mLastResponseTimeMs;
    private double mEngineLoadFactor;
    private long mIndexCommandCount;
    private long mSearchCommandCount;
    private long mDeployCommandCount;
    private long mLastActivityTimeMs;
    private int mLastActivityType;
    /**
     * These totals are long millisecond sums. Dividing one by a command count gives an average,
     * for example 1200 ms over 4 commands gives 300 ms. Nothing here does that division or keeps
     * it in step with mAvgCommandDurationMs.
     */
    private long mCumulativeResponseTimeMs;
    private long mCumulativeEngineThinkTimeMs;
    private double mAvgCommandDurationMs;
    private double mAverageActivityLevel;
    private double mCurrentActivityLevel;
    private double mCommandsPerSecond;
    /**
     * Both request arrays are stored and returned by reference. Changing an element through a
     * getter's result changes this summary, and so does changing the array passed to a setter.
     */
    private RequestResponsePair[] mInitialRequests;
    private RequestResponsePair[] mRecentRequests;
    private long mGlobalCommandCount;
    private int mThreadMax;
    private double mExpectedResponseTime;
    private double mMovingAvgResponseTimeMs; 
    private double mEngineExpectedResponseTime;
    private double mEngineMovingAvgResponseTimeMs;
    private double mEngineThroughputQps;

    /**
     * Get a list of stored request/response pairs.
     * @return The pairs.
     */
    public RequestResponsePair[] getInitialRequests() {
        return mInitialRequests;
    }

    /**
     * Get a list of stored request/response pairs.
     * @return The pairs.
     */
    public RequestResponsePair[] getRecentRequests() {
        return mRecentRequests;
    }

    /**
     * Set a list of stored request/response pairs.
     * @param pInitialRequests The pairs.
     */
    public void setInitialRequests(RequestResponsePair[] pInitialRequests) {
        this.mInitialRequests = pInitialRequests;
    }

    /**
     * Set a list of stored request/response pairs.
     * @param pRecentRequests The pairs.
     */
    public void setRecentRequests(RequestResponsePair[] pRecentRequests) {
        this.mRecentRequests = pRecentRequests;
    }

    public double getAverageActivityLevel() {
        return mAverageActivityLevel;
    }

    public double getCurrentActivityLevel() {
        return mCurrentActivityLevel;
    }

    public void setAverageActivityLevel(double averageActivityLevel) {
        mAverageActivityLevel = averageActivityLevel;
    }

    public void setCurrentActivityLevel(double currentActivityLevel) {
        mCurrentActivityLevel = currentActivityLevel;
    }

    /**
     * The matching getter is further down, next to toString.
     */
    public void setCommandsPerSecond(double commandsPerSecond) {
        mCommandsPerSecond = commandsPerSecond;
    }

	/**
	 * @return the lastResponseTimeMs
	 */
	public long getLastResponseTimeMs() {
		return mLastResponseTimeMs;
	}

	/**
	 * @param lastResponseTimeMs the lastResponseTimeMs to set
	 */
	public void setLastResponseTimeMs(long lastResponseTimeMs) {
		mLastResponseTimeMs = lastResponseTimeMs;
	}

	/**
	 * Get the load factor value.
	 * @return The value.
	 */
	public double getEngineLoadFactor() {
	    return mEngineLoadFactor;
	}

	/**
	 * Set the load factor value.
	 * @param pEngineLoadFactor The value.
	 */
	public void setEngineLoadFactor(double pEngineLoadFactor) {
	    this.mEngineLoadFactor = pEngineLoadFactor;
	}
	/**
	 * @return the lastActivityType
	 */
	public int getLastActivityType() {
		return mLastActivityType;
	}

	/**
	 * @param lastActivityType the lastActivityType to set
	 */
	public void setLastActivityType(int lastActivityType) {
		mLastActivityType = lastActivityType;
	}

	/**
	 * @return the indexCommandCount
	 */
	public long getIndexCommandCount() {
		return mIndexCommandCount;
	}

	/**
	 * @param indexCommandCount the indexCommandCount to set
	 */
	public void setIndexCommandCount(long indexCommandCount) {
		mIndexCommandCount = indexCommandCount;
	}

	/**
	 * @return the searchCommandCount
	 */
	public long getSearchCommandCount() {
		return mSearchCommandCount;
	}

	/**
	 * @param searchCommandCount the searchCommandCount to set
	 */
	public void setSearchCommandCount(long searchCommandCount) {
		mSearchCommandCount = searchCommandCount;
	}

	/**
	 * @return the deployCommandCount
	 */
	public long getDeployCommandCount() {
		return mDeployCommandCount;
	}

	/**
	 * @param deployCommandCount the deployCommandCount to set
	 */
	public void setDeployCommandCount(long deployCommandCount) {
		mDeployCommandCount = deployCommandCount;
	}

	/**
	 * @return The time of the last activity, in ms.
	 */
	public long getLastActivityTimeMs() {
		return mLastActivityTimeMs;
	}

	/**
	 * @param lastActivityTimeMs The time of the last activity, in ms.
	 */
	public void setLastActivityTimeMs(long lastActivityTimeMs) {
		mLastActivityTimeMs = lastActivityTimeMs;
	}
	
	/**
	 * @return the cumulativeResponseTimeMs
	 */
	public long getCumulativeResponseTimeMs() {
		return mCumulativeResponseTimeMs;
	}

	/**
	 * @param cumulativeResponseTimeMs the cumulativeResponseTimeMs to set
	 */
	public void setCumulativeResponseTimeMs(long cumulativeResponseTimeMs) {
		mCumulativeResponseTimeMs = cumulativeResponseTimeMs;
	}


    /**
     * @return the cumulativeEngineThinkTimeMs
     */
    public long getCumulativeEngineThinkTimeMs() {
        return mCumulativeEngineThinkTimeMs;
    }

    /**
     * @param cumulativeEngineThinkTimeMs the cumulativeEngineThinkTimeMs to set
     */
    public void setCumulativeEngineThinkTimeMs(long cumulativeEngineThinkTimeMs) {
        mCumulativeEngineThinkTimeMs = cumulativeEngineThinkTimeMs;
    }

    /**
     * @return the startTime
     */
    public long getStartTime() {
        return mStartTime;
    }

    /**
     * @param startTime the startTime to set
     */
    protected void setStartTime(long startTime) {
        // This setter is protected, so only subclasses and classes in this package can set the
        // start time. Without it the start time stays 0.
        this.mStartTime = startTime;
    }

    /**
     * @return the avgCommandDurationMs
     */
    public double getAvgCommandDurationMs() {
        return mAvgCommandDurationMs;
    }

    /**
     * @param avgCommandDurationMs the avgCommandDurationMs to set
     */
    public void setAvgCommandDurationMs(double avgCommandDurationMs) {
        this.mAvgCommandDurationMs = avgCommandDurationMs;
    }

    @Override
    public String toString() {
       // Every value is read through its getter, so a subclass that overrides a getter changes
       // this output too. The activity type is printed as a name from SearchEngineActivityType
       // rather than as the raw int. Thread max, the expected and moving-average response times,
       // engine throughput and both request arrays are left out of this text.
       return "SearchEngineActivitySummary{"+
               "\n\nmStartTime="+getStartTime()+
               ", \nCurrentActivityLevel="+getCurrentActivityLevel()+
               ", \nAverageActivityLevel="+getAverageActivityLevel() +
               ", \nCommandsPerSecond="+getCommandsPerSecond() +
               ", \nmLastResponseTimeMs="+getLastResponseTimeMs()+
               ", \nmEngineLoadFactor="+getEngineLoadFactor()+
               ", \nmGlobalCommandCount="+getGlobalCommandCount()+
               ", \nmIndexCommandCount="+getIndexCommandCount()+
               ", \nmSearchCommandCount="+getSearchCommandCount()+
               ", \nmDeployCommandCount="+getDeployCommandCount() +
               ", \nmLastActivityTimeMs="+getLastActivityTimeMs() +
               ", \nmLastActivityType="+SearchEngineActivityType.getName(getLastActivityType()) +
               ", \nmCumulativeResponseTimeMs="+getCumulativeResponseTimeMs() +
               ", \nmCumulativeEngineThinkTimeMs="+getCumulativeEngineThinkTimeMs() +
               ", \nmAvgCommandDurationMs="+getAvgCommandDurationMs() +"}";
    }

    /**
     * @return The current commands per second.
     */
    public double getCommandsPerSecond() {
        return mCommandsPerSecond;
    }

    /**
     * Set the global command count.
     * @param pGlobalCommandCount The global command count.
     */
    public void setGlobalCommandCount(long pGlobalCommandCount) {
        // This count is kept apart from the index, search and deploy counts, and nothing here
        // makes it equal their sum.
        mGlobalCommandCount = pGlobalCommandCount;
    }

    /**
     * Get the global command count.
     * @return The count.
     */
    public long getGlobalCommandCount() {
        return mGlobalCommandCount;
    }

    /**
     * @return the threadMax
     */
    public int getThreadMax() {
        return mThreadMax;
    }

    /**
     * @param pThreadMax the threadMax to set
     */
    public void setThreadMax(int pThreadMax) {
        this.mThreadMax = pThreadMax;
    }

    /**
     * Set the expected response time.
     * @param pExpectedResponseTime The time.
     */
    public void setExpectedResponseTime(double pExpectedResponseTime) {
        this.mExpectedResponseTime = pExpectedResponseTime;
    }

    /**
     * Get the expected response time.
     * @return The time.
     */     
    public double getExpectedResponseTime() {
        return mExpectedResponseTime;
    }

    /**
     * Set a moving average of response time, expressed in ms.
     * @param pMovingAvgResponseTimeMs The avg. time in ms.
     */
    public void setMovingAvgResponseTimeMs(double pMovingAvgResponseTimeMs) {
        this.mMovingAvgResponseTimeMs = pMovingAvgResponseTimeMs;
    }

    /**
     * A moving average of response time, expressed in ms.
     * @return The avg. time in ms.
     */
    public double getMovingAvgResponseTimeMs() {
        return mMovingAvgResponseTimeMs;
    }

    /**
     * The last estimate of the expected response time of the engine.
     * @return The expected response time.
     */
    public double getEngineExpectedResponseTime() {
        return mEngineExpectedResponseTime;
    }

    /**
     * The last estimate of the expected response time of the engine.
     * @param pEngineExpectedResponseTime The expected response time.
     */
    public void setEngineExpectedResponseTime(double pEngineExpectedResponseTime) {
        this.mEngineExpectedResponseTime = pEngineExpectedResponseTime;
    }

    /**
     * A moving average of engine response times, expressed in ms.
     * @return the mEngineMovingAvgResponseTimeMs
     */
    public double getEngineMovingAvgResponseTimeMs() {
        return mEngineMovingAvgResponseTimeMs;
    }

    /**
     * A moving average of engine response times, expressed in ms.
     * @param pEngineMovingAvgResponseTimeMs The avg.
     */
    public void setEngineMovingAvgResponseTimeMs(double pEngineMovingAvgResponseTimeMs) {
        this.mEngineMovingAvgResponseTimeMs = pEngineMovingAvgResponseTimeMs;
    }

    /**
     * The last estimate that we computed of the engine throughput.
     * @return The qps estimate.
     */
    public double getEngineThroughputQps() {
        return mEngineThroughputQps;
    }

    /**
     * The last estimate that we computed of the engine throughput.
     * @param pEngineThroughputQps The qps estimate.
     */
    public void setEngineThroughputQps(double pEngineThroughputQps) {
        this.mEngineThroughputQps = pEngineThroughputQps;
    }

    
}
