package atg.epub.pws.taglib;

import atg.epub.PublishingConfiguration;
import atg.epub.pws.taglib.util.Utils;
import atg.process.ProcessManager;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.CountTagSupport;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.workflow.MissingWorkflowDescriptionException;
import atg.workflow.WorkflowDescriptor;
import atg.workflow.WorkflowManager;
import atg.workflow.WorkflowView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/** 
 * This tag retrieves a list of workflow definitions locally.
 * <p>
 * You can specify an attribute, userOnly, to determine whether the user in the  <i>current</i> user session is permitted to perform a 
 * given workflow.  If userOnly=false, this tag returns all workflow 
 * definitions known to the workflow process manager. Workflows with a
 * "project" element in their name are always left out. By default, userOnly=false.
 */

public class GetWorkflowDefinitionsTag extends CountTagSupport {

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetWorkflowDefinitionsTag.java#2 $$Change: 768693 $"; //$NON-NLS-1$

  //-------------------------------------
  /** 
   * This is the TEI class for GetWorkflowDefinitionsTag.
   */
  public static class TEI extends PageVariableTagSupport.TEI {
    
    /** 
     * Returns the type of the page variable.
     * 
     * @param pData The tag data object.
     *
     * @return The name of the class of the page variable.
     */
    protected String getIdType(TagData pData) {
      // Binary name of the nested Results class. It must change if that class is renamed or moved.
      return "atg.epub.pws.taglib.GetWorkflowDefinitionsTag$Results"; //$NON-NLS-1$
    }
    
    /** 
     * Returns the name of the corresponding tag.
     * 
     * @return the name of the corresponding tag.
     */
    protected String getTagName() {
      return "getWorkflowDefinitions"; //$NON-NLS-1$
    }
  }

  //-------------------------------------
  /** By default, use all workflow definitions. */
  private boolean mUserOnly = false;   // default to all workflow definitions

  /** 
   * Set true if only workflows that the user in the current user session is authorized 
   * to perform should be returned by this tag.
   *
   * @param pUserOnly
   */
  public void setUserOnly(boolean pUserOnly) {
    mUserOnly = pUserOnly;
  }

  /** 
   * Return true if only workflows that the user in the current user session is authorized 
   * to perform should be returned.
   *
   * @return true if only workflows that the user in the current user session is authorized 
   * to perform should be returned.
   */
  public boolean getUserOnly() {
    return mUserOnly;
  }
  
  //-------------------------------------
  /** 
   * Performs the start tag processing.
   *
   * @return The value indicating whether the body of the tag should be evaluated.
   * @exception JspException if an error occurs. */
  public int doStartTag() throws JspException {
    DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(pageContext.getRequest());
    Collection definitions = null;
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();

    try {
      ProcessManager pm = (ProcessManager) request.resolveName(config.getWorkflowProcessManagerPath());
      WorkflowView wv = (WorkflowView) request.resolveName(config.getWorkflowViewPath());
      WorkflowManager wm = (WorkflowManager) request.resolveName(config.getWorkflowManagerPath());

      String [] processNames = pm.getAllProcessNames(2);

      if(processNames != null) {
        definitions = new ArrayList(processNames.length);

        for(int i=0; i < processNames.length; i++) {
          // Only the "main" segment is used, both for the descriptor and for the start permission
          // check.
          WorkflowDescriptor wd = wm.getWorkflowDescriptor(processNames[i], "main");
          if (filterWorkflow(processNames[i]) && (!getUserOnly() || wv.canStartWorkflow(processNames[i], "main"))) {
            definitions.add(wd);
          }
        }
      }
      else {
        definitions = new ArrayList(0);
      }
    }
    catch(MissingWorkflowDescriptionException e) {
      // A missing descriptor aborts the whole tag rather than skipping one workflow.
      throw new ContainerJspException(e);
    } 

    // Size is the total before paging by mIndex and mCount. With 25 matches, the subset holds one
    // page while the size still reports 25.
    setPageVariable(new Results(Utils.subset(definitions, mIndex, mCount), definitions.size()));
    return EVAL_BODY_INCLUDE;
  }
  
  /**
   * Returns false when any slash-separated segment, trimmed and ignoring case, equals "project".
   * "/Common/ Project /x" is filtered out, but "/projects/x" is kept because only whole segments
   * match.
   */
  protected boolean filterWorkflow(String pWorkflowName) {
	// filter out workflows that contain a "project" element in their name
	StringTokenizer st = new StringTokenizer(pWorkflowName, "/", false);
	while (st.hasMoreTokens()) {
		if (st.nextToken().trim().equalsIgnoreCase("project")) {
			return false;
		}
	}
	return true;
  }
  
  /** 
   * Releases state.
   */
  public void release() {
    super.release();
    
    // Tag instances may be reused, so userOnly returns to its default before the next use.
    setUserOnly(false);
  }
  
  //-------------------------------------
  /** 
   * A Results object that represents the result of the current tag.
   */
  public class Results {
  
    /** 
     * Constructor that sets the list of workflow definitions to a
     * given Collection.
     * 
     * @param pWorkflowDefinitions
     */
    Results(Collection pWorkflowDefinitions, int pSize) {
      setWorkflowDefinitions(pWorkflowDefinitions);
      setSize(pSize);
    }

    //-------------------------------------
    private Collection mWorkflowDefinitions = null;
    
    /** 
     * Sets the collection of workflow definitions.  Defaults to null.
     * 
     * @param pWorkflowDefinitions
     */
    private void setWorkflowDefinitions(Collection pWorkflowDefinitions) {
      mWorkflowDefinitions = pWorkflowDefinitions;
    }
    
    /** 
     * Returns the collection of workflow definitions.
     * 
     * @return the collection of workflow definitions.
     */
    public Collection getWorkflowDefinitions() {
      return mWorkflowDefinitions;
    }
    
    //-------------------------------------
    private int mSize = 0;
    
    private void setSize(int pSize) {
      mSize = pSize;
    }
   
    /**
     * Size of the full list, not of getWorkflowDefinitions().
     */
    public int getSize() {
      return mSize;
    }
  }
  
}
