/*
 * Treats a token's text as a list of repository item ids. Construct attributes give the repository
 * path, item type, separator, multi-selection flag and retriever class name. getItemIds splits the
 * value on the separator, and getItems resolves the path through the global Nucleus and loads each
 * id. Subclasses can override the attribute getters to supply other sources.
 */
package atg.web.expreditor.targeting;

import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.ui.expreditor.MutableTokenExpression;

import java.util.ArrayList;
import java.util.List;

/**
 * A token whose value is a set of repository items, written as their ids separated by the item
 * separator. The repository (a Nucleus path) and item type come from the construct attributes
 * <code>itemSetRepository</code> and <code>itemSetItemType</code>; the separator from
 * <code>itemSeparator</code>, a comma when absent.
 */
public class RepositoryItemSetExpression
  extends MutableTokenExpression
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id$";

  /** The separator used when the construct names none. */
  public static final String DEFAULT_ITEM_SEPARATOR = ",";

  /**
   * An attribute that is absent, null or has empty text counts as unset. Example: itemSeparator
   * set to "" falls back to the comma.
   */
  String getAttributeString(String pName) {
    Object value = (getConstruct() == null) ? null : getConstruct().getAttribute(pName);
    return (value == null || "".equals(value.toString())) ? null : value.toString();
  }

  /** The Nucleus path of the repository the items are in. */
  public String getItemSetRepository() {
    return getAttributeString("itemSetRepository");
  }

  /** The item type of the items. */
  public String getItemSetItemType() {
    return getAttributeString("itemSetItemType");
  }

  /** The separator between the item ids in the value. */
  public String getItemSeparator() {
    String separator = getAttributeString("itemSeparator");
    return (separator == null) ? DEFAULT_ITEM_SEPARATOR : separator;
  }

  /** True when the construct allows more than one item (its allowMulti attribute is set). */
  public boolean allowMulti() {
    // Only presence counts: any value, even "false" or the empty string, allows several items.
    return getConstruct() != null && getConstruct().getAttribute("allowMulti") != null;
  }

  /** The name of the class that retrieves the items to choose from (the retrieverClass attribute). */
  public String getRetrieverClass() {
    return getAttributeString("retrieverClass");
  }

  /** The ids in the value; empty when there is no value. */
  public String[] getItemIds() {
    Object value = getValue();
    if (value == null || StringUtils.isEmpty(value.toString()))
      return new String[0];
    // Example: the value "a, b,,c" with the comma separator gives {"a","b","c"}, because pieces
    // are trimmed and empty ones dropped.
    String[] ids = StringUtils.splitStringAtString(value.toString(), getItemSeparator());
    List result = new ArrayList(ids.length);
    for (int i = 0; i < ids.length; i++) {
      String id = ids[i].trim();
      if (id.length() > 0)
        result.add(id);
    }
    return (String[])result.toArray(new String[result.size()]);
  }

  /**
   * The items the value names, read from the item set repository; ids of missing items are
   * skipped.
   * @exception RepositoryException if the repository does not resolve or cannot be read
   */
  public RepositoryItem[] getItems() throws RepositoryException {
    String path = getItemSetRepository();
    // The repository is resolved through the global Nucleus, not through the expression's context.
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    Object repository = (path == null || nucleus == null) ? null : nucleus.resolveName(path);
    // This is also thrown when no repository path is set, and the message then names null.
    if (!(repository instanceof Repository))
      throw new RepositoryException("no repository at " + path);
    String[] ids = getItemIds();
    List items = new ArrayList(ids.length);
    for (int i = 0; i < ids.length; i++) {
      // The item type may be null when neither the construct nor an override supplies one.
      RepositoryItem item = ((Repository)repository).getItem(ids[i], getItemSetItemType());
      // An id with no item is skipped, so the result can be shorter than getItemIds.
      if (item != null)
        items.add(item);
    }
    return (RepositoryItem[])items.toArray(new RepositoryItem[items.size()]);
  }
}
