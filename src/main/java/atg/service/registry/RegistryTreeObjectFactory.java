/*
 * VirtualFileRegistry falls back to a plain RegistryTreeObject when this returns null.
 */
package atg.service.registry;

/**
 * Makes the tree object that stands for a registry item in the tools' trees.
 */
public interface RegistryTreeObjectFactory
{
  public RegistryTreeObject createObject(Descriptor pDescriptor);
}
