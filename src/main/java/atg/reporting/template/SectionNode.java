package atg.reporting.template;

import java.io.Serializable;

/**
 * Used by the wizard for creating and editing templates.  Provides a
 * wrapper on the node which remembers state information like whether or
 * not the module behind this node has been viewed yet for the report
 * currently being created or edited.
 **/
public 
class SectionNode
  implements Serializable
{
  static final long serialVersionUID = -1371112795580344992L;
  public static String      CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/SectionNode.java#2 $$Change: 768666 $";
  
  String            mName;
  /**
   * Starts false for each new node, so every section counts as unviewed until it is marked.
   */
  boolean           mHasBeenViewed = false;
  
  /**
   * The name is fixed at construction and read back as the editor name; there is no setter.
   */
  public SectionNode(String pName) { mName = pName; }
  public void setHasBeenViewed(boolean pFlag) { mHasBeenViewed = pFlag; }
  public boolean getHasBeenViewed() { return mHasBeenViewed; };
  public String getEditorName () { return mName; }
}
