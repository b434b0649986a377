/*
 * Immutable record of one engine or merge error: its code, category, the content it concerns, its
 * text and, optionally, the raw XML. isFatal and getMessage derive from these fields alone.
 */
package atg.search.routing.command;

import java.io.Serializable;

/**
 * An error reported in an engine's answer (its &lt;error&gt; element) or met while
 * handling the answer.
 */
public class SearchEngineError implements Serializable {

  private String mCode;
  private ErrorCategory mCategory;
  private String mContentId;
  private String mDescription;
  private String mXml;

  public SearchEngineError(String pCode, ErrorCategory pCategory, String pContentId, String pDescription) {
    // The four-argument form leaves the raw XML null.
    this(pCode, pCategory, pContentId, pDescription, null);
  }

  /**
   * @param pCode the engine's error code
   * @param pCategory how grave the error is
   * @param pContentId the content (document or partition) concerned
   * @param pDescription the text of the error
   * @param pXml the error element as the engine sent it
   */
  public SearchEngineError(String pCode, ErrorCategory pCategory, String pContentId, String pDescription, String pXml) {
    mCode = pCode;
    mCategory = pCategory;
    mContentId = pContentId;
    mDescription = pDescription;
    mXml = pXml;
  }

  public String getCode() {
    return mCode;
  }

  public ErrorCategory getCategory() {
    return mCategory;
  }

  public String getContentId() {
    return mContentId;
  }

  public String getDescription() {
    return mDescription;
  }

  public String getXml() {
    return mXml;
  }

  /** @return true if the error stops the work it came from */
  public boolean isFatal() {
    return mCategory == ErrorCategory.FATAL;
  }

  public String getMessage() {
    // For example, code E12, category FATAL and text disk full give "E12 (FATAL): disk full"; null
    // parts print as "null".
    return mCode + " (" + mCategory + "): " + mDescription;
  }

  public String toString() {
    return getMessage();
  }
}
