/*
 * Resolves the parameter's key to a warehouse dimension item, either by id with getItem or by an
 * equality query on the natural key property. lookupItem only delegates to searchDimensionItem, so
 * a subclass can run the search by itself.
 */
package atg.reporting.datawarehouse.process;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

/**
 * Finds the dimension item whose naturalKeyPropertyName equals the value at sourceObjectKeyName
 * of the pipeline parameter (a repository item's value stands for its repository id); with no
 * naturalKeyPropertyName, the value is the dimension item's own id.
 */
public class RepositoryItemLookupProcessor
  extends LookupProcessor
{
  //-------------------------------------
  // property: SourceObjectKeyName
  private String mSourceObjectKeyName;
  public String getSourceObjectKeyName() { return mSourceObjectKeyName; }
  public void setSourceObjectKeyName(String pSourceObjectKeyName) { mSourceObjectKeyName = pSourceObjectKeyName; }

  //-------------------------------------
  // property: NaturalKeyPropertyName
  private String mNaturalKeyPropertyName;
  public String getNaturalKeyPropertyName() { return mNaturalKeyPropertyName; }
  public void setNaturalKeyPropertyName(String pNaturalKeyPropertyName) { mNaturalKeyPropertyName = pNaturalKeyPropertyName; }

  public Object lookupItem(Object pParam) throws Exception {
    return searchDimensionItem(pParam);
  }

  /** @return the dimension item of the parameter's key, or null if there is none */
  public Object searchDimensionItem(Object pParam) throws PropertyNotFoundException, RepositoryException {
    // The key may be a plain value or a repository item; an item is reduced to its id before any
    // lookup.
    Object key = DynamicBeans.getSubPropertyValue(pParam, getSourceObjectKeyName());
    if (key instanceof RepositoryItem)
      key = ((RepositoryItem)key).getRepositoryId();
    // A missing key yields null, which LookupProcessor turns into the unspecified item.
    if (key == null)
      return null;
    // Without a natural key, the key's string form is used as the item id, so a key of 42 reads
    // the item with id "42".
    if (getNaturalKeyPropertyName() == null)
      return getRepository().getItem(key.toString(), getItemDescriptorName());
    RepositoryView view = getRepository().getView(getItemDescriptorName());
    QueryBuilder qb = view.getQueryBuilder();
    // The key goes into the query unconverted, so its type must suit the natural key property.
    RepositoryItem[] items = view.executeQuery(
      qb.createComparisonQuery(qb.createPropertyQueryExpression(getNaturalKeyPropertyName()),
                               qb.createConstantQueryExpression(key), QueryBuilder.EQUALS));
    // If several items share the natural key, the first one returned wins.
    return (items == null || items.length == 0) ? null : items[0];
  }
}
