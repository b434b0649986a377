/*
 * Maps a child element name to the bean property that receives its object; ElemToBean compares the
 * name with each child's tag and groups the objects by property.
 */
package atg.xml.beans;

/**
 * Says which bean property the objects of child elements of a name go
 * to. A multi-valued property collects all such children; a single-valued
 * one takes the last.
 */
public class ElemToProperty
{
  //-------------------------------------
  String mElementName;
  /**
   * Several mappings may name the same property, so children with different tags fill one list.
   */
  String mPropertyName;

  //-------------------------------------
  public ElemToProperty(String pElementName, String pPropertyName)
  {
    mElementName = pElementName;
    mPropertyName = pPropertyName;
  }

  //-------------------------------------
  public String getElementName() { return mElementName; }
  public String getPropertyName() { return mPropertyName; }
}
