/*
 * Adds to a repository item type a name property that can be both read and set.
 */
package atg.adapter.xml;

import atg.repository.RepositoryItemDescriptor;

/**
 * An item type of an XMLRepositoryService (set up by
 * atg.ui.bizui.wizard.XmlRepositoryWizard).
 */
public interface XMLItemDescriptor extends RepositoryItemDescriptor
{
  public String getItemDescriptorName();
  public void setItemDescriptorName(String pItemDescriptorName);
}
