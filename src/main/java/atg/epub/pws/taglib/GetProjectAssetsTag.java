/*
 * Fetches the assets of a project through the ProjectAssets Nucleus component and gives the body
 * one page of them as a Results page variable. doStartTag resolves the component from the current
 * Dynamo request. It passes the projectId and the showExpert, checkedIn and sortConflictedAssets
 * flags to the component. It then stores the subset chosen by mIndex and mCount together with the
 * full asset count. The TEI declares the variable type as the nested Results class.
 */
package atg.epub.pws.taglib;

import atg.epub.process.ProjectAssets;
import atg.epub.pws.taglib.util.Utils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

//--------------------------------------------------------------------------------
/**
 * @beaninfo
 *        description: Get a list of the assets of a project.
 */
public class GetProjectAssetsTag extends PWSResourceFileTagSupport
{
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProjectAssetsTag.java#2 $$Change: 768693 $";

  //-------------------------------------
  // Constants
  //-------------------------------------

  private static final String COMPONENT_PATH = "/atg/epub/process/ProjectAssets";
  //-------------------------------------
  // PROPERTY: checkedIn
  //-------------------------------------
  private boolean mCheckedIn = false;

  /**
   * Passed as the third argument to getProjectAssets. Defaults to false and is reset to false on
   * release.
   */
  public void setCheckedIn(boolean pCheckedIn)
  {
    mCheckedIn = pCheckedIn;
  }

  public boolean getCheckedIn()
  {
    return mCheckedIn;
  }


  //-------------------------------------
  // PROPERTY: showExpert
  //-------------------------------------
  private boolean mShowExpert = false;

  /**
   * Passed as the second argument to getProjectAssets. Defaults to false and is reset to false on
   * release.
   */
  public void setShowExpert(boolean pShowExpert)
  {
    this.mShowExpert = pShowExpert;
  }

  public boolean getShowExpert()
  {
    return mShowExpert;
  }

  //-------------------------------------
  // PROPERTY: projectId
  //-------------------------------------
  private String mProjectId = null;

  public void setProjectId(String pProjectId)
  {
    mProjectId = pProjectId;
  }

  public String getProjectId()
  {
    return mProjectId;
  }


  //-------------------------------------
  // PROPERTY: sort conflicting assets.
  //-------------------------------------
  private boolean mSortConflictedAssets = true;
  /**
   * Passed as the last argument to getProjectAssets and defaults to true.
   */
  public void setSortConflictedAssets(boolean pSortConflictedAssets)
  {
    mSortConflictedAssets = pSortConflictedAssets;
  }
  public boolean isSortConflictedAssets()
  {
    return mSortConflictedAssets;
  }


  //-------------------------------------
  // METHOD: doStartTag
  //-------------------------------------
  public int doStartTag() throws JspException
  {
    // The component is resolved through the request's Nucleus on every call, so the lookup uses
    // the scope seen by that request.
    DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(this.pageContext.getRequest());
    ProjectAssets pa = (ProjectAssets)request.getNucleus().resolveName(COMPONENT_PATH);

    // The argument order is projectId, showExpert, checkedIn, sortConflictedAssets. Swapping the
    // two middle booleans would still compile.
    Collection assets = pa.getProjectAssets(getProjectId(), getShowExpert(),
                                            getCheckedIn(), isSortConflictedAssets());
    // The stored size is that of the full collection, not of the page. For example, 40 assets
    // viewed ten at a time still report size 40, so Results.getSize can differ from
    // getAssets().size().
    Results results = new Results(Utils.subset(assets, mIndex, mCount), assets.size());
    setPageVariable(results);

    return EVAL_BODY_INCLUDE;
  }

  //-------------------------------------
  // METHOD: release
  //-------------------------------------
  public void release()
  {
    super.release();
    // Resets the per-use inputs to their defaults so that a reused instance does not carry over
    // the previous project or flags.
    setProjectId(null);
    setShowExpert(false);
    setCheckedIn(false);
  }

  //-------------------------------------
  // Inner class: TEI
  //-------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData data)
    {
      // Class.getName returns the binary name of the nested class, so it stays correct if Results
      // is renamed.
      return GetProjectAssetsTag.Results.class.getName();
    }

    //-------------------------------------
    // METHOD: getTagName
    //-------------------------------------
    protected String getTagName()
    {
      return "getProjectAssets";
    }

  }

  //-------------------------------------
  // Inner class: Results
  // A little more than just Collection
  //-------------------------------------
  public class Results
  {
    /**
     * @param pAssets the assets of the requested page
     * @param pSize the total number of assets
     */
    Results(Collection pAssets, int pSize)
    {
      setAssets(pAssets);
      setSize(pSize);
    }

    //-------------------------------------
    // PROPERTY: projectAssets
    //-------------------------------------
    private Collection mAssets = null;

    void setAssets(Collection pAssets)
    {
      mAssets = pAssets;
    }

    public Collection getAssets()
    {
      return mAssets;
    }

    //-------------------------------------
    // PROPERTY Size
    //-------------------------------------
    private int mSize = 0;

    void setSize(int pSize)
    {
      mSize = pSize;
    }

    /**
     * The total asset count before paging, as passed by doStartTag.
     */
    public int getSize()
    {
      return mSize;
    }
  }

}
