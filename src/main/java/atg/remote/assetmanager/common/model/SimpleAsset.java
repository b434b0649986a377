/*
 * Describes an asset as shown in lists, such as the items of AssetListPage. It covers a URI,
 * display name, id, an icon of untyped Object, the possible child and parent type names, and the
 * operations it allows. Only accessors are declared, so how each value is stored is left to the
 * implementing class.
 */
package atg.remote.assetmanager.common.model;

import atg.remote.assetmanager.toolbar.model.OperationState;

import java.util.Collection;

public interface SimpleAsset {

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/SimpleAsset.java#3 $$Change: 788278 $";

  void setAssetURI(String pAssetURI);
	String getAssetURI();

	void setDisplayName(String pDisplayName);
	String getDisplayName();

	void setId(String pId);
	String getId();

	void setIcon(Object pIcon);
	Object getIcon();

	void setPossibleChildTypes(Collection<String> pPossibleChildTypes);
	Collection<String> getPossibleChildTypes();

	void setPossibleParentTypes(Collection<String> pPossibleParentTypes);
	Collection<String> getPossibleParentTypes();

	void setPossibleOperations(Collection<OperationState> pPossibleOperations);
	Collection<OperationState> getPossibleOperations();
}
