/*
 * VirtualFileRegistry applies filters to items only; null accepts every item.
 */
package atg.service.registry;

/**
 * Selects the nodes of a registry tree.
 */
public interface RegistryFilter extends java.io.Serializable
{
  public boolean acceptNode(RegistryTreeNode pNode);
}
