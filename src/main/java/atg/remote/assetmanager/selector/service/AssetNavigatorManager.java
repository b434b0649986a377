package atg.remote.assetmanager.selector.service;

import atg.remote.assetmanager.toolbar.service.ToolbarContingent;
import atg.web.service.IconRegistry;

import java.util.Collection;

/**
 * Each type from getFullyQualifiedTypes is normalized and mapped to this manager by the registry.
 * The first manager registered for a type keeps it.
 */
public interface AssetNavigatorManager extends ToolbarContingent {
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/service/AssetNavigatorManager.java#3 $$Change: 788278 $";

  /**
   * Obtain the types (fully qualified) of assets that this AssetNavigatorManager supports
   */
  Collection<String> getFullyQualifiedTypes() throws AssetNavigatorException;

  /**
   * calculateIcon treats a null registry as "no icon".
   */
  public IconRegistry getIconRegistry();
  
  /** 
   * Retrieve the DragAndDropInfoProvider associated with the AssetNavigatorManager.
   * It is used to furnish Drag And Drop Information in various context.
   * 
   * @return DragAndDropInfoProvider instance
   */
  public DragAndDropInfoProvider getDragAndDropInfoProvider();
}
