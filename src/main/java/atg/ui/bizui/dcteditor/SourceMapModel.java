package atg.ui.bizui.dcteditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.repository.RepositoryItemDescriptor;
import atg.security.SecurityException;
import atg.ui.bizui.dcteditor.event.DCTModelListener;

import java.util.Enumeration;

/**
 * This interface defines an access point to a DPS application's 
 * targeting source map and metadata on other DPS items needed by
 * the DCT Editor.
 */
public interface SourceMapModel
{
  //----------------------------------------
  public final static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/SourceMapModel.java#2 $$Change: 768647 $";

  //----------------------------------------
  /**
   * The assumed name of the source map component.
   */
  public static final String DEFAULT_SOURCE_MAP = "/atg/targeting/TargetingSourceMap";

  //----------------------------------------
  /**
   * Return the property descriptor for the first "." in the given string.
   * Return null if the object exists but the property was not found.
   * @exception IllegalArgumentException Thrown if pPath is incorrectly
   * formatted.
   */
  public DynamicPropertyDescriptor getPropertyDescriptor 
    (String pPath)
    throws IllegalArgumentException, DCTModelException, SecurityException;

  //----------------------------------------
  /**
   * Return the bean info object for the first "." in the given string.
   * Return null if the object was not found.
   * @exception IllegalArgumentException Thrown if pPath is incorrectly
   * formatted.
   */
  public DynamicBeanInfo getBeanInfo
    (String pPath)
    throws IllegalArgumentException, DCTModelException, SecurityException;

  //----------------------------------------
  /**
   * List all pseudonyms in the source map.
   */
  public Enumeration listSourceMapEntries() 
    throws DCTModelException, SecurityException;

  //----------------------------------------
  /**
   * Take a pseudonym before the first "." in a path and return its
   * actual path as configured in the source map.  If this is an unknown
   * pseudonym, return null.
   */
  public String resolveSourceMapEntry 
    (String pName)
    throws DCTModelException, SecurityException;

  //----------------------------------------
  /**
   * Take a pseudonym before the first "." in a path and return its
   * actual path as configured in the source map.  If this is an unknown
   * pseudonym, return the passed in default value.
   */
  public String resolveSourceMapEntry
    (String pName, String pDefault) 
    throws DCTModelException, SecurityException;

  //----------------------------------------
  /**
   * Returns the source map key name of the Profile component.
   */
  public String getSourceMapProfileName();

  //----------------------------------------
  /**
   * Returns the bean info to use for the Profile component.
   */
  public DynamicBeanInfo getProfileBeanInfo();

  //----------------------------------------
  /**
   * Returns the repository item descriptor to use for the Profile 
   * component.
   */
  public RepositoryItemDescriptor getProfileItemDescriptor();

  //----------------------------------------
  /**
   * Returns all known repository item descriptors from the application.
   */
  public RepositoryItemDescriptor[] getProfileItemDescriptors();

  //----------------------------------------
  /**
   * Refresh the profile item descriptor.  This method will retrieve an updated
   * profile item descriptor and will tell any listeners about the update.
   */
  public void refreshProfileItemDescriptor();

  //----------------------------------------
  /**
   * Refresh the profile item descriptors.  This method will retrieve all
   * profile item descriptors and will tell any listeners about the update.
   */
  public void refreshProfileItemDescriptors();

  //----------------------------------------
  /**
   * Add a listener.
   */
  public void addDCTModelListener
    (DCTModelListener dsml);

  //----------------------------------------
  /**
   * Remove a listener.
   */
  public void removeDCTModelListener
    (DCTModelListener dsml);
}
