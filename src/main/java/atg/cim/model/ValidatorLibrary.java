package atg.cim.model;

import atg.xml.ParsedTag;

import java.util.Hashtable;

/**
 * Holds validators in a Hashtable keyed by validator id.
 */
public class ValidatorLibrary
    implements IModelObject {
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/ValidatorLibrary.java#2 $" +
      "$Change: 768683 $";

  public ValidatorLibrary() {
  }

  String pId;

  Hashtable<String, Validator> mValidators = new Hashtable<String, Validator>();

  public String getId() {
    return pId;
  }

  public void setId(String id) {
    pId = id;
  }

  /**
   * @return Returns the validators.
   */
  public Hashtable<String, Validator> getValidators() {
    return mValidators;
  }

  /**
   * Sets the validators.
   *
   * @param pValidators The validators to set.
   */
  public void setValidators(Hashtable<String, Validator> pValidators) {
    mValidators = pValidators;
  }

  /**
   * Adds a validator, keyed by its id.
   *
   * @param pValidator
   */
  public void addValidator(Validator pValidator) {
    // A validator whose id is already present replaces the earlier one. A null id or validator
    // throws NullPointerException, because Hashtable allows no null keys or values.
    mValidators.put(pValidator.getId(), pValidator);
  }
  
  /**
   * 
   * Generates a new XML Tag based on the values of this object.
   * 
   * @see atg.cim.model.IModelObject#toXML()
   * @return the generated tag object
   */
  public ParsedTag toXML() {
  	ParsedTag valsTag = new ParsedTag("validators");
  	if (this.getValidators() != null) {
  		// Hashtable iteration order is not the order of adding, so validator order in the output
  		// can vary.
  		for (Validator val : this.getValidators().values()) {
  			valsTag.addContentElement(val.toXML());
  		}
  	}
  	return valsTag;
  }
}
