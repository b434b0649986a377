package atg.eclipse.repository.model.xmlbeans.impl;

import atg.eclipse.repository.model.xmlbeans.HeaderDocument;

import java.util.ArrayList;
import java.util.List;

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
public class HeaderDocumentImpl extends XmlComplexContentImpl implements
    HeaderDocument
{
  /**
   * Unqualified name, so only a header element with no namespace matches.
   */
  private static final QName HEADER$0 = new QName("", "header");
  
  /**
   * Constructor
   * 
   * @param SchemaType
   */
  public HeaderDocumentImpl(SchemaType sType)
  {
    super(sType);
  }
  
  /**
   * Returns the &lt;header&gt; element in DOM.
   * 
   * @return Header
   */
  public HeaderDocument.Header getHeader()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Header target = null;
      // The first header element, or null when the document has none.
      target = (Header) get_store().find_element_user(HEADER$0, 0);
      if (target == null)
      {
        return null;
      }
      return target;
    }
  }
  
  /**
   * Sets the &lt;header&gt; element to the DOM.
   * 
   * @param Header
   *           header
   */
  public void setHeader(HeaderDocument.Header header)
  {
    synchronized (monitor())
    {
      check_orphaned();
      Header target = null;
      target = (Header) get_store().find_element_user(HEADER$0, 0);
      // Reuse an existing header, so repeated calls overwrite it instead of adding a second one.
      if (target == null)
      {
        target = (Header) get_store().add_element_user(HEADER$0);
      }
      target.set(header);
    }
  }
  
  /**
   * Appends and returns a new empty &lt;header&gt; element in DOM.
   * 
   * @return Header
   */
  public HeaderDocument.Header addNewHeader()
  {
    synchronized (monitor())
    {
      check_orphaned();
      Header target = null;
      // Appends every time. If a header already exists, the document ends up with two, unlike
      // setHeader.
      target = (Header) get_store().add_element_user(HEADER$0);
      return target;
    }
  }
  
  /**
   * An XML header.
   * 
   * This is a complex type.
   */
  public static class HeaderImpl extends XmlComplexContentImpl implements Header
  {
    /**
     * All four child element names are unqualified. Name, version and description are treated as
     * single elements; author may repeat.
     */
    private static final QName NAME$0 = new QName("", "name");
    private static final QName AUTHOR$2 = new QName("", "author");
    private static final QName VERSION$4 = new QName("", "version");
    private static final QName DESCRIPTION$6 = new QName("", "description");
    
    /**
     * Constructor
     * 
     * @param SchemaType
     */
    public HeaderImpl(SchemaType sType)
    {
      super(sType);
    }
    
    /**
     * Gets the "name" element
     */
    public String getName()
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        // Only index 0 is read or written for name. Any further name elements are ignored by these
        // accessors.
        target = (SimpleValue) get_store().find_element_user(NAME$0, 0);
        if (target == null)
        {
          return null;
        }
        return target.getStringValue();
      }
    }
    
    /**
     * Gets (as xml) the "name" element
     */
    public XmlString xgetName()
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_element_user(NAME$0, 0);
        return target;
      }
    }
    
    /**
     * True if has "name" element exists or not.
     */
    public boolean isSetName()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Counts elements, so a present name element with empty text still makes this true.
        return get_store().count_elements(NAME$0) != 0;
      }
    }
    
    /**
     * Sets the "name" element
     */
    public void setName(String name)
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(NAME$0, 0);
        // Create on the first set; afterwards only the first name element is overwritten.
        if (target == null)
        {
          target = (SimpleValue) get_store().add_element_user(NAME$0);
        }
        target.setStringValue(name);
      }
    }
    
    /**
     * Sets (as xml) the "name" element
     */
    public void xsetName(XmlString name)
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_element_user(NAME$0, 0);
        if (target == null)
        {
          target = (XmlString) get_store().add_element_user(NAME$0);
        }
        target.set(name);
      }
    }
    
    /**
     * Unset the "name" element
     */
    public void unsetName()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Removes only the first name element.
        get_store().remove_element(NAME$0, 0);
      }
    }
    
    /**
     * Gets array of all "author" elements
     */
    public String[] getAuthorArray()
    {
      synchronized (monitor())
      {
        check_orphaned();
        List targetList = new ArrayList();
        // Collects every author element in document order. With no authors the result is a
        // zero-length array, not null.
        get_store().find_all_element_users(AUTHOR$2, targetList);
        String[] result = new String[targetList.size()];
        for (int i = 0, len = targetList.size(); i < len; i++)
        {
          // Each author is read as plain text. An empty element gives an empty string.
          result[i] = ((SimpleValue) targetList.get(i)).getStringValue();
        }
        return result;
      }
    }
    
    /**
     * Gets ith "author" element
     */
    public String getAuthorArray(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        // find_element_user returns null past the end, which is reported as
        // IndexOutOfBoundsException. With two authors, index 2 throws.
        target = (SimpleValue) get_store().find_element_user(
            AUTHOR$2, i);
        if (target == null)
        {
          throw new IndexOutOfBoundsException();
        }
        return target.getStringValue();
      }
    }
    
    /**
     * Gets (as xml) array of all "author" elements
     */
    public XmlString[] xgetAuthorArray()
    {
      synchronized (monitor())
      {
        check_orphaned();
        List targetList = new ArrayList();
        get_store().find_all_element_users(AUTHOR$2, targetList);
        XmlString[] result = new XmlString[targetList.size()];
        // The array is sized exactly to the list, so toArray fills it rather than allocating a new
        // one.
        targetList.toArray(result);
        return result;
      }
    }
    
    /**
     * Gets (as xml) ith "author" element
     */
    public XmlString xgetAuthorArray(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_element_user(
            AUTHOR$2, i);
        if (target == null)
        {
          throw new IndexOutOfBoundsException();
        }
        return target;
      }
    }
    
    /**
     * Returns number of "author" element
     */
    public int sizeOfAuthorArray()
    {
      synchronized (monitor())
      {
        check_orphaned();
        return get_store().count_elements(AUTHOR$2);
      }
    }
    
    /**
     * Sets array of all "author" element
     */
    public void setAuthorArray(String[] authorArray)
    {
      synchronized (monitor())
      {
        check_orphaned();
        // arraySetterHelper brings the author elements in line with the whole array, adding or
        // removing elements where the lengths differ.
        arraySetterHelper(authorArray, AUTHOR$2);
      }
    }
    
    /**
     * Sets ith "author" element
     */
    public void setAuthorArray(int i, String author)
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        target = (SimpleValue) get_store().find_element_user(
            AUTHOR$2, i);
        // Replaces only an existing author and never grows the list. Use addAuthor or insertAuthor
        // for a new position.
        if (target == null)
        {
          throw new IndexOutOfBoundsException();
        }
        target.setStringValue(author);
      }
    }
    
    /**
     * Sets (as xml) array of all "author" element
     */
    public void xsetAuthorArray(XmlString[] authorArray)
    {
      synchronized (monitor())
      {
        check_orphaned();
        arraySetterHelper(authorArray, AUTHOR$2);
      }
    }
    
    /**
     * Sets (as xml) ith "author" element
     */
    public void xsetAuthorArray(int i, XmlString author)
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_element_user(
            AUTHOR$2, i);
        if (target == null)
        {
          throw new IndexOutOfBoundsException();
        }
        target.set(author);
      }
    }
    
    /**
     * Inserts the value as the ith "author" element
     */
    public void insertAuthor(int i, String author)
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Inserts before the current ith author and shifts the rest. With authors a, b,
        // insertAuthor(1, "c") gives a, c, b.
        SimpleValue target = (SimpleValue) get_store().insert_element_user(AUTHOR$2,
            i);
        target.setStringValue(author);
      }
    }
    
    /**
     * Appends the value as the last "author" element
     */
    public void addAuthor(String author)
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        // Always appends after the last author, whatever is already there.
        target = (SimpleValue) get_store().add_element_user(AUTHOR$2);
        target.setStringValue(author);
      }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "author" element
     */
    public XmlString insertNewAuthor(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlString target = null;
        // The new element is empty until the caller sets its value.
        target = (XmlString) get_store().insert_element_user(AUTHOR$2,
            i);
        return target;
      }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "author" element
     */
    public XmlString addNewAuthor()
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().add_element_user(AUTHOR$2);
        return target;
      }
    }
    
    /**
     * Removes the ith "author" element
     */
    public void removeAuthor(int i)
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Later authors shift down by one. After removing index 0 of a, b, c, index 0 holds b.
        get_store().remove_element(AUTHOR$2, i);
      }
    }
    
    /**
     * Gets the "version" element
     */
    public String getVersion()
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        // Single element at index 0; null when version is absent.
        target = (SimpleValue) get_store().find_element_user(
            VERSION$4, 0);
        if (target == null)
        {
          return null;
        }
        return target.getStringValue();
      }
    }
    
    /**
     * Gets (as xml) the "version" element
     */
    public XmlString xgetVersion()
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_element_user(VERSION$4,
            0);
        return target;
      }
    }
    
    /**
     * True if has "version" element exists or not.
     */
    public boolean isSetVersion()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // True for any present version element, even an empty one.
        return get_store().count_elements(VERSION$4) != 0;
      }
    }
    
    /**
     * Sets the "version" element
     */
    public void setVersion(String version)
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        // Find-or-create, so version never appears twice through this setter.
        target = (SimpleValue) get_store().find_element_user(
            VERSION$4, 0);
        if (target == null)
        {
          target = (SimpleValue) get_store().add_element_user(VERSION$4);
        }
        target.setStringValue(version);
      }
    }
    
    /**
     * Sets (as xml) the "version" element
     */
    public void xsetVersion(XmlString version)
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_element_user(VERSION$4,
            0);
        if (target == null)
        {
          target = (XmlString) get_store().add_element_user(VERSION$4);
        }
        target.set(version);
      }
    }
    
    /**
     * Unset the "version" element
     */
    public void unsetVersion()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Removes only the first version element.
        get_store().remove_element(VERSION$4, 0);
      }
    }
    
    /**
     * Gets the "description" element
     */
    public String getDescription()
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        // Single element at index 0; null when description is absent.
        target = (SimpleValue) get_store().find_element_user(
            DESCRIPTION$6, 0);
        if (target == null)
        {
          return null;
        }
        return target.getStringValue();
      }
    }
    
    /**
     * Gets (as xml) the "description" element
     */
    public XmlString xgetDescription()
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_element_user(DESCRIPTION$6,
            0);
        return target;
      }
    }
    
    /**
     * True if has "description" element exists or not.
     */
    public boolean isSetDescription()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // True for any present description element, even an empty one.
        return get_store().count_elements(DESCRIPTION$6) != 0;
      }
    }
    
    /**
     * Sets the "description" element
     */
    public void setDescription(String description)
    {
      synchronized (monitor())
      {
        check_orphaned();
        SimpleValue target = null;
        // Find-or-create, so description never appears twice through this setter.
        target = (SimpleValue) get_store().find_element_user(
            DESCRIPTION$6, 0);
        if (target == null)
        {
          target = (SimpleValue) get_store().add_element_user(DESCRIPTION$6);
        }
        target.setStringValue(description);
      }
    }
    
    /**
     * Sets (as xml) the "description" element
     */
    public void xsetDescription(XmlString description)
    {
      synchronized (monitor())
      {
        check_orphaned();
        XmlString target = null;
        target = (XmlString) get_store().find_element_user(
            DESCRIPTION$6, 0);
        if (target == null)
        {
          target = (XmlString) get_store().add_element_user(DESCRIPTION$6);
        }
        target.set(description);
      }
    }
    
    /**
     * Unset the "description" element
     */
    public void unsetDescription()
    {
      synchronized (monitor())
      {
        check_orphaned();
        // Removes only the first description element.
        get_store().remove_element(DESCRIPTION$6, 0);
      }
    }
  }
}
