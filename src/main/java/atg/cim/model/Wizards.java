/*
 * Collects Wizard objects in insertion order and writes them as one "wizards" tag, with each
 * wizard's own tag as a child.
 */
package atg.cim.model;

import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

public class Wizards
    implements IModelObject {
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/Wizards.java#2 $$Change: 768683 $";

  private static final long serialVersionUID = 4207256505145292558L;

  public Wizards() {
  }

  List<Wizard> wizards = new ArrayList<Wizard>();

  public void addWizard(Wizard pWizard) {
    wizards.add(pWizard);
  }

  public List<Wizard> getWizards() {
    return wizards;
  }

  /**
   * @see atg.cim.model.IModelObject#toXML()
   */
  @Override
  public ParsedTag toXML() {
  	ParsedTag wizTag = new ParsedTag("wizards");
  	// An empty list gives a "wizards" tag with no children.
  	if (this.getWizards() != null) {
  		for (Wizard wiz : this.getWizards()) {
  			wizTag.addContentElement(wiz.toXML());
  		}
  	}
  	return wizTag;
  }

}
