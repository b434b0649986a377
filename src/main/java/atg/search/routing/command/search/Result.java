/*
 * Holds one search hit's id, url, score and title in final fields, shared by request-specific
 * result subclasses such as the query's nested Result.
 */
package atg.search.routing.command.search;

import java.io.Serializable;

/**
 * One result of a search: the document's id, url, score and title.
 */
public class Result implements Serializable {
  private final String mId;
  private final String mUrl;
  private final double mScore;
  private final String mTitle;

  public Result(String pId, String pUrl, double pScore, String pTitle) {
    mId = pId;
    mUrl = pUrl;
    mScore = pScore;
    mTitle = pTitle;
  }

  public String getId() { return mId; }
  public String getUrl() { return mUrl; }
  public double getScore() { return mScore; }
  public String getTitle() { return mTitle; }

  public String toString() {
    // Id d1, score 0.5 and title Intro print as "d1 (0.5) Intro".
    return mId + " (" + mScore + ") " + mTitle;
  }
}
