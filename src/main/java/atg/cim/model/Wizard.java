/*
 * Holds one wizard definition (its id, an optional parent wizard id, a type, a title, a detail and
 * an ordered list of processes) and turns it into a "wizard" XML tag. Setters and addProcess fill
 * the model, and toXML reads it back, leaving out blank attributes and absent parts.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

public class Wizard
    implements IModelObject {
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/Wizard.java#2 $$Change: 768683 $";

  public Wizard() {
  }

  /**
   * Starts as an empty list and has no setter, so addProcess works right after construction.
   */
  List<Process> processes = new ArrayList<Process>();
  String mId;
  String mSuperWizardId;
  Title mTitle;
  Detail mDetail;
  String mWizardType;

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  public void addProcess(Process pProcess) {
    processes.add(pProcess);
  }

  public List<Process> getProcesses() {
    return processes;
  }

  public String getSuperWizardId() {
    return mSuperWizardId;
  }

  public void setSuperWizardId(String superWizardId) {
    mSuperWizardId = superWizardId;
  }

  public Detail getDetail() {
    return mDetail;
  }

  public void setDetail(Detail wizardDetail) {
    mDetail = wizardDetail;
  }

  public Title getTitle() {
    return mTitle;
  }

  public void setTitle(Title wizardTitle) {
    mTitle = wizardTitle;
  }
  
  public String getWizardType() {
    return mWizardType;
  }
  
  public void setWizardType(String pWizardType) {
  	mWizardType = pWizardType;
  }

  /**
   * Returns an XML Tag based on the contents of this object.
   * 
   * @see atg.cim.model.IModelObject#toXML()
   * @return the generated object
   */
  public ParsedTag toXML() {
	  ParsedTag wizTag = new ParsedTag("wizard");
	  if (!Util.isNullOrBlank(this.getId()))  
		  wizTag.addAttribute("id", this.getId());

	 	// The parent wizard id is written under the attribute name "extends"; a null or blank
	 	// value produces no attribute at all.
	 	if (!Util.isNullOrBlank(this.getSuperWizardId()))
	 		wizTag.addAttribute("extends", this.getSuperWizardId());
	 	if (!Util.isNullOrBlank(this.getWizardType()))
	 		wizTag.addAttribute("wizard-type", this.getWizardType());
	 
	 	if (this.getTitle() != null)
	 		wizTag.addContentElement(this.getTitle().toXML());
	 	if (this.getDetail() != null)
	 		wizTag.addContentElement(this.getDetail().toXML());
	 	
	 	// Children follow a fixed order: title, then detail, then each process in the order
	 	// addProcess received it.
	 	if (this.getProcesses() != null) {
	 		for (Process proc : this.getProcesses()) {
	 			wizTag.addContentElement(proc.toXML());
	 		}
	 	}
	 	return wizTag;
  }

}
