/*
 * Tree node that ties a display name and parent link, kept by TreeNode, to an Eclipse workspace
 * resource that can be replaced later.
 */
package atg.eclipse.jsp.document;

import atg.eclipse.component.browser.TreeNode;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;

public class DocumentTreeNode extends TreeNode
{
  private IResource mResource;

  public DocumentTreeNode(String displayName, DocumentTreeNode parent, IResource resource)
  {
    super(displayName, parent);
    this.mResource = resource;
  }

  public IResource getResource()
  {
    return this.mResource;
  }

  public void setResource(IResource resource)
  {
    this.mResource = resource;
  }

  /**
   * A null resource gives false, because instanceof is false for null.
   */
  public boolean isFolderNode() {
    return (this.mResource instanceof IFolder);
  }
}
