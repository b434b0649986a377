/*
 * Holds an XML flag value as a string enumeration, using the XmlBeans enumeration holder built
 * from a given schema type.
 */
package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.Flag;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML flag.
 */
public class FlagImpl extends JavaStringEnumerationHolderEx implements Flag
{
  public FlagImpl(SchemaType sType)
  {
    super(sType, false);
  }
  
  /**
   * Lets subclasses choose the second holder flag, which the public constructor always passes as
   * false.
   */
  protected FlagImpl(SchemaType sType, boolean b)
  {
    super(sType, b);
  }
}
