/*
 * One factory method turns a parsed tag tree, with its attributes and parent element, into an
 * editor element.
 */
package atg.ui.document.sgmleditor;

import atg.sgmlparser.TagSGMLTree;

import javax.swing.text.AttributeSet;

/**
 * Makes the editor element for one kind of tag of a page tree; a page
 * document registers one per tag name.
 */
public interface ElementCreator
{
  public SGMLElement createElement(TagSGMLTree pTree, AttributeSet pAttrs, SGMLElement pParent);
}
