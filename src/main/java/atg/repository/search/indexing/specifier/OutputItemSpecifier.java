package atg.repository.search.indexing.specifier;

/**
 * Says how items of one item descriptor, reached through a property of their
 * parent item (or at the top of the document), are output.
 */
public class OutputItemSpecifier
{
  private String mItemDescriptorName;
  private String mPropertyName;

  public String getItemDescriptorName() { return mItemDescriptorName; }
  public void setItemDescriptorName(String pItemDescriptorName) { mItemDescriptorName = pItemDescriptorName; }

  /** @return the property of the parent item that leads to these items; null at the top */
  public String getPropertyName() { return mPropertyName; }
  public void setPropertyName(String pPropertyName) { mPropertyName = pPropertyName; }
}
