/*
 * A Swing text element that also has an editor icon and can rewrite its own start tag from a new
 * attribute set.
 */
package atg.ui.document.sgmleditor;

import javax.swing.Icon;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

public interface SGMLElement extends Element
{
  /** The icon the editor shows for the element, or null */
  public Icon getIcon();

  /** Writes the element's start tag again with the attributes pAttrs */
  public void replaceAttributes(SimpleAttributeSet pAttrs);
}
