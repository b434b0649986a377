/*
 * Base state shared by ChartTemplate and CollageTemplate: a pathname, a registry descriptor, an
 * ordered list of section nodes, a title, an enabled flag, a frequency and a generate-viewed flag.
 * The frequency may be held either as a Frequency object or only as a name, and getFrequencyName
 * and getSchedule consult the object first. Section nodes are appended through addSectionNode, and
 * getSectionNodes hands out the live list.
 */
package atg.reporting.template;

import atg.service.registry.Descriptor;
import atg.service.scheduler.Schedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public
class Template
  implements Serializable
{
  static final long serialVersionUID = -8420937691183134634L;
  public static String      CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/reporting/template/Template.java#2 $$Change: 768666 $";

  String            mPathname;
  Descriptor        mTemplateDescriptor;
  /**
   * Starts empty and is never replaced, so getSectionNodes never returns null and callers changing
   * that list change the template.
   */
  List              mSectionNodes  = new ArrayList();
  String            mTitle         = null;
  /**
   * Templates start enabled; setEnabled(false) is needed to turn one off.
   */
  boolean           mEnabled       = true;
  Frequency         mFrequency     = null;
  /**
   * Read only while mFrequency is null; once a Frequency object is set, its name wins.
   */
  String            mFrequencyName;
  boolean           mGenerateViewed = false;
  
  public String getPathname() { return mPathname; }
  public void setPathname(String pPathname) { mPathname = pPathname; }
  public Descriptor getTemplateDescriptor() { return mTemplateDescriptor; }
  public void setTemplateDescriptor(Descriptor pTemplateDescriptor) 
  { 
    mTemplateDescriptor = pTemplateDescriptor; 
  }
  public List getSectionNodes() { return mSectionNodes; }
  /**
   * Null nodes are dropped silently, while duplicates are kept and order follows the calls.
   */
  public void addSectionNode(SectionNode pNode) 
  {
    if (pNode != null)
      mSectionNodes.add(pNode);
  }
  
  public String getTitle () { return mTitle; }
  public void setTitle (String pTitle) { mTitle = pTitle; }
  public boolean getEnabled () { return mEnabled; }
  public void setEnabled (boolean pEnabled) { mEnabled = pEnabled; }
  public Frequency getFrequency () { return mFrequency; }
  public void setFrequency (Frequency pFrequency) { mFrequency = pFrequency; }
  /**
   * With a Frequency named "weekly" and mFrequencyName "daily", this returns "weekly"; with no
   * Frequency it returns "daily".
   */
  public String getFrequencyName () { 
    if (mFrequency != null)
      return mFrequency.getName(); 
    return mFrequencyName; 
  }
  public void setFrequencyName (String pFrequency) { mFrequencyName = pFrequency; }
  /**
   * Returns null when only a frequency name is set, since a name alone carries no Schedule;
   * otherwise it returns whatever the Frequency holds, which may itself be null.
   */
  public Schedule getSchedule () {
    if (mFrequency != null)
      return mFrequency.getSchedule();
    return null;
  }
  public void setGenerateViewed(boolean pFlag) { mGenerateViewed = pFlag; }
  public boolean getGenerateViewed() { return mGenerateViewed; };
}
