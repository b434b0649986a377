package atg.remote.assetmanager.workbench.model;

import atg.remote.assetmanager.toolbar.model.OperationState;

import java.util.Collection;

/**
 * An asset as a workbench tile holds it: its URI, id, display name and icon,
 * and the types and operations the client offers for it.
 */
public interface SimpleAsset {

  public void setAssetURI(String pAssetURI);
  public String getAssetURI();

  public void setDisplayName(String pDisplayName);
  public String getDisplayName();

  public void setId(String pId);
  public String getId();

  public void setIcon(Object pIcon);
  public Object getIcon();

  public void setPossibleChildTypes(Collection<String> pPossibleChildTypes);
  public Collection<String> getPossibleChildTypes();

  public void setPossibleParentTypes(Collection<String> pPossibleParentTypes);
  public Collection<String> getPossibleParentTypes();

  public void setPossibleOperations(Collection<OperationState> pPossibleOperations);
  public Collection<OperationState> getPossibleOperations();
}
