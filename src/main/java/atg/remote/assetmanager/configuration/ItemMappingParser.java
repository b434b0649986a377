/*
 * Fills an ItemMappingConfiguration from an item-mapping element by reading two optional child
 * texts into bean properties, then the generic property list, and calls initialize once everything
 * is set. Its clone list names those same two properties, so cloneConfiguration copies exactly
 * these between item mappings.
 */
package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;

import org.w3c.dom.Element;

/**
 * Reads an <code>&lt;item-mapping&gt;</code> element of a view mapping: the
 * name of the item mapping used for the item type
 * (<code>&lt;item-mapping-name&gt;</code>), the view mapping mode it is
 * looked up in when that differs from the view mapping's own mode
 * (<code>&lt;view-mapping-mode-override&gt;</code>) and its properties.
 */
public class ItemMappingParser extends ConfigurationParser
{
  protected static final String[] CLONES = { ConfigurationConstants.PROPERTY_ITEM_MAPPING_NAME,
                                             ConfigurationConstants.PROPERTY_VIEW_MAPPING_MODE };

  public ItemMappingParser() {
    // The clone list is set at construction; a configured cloneProperties value can still replace
    // it afterwards.
    setCloneProperties(CLONES);
  }

  /** @return the item type, which is the id of the item mapping */
  public String parseConfiguration(ConfigurationManager pConfigurationManager, Element pMainElement, String pId,
                                   Object pConfiguration)
    throws ServiceException
  {
    ItemMappingConfiguration itemMapping = (ItemMappingConfiguration) pConfiguration;
    parseStringProperty(pMainElement, ConfigurationConstants.TAG_ITEM_MAPPING_NAME, itemMapping,
                        ConfigurationConstants.PROPERTY_ITEM_MAPPING_NAME);
    parseStringProperty(pMainElement, ConfigurationConstants.TAG_VIEW_MAPPING_MODE_OVERRIDE, itemMapping,
                        ConfigurationConstants.PROPERTY_VIEW_MAPPING_MODE);
    parseProperties(pMainElement, itemMapping);
    // Runs after all values are read, so initialize sees the final properties.
    itemMapping.initialize(this);
    // The id comes back exactly as passed in, so whatever the caller supplied, null included,
    // becomes the configuration's id.
    return pId;
  }
}
