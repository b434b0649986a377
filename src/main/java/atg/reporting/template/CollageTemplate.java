package atg.reporting.template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the configuration info for a collage, given as the
 * pathnames of the templates it shows.
 *
 **/
public
class CollageTemplate
  extends Template
  implements Serializable
{
  static final long serialVersionUID = -1823747680114368846L;
  public static String      CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/CollageTemplate.java#2 $$Change: 768666 $";
  
  /**
   * Holds template pathnames as String. getTemplate casts each element, so anything else added
   * through getTemplates fails there with ClassCastException.
   */
  List              mTemplates = new ArrayList();

  public List getTemplates () { return mTemplates; }
  
  // returns template at index pIndex
  public String getTemplate (int pIndex) 
  { 
    int num = mTemplates.size();
    if (num > pIndex) {
      return (String) mTemplates.get(pIndex); 
    } else {
      return null;
    }
  }
  
  // returns true if setTemplate worked, otherwise false
  // described below:
  // If element pIndex exists in list, replace that element and return true
  // else if the index == the size of the list, then add the new Template
  // to the end of the list and return true
  public boolean setTemplate (int pIndex, String pTemplate) 
  { 
    boolean didWork = false;
    int num = mTemplates.size();
    // Replace or append only; an index past the end returns false and changes nothing.
    if (num > pIndex) {
      mTemplates.set(pIndex, pTemplate);
      didWork = true;
    } else if (num == pIndex) {
      didWork = mTemplates.add(pTemplate);
    }
    return didWork;
  }
  
  // returns true if thie element was removed, otherwise false
  // described below;
  // removes element if pIndex+1 = size of the current list
  public boolean removeTemplate (int pIndex) 
  { 
    boolean didWork = false;
    // Only the last pathname can be removed, so the positions of the others never shift.
    if (mTemplates.size() == (pIndex + 1)) {
      mTemplates.remove(pIndex);
      didWork = true;
    }
    return didWork;
  }
}
