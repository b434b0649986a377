package atg.assetui.search.taglib;

import atg.repository.RepositoryItem;
import atg.repository.search.config.SearchDimension;
import atg.repository.search.config.SearchDimensionManagerService;
import atg.search.web.assetmanager.SearchRepositoryUtils;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
* Depending on the item and its ancestors, computes if a new
* child dimension can be added to the given item.
*
* <B>Page Input Parameters:</B>
* <DL>
* <DT>item</DT><DD><CODE>RepositoryItem</CODE></DD>
* <DD>The target RepositoryItem that we will add a child dimension for</DD>
* </DL>
* <B>Page Variable:</B>
* <DL>
* <DT></DT><DD><CODE>Boolean</CODE></DD>
* </DL>
  */
public class IsChildDimensionServiceAvailableTag extends PageVariableTagSupport 
{
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/Search/src/taglibs/assetui-search/classes/atg/assetui/search/taglib/IsChildDimensionServiceAvailableTag.java#2 $$Change: 768817 $";

  
  //---------------------------------------
  /** Tag Name */
  public static final String TAG_NAME = "isChildDimensionServiceAvailable";
  
  /** Return Type */
  public static final String RETURN_TYPE = Boolean.class.getName();

  /** Path to the Dimension Manager */
  public static final String DIM_MANAGER_COMPONENT_PATH = "/atg/search/config/SearchDimensionManagerService";

  RepositoryItem mItem;
  RepositoryItem mParentItem;
  //---------------------------------------

  public void setItem(RepositoryItem pItem) {
	  mItem = pItem;
  }
  
  public RepositoryItem getItem() {
	  return mItem;
  }
  
  public void setParentItem(RepositoryItem pParentItem) {
	  mParentItem = pParentItem;
  }
  
  public RepositoryItem getParentItem() {
	  return mParentItem;
  }


  /**
   * @throws JspException
   * @return int description of the return value from this tag
   */
  public int doStartTag ()
      throws JspException
  {
	  Set ancestorSearchDimensions = null;

	  // This is resolved outside the try block so the catch block can log through the same
	  // component.
	  SearchDimensionManagerService searchDimensionMgr = 
	    (SearchDimensionManagerService) ServletUtil.getCurrentRequest().resolveName(DIM_MANAGER_COMPONENT_PATH);
	  try {
		  ancestorSearchDimensions = SearchRepositoryUtils.getAncestorSearchDimensions(mItem, mParentItem);
		  
		  SearchDimension[] searchDimensions = searchDimensionMgr.getSearchDimensions();
		  // The result is true only when the dimension count exceeds the ancestor count plus one.
		  // For example, 4 dimensions with 2 ancestors gives 4 > 3, which is true, while 3
		  // dimensions with 2 ancestors gives false. A null ancestor set or null dimension array
		  // gives false.
		  if (ancestorSearchDimensions != null && searchDimensions != null && 
			  searchDimensions.length > ancestorSearchDimensions.size()+1) { 
			  setPageVariable(Boolean.TRUE);
		  } else {
			  setPageVariable(Boolean.FALSE);
		  }
	  }
	  catch (Exception e) {
		  // Any failure while computing the result is logged, and the tag then reports that a
		  // child can be added.
		  if (searchDimensionMgr.isLoggingError()){
			  searchDimensionMgr.logError(e);
		  }
		  setPageVariable(Boolean.TRUE);
	  }
	  
	  // The body is always evaluated, whatever the result.
	  return EVAL_BODY_INCLUDE;
  }
  
  //-------------------------------------
  // Clean up resources.
  //-------------------------------------
  public void release() {
    // This clears both items so a pooled tag instance starts empty.
    super.release();
    setItem(null);
    setParentItem(null);
  }
  
  //-------------------------------------
  // inner classes
  //-------------------------------------
  /**
   * TEI restricts the types of data sent between the page and the tag
   * handler at translation time. Related to the description tag within the
   * tld.
   */
  public static class TEI
    extends PageVariableTagSupport.TEI {

    /**
     * Return the id of the object expected to be returned from
     * this tag into a page param name.
     */
    protected String getIdType (TagData pData) {
      // This tells the page translator that the page variable is a Boolean.
      return RETURN_TYPE;
    }

    protected String getTagName () {
      return TAG_NAME;
    }
  } // end of class TEI

}
