/*
 * Callback told which ComponentTreeNode the user selected.
 */
package atg.eclipse.jsp.document;

import atg.eclipse.component.browser.ComponentTreeNode;

public interface IDocumentTreeListener
{
  public abstract void nodeSelected(ComponentTreeNode node);
}
