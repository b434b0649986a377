/*
 * A tree node that builds itself at construction, recursing over an SGML element. Only child SGML
 * elements that are not text pieces are kept. Its label is the element's name plus the first
 * identifying attribute found.
 */
package atg.ui.document.sgmleditor;

import javax.swing.text.Element;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of an SGMLElementTree; its user object is the SGMLElement it
 * shows, its children the element's tags.
 */
public class SGMLElementTreeNode extends DefaultMutableTreeNode
{
  public SGMLElementTreeNode(SGMLElement pElement)
  {
    super(pElement);
    for (int i = 0; i < pElement.getElementCount(); i++) {
      Element child = pElement.getElement(i);
      if (child instanceof SGMLElement && !SGMLWrapperDocument.TEXT_NAME.equals(child.getName()))
        add(new SGMLElementTreeNode((SGMLElement) child));
    }
  }

  /** The tag name, with the attribute that names the element if it has one. */
  public String toString()
  {
    Element elem = (Element) getUserObject();
    String name = elem.getName();
    // The keys are tried in this order, so a tag that has both name and id is labelled by name,
    // for example droplet bean=/a/B.
    String [] keys = { "bean", "name", "page", "src", "href", "id" };
    for (int i = 0; i < keys.length; i++) {
      Object value = elem.getAttributes().getAttribute(keys[i]);
      if (value != null)
        return name + " " + keys[i] + "=" + value;
    }
    return name;
  }
}
