/*
 * Serializable record of one indexed document: its pathname, its title and its associated
 * components. getComponents with a filter returns the subset the filter accepts, and
 * DocumentIndexImpl reads the pathname and components to build its component lookup.
 */
package atg.ui.document.model;

import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;

import java.io.Serializable;
import java.util.Vector;

public class DocumentIndexEntry
  implements Serializable
{
  //-------------------------------------
  // class members
  //-------------------------------------

  static final long serialVersionUID = -3285158173140533360L;

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/model/DocumentIndexEntry.java#2 $$Change: 768621 $";

  //-------------------------------------
  // member variables
  //-------------------------------------
  String mPathname = null;
  String mTitle = null;
  ComponentTreeObject[] mComponents = null;

  //-------------------------------------
  // constructors
  //-------------------------------------

  public DocumentIndexEntry(String pPathname, String pTitle,
                            ComponentTreeObject[] pComponents) {
    setPathname(pPathname);
    setTitle(pTitle);
    setComponents(pComponents);
  }

  //-------------------------------------
  // property methods
  //-------------------------------------

  public String getPathname() {
    return mPathname;
  }

  public void setPathname(String pPathname) {
    mPathname = pPathname;
  }

  //-------------------------------------

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String pTitle) {
    mTitle = pTitle;
  }

  //-------------------------------------

  public ComponentTreeObject[] getComponents() {
    return mComponents;
  }

  //-------------------------------------
    
  public ComponentTreeObject[] getComponents(ComponentFilter pComponentFilter) {
    // Returns null, not an empty array, both when there are no components and when the filter
    // accepts none. The filter must be non-null whenever components exist.
    if (mComponents == null) {
      return null;
    }
    Vector components = null;
    for (int i = 0 ; i < mComponents.length; i++) { 
      if (pComponentFilter.acceptComponent(mComponents[i])) {
        if (components == null) {
          components = new Vector();
        }
        components.addElement(mComponents[i]);
      }
    }
    if (components == null) {
      return null; 
    }
    // Matches keep their original order: for components a, b and c with b rejected, the result is
    // [a, c].
    ComponentTreeObject[] ret = new ComponentTreeObject[components.size()];
    components.copyInto(ret);
    return ret;
  }

  //-------------------------------------

  public void setComponents(ComponentTreeObject[] pComponents) {
    // Stores the caller's array itself, so later changes to that array show through this entry.
    mComponents = pComponents;
  }
}
