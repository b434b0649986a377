package atg.ui.document.sgmleditor;

import atg.droplet.ParamDescriptor;

import java.beans.BeanDescriptor;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;

/**
 * This is the abstract superclass model for the sheets in the page editor
 */
public abstract class SheetModel extends AbstractTableModel
{
  static final long serialVersionUID = -8614703143388179539L;

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/SheetModel.java#2 $$Change: 768621 $";

  public static final int PARAM_COLUMN = 0;
  public static final int VALUE_COLUMN = 1;

  public static final String PARAM_COLUMN_NAME = "Param ";
  public static final String VALUE_COLUMN_NAME = "Value ";


  /**
   * Rows are kept in ascending order by name with case-sensitive compareTo. Name lookups ignore
   * case.
   */
  private Vector mElements = new Vector();
  private SGMLElement  mElement;

  public SheetModel()
  {    
  }

  public SheetModel(BeanDescriptor descriptor)
  {
    loadParamDescriptors(descriptor, false);
  }

  /** remove all elements from the model */
  public void clear()
  {
    mElements = new Vector();
  }

  /** load the model with the param descriptors from the bean descriptor */
  public void loadParamDescriptors(BeanDescriptor descriptor,
                                   boolean  pageDefined)
  {
    if (null != descriptor)
    {
      loadParamDescriptors(getParamDescriptors(descriptor), pageDefined);
    }
  }

  /** load the model with the param descriptors */
  public void loadParamDescriptors(ParamDescriptor[] params, boolean  pageDefined)
  {
    if (null == params)
    {
      return; // nothing to do
    }
    int length = params.length;
    for (int i = 0; i < length; i++)
    {
      if (null != params[i].getName())
      {
        int index = getIndexOf(params[i].getName());
        if (-1 == index)
        {
          addElement(new SheetModelElement(params[i], pageDefined));
        }
      }
    }
  }

  /** add an element to the model, if already there, replace it with the
   * parameter passed into this method.  The element will be inserted in
   * the vector indexed by name
   * @param sme the element to insert
   */
  public void addElement(SheetModelElement sme)
  {
    if (null == sme)
    {
      return;
    }
    if (null == mElements)
    {
      mElements = new Vector();
    }
    int index = getIndexOf(sme.getName());
    if (-1 != index)
    {
      SheetModelElement currentElement = getElementAt(index);
      if (null != currentElement)
      {
        if (currentElement.isPageSuppliedParam() && !sme.isPageSuppliedParam())
        {
          setElementAt(index, sme);
          sme.setUserObject(currentElement.getUserObject());
        }
      }
    }
    else // here we insert them in alphabetical order
    {
      for (int i = 0; i < mElements.size(); i++)
      {
        SheetModelElement se = getElementAt(i);
        ParamDescriptor pd = se.getParamDescriptor();
        String name = pd.getName();
        if (0 < name.compareTo(sme.getName()))
        {
          mElements.insertElementAt(sme, i);
          return; // here we exit
        }
      }
      mElements.addElement(sme); // if we get here, we couldn't find it!
    }
  }

  /** return the ParamDescriptors for this model
   * The child classes override this method to filter parameters.
   */
  public ParamDescriptor[] getParamDescriptors(BeanDescriptor pDropletDesc)
  {
    if (null == pDropletDesc)
    {
      return null;
    }

    ParamDescriptor[] params = (ParamDescriptor[])pDropletDesc.getValue("paramDescriptors");

    if (null == params)
    {
      return params;
    }

    Vector p = new Vector(params.length);

    for (int i=0; i < params.length; i++)
    {
      if (filterParamDescriptor(params[i]))
      {
        p.addElement(params[i]);
      }
    }

    if (p.size() > 0)
    {
      params = new ParamDescriptor[p.size()];
      p.copyInto(params);
      return params;
    }
    else
    {
      return null;
    }
  }

  /** filter the parameter to see if it should be shown to the user
   * @param pd the parameter to check
   * @returns boolean returns true if the parameter passes, false if it is skipped
   */
  public boolean filterParamDescriptor(ParamDescriptor pd)
  {
    return true; // base implementation passes everything
  }

