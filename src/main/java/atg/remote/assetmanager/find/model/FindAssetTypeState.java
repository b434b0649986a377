/*
 * Carries a searchable asset type to the client as its full type name and display name. Identity
 * rests on the type name alone: equals and hashCode ignore the display name, so two states with
 * the same type name but different labels are equal and collapse into one in a set.
 */
package atg.remote.assetmanager.find.model;

/**
 * An asset type the find tool can search for: its full type name
 * ("repositoryPath:itemType") and the name the client shows. Two states are
 * equal when they name the same type.
 */
public class FindAssetTypeState {

  private String mTypeName;
  public String getTypeName() {
    return mTypeName;
  }
  public void setTypeName(String pTypeName) {
    mTypeName = pTypeName;
  }

  private String mDisplayName;
  public String getDisplayName() {
    return mDisplayName;
  }
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  /** @return the indent and the state's attributes, as written inside a subclass's element */
  public String toString(String pIndent) {
    // With indent "" and names "/r:item" and "Item" this gives typeName="/r:item"
    // displayName="Item" with a leading space, which the no-argument toString wraps in a
    // FindAssetType element.
    StringBuffer buf = new StringBuffer();
    buf.append(pIndent);
    buf.append(" typeName=\"").append(mTypeName).append("\"");
    buf.append(" displayName=\"").append(mDisplayName).append("\"");
    return buf.toString();
  }

  @Override
  public String toString() {
    return "<FindAssetType" + toString("") + "/>";
  }

  @Override
  public boolean equals(Object pObj) {
    if (!(pObj instanceof FindAssetTypeState))
      return false;
    String other = ((FindAssetTypeState) pObj).getTypeName();
    // A null type name equals only another null type name, which matches hashCode giving 0 for
    // null.
    return (mTypeName == null) ? other == null : mTypeName.equals(other);
  }

  @Override
  public int hashCode() {
    return (mTypeName == null) ? 0 : mTypeName.hashCode();
  }
}
