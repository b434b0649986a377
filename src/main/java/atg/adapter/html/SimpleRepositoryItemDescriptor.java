/*
 * Adds a settable name to a repository item descriptor, exposed as a bean-style getter and setter
 * pair.
 */
package atg.adapter.html;

import atg.repository.RepositoryItemDescriptor;

/**
 * An item type of a SimpleRepository (set up by
 * atg.ui.bizui.wizard.HtmlRepositoryWizard).
 */
public interface SimpleRepositoryItemDescriptor extends RepositoryItemDescriptor
{
  public String getItemDescriptorName();
  public void setItemDescriptorName(String pItemDescriptorName);
}
