package atg.remote.personalization;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.browse.model.NodeState;
import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.gsa.GSABrowseManager;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;

/**
 * Tree nodes differ from the inherited GSA browse behavior only in the label text.
 */
public class PersonalizationBrowseManager extends GSABrowseManager {
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/personalization/PersonalizationBrowseManager.java#3 $$Change: 788278 $";

  /**
   * Remove the extension of the label displayed in the tree.
   * @param pObject Object reference to the asset
   * @param pListDef List definition for the asset
   * @param pContext Browse context passed in from the browse call
   * @param pNodeId Id for the node
   * @param pLocation Location of the node
   * @return the created NodeState
   * @throws BrowseException if the node can't be created
   */
  @Override
  public NodeState createNodeStateForAsset(Object pObject, ListDefinition pListDef, 
    BrowseContext pContext, String pNodeId, String pLocation) throws BrowseException {
    NodeState ns = super.createNodeStateForAsset(pObject, pListDef, pContext, pNodeId, pLocation);
    // Only the displayed label changes. The node id and location given to the superclass stay as
    // passed in.
    ns.setLabel(StringUtils.removeExtension(ns.getLabel()));

    return ns;
  }
}
