/*
 * Builds a TopicLearnCategories request: a required Options value, an optional file source given
 * as a path, inline content or both, and a set of optional tuning values such as a Method, a
 * threshold and several counts. It reports the PHYSICAL layer and CONTENT type, and
 * getStringForHash derives a string from the file source. Setters fill the boxed fields,
 * getBodyXML writes them in a fixed order, and processResponse wraps the reply in this class's
 * Response type.
 */
package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineResponse;

public class TopicLearnCategories extends IndexingRequestWithFileContent implements Optionable
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/TopicLearnCategories.java#2 $$Change: 768669 $";

  private Options mOptions;

  /**
   * Tuning values are boxed types so each can be left null, meaning not set.
   */
  private Method mMethod;

  private Float mThreshold;

  private Integer mMinOcc;

  private Integer mMinCoOcc;

  private Integer mMax;

  private Integer mMaxTotal;

  private Integer mSampleSize;

  private Boolean mSortByScore;


  /**
   * Element names keep their exact case: Options, FilePath and Method start uppercase, the rest
   * lowercase.
   */
  private static final String OPTIONS = "Options";
  private static final String FILE_PATH = "FilePath";
  private static final String METHOD = "Method";
  private static final String THRESHOLD = "threshold";
  private static final String MIN_OCC = "minOcc";
  private static final String MIN_CO_OCC = "minCoOcc";
  private static final String MAX = "max";
  private static final String MAX_TOTAL = "maxTotal";
  private static final String SAMPLE_SIZE = "sampleSize";
  private static final String B_SORT_BY_SCORE = "bSortByScore";

  public IndexingLayer getIndexingLayer()
  {
    return IndexingLayer.PHYSICAL;
  }

  public IndexingType getIndexingType()
  {
    return IndexingType.CONTENT;
  }

  /**
   * Returns the path when one is set, else the inline content; a request with both gives the path,
   * and one with neither gives null.
   */
  public String getStringForHash()
  {
    return (getFilePath() == null ? getFileContent() : getFilePath());
  }

  public void setOptions(Options pOptions)
  {
    mOptions = pOptions;
  }

  public void setMethod(Method pMethod)
  {
    mMethod = pMethod;
  }

  public void setThreshold(Float pThreshold)
  {
    mThreshold = pThreshold;
  }

  public void setMinOcc(Integer pMinOcc)
  {
    mMinOcc = pMinOcc;
  }

  public void setMinCoOcc(Integer pMinCoOcc)
  {
    mMinCoOcc = pMinCoOcc;
  }

  public void setMax(Integer pMax)
  {
    mMax = pMax;
  }

  public void setMaxTotal(Integer pMaxTotal)
  {
    mMaxTotal = pMaxTotal;
  }

  public void setSampleSize(Integer pSampleSize)
  {
    mSampleSize = pSampleSize;
  }

  public void setSortByScore(Boolean pSortByScore)
  {
    mSortByScore = pSortByScore;
  }

  public Float getThreshold()
  {
    return mThreshold;
  }

  public Integer getMinOcc()
  {
    return mMinOcc;
  }

  public Integer getMinCoOcc()
  {
    return mMinCoOcc;
  }

  public Integer getMax()
  {
    return mMax;
  }

  public Integer getMaxTotal()
  {
    return mMaxTotal;
  }

  public Integer getSampleSize()
  {
    return mSampleSize;
  }

  public Boolean getSortByScore()
  {
    return mSortByScore;
  }


  /**
   * Enum-style type with a private constructor, so MI, EM and LL, carrying the strings mi, em and
   * ll with ordinals 0 to 2, are its only values.
   */
  public static class Method extends atg.core.util.Enum
  {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/TopicLearnCategories.java#2 $$Change: 768669 $";

    private Method(String pName, int pOrdinal)
    {
      super(pName, pOrdinal);
    }

    public static final Method MI = new Method("mi", 0);
    public static final Method EM = new Method("em", 1);
    public static final Method LL = new Method("ll", 2);
  }

  public RequestTagType getRequestEnum()
  {
    return RequestTagType.TOPIC_LEARN_CATEGORIES;
  }

  /*-------------------------------------------------------------------------
   * getBodyXML
   *-----------------------------------------------------------------------*/
  /**
   * Appends request parameters to cmd Should throw exception if mandatory
   * params are missing or invalid
   */
  protected void getBodyXML(StringBuilder pCmd)
    throws IncompleteCommandException
  {
    // Only Options goes through the required path; FilePath and FileContent are both optional
    // here, so either, both or neither may be set.
    appendRequiredElem(pCmd, OPTIONS, getOptions());

    appendOptionalElem(pCmd, FILE_PATH, getFilePath());
    if(getFileContent() != null)
    {
      // Content is appended as-is between the tags, after any FilePath element.
      pCmd.append("<FileContent>").append(getFileContent()).append("</FileContent>");
    }
    // The tuning elements follow the file elements in a fixed order: Method, threshold, minOcc,
    // minCoOcc, max, maxTotal, sampleSize, bSortByScore.
    appendOptionalElem(pCmd, METHOD, getMethod());
    appendOptionalElem(pCmd, THRESHOLD, getThreshold());
    appendOptionalElem(pCmd, MIN_OCC, getMinOcc());
    appendOptionalElem(pCmd, MIN_CO_OCC, getMinCoOcc());
    appendOptionalElem(pCmd, MAX, getMax());
    appendOptionalElem(pCmd, MAX_TOTAL, getMaxTotal());
    appendOptionalElem(pCmd, SAMPLE_SIZE, getSampleSize());
    appendOptionalElem(pCmd, B_SORT_BY_SCORE, getSortByScore());

  }

  public Options getOptions()
  {
    return mOptions;
  }

  public Method getMethod()
  {
    return mMethod;
  }


  public static class Response extends IndexingResponse
  {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/TopicLearnCategories.java#2 $$Change: 768669 $";

    public Response(SearchEngineResponse pResponse)
    {
      super(pResponse);
    }
  }

  public IndexingResponse processResponse(SearchEngineResponse pResponse)
    throws RoutingCommandException
  {
    return new Response(pResponse);
  }
}
