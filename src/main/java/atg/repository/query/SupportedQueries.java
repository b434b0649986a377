/*
 * A serializable JavaBean of boolean flags, one per kind of query a view can answer. Every flag
 * starts true, so a new instance claims support for every kind until a setter turns one off. The
 * getter and setter pairs follow JavaBeans naming, so bean tools read and write the flags as
 * properties.
 */
package atg.repository.query;

/**
 * The kinds of query a repository's views answer. An item descriptor keeps it in its bean
 * descriptor under the name of this class.
 */
public class SupportedQueries implements java.io.Serializable
{
  /**
   * The fields are package-private, so classes in atg.repository.query can read or set a flag
   * directly without going through its getter.
   */
  boolean mComparisonQuerySupported = true;
  boolean mAndQuerySupported = true;
  boolean mOrQuerySupported = true;
  boolean mNotQuerySupported = true;
  boolean mIsNullQuerySupported = true;
  boolean mIncludesQuerySupported = true;
  boolean mIncludesAnyQuerySupported = true;
  boolean mIncludesAllQuerySupported = true;
  /**
   * Pattern matching and its case-insensitive form have separate flags, so a view can accept
   * STARTS WITH or CONTAINS yet refuse IGNORECASE.
   */
  boolean mPatternMatchQuerySupported = true;
  boolean mPatternMatchIgnoreCaseSupported = true;

  public boolean isComparisonQuerySupported() { return mComparisonQuerySupported; }
  public void setComparisonQuerySupported(boolean p) { mComparisonQuerySupported = p; }
  public boolean isAndQuerySupported() { return mAndQuerySupported; }
  public void setAndQuerySupported(boolean p) { mAndQuerySupported = p; }
  public boolean isOrQuerySupported() { return mOrQuerySupported; }
  public void setOrQuerySupported(boolean p) { mOrQuerySupported = p; }
  public boolean isNotQuerySupported() { return mNotQuerySupported; }
  public void setNotQuerySupported(boolean p) { mNotQuerySupported = p; }
  /**
   * Under JavaBeans naming this getter exposes the property isNullQuerySupported, because only the
   * first "is" is the accessor prefix.
   */
  public boolean isIsNullQuerySupported() { return mIsNullQuerySupported; }
  public void setIsNullQuerySupported(boolean p) { mIsNullQuerySupported = p; }
  public boolean isIncludesQuerySupported() { return mIncludesQuerySupported; }
  public void setIncludesQuerySupported(boolean p) { mIncludesQuerySupported = p; }
  public boolean isIncludesAnyQuerySupported() { return mIncludesAnyQuerySupported; }
  public void setIncludesAnyQuerySupported(boolean p) { mIncludesAnyQuerySupported = p; }
  public boolean isIncludesAllQuerySupported() { return mIncludesAllQuerySupported; }
  public void setIncludesAllQuerySupported(boolean p) { mIncludesAllQuerySupported = p; }
  public boolean isPatternMatchQuerySupported() { return mPatternMatchQuerySupported; }
  public void setPatternMatchQuerySupported(boolean p) { mPatternMatchQuerySupported = p; }
  /**
   * The case-insensitive flag has no "Query" in its name, so its bean property is
   * patternMatchIgnoreCaseSupported.
   */
  public boolean isPatternMatchIgnoreCaseSupported() { return mPatternMatchIgnoreCaseSupported; }
  public void setPatternMatchIgnoreCaseSupported(boolean p) { mPatternMatchIgnoreCaseSupported = p; }
}
