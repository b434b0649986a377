package atg.epub.pws.taglib;

import atg.core.util.StringUtils;
import atg.epub.PublishingConfiguration;
import atg.epub.project.Project;
import atg.repository.RepositoryException;
import atg.service.preview.PreviewUtils;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;

/**
 * Use this tag to parse a preview URL for an asset. The parsed URL
 * is stored in the page variable.
 */

public class ParsePreviewURLTag 
  extends PageVariableTagSupport
{

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/ParsePreviewURLTag.java#2 $$Change: 768693 $"; //$NON-NLS-1$

  //-------------------------------------
  /**
   * This is the TEI class for ParsePreviewURLTag.
   */
  public static class TEI extends PageVariableTagSupport.TEI 
  {

    protected String getTagName() {
      return "parsePreviewURL"; //$NON-NLS-1$
    }

  }


  //-------------------------------------
  private String mUrl = null;

  public String getUrl() { return mUrl; }
  public void setUrl(String pUrl) { mUrl = pUrl; }

  //-------------------------------------
  private Object mAsset = null;

  public Object getAsset() { return mAsset; }
  public void setAsset(Object pAsset) { mAsset = pAsset; }


  //-------------------------------------
  private String mProjectId = null;

  /**
   * The id of the project passed on when parsing the URL.
   *
   * If the projectId parameter is not set, the project in the
   * current session will be used.
   */
  public String getProjectId() {
    // A blank projectId counts as unset and falls back to the project in the current session.
    if (!StringUtils.isBlank(mProjectId)) {
      return mProjectId;
    }

    Project project = PublishingConfiguration.getPublishingConfiguration().
      getVersioningLayerTools().getProjectInSession(getDynamoRequest());
    // With no project in the session, null is passed on to the URL parser.
    if (project == null) {
      return null;
    }
    
    return project.getId();
  }

  public void setProjectId(String pProjectId) { 
    mProjectId = pProjectId; 
  }


  //-------------------------------------
  /** 
   * Performs the start tag processing.
   *
   * @return The value indicating whether the body of the tag should
   * be evaluated.
   * @exception JspException if an error occurs. 
   */
  public int doStartTag() throws JspException {
    try {
      // The project id is resolved at start-tag time, so the session fallback reflects the current
      // request.
      String url = PreviewUtils.parseURL(getUrl(), getAsset(), getProjectId());
      
      setPageVariable(url);
      
      return EVAL_BODY_INCLUDE;
    }
    catch (RepositoryException ex) { 
      // Repository failures during parsing surface as a JspException and stop the page.
      throw new JspException(ex);
    }
  }
  
}
