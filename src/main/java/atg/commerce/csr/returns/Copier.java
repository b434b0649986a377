/*
 * Copies properties from a source object onto a destination, which createDestination can make from
 * a type name first.
 */
package atg.commerce.csr.returns;

/** Copies the properties of one object onto another, making the destination if asked. */
public interface Copier
{
  public Object createDestination(String pObjectType) throws CopierException;

  public Object copy(Object pSrcObject, Object pDestinationObject) throws CopierException;
}
