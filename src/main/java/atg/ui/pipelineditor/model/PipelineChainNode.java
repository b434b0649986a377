/*
 * Represents one chain in the editor tree and answers questions about its contents. Links are
 * gathered by walking the whole subtree, so links nested under forks and transitions count as
 * well; the head link, name lookups and the duplicate counts used by validation all come from that
 * walk, which is redone on each call.
 */
package atg.ui.pipelineditor.model;

import atg.ui.seqeditor.model.SequenceNode;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.tree.TreeNode;

//--------------------------------------------------------------------------------
/**
 * A pipeline chain: its first child is the chain's property node, followed by
 * its links (and transitions holding further links).
 */
public class PipelineChainNode extends SequenceNode
{
  public static String CLASS_VERSION = "$Id$";

  //--------------------------------------------------------------------------------
  /** Returns the chain's property node, or null if the chain has none yet. */
  public PipelineChainPropertyNode getPropertyNode()
  {
    // Only a property node in the first position counts; a chain whose first child is anything
    // else reports no name.
    if (getChildCount() > 0 && getChildAt(0) instanceof PipelineChainPropertyNode)
      return (PipelineChainPropertyNode)getChildAt(0);
    return null;
  }

  //--------------------------------------------------------------------------------
  public String getChainName()
  {
    PipelineChainPropertyNode property = getPropertyNode();
    return property == null ? null : property.getChainName();
  }

  //--------------------------------------------------------------------------------
  public String getDisplayName()
  {
    String name = getChainName();
    return name == null ? "" : name;
  }

  //--------------------------------------------------------------------------------
  /** Returns every link of the chain, in tree order. */
  public List getLinkNodes()
  {
    List links = new ArrayList();
    // Preorder visits a link before the fork that follows it and before the links inside its
    // transitions, so the parsed head link comes first.
    Enumeration e = preorderEnumeration();
    while (e.hasMoreElements())
    {
      Object node = e.nextElement();
      if (node instanceof PipelineLinkNode)
        links.add(node);
    }
    return links;
  }

  //--------------------------------------------------------------------------------
  /** Returns the first link of the chain, or null. */
  public PipelineLinkNode getHeadLinkNode()
  {
    List links = getLinkNodes();
    // As the first link in preorder, this is the link placed right after the property node when
    // the chain was parsed.
    return links.isEmpty() ? null : (PipelineLinkNode)links.get(0);
  }

  //--------------------------------------------------------------------------------
  /** Returns the link of this chain named pLinkName, or null. */
  public PipelineLinkNode findLinkNode(String pLinkName)
  {
    List links = getLinkNodes();
    for (int i = 0; i < links.size(); i++)
    {
      PipelineLinkNode link = (PipelineLinkNode)links.get(i);
      // When two links share a name, the first in tree order wins.
      if (pLinkName.equals(link.getLinkName()))
        return link;
    }
    return null;
  }

  //--------------------------------------------------------------------------------
  int countLinksNamed(String pLinkName)
  {
    // Counts links of this chain at any depth, transitions included, whose name equals pLinkName.
    int count = 0;
    List links = getLinkNodes();
    for (int i = 0; i < links.size(); i++)
      if (pLinkName.equals(((PipelineLinkNode)links.get(i)).getLinkName()))
        count++;
    return count;
  }

  //--------------------------------------------------------------------------------
  /** Counts the chains beside this one (under the same parent) named pChainName. */
  int countChainsNamed(String pChainName)
  {
    TreeNode parent = getParent();
    // A chain with no parent counts only itself, giving 1 or 0.
    if (parent == null)
      return pChainName.equals(getChainName()) ? 1 : 0;
    int count = 0;
    // This chain is among the children counted, so a unique name gives 1 and a duplicate 2 or
    // more.
    for (int i = 0; i < parent.getChildCount(); i++)
    {
      TreeNode child = parent.getChildAt(i);
      if (child instanceof PipelineChainNode &&
          pChainName.equals(((PipelineChainNode)child).getChainName()))
        count++;
    }
    return count;
  }
}
