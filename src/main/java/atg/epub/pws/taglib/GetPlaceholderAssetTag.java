/*
 * Looks up the workflow-context object that an asset descriptor stands for in a given process, and
 * gives it to the tag body as a page variable. doStartTag finds the process by processId and goes
 * from its project to the workflow repository item. It then reads the contextItems or contextFiles
 * map, depending on the descriptor's subtype, keyed by the descriptor's name. The TEI declares the
 * variable as Object because the value can come from either map.
 */
package atg.epub.pws.taglib;

import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectConstants;
import atg.repository.RepositoryItem;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.workflow.AssetDescriptor;
import atg.workflow.FileAssetDescriptor;
import atg.workflow.RepositoryAssetDescriptor;

import java.util.Map;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

//--------------------------------------------------------------------------------
/**
 * @beaninfo
 *        description: Gets the asset associated with a activity asset descriptor
 */
public class GetPlaceholderAssetTag extends PWSResourceFileTagSupport
{
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetPlaceholderAssetTag.java#2 $$Change: 768693 $";

  //-------------------------------------
  // PROPERTY: ProcessId
  //-------------------------------------

  private String mProcessId = null;

  public void setProcessId(String pProcessId)
  {
    mProcessId = pProcessId;
  }

  public String getProcessId()
  {
    return mProcessId;
  }


  //-------------------------------------
  // PROPERTY: assetDescriptor
  //-------------------------------------
  private AssetDescriptor mAssetDescriptor = null;
  public void setAssetDescriptor(AssetDescriptor pAssetDescriptor)
  {
    mAssetDescriptor = pAssetDescriptor;
  }
  public AssetDescriptor getAssetDescriptor()
  {
    return mAssetDescriptor;
  }


  //-------------------------------------
  // METHOD: doStartTag
  //-------------------------------------
  public int doStartTag() throws JspException
  {
    atg.epub.project.Process process = null;
    ProcessHome processHome = ProjectConstants.getPersistentHomes().getProcessHome();
    Object item = null;

    try
    {
      process = processHome.findById(getProcessId());
    }
    catch (FinderException e)
    {
      // A process id that the home cannot find stops rendering with a JspException instead of
      // skipping the body.
      throw new JspException(e);
    }
    AssetDescriptor ad = getAssetDescriptor();
    RepositoryItem workflow = process.getProject().getWorkflow();

    // Repository-backed descriptors are looked up in contextItems and file descriptors in
    // contextFiles. A null descriptor or any other subtype matches neither branch, so item stays
    // null.
    if (ad instanceof RepositoryAssetDescriptor)
    {
      Map itemMap = (Map)workflow.getPropertyValue("contextItems");
      item = itemMap.get(ad.getName());
    }
    else if (ad instanceof FileAssetDescriptor)
    {
      Map fileMap = (Map)workflow.getPropertyValue("contextFiles");
      item = fileMap.get(ad.getName());
    }

    // The page variable is set even when no entry was found, so the body then sees null.
    setPageVariable(item);

    return EVAL_BODY_INCLUDE;
  }

  //-------------------------------------
  // METHOD: release
  //-------------------------------------
  public void release()
  {
    super.release();
    // Clearing both inputs on release stops a reused tag instance from carrying a descriptor or
    // process id into its next use.
    setAssetDescriptor(null);
    setProcessId(null);
  }

  //-------------------------------------
  // Inner class: TEI
  //-------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    //-------------------------------------
    // METHOD: getIdType
    //-------------------------------------
    protected String getIdType(TagData data)
    {
      // Declared as Object because the variable may hold a context item or a context file,
      // depending on the descriptor subtype.
      return "Object";
    }

    //-------------------------------------
    // METHOD: getTagName
    //-------------------------------------
    protected String getTagName()
    {
      return "getPlaceholderAsset";
    }
  }

}
