package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.ExpressionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly one element and
 * which documents must abide by.
 * Provides methods to access the root element of this document.
 * Documents must have exactly one element which must be non-nillable.
 *
 * @exclude
 */
public class ExpressionDocumentImpl extends XmlComplexContentImpl implements
    ExpressionDocument
{
  /**
   * Unqualified name, so only an expression element with no namespace is found.
   */
  private static final QName EXPRESSION$0 =
      new QName("", "expression");
  
  /**
   * Constructor
   * 
   * @param SchemaType
   */
  public ExpressionDocumentImpl(SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Returns the &lt;expression&gt; element in DOM.
   * 
   * @return String
   */
  public String getExpression()
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      // Takes the first expression element. When none exists, getExpression returns null rather
      // than an empty string.
      target = (SimpleValue) get_store().find_element_user(EXPRESSION$0,
          0);
      if (target == null)
      {
        return null;
      }
      return target.getStringValue();
    }
  }
  
  /**
   * Returns (as xml object)the &lt;expression&gt; element in DOM.
   * 
   * @return XmlString
   */
  public XmlString xgetExpression()
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      // Returns the typed node itself rather than its text, or null when the element is absent.
      target = (XmlString) get_store().find_element_user(EXPRESSION$0, 0);
      return target;
    }
  }
  
  /**
   * Sets the &lt;expression&gt; element to the provides value in DOM.
   * 
   * @param String
   *           expression
   */
  public void setExpression(String expression)
  {
    synchronized (monitor())
    {
      check_orphaned();
      SimpleValue target = null;
      target = (SimpleValue) get_store().find_element_user(EXPRESSION$0,
          0);
      // Create the element on the first set. Later calls overwrite its text instead of appending
      // another one.
      if (target == null)
      {
        target = (SimpleValue) get_store().add_element_user(EXPRESSION$0);
      }
      target.setStringValue(expression);
    }
  }
  
  /**
   * Sets (as xml)the &lt;expression&gt; element to the provides value in DOM.
   * 
   * @param XmlString
   *           expression
   */
  public void xsetExpression(XmlString expression)
  {
    synchronized (monitor())
    {
      check_orphaned();
      XmlString target = null;
      target = (XmlString) get_store().find_element_user(EXPRESSION$0, 0);
      if (target == null)
      {
        target = (XmlString) get_store().add_element_user(EXPRESSION$0);
      }
      // Copies the given value's contents into the existing element.
      target.set(expression);
    }
  }
  
}