  /** returns the name of the element int the model
   * @param index the index of the name to return
   */
  public String getName(int index)
  {
    if (index >= 0 && index < mElements.size())
    {
      SheetModelElement sme = getElementAt(index);
      return sme.getName();
    }
    return null;
  }

  /** return the index of the desired parameter
   * @param name the name of the parameter to check
   */
  public int getIndexOf(String name)
  {
    if (null != mElements && null != name)
    {
      for (int i = mElements.size() - 1; i >= 0; i--)
      {
        SheetModelElement sme = getElementAt(i);
        if (sme.getName().equalsIgnoreCase(name))
        {
          return i;
        }
      }
    }
    return -1;
  }

  /** return the table element for the desired index */
  public SheetModelElement getElement(String name)
  {
    int index = getIndexOf(name);
    if (-1 != index)
    {
      return getElementAt(index);
    }
    return null;
  }

  /** return the ParamDescriptor of the nth element in the model
   * @param descriptorNumber the index of the descriptor to return
   * @returns the ParamDescriptor at the desired offset
   */
  public ParamDescriptor getDescriptor(int descriptorNumber)
  {
    if (null != mElements && descriptorNumber >= 0 
        && descriptorNumber < mElements.size())
    {
      SheetModelElement sme = getElementAt(descriptorNumber);
      return sme.getParamDescriptor();
    }
    return null;
  }

  public int getColumnCount()
  {   
    return 2;
  }

  public int getRowCount()
  {
   
    if (null != mElements)
    {
      return mElements.size();
    }
    return -1;
  }

  /**
   * Only the param column and the value column yield data. Any other column returns null. The
   * param column expects row to be in range.
   */
  public Object getValueAt(int row, int col)
  {
    switch (col)
    {
      case PARAM_COLUMN:
        return getParamDescriptor(row).getName();
      case VALUE_COLUMN:
        if (null != mElements)
        {
          if (null != getValue(row))
          {
            return getValue(row);
          }
        }
       
    }

    return null;
  }

  /** return the class of the given row */
  public Class getType(int row)
  {
    return getElementAt(row).getParamDescriptor().getParamClass();
  } 

  /** returns the param descriptor for the element by param name */
  public ParamDescriptor getParamDescriptor(String name)
  {

    int index = getIndexOf(name);
    if (-1 != index) 
    {
      return getDescriptor(index);
    }
    return null;
  }

  /** return the paramDescriptor for the given element */
  public ParamDescriptor getParamDescriptor(int i)
  {
    if (null != mElements)
    {
      return getElementAt(i).getParamDescriptor();
    }
    return null;
  }

  /** return the value into the specified table cell */
  public Object getValue(int row)
  {
    if (null != mElements && row < mElements.size())
    {
      return getElementAt(row).getUserObject();
    }
    return null;
  }

  /** Set the value into the track at the given row
   * @param Object v - value
   * @param row - row
   */
  public void setValue(int row, Object v)
  {
    // Values that are not Boolean print a stack trace but are still stored. Rows past the end are
    // ignored.
    if (!(v instanceof Boolean))
    {
      Thread.currentThread().dumpStack();
    }

    if (null != mElements && row < mElements.size())
    {
      SheetModelElement sme = getElementAt(row);
      sme.setUserObject(v);
    }
  } 

  /**
   * An out-of-range index prints a stack trace, after which elementAt throws
   * ArrayIndexOutOfBoundsException.
   */
  public SheetModelElement getElementAt(int i)
  {
    if ((i < 0) || (i >= mElements.size()))
    {
      Thread.currentThread().dumpStack();
    }

    return (SheetModelElement)mElements.elementAt(i);
  }

  /**
   * An out-of-range index is ignored without any error.
   */
  public void setElementAt(int i, SheetModelElement sme)
  {
    if ((i < 0) || (i >= mElements.size()))
    {
      // do nothing and return
    }
    else
    {
      mElements.setElementAt(sme, i);
    }
  }
 
  /** SheetModelElements are responsible for holding parameter and their values */
  public class SheetModelElement
  {    
    private ParamDescriptor mParamDescriptor;
    private Object mUserObject;
    private boolean mPageSuppliedParam = false;

    public SheetModelElement(ParamDescriptor pd)
    {
      this(pd, false);
    }

