/*
 * A Command subclass that carries a list of Property objects; the list starts as null and is held
 * by reference.
 */
package atg.cim.model;

import java.util.List;

public class PropertiesCommand extends Command
{
  //-------------------------------------
  /** Codeversion. */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/model/PropertiesCommand.java#2 $$Change: 768683 $";
  
  //-------------------------------------
  // PROPERTIES
  //-------------------------------------
  private List<Property> mProperties = null;
  /**
   * @return Returns the properties.
   */
  public List<Property> getProperties() {
    // Returns the stored list itself, or null if setProperties was never called.
    return mProperties;
  }

  /**
   * @param pProperties The properties to set.
   */
  public void setProperties(List<Property> pProperties) {
    // Keeps the caller's list without copying it, so the caller's later edits show through
    // getProperties.
    mProperties = pProperties;
  }
}
