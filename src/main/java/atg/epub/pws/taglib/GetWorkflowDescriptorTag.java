package atg.epub.pws.taglib;

import atg.epub.PublishingConfiguration;
import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectConstants;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.workflow.WorkflowDescriptor;
import atg.workflow.WorkflowManager;

import java.util.Iterator;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/** 
 * This class retrieves information about a workflow descriptor.
 * The descriptor can be defined for the process or related to the project 
 * that the process is a part of.
 *
 */
public class GetWorkflowDescriptorTag extends PWSResourceFileTagSupport {

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetWorkflowDescriptorTag.java#2 $$Change: 768693 $"; //$NON-NLS-1$
  
  //-------------------------------------
  /** 
   * This is the TEI class for GetWorkflowDescriptorTag.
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
      // Binary name of the nested Results class; it must track that class's name.
      return "atg.epub.pws.taglib.GetWorkflowDescriptorTag$Results"; //$NON-NLS-1$
    }
    
    /** 
     * Returns the name of the corresponding tag.
     * 
     * @return the name of the corresponding tag.
     */
    protected String getTagName() {
      return "getWorkflowDescriptor"; //$NON-NLS-1$
    }
  }
  
  //-------------------------------------
  // tag attributes
  
  // Processid.  The id of the process that we want to get the
  // workflow descriptor(s) for.
  private String mProcessId = null;

  public void setProcessId(String pProcessId) {
    mProcessId = pProcessId;
  }

  public String getProcessId() {
    return mProcessId;
  }
 
  // workflowId.  The id of the workflow within the process that we
  // want to retrieve the workflow descriptor for.
  private String mWorkflowId = null;
  
  public void setWorkflowId(String pWorkflowId) {
    mWorkflowId = pWorkflowId;
  }

  public String getWorkflowId() {
    return mWorkflowId;
  }
  
  //-------------------------------------
  /** 
   * Performs the start tag processing.
   *
   * @return The value indicating whether the body of the tag should be evaluated.
   * @exception JspException if an error occurs. */
  public int doStartTag() throws JspException {
    // A workflow id is only looked up within a process, so it is rejected without one, before any
    // lookup runs.
    if (getWorkflowId() != null && getProcessId() == null) {
      throw new JspException(getResource("processIdRequiredWithWorkflowId")); //$NON-NLS-1$
    }
    ServletUtil.getDynamoRequest(pageContext.getRequest());
    
    // get the process and workflows
    ProcessHome processHome = ProjectConstants.getPersistentHomes().getProcessHome();
    
    atg.epub.project.Process process = null;
    try {
      process = processHome.findById(getProcessId());
    }
    catch (FinderException e) { 
      throw new ContainerJspException(e);
    }
    
    // get the descriptors

    WorkflowManager wm = PublishingConfiguration.getPublishingConfiguration().getWorkflowManager();

    // Without a workflow id, the page variable carries the process and project workflows. With
    // one, it carries only the matched descriptor.
    if (getWorkflowId() == null) {
      WorkflowDescriptor processWorkflow = getProcessWorkflowDescriptor(process, wm);    

      WorkflowDescriptor projectWorkflow = getProjectWorkflowDescriptor(process, wm);

      setPageVariable(new Results(processWorkflow, projectWorkflow));
    }
    else {
      WorkflowDescriptor descriptor = getWorkflowDescriptor(process, wm);
      setPageVariable(new Results(descriptor));
    }

    return EVAL_BODY_INCLUDE;
  }

  private WorkflowDescriptor getProcessWorkflowDescriptor(atg.epub.project.Process pProcess,
                                                          WorkflowManager wm)
    throws JspException
  {
    // A process without a workflow is an error here. A missing project workflow, by contrast, is
    // allowed and yields null.
    RepositoryItem processInstance = pProcess.getWorkflow();
    if (processInstance == null) {
      throw new JspException(getResource("noProcessWorkflowFound", new String[] { getProcessId() })); //$NON-NLS-1$
    }

    // The descriptor is keyed by the instance's processName and segmentName properties.
    String processName = (String) processInstance.getPropertyValue("processName");
    String segmentName = (String) processInstance.getPropertyValue("segmentName");

    return wm.getWorkflowDescriptor(processName, segmentName);
  }

  private WorkflowDescriptor getProjectWorkflowDescriptor(atg.epub.project.Process pProcess,
                                                          WorkflowManager wm)
    throws JspException
  {
    RepositoryItem projectInstance = null;
    WorkflowDescriptor projectWorkflow = null;

    // Returns null when the process has no project, or the project has no workflow.
    if (pProcess.getProject() != null) {
      projectInstance = pProcess.getProject().getWorkflow();  
      if (projectInstance != null) {
        String processName = (String) projectInstance.getPropertyValue("processName");
        String segmentName = (String) projectInstance.getPropertyValue("segmentName");
        
        projectWorkflow = wm.getWorkflowDescriptor(processName, segmentName);
      }
    }

    return projectWorkflow;
  }

  private WorkflowDescriptor getWorkflowDescriptor(atg.epub.project.Process pProcess,
                                                   WorkflowManager wm)
    throws JspException 
  {
    // getWorkflowId() is non-null here, since doStartTag calls this only when it is set.
    Iterator iter = pProcess.getWorkflowInstances().iterator();

    String workflowId = getWorkflowId();
    RepositoryItem inst = null;
    
    while (iter.hasNext()) {
      inst = (RepositoryItem) iter.next();
      
      // The first instance whose repository id equals the workflow id wins. If none match, the
      // page variable holds a null descriptor.
      if (workflowId.equals(inst.getRepositoryId())) {
        String processName = (String) inst.getPropertyValue("processName");
        String segmentName = (String) inst.getPropertyValue("segmentName");
        
        return wm.getWorkflowDescriptor(processName, segmentName);
      }
    }
      
    return null;
  }
  
  //-------------------------------------
  /** 
   * Releases state.
   */
  public void release() {
    super.release();
    // Both attributes are cleared so a reused instance does not carry over the previous ids.
    setProcessId(null);
    setWorkflowId(null);
  }
  
  //-------------------------------------

  /** 
   * A Results object that represents the result of the current tag.
   */
  public class Results {
  
    /**
     * Constructor that sets the workflow descriptor property to its given value.
     * 
     * @param pWorkflowDescriptor the workflow descriptor.
     */
    Results(WorkflowDescriptor pWorkflowDescriptor) {
      // Each constructor fills only its own properties and the rest stay null, so the page must
      // read the ones matching how the tag was called.
      setWorkflowDescriptor(pWorkflowDescriptor);
    }
    
    /**
     * Constructor that sets both of the corresponding properties to their given values.
     * 
     * @param pProcessWorkflow       the process workflow.
     * @param pProjectWorkflow    the project workflow.
     */
    Results(WorkflowDescriptor pProcessWorkflow,
            WorkflowDescriptor pProjectWorkflow)
    {
      setProcessWorkflow(pProcessWorkflow);
      setProjectWorkflow(pProjectWorkflow);
    }

    //-------------------------------------
    private WorkflowDescriptor mProcessWorkflow = null;
    
    /** 
     * Sets the process workflow property.  Defaults to null.
     * 
     * @param pProcessWorkflow
     */
    private void setProcessWorkflow(WorkflowDescriptor pProcessWorkflow) {
      mProcessWorkflow = pProcessWorkflow;
    }
    
    /** 
     * Returns the value of the process workflow. 
     * 
     * @return the value of the process workflow. 
     */
    public WorkflowDescriptor getProcessWorkflow() {
      return mProcessWorkflow;
    }
   
    //-------------------------------------
    private WorkflowDescriptor mProjectWorkflow = null;
    
    /** 
     * Sets the project workflow property.
     * 
     * @param pProjectWorkflow
     */
    private void setProjectWorkflow(WorkflowDescriptor pProjectWorkflow) {
      mProjectWorkflow = pProjectWorkflow;
    }

    public WorkflowDescriptor getProjectWorkflow() {
      return mProjectWorkflow;
    }
    //-------------------------------------
    private WorkflowDescriptor mWorkflowDescriptor = null;
    
    private void setWorkflowDescriptor(WorkflowDescriptor pWorkflowDescriptor) {
      mWorkflowDescriptor = pWorkflowDescriptor;
    }

    public WorkflowDescriptor getWorkflowDescriptor() {
      return mWorkflowDescriptor;
    }
    
  }  

}