    public SheetModelElement(ParamDescriptor pd, boolean pageSuppliedParam)
    {      
      mParamDescriptor = pd;
      mPageSuppliedParam = pageSuppliedParam;
    }

    public ParamDescriptor getParamDescriptor()
    {
      return mParamDescriptor;
    }

    public void setParamDescriptor(ParamDescriptor pd)
    {
      mParamDescriptor = pd;
    }

    public boolean isPageSuppliedParam()
    {
      return mPageSuppliedParam;
    }

    public void setPageSuppliedParam(boolean b)
    {
      mPageSuppliedParam = b;
    }

    public Object getUserObject()
    {
      return mUserObject;
    }

    public void setUserObject(Object o)
    {
      mUserObject = o;
    }

    public String getName()
    {
      String name = mParamDescriptor.getName();
    
      return name;
    }

    public void setName(String name)
    {
      mParamDescriptor.setName(name);
    }

  } 
  
  /** loadParamsFromCallingPage
    * this can be called to force the model to load the parameters passed
    * to the droplet being edited.
    */
  public void loadParamsFromCallingPage()
  {    
    SGMLElement parentElement = getSGMLElement();

    if ( null == parentElement || !(parentElement 
                         instanceof DynamoPageDocument.ParamValidator))
    {
      return;
    }

    for(int i = parentElement.getElementCount() - 1; i >= 0; i--)
    {
      SGMLElement elem = (SGMLElement)parentElement.getElement(i);
      if ( elem instanceof DynamoPageDocument.ParamElement)
      {
        DynamoPageDocument.ParamElement pe
          = (DynamoPageDocument.ParamElement) elem;

        SheetModelElement sme = getElement(pe.getParamName());

        if ( null != sme )
        {
          sme.setUserObject( pe.getParamValue().toString() );

          ParamDescriptor pd = sme.getParamDescriptor();
          if (pd != null)
          {
              String pageDocTag = (String) sme.getParamDescriptor().getValue("pageDocumentDefinedParam");
              sme.setPageSuppliedParam( null != pageDocTag && pageDocTag.equals("Boolean.true"));
          }         
        }        
      }
    }
  }

  /** getSGMLElement
    * This will find the element with the given type and name attribute.
    * @ param elementType is the Class of the element being looked for
    * @ param attrName this the "name" attribute of the element
    */
  public SGMLElement getSGMLElement(Class elementType, String attrName)
  {    
    return getSGMLElement( getSGMLElement(), elementType, attrName);
  }

  /**
   * Searches depth first, in document order. A match must be an instance of elementType and carry
   * an attribute named "name" in any case, whose value equals attrName ignoring case. An element
   * of the right type whose name differs is still searched for children. A null elem returns null.
   */
  public SGMLElement getSGMLElement(SGMLElement elem, 
                                    Class elementType, 
                                    String attrName)
  {    
    if (null == elem)
    {
      return null;
    }

    // Depth first search for the element -- assuming the first one
    // found is the one we are really looking for.
    for (int i = 0; i < elem.getElementCount(); i++)
    {
      SGMLElement subElement = (SGMLElement)elem.getElement(i);

      if ( elementType.isInstance(subElement) )
      {
      	// Is this element's name the atribute passed in?
      	// If so we are done!!!
      	AttributeSet as =   subElement.getAttributes();
        for (Enumeration attrNames = as.getAttributeNames(); attrNames.hasMoreElements(); )
        {
           String attributeName = (String)attrNames.nextElement();
           Object obj = as.getAttribute(attributeName);
           if (     attributeName.equalsIgnoreCase("name") 
        	 && obj.toString().equalsIgnoreCase(attrName))
           {
             return subElement;
           } 
        }
      }
      SGMLElement e = getSGMLElement(subElement, elementType, attrName);
      if (null != e)
      {
        return e;
      }
    }
    
    return null;
  }
  
    /** load the SheetModel with state previously saved in the backing
     * SGMLElement
     */
    public void loadState()
    {
        
    } 

    /** return element that this model is associated with */
    public SGMLElement getSGMLElement()
    {
        return mElement;
    }

    /** associate the given element with this model */
    public void setSGMLElement(SGMLElement e)
    {
        mElement = e;
    }
    

} // End of class
