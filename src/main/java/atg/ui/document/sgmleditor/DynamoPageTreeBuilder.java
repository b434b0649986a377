/*
 * Chooses the node class for each tag while an SGML page is built into a tree. "droplet", in any
 * case, gets DropletSGMLTree. The listed one-tag names get a plain TagSGMLTree. Every other name
 * is left to the base builder.
 */
package atg.ui.document.sgmleditor;

import atg.servlet.pagecompile.DropletSGMLTree;
import atg.sgmlparser.Attributes;
import atg.sgmlparser.SGMLTreeBuilder;
import atg.sgmlparser.TagSGMLTree;

/**
 * Tree builder for dynamic pages: droplet calls hold their parameters up
 * to the end tag; parameter, input and bean import tags enclose nothing.
 */
public class DynamoPageTreeBuilder extends SGMLTreeBuilder
{
  /** Tags that are only a start tag. */
  static final String [] SINGLE_TAGS = {
    "param", "input", "importbean", "setvalue", "getvalueof", "option"
  };

  public DynamoPageTreeBuilder(int pOffset)
  {
    super(pOffset);
  }

  public Class getTagClass(String pTagName, Attributes pAttributes)
  {
    // A tag with no name gets no node class.
    if (pTagName == null)
      return null;
    if (pTagName.equalsIgnoreCase("droplet"))
      return DropletSGMLTree.class;
    // The match ignores case, so "PARAM" and "Input" both match. Example: "setValue" matches
    // "setvalue" and returns TagSGMLTree.
    for (int i = 0; i < SINGLE_TAGS.length; i++)
      if (SINGLE_TAGS[i].equalsIgnoreCase(pTagName))
        return TagSGMLTree.class;
    return super.getTagClass(pTagName, pAttributes);
  }

  /** The node class for a JSP directive; directives make no node. */
  public Class getJSPClass(String pTagName, Attributes pAttributes)
  {
    // Returns null for every directive, whatever its name or attributes.
    return null;
  }
}
