/*
 * Contract for model objects that can write themselves out as a ParsedTag XML element.
 */
package atg.cim.model;

import atg.xml.ParsedTag;

import java.io.Serializable;

public interface IModelObject extends Serializable {
  public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/IModelObject.java#2 $$Change: 768683 $";
  
  public ParsedTag toXML();
}
