/*
 * Picks the mapping file for an item descriptor by scanning "key=file" entries. An entry keyed
 * "repositoryName:descriptor" wins over one keyed by the descriptor alone. Entries without an
 * equals sign are skipped, and both key and file are trimmed.
 */
package atg.repository.xml;

import atg.nucleus.GenericService;
import atg.repository.Repository;

/**
 * Names the mapping file that GetService uses for the items of an item descriptor. Each entry
 * of itemDescriptorMapping is "RepositoryName:itemDescriptor=mappingFile" or
 * "itemDescriptor=mappingFile" (for that item descriptor in any repository).
 */
public class ItemDescriptorMappingManager extends GenericService
{
  String[] mItemDescriptorMapping;

  public String[] getItemDescriptorMapping() {
    return mItemDescriptorMapping;
  }

  public void setItemDescriptorMapping(String[] pItemDescriptorMapping) {
    mItemDescriptorMapping = pItemDescriptorMapping;
  }

  /** Returns the mapping file for the item descriptor of the repository, or null. */
  public String getMappingFileName(Repository pRepository, String pItemDescriptorName) {
    if (mItemDescriptorMapping == null || pItemDescriptorName == null)
      return null;
    // With repository "Prod" and descriptor "user" the key sought is "Prod:user". A null
    // repository gives ":user", which only an entry keyed exactly that way matches.
    String qualified = (pRepository == null ? "" : pRepository.getRepositoryName()) + ":" + pItemDescriptorName;
    String fallback = null;
    for (String entry : mItemDescriptorMapping) {
      int eq = entry.indexOf('=');
      if (eq < 0)
        continue;
      String key = entry.substring(0, eq).trim();
      String file = entry.substring(eq + 1).trim();
      if (key.equals(qualified))
        return file;
      // An unqualified match is remembered while the scan goes on, so a later qualified entry
      // still wins. Among several unqualified entries the last one counts.
      if (key.equals(pItemDescriptorName))
        fallback = file;
    }
    return fallback;
  }
}
