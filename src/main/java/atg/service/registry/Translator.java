package atg.service.registry;

/**
 * Converts registry items between the form they are stored in and the form a caller uses.
 */
public interface Translator
{
  /** The stored form pItem becomes, in pContext */
  public Object translateForStorage(Object pItem, Object pContext) throws RegistryException;

  /** The caller's form of the stored pItem, in pContext */
  public Object translateFromStorage(Object pItem, Object pContext) throws RegistryException;
}
