package atg.ui.common.propeditor;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeanState;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.ui.common.DevTableRowIndex;
import atg.ui.common.SortableTableModel;
import atg.ui.common.model.PropertyFilter;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model showing several dynamic beans, one bean per row and one
 * property per column. The first column holds the row index.
 */
public class MultipleDynamicBeanTableModel extends AbstractTableModel implements PropertyTableModel, PropertyChangeListener, SortableTableModel
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/MultipleDynamicBeanTableModel.java#2 $$Change: 768621 $";
  //-------------------------------------
  static final long serialVersionUID = -5843090439874311723L;
  //-------------------------------------

  //-------------------------------------
  ///
  ///  Constants
  ///
  //-------------------------------------
  private static final String ROW_COLUMN_NAME = " ";
  public static final int INTERSECTION = 0;
  public static final int UNION = 1;

  //-------------------------------------
  ///
  ///  Variables
  ///
  //-------------------------------------

  /**
   * filter for excluding properties from being displayed.
   */
  private PropertyFilter mPropertyFilter;

  /**
   * properties never shown as columns.
   */
  private String[] mExcludedProperties;

  /**
   * column vector.
   */
  protected Vector mColumns = new Vector();

  /**
   * row vector.
   */
  private Vector mRows = new Vector();

  /**
   * property change support by delegation 
   */
  private java.beans.PropertyChangeSupport changeSupport;

  /**
   * order flag.
   */
  private boolean mAscendingOrder = false;

  /**
   * display only
   */
  private boolean mDisplayOnly = false;

  /**
   * read only properties.
   */
  private String[] mReadOnlyProperties;

  /**
   * intersection or union mode
   */
  private int mMode = INTERSECTION;

  // The index of the column used when sorting the bean table.
  private int mSortedColumn = -1;

  /**
   * array of property names which define the only columns we want to display 
   */
  protected String[] mFixedPropertyNames;

  /**
   * comparator
   */
  Comparator mComparator;

  //-------------------------------------

  public class Column
  {
    //-------------------------------------
    ///
    ///  Variables
    ///
    //-------------------------------------

    /**
     * column name.
     */
    private String mName;

    /**
     * column display name.
     */
    private String mDisplayName;

    /**
     * column references.
     */
    private Vector mReferences = new Vector(5);

    //-------------------------------------
    ///
    ///  Constructor
    ///
    //-------------------------------------
    /**
     * The Constructor for the MultipleDynamicBeanTableModel Column class 
     *
     * @param name the name of this column
     */
    public Column(String name) 
    {
      mName = name;
    }

    /**
     * The Constructor for the MultipleDynamicBeanTableModel Column class 
     *
     * @param pName the name of this column
     * @param pDisplayName the displayable name of this column
     */
    public Column(String pName, String pDisplayName) 
    {
      mName = pName;
      mDisplayName = pDisplayName;
    }

    //-------------------------------------
    ///
    ///  Methods
    ///
    //-------------------------------------
    /**
     * Get the display name of the column 
     *
     * @return the display name of the column, if set, otherwise its name 
     */
    public String getDisplayName()
    {
      if (mDisplayName == null)
        return mName;
      else
        return mDisplayName;
    }

    /**
     * Set the display name of the column 
     *
     * @param pDisplayName the display name of the column 
     */
    public void setDisplayName( String pDisplayName )
    {
      mDisplayName = pDisplayName; 
    }

    /**
     * Get the name of the column 
     *
     * @return mName the name of the column, if set, otherwise null 
     */
    public String getName()
    {
      return mName;
    }

    /**
     * Add a row reference to this column 
     *
     * @param pRow the row reference
     */
    public void addRef( Row pRow )
    {
      // Each row is counted once, so refCount is the number of distinct rows that have the
      // property.
      if( !mReferences.contains( pRow ) )
      {
        mReferences.addElement( pRow );
      }
    }

    /**
     * Remove a row reference from this column.
     */
    public boolean removeRef( Row pRow )
    {
      mReferences.removeElement( pRow );
      // True means the last row has let go, which lets the model drop the column.
      return mReferences.size() == 0;
    }

    /**
     * Get the number of references to this column.
     *
     * @return the reference count
     */
    public int refCount()
    {
      return mReferences.size();
    }

    /**
     * Get the row reference for a specific index of the references
     * vector.
     */
    public Row getRowReference( int pRowReferenceIndex )
    {
      return (Row) mReferences.elementAt( pRowReferenceIndex );
    }
  } // end. Column class

  /**
   * A row in the table model.
   */
  public class Row
  {
    //-------------------------------------
    ///
    ///  Variables
    ///
    //-------------------------------------

    /**
     * bean descriptor.
     */
    private DynamicBeanInfo mDynamicBeanInfo;

    /**
     * modified flag.
     */
    private boolean mModified = false;

    /**
     * properties hash table.
     */
    private Hashtable mPropertyNames;

    /**
     * bean id.
     */
    private Object mBeanID;

    /**
     * the bean to display.
     */
    private Object mBean;

    //-------------------------------------
    ///
    ///  Constructor
    ///
    //-------------------------------------
    public Row( Object pBeanID, 
                Object pBean, 
                DynamicBeanInfo pDynamicBeanInfo )
    {
      mBeanID = pBeanID;
      mBean = pBean;
      mDynamicBeanInfo = pDynamicBeanInfo;

      initializePropertyInfo();
    }

    //-------------------------------------
    ///
    ///  Methods
    ///
    //-------------------------------------

    /**
     * Set the row's modified status.
     */
    public void setModified( boolean pModified )
    {
      mModified = pModified;
    }

    /**
     * Get the row's modified status.
     */
    public boolean isModified()
    {
      return mModified;
    }

    /**
     * Get the bean's dynamic descriptor.
     */
    public DynamicBeanInfo getDynamicBeanInfo()
    {
      return mDynamicBeanInfo;
    }

    /**
     * Get the bean.
     */
    public Object getBean()
    {
      return mBean;
    }

    /**
     * Get the bean Id.
     */
    public Object getBeanID()
    {
      return mBeanID;
    }

    /**
     * Get the property names of the dynamic property descriptor.
     */
    public String[] getPropertyNames()
    {
      String[] propertyNames = null;
      if( null != mDynamicBeanInfo )
      {
        propertyNames = mDynamicBeanInfo.getPropertyNames();
      }
      return propertyNames;
    }

    /**
     * Get the descriptor column.
     */
    public DynamicPropertyDescriptor getColumnDescriptor( String pColumnName )
    {
      return mDynamicBeanInfo.getPropertyDescriptor( pColumnName );
    }

    /**
     * Get the property value.
     */
    public Object getPropertyValue( String pPropertyName )
    {
      Object res = null;
      try
      {
        // A property the bean lacks reads as null, the same as a null value.
        res = DynamicBeans.getPropertyValue( mBean, pPropertyName );
      }
      catch( PropertyNotFoundException pnfe )
      {
        System.out.println( "Missing property value for " + pPropertyName );
      }
      return res;
    }

    /**
     * Set the property value.
     */
    public boolean setPropertyValue( String pPropertyName, Object pValue )
    {
      boolean changed = false;

      try
      {
        // Only a successful write marks the row modified. The result decides whether setValueAt
        // fires a change.
        DynamicBeans.setPropertyValue( mBean, pPropertyName, pValue );

        // set the modified flag
        setModified( true );
        changed = true;
      }
      catch( PropertyNotFoundException pnfe )
      {
        System.out.println( "Missing property value for " + pPropertyName );
      }

      return changed;
    }

    /**
     * Get the bean's property type.
     */
    public Class getPropertyType( String pPropertyName )
    {
      DynamicPropertyDescriptor dpd = mDynamicBeanInfo.getPropertyDescriptor( pPropertyName );
      if( dpd == null )
        return null;
      return dpd.getPropertyType();
    }

    /**
     * Only let the user modify a column if it's marked as read/write or
     *  the table is defined as non-display only.<P>
     */
    public boolean isReadOnly( String pPropertyName )
    {
      // The row-index column is never editable, whatever the bean says.
      if( pPropertyName.equals( ROW_COLUMN_NAME ) )
      {
        return true;
      }

      // Missing bean info or a missing descriptor makes the property read-only rather than
      // failing.
      if( mDynamicBeanInfo == null )
      {
        System.err.println( "property " + pPropertyName + " has no BeanInfo" );
        return true;
      }

      if( mDynamicBeanInfo.getPropertyDescriptor(pPropertyName) == null )
      {
        System.err.println( "property " + pPropertyName + " has no property descriptor" );
        return true;
      }

      if( mReadOnlyProperties != null )
      {
        // The read-only list is checked on top of the descriptor's own writable flags. Any one of
        // the four conditions makes the property read-only.
        List l = new ArrayList( Arrays.asList( mReadOnlyProperties ) );
        
        return mDisplayOnly ||
               !mDynamicBeanInfo.getPropertyDescriptor( pPropertyName ).isWritable() ||
               !PropertyDescriptorUtilities.isPropertyUIWritable( mDynamicBeanInfo.getPropertyDescriptor( pPropertyName ) ) ||
               l.contains( pPropertyName );
      }

      return  mDisplayOnly ||
              !mDynamicBeanInfo.getPropertyDescriptor( pPropertyName ).isWritable() ||
              !PropertyDescriptorUtilities.isPropertyUIWritable( mDynamicBeanInfo.getPropertyDescriptor(pPropertyName) ); 
    }

    public boolean isRequired( String pPropertyName )
    {
      boolean b;
      if( mDynamicBeanInfo == null || 
          mDynamicBeanInfo.getPropertyDescriptor( pPropertyName ) == null )
      {
        System.out.println( "Property " + pPropertyName + " can't get propertyDescriptor" );
        b = false;
      }
      else
      {
        b = mDynamicBeanInfo.getPropertyDescriptor( pPropertyName ).isRequired();
      }
      return b;
    }      

    /**
     * Get the property descriptor display name. 
     */
    public String getDisplayName( String pPropertyName )
    {
      DynamicPropertyDescriptor dpd = mDynamicBeanInfo.getPropertyDescriptor( pPropertyName );
      if( dpd == null )
        return null;
      return dpd.getDisplayName();
    }

    /**
     * Build the property info hashtable.
     */
    protected void initializePropertyInfo()
    {
      if( mDynamicBeanInfo != null )
      {
        mPropertyNames = new Hashtable();
        String[] names = mDynamicBeanInfo.getPropertyNames();
        for( int i = 0; names != null && i < names.length; i++ )
        {
          DynamicPropertyDescriptor pd = mDynamicBeanInfo.getPropertyDescriptor( names[i] );

          // The filter is read from the enclosing model when the row is built. Only the keys of
          // mPropertyNames matter, and the value is a placeholder.
          PropertyFilter filter = MultipleDynamicBeanTableModel.this.getPropertyFilter();

          if( filter == null || filter.acceptProperty( pd ) )
            mPropertyNames.put( names[i], "" ); 
        }
      }
    }

    /** 
     * getPropertyEditor 
     */
    public PropertyEditor getPropertyEditor(String pPropertyName)
    {
      DynamicPropertyDescriptor dpd = mDynamicBeanInfo.getPropertyDescriptor(pPropertyName);
      if(dpd==null)
        return null;
      return dpd.getUIPropertyEditor();
    }

  } // end. Row class


  //-------------------------------------
  ///
  ///  Constructor
  ///
  //-------------------------------------
  /**
   * The Constructor to create a MultipleDynamicBeanTableModel instance
   *
   * @param pFilter filter used to exclude properties from being shown as columns
   * @param pDisplayOnly set to true to make the table non-editable
   */
  public MultipleDynamicBeanTableModel( PropertyFilter pFilter,
                                        boolean pDisplayOnly )
  {
    mDisplayOnly = pDisplayOnly;

    changeSupport = new java.beans.PropertyChangeSupport(this);

    mPropertyFilter = pFilter;

    // if no rows,
    // just init the table with the one entry
    if( getColumn( ROW_COLUMN_NAME ) == null )
    {
      // Column 0 is the row-index column. It is added once, before any bean.
      Column column = new Column( ROW_COLUMN_NAME );
      mColumns.addElement( column );
    }

    fireTableStructureChanged();
  }

  /**
   * The Constructor for the MultipleDynamicBeanTableModel
   */
  public MultipleDynamicBeanTableModel() 
  {
    this( null, false );
  }

 
  /**
   * Indicates whether or not the MultipleDynamicBeanTableModel has a fixed 
   * set of columns.  This can be changed to fixed by specifying the property
   * names that are to be included in the table model  
   *
   * @return true if this table has a fixed set of property names
   */
  public boolean isFixedColumn()
  {
    boolean b = false;
    // The column set becomes fixed as soon as setSelectedProperties has stored a list.
    if( mFixedPropertyNames != null )
    {
      b = true;
    }
    return b;
  }


  /**
   * Get the row index of a specific bean.
   */
  public int indexOf( Object pBeanId, Object pBean )
  {
    int value=-1;

    for(int i=0; i < mRows.size(); i++)
    {
      // A row matches on an equal bean ID or on the very same bean object, and the first match
      // wins. A bean already present under another ID, or a different bean under a known ID, is
      // taken as that row.
      Row row = getRow(i);
      //If the beanId is not valid, use the bean as key to the row
      if ((row.getBeanID() != null && row.getBeanID().equals(pBeanId)) || row.getBean() == pBean)
      {
        value = i;
        break;
      }
    }
    return value;
  }

  /**
   * Add a bean to the table.
   */
  public void addBean( Object pBeanID, Object pBean )
    throws IntrospectionException, PropertyNotFoundException
  {
    // A null bean, or one the table already holds, is ignored without any event.
    if( null == pBean || -1 != indexOf(pBeanID, pBean) )
    {
      return;
    }

    // The model listens to the bean so that changes made outside the table refresh the rows.
    // removeBean takes the listener off again.
    if (pBean instanceof DynamicBeanState)
    {
      ((DynamicBeanState)pBean).addPropertyChangeListener(this);
    }
    // The row is appended before its columns are counted, so the inserted-row event below can use
    // the last index.
    Row row = new Row( pBeanID, pBean, DynamicBeans.getBeanInfo(pBean) );
    mRows.addElement( row );

    // add each column
    //
    boolean structureChanged = false;

    String colName;
    String[] columnNames = row.getPropertyNames();

    if( null != columnNames )
    {
      // Excluded names are dropped before the filter runs, so an excluded property never gets a
      // column, even if the filter accepts it.
      if(mExcludedProperties != null){
        List l = new ArrayList(Arrays.asList(columnNames));
        l.removeAll(Arrays.asList(mExcludedProperties));
        columnNames = new String[l.size()];
        l.toArray(columnNames);
      }
      
      for ( int i = 0; i < columnNames.length; i++ )
      {
        colName = columnNames[i];

        //
        // Filter columns
        //
        DynamicPropertyDescriptor dpd = row.getColumnDescriptor( colName );

        if( null == mPropertyFilter || 
          mPropertyFilter.acceptProperty(dpd) )
        {
          structureChanged |= addColumnRef( colName, row );
        }
      }
    } // end. if

    // if the columns change, notify the table of the structure changes.
    // otherwise, just add the one row.
    if ( structureChanged )
      fireTableStructureChanged();
    else
      // fire event on new model
      
      fireTableRowsInserted( getRowCount() - 1, getRowCount() - 1 );
  }

  /**
   * Remove a bean from the table.
   */
  public void removeBean( Object pBeanID, Object pBean )
  {
    int index = indexOf(pBeanID,pBean);
    if( -1 != index )
    {
      if (pBean instanceof DynamicBeanState)
      {
        ((DynamicBeanState)pBean).removePropertyChangeListener(this);
      }
      boolean structureChanged = false;
      Row row = getRow(index);
      String[] propertyNames = row.getPropertyNames();
      // Every property of the bean is released, including ones that were filtered out when it was
      // added. A name with no column gives index -1 in removeColumnRef and changes nothing.
      for( int i = 0; i < propertyNames.length; i++ )
      {
        structureChanged |= removeColumnRef( propertyNames[i], row );
      }

      // remove the row
      mRows.removeElementAt( index );

      if( structureChanged )
      {
        // The row is already gone from mRows when this structure event fires, and the row-deleted
        // event follows it.
        fireTableStructureChanged();
      }

      fireTableRowsDeleted( index, index );
    } 
  }


  /**
   * Get the bean at the row.
   */
  public Object getBean( int pRowIndex )
  {
    return getRow(pRowIndex).getBean();
  }

  /**
   * Get all the beans in the table.
   */
  public Object[] getBeans()
  {
    Vector beans = new Vector();
    for(int i=0; i < mRows.size(); i++)
    {
      Row row = getRow(i);
      beans.addElement(row.getBean());
    }

    //Turn the vector of beans into an array
    if (beans.size() > 0)
    {
      Object[] objs = new Object[beans.size()];
      beans.copyInto(objs);
      return objs;
    }
    // An empty table gives null, not an empty array.
    return null;
  }

  public Object getBeanAtIndex(int pIndex)
  {
    Row row = getRow(pIndex);
    if (row != null)
      return row.getBean();
    else
      return null;
  }

  /**
   * Add the property names to fix as the column names for this table.
   *
   * @param pPropertyNames the names of the properties you wish to include in the model
   */
  public void setSelectedProperties( String[] pPropertyNames )
  {
    mFixedPropertyNames = pPropertyNames;
    // Slot 0 stays the row-index column, so the fixed property at position i lives at column i+1.
    // Slots added here stay null until a bean with that property arrives, and a shorter list drops
    // every column past the new size.
    mColumns.setSize( pPropertyNames.length + 1 );

    fireTableStructureChanged();
  }

  /**
   * Add the property names to not show in the table.
   *
   * @param pPropertyNames the names of the properties you wish to exclude 
   from the model
   */
  public void setExcludedProperties(String[] pPropertyNames)
  {
    // Columns already shown with these names are removed now. Beans added later have the names
    // stripped in addBean.
    mExcludedProperties = pPropertyNames;
    if(mColumns.size() > 0){
      for(int i=0;pPropertyNames != null && i < pPropertyNames.length;i++){
        Column column = getColumn(pPropertyNames[i]);
        if(column != null)
          mColumns.remove(column);
      }
      fireTableStructureChanged();
    }
  }

  /** 
   * Assign a String[] containing the names of the read-only properties in
   * the  table.
   */
  public void setReadOnlyProperties(String[] pPropertyNames)
  {
    mReadOnlyProperties = pPropertyNames;
  }

  /**
   * Adds a column to the table model only if the column isn't 
   * already defined.  If a table model uses a specific set of properties 
   * columns it doesn't add any new columns when properties are added
   *
   * @param pColumnName the column name to add
   * @param pRow the row the column is part of
   * @return true if the column was added, false otherwise
   */
  protected boolean addColumnRef( String pColumnName, Row pRow )
  {
    Column column = getColumn( pColumnName );
    if ( null == column )
    {
      // if the property names are fixed
      // then try to match the column based on the name
      if( isFixedColumn() )
      {
        for(int i = 0; i < mFixedPropertyNames.length;i++)
        {
          if( mFixedPropertyNames[i].equals( pColumnName ))
          {
            column = new Column( pColumnName, pRow.getDisplayName( pColumnName ) );
            // The column goes into the slot that matches its place in the fixed list, one past it
            // because of the row-index column. A property not in the list gets no column, and the
            // method returns false.
            mColumns.setElementAt( column, i+1 );
          }
        }
      }
      else
      {
        column = new Column( pColumnName, pRow.getDisplayName( pColumnName ) );
        mColumns.addElement( column );
      }
    } // end. if
    // True comes back whenever the row got a reference, whether the column was just made or
    // already existed. So addBean fires a structure change for any bean that has at least one
    // shown column.
    if( column != null )
    {
      column.addRef( pRow );
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Removes a column references and removes a column if the 
   * ref count equals zero.
   *
   * @param String pColumnName the name of the column to remove a reference from
   * @param Row pRow the row to remove from the columns reference vector
   * 
   * @return boolean true if the column was removed, otherwise, false
   */
  protected boolean removeColumnRef(String pColumnName, Row pRow)
  {
    boolean removed = false;

    int index = getColumnIndexByName( pColumnName );
    if( -1 != index )
    {
      Column column = getColumn( index );

      if ( column.removeRef( pRow ) )
      {

        // A fixed column keeps its slot even with no references left, since its position is tied
        // to the fixed property list. False tells the caller the structure did not change.
        if( isFixedColumn() )
        {
          /**
           * Just want to remove the reference
           * Should probably not remove the member
           */
          return false;
        }
        mColumns.removeElementAt( index );
        removed = true;
      }
    }
    return removed;
  }

  /**
   * Get the filter for the dynamic bean information to be used
   * to exclude properties from being shown on the table model.
   *
   * @return filter used to exclude properties from being shown as columns
   */
  public PropertyFilter getPropertyFilter()
  {
    return mPropertyFilter;
  }


  /**
   * Make this table display only 
   *
   * @param pDisplayOnly set to true to make the table non-editable
   */
  public void setDisplayOnly( boolean pDisplayOnly )
  {
    mDisplayOnly = pDisplayOnly;
  }

  /**
   * Check to see if this model is editable 
   */
  public boolean isDisplayOnly()
  {
    return mDisplayOnly;
  }


  /**
   * Get the property associated with the column alone
   */
  public String getColumnPropertyName(int pColumnIndex)
  {
    String propertyName = null;
    if( pColumnIndex >= 0 && pColumnIndex < mColumns.size() )
    {
      Column col = getColumn( pColumnIndex );
      if(col!= null)
        propertyName = col.getName();
    }
    return propertyName;
  }

  /**
   * Get the column name at the index
   */
  public String getColumnName(int pColumnIndex)
  {
    String columnName = null;
    if( pColumnIndex >= 0 && pColumnIndex < mColumns.size() )
    {
      Column col = getColumn( pColumnIndex );

      // no column
      if( col == null )
        return null;

      columnName = col.getDisplayName();

      // no property name
      // so try to get it from a row
      if( columnName == null )
      {
        Row row = getRow( 1 );
        if(row != null)
        {
          columnName = row.getDisplayName( col.getName() );
          // A name found from a row is stored on the column, so later calls skip the lookup.
          col.setDisplayName( columnName );
        }
      }

      // With no display name from anywhere, the raw property name is shown.
      if( columnName == null )
        return col.getName();
    }

    return columnName;
  }

  /**
   * Returns <code> Class </code> of the data in the given columns.
   * In our case it's an <code> Object </code>.
   */
  public Class getColumnClass(int pColumnNumber)
  {
    // All columns are represented by objects.
    return  Object.class;
  }

  /**
   * Returns <code> true </code> if the cell is editable, which happens
   * only when: <br>
   *
   *.) its column is not the ROW_COLUMN_NAME " " <br>
   *.) cell is not readonly<br>
   *.) the model is not display only<br>
   */
  public boolean isCellEditable(int pRowIndex, int pColumnIndex)
  {
    // A display-only table is read-only before any row or column is looked at.
    if( mDisplayOnly )
      return false;

    String columnName = getColumnPropertyName( pColumnIndex );
    boolean readOnly = true;
    // An out-of-range column or an empty fixed slot gives a null name, which makes the cell
    // read-only.
    readOnly = columnName == null || getRow( pRowIndex ).isReadOnly(columnName);
    return !readOnly;
  }

  /**
   * This method sets value for the given row and column index, if the the object
   * with the old value is not the same as the object being passed, or if the old 
   * value is null, but the new value isn't
   */
  public void setValueAt( Object pNewValue, int pRowIndex, int pColumnIndex )
  {
    // send off the property change and call its setProperty method
    // these changes should be propagated out to the user afterwards
    if( isCellEditable( pRowIndex, pColumnIndex ) )
    {
      Object oldValue = getValueAt( pRowIndex, pColumnIndex );

      // A change from a value to null counts, since equals(null) is false. Equal values are not
      // written and fire nothing.
      if( ( oldValue != null  && !oldValue.equals( pNewValue ) ) 
            || ( oldValue == null && pNewValue != null ) ) 
      {
        String columnName = getColumnPropertyName(pColumnIndex);
        // Listeners hear of the change only if the bean took the write. No table event is fired
        // here.
        if( getRow( pRowIndex ).setPropertyValue( columnName, pNewValue) ) 
        {
          changeSupport.firePropertyChange( columnName, oldValue, pNewValue );
        }
      } // end. if
    }
  } // end. setValueAt()

  /**
   * Get a row
   */
  public Row getRow( int pRowIndex )
  {
    if ( pRowIndex >= 0 && pRowIndex < mRows.size() )
      return (Row) mRows.elementAt( pRowIndex );
    else
      return null;
  }

  /**
   * Lets subclasses replace a row in the mRows vector.
   */
  protected void _setRow(Row pRow, int pRowIndex)
  {
    // Only the row object is swapped. Column references are left as they were, and no table event
    // is fired.
    mRows.setElementAt(pRow,pRowIndex);
  }


  /**
   * Get a column 
   */
  public Column getColumn( int pColumnIndex )
  {
    // In fixed mode a slot can hold null, so callers must check the result.
    if ( pColumnIndex >= 0 && pColumnIndex < mColumns.size() )
    {
      try {
        return (Column) mColumns.elementAt( pColumnIndex );
      } catch(ArrayIndexOutOfBoundsException e){
        System.out.println("Table column access error: "+e);
        return null;
      }
    }
    else
    {
      return null;
    }
  }

  /**
   * Get the column index associated with the column name. 
   */
  public int getColumnIndexByName(String pColumnName)
  {
    if( pColumnName == null )
    {
      return -1;
    }
    for ( int i = 0; i < mColumns.size(); i++ )
    {
      Column column = getColumn( i );
      // Null slots left by setSelectedProperties are skipped.
      if( column != null && column.getName().equals( pColumnName ) ) 
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Get the Column by name <code> pColumnName </code>.
   */
  public Column getColumn(String pColumnName)
  {
    int index = getColumnIndexByName( pColumnName );
    if( -1 != index )
    {
      return getColumn( index );
    }
    else
    {
      return null;
    }
  }

  /**
   * Sort the rows by the given column and order.
   */
  public void sort( int pColumnIndex, boolean pAscending )
  {
    mAscendingOrder = pAscending;
    mSortedColumn   = pColumnIndex;

    // Update the comparator with the current settings.
    mComparator = createComparator();

    // Perform the row sort by the comparator.
    sort();
  }

  /**
   * Sort this model by the current comparator.
   */
  public void sort()
  {
    // There has to be a comparator already made.
    if ( mComparator == null )
      return;

    // Rows are sorted in place. With no rows, the update event covers 0 to -1.
    Collections.sort( mRows, mComparator );

    fireTableRowsUpdated( 0, getRowCount() - 1 );
  }

  /**
   * Returns the object at the specified row index
   */
  public Object rowAt( int pRowIndex )
  {
    // Unlike getRow there is no bounds check here, so a bad index throws from the Vector.
    return mRows.elementAt( pRowIndex );
  }

  /**
   * Returns the index of the specified object in the table model
   *
   * @return the index of the specified object, -1 if not found
   */
  public int indexOfRow( Object pRowObject )
  {
    return mRows.indexOf( pRowObject );
  }

  /**
   * Returns the index of the currently sorted column
   */
  public int getSortedColumn()
  {
    return mSortedColumn;
  }

  /**
   * Indicates whether or not the table is in ascending sort order
   */
  public boolean isInAscendingSortOrder()
  {
    return mAscendingOrder;
  }

  /**
   * Indicates whether or not the column at <code> pColumnIndex </code> is sortable
   */
  public boolean isColumnSortable( int pColumnIndex )
  {
    // The row-index column cannot be sorted.
    if( pColumnIndex == 0 )
    {
      return false;
    }
    return true;
  }

  /**
   * Create a comparator which can be used to compare the different
   * rows in this model, using their column indices.
   *
   * @return Comparator which can be used to compare two rows using
   * the current sort order and column
   */
  protected Comparator createComparator()
  {
    return new Comparator()
    {
      // The sort column and order are read from the model at each comparison, not captured here,
      // so the comparator always follows the latest settings.
      public int compare( Object pObject1, Object pObject2 )
      {
        if( pObject1 == null && pObject2 == null )
        {
          return 0;
        }

        // if column property does not exist
        String  mColumnPropertyName = getColumnPropertyName( mSortedColumn );

        // the column property doesn't exist
        // make no comparison
        if( mColumnPropertyName == null )
        {
          // Collections.sort is stable, so answering 0 for every pair leaves the rows in their
          // current order. This happens when the sort column is out of range or is an empty fixed
          // slot.
          return 0;
        }

        // Otherwise, do a null check: nulls sort first in ascending
        // order and last in descending order.
        if( pObject1 == null )
        {
          if( mAscendingOrder &&
            pObject2 != null )
          {
            return -1;
          }
          else
            if( !mAscendingOrder  &&
              pObject2 != null )
            {
              return 1;
            }

        }
        else if( pObject2 == null )
        {
          if( mAscendingOrder &&
            pObject1 != null )
          {
            return 1;
          }
          else
            if( !mAscendingOrder  &&
              pObject1 != null )
            {
              return -1;
            }
        }

        // both entries are present
        else
        {
          Object  mPropertyValue1,
          mPropertyValue2;

          // Values come through getPropertyValue, so a property the bean lacks sorts like a null
          // value.
          mPropertyValue1 = ((MultipleDynamicBeanTableModel.Row) pObject1).getPropertyValue( mColumnPropertyName );
          mPropertyValue2 = ((MultipleDynamicBeanTableModel.Row) pObject2).getPropertyValue( mColumnPropertyName );


          if( mPropertyValue1 == null &&
            mPropertyValue2 == null )
          {
            return 0;
          }
          else
            if( mPropertyValue1 == null )
            {
              if( mAscendingOrder  &&
                mPropertyValue2 != null )
              {
                return -1;
              }
              else
                if( !mAscendingOrder  &&
                  mPropertyValue2 != null )
                {
                  return 1;
                }
            }
            else
              if( mPropertyValue2 == null )
              {
                if( mAscendingOrder  &&
                  mPropertyValue1 != null )
                {
                  return 1;
                }
                else
                  if( !mAscendingOrder  &&
                    mPropertyValue1 != null )
                  {
                    return -1;
                  }
              }
          try
          {
            // Descending order swaps the operands instead of negating the result.
            if( mAscendingOrder )
            {
              Comparable mCompPropertyValue1 = (Comparable) mPropertyValue1;

              // Strings are Comparable, so they take this path and compare case-sensitively. Only
              // the text fallback below ignores case.
              return mCompPropertyValue1.compareTo( mPropertyValue2 );
            }
            else
            {
              Comparable mCompPropertyValue2 = (Comparable) mPropertyValue2;

              return mCompPropertyValue2.compareTo( mPropertyValue1 );
            }
          }
          catch( java.lang.ClassCastException cpe )
          {
            // values that are not comparable are compared by their text
            if( mAscendingOrder )
            {
              // Mixed types land here too. For example, Integer 10 against String "9" throws
              // ClassCastException and then compares "10" with "9", so 10 sorts before 9 in
              // ascending order.
              return mPropertyValue1.toString().toLowerCase().compareTo( mPropertyValue2.toString().toLowerCase() );
            }
            else
            {
              return mPropertyValue2.toString().toLowerCase().compareTo(mPropertyValue1.toString().toLowerCase());
            }
          }
        }

        // If at any time the nulls can't be compared,
        // then defer to the default ordering.
        if( mAscendingOrder )
          return 1;
        else
          return -1;
      }
    }; // end. new Comparator()
  } // end. createComparator()

  /**
   * Returns the row count.
   */
  public int getRowCount()
  {
    return mRows.size();
  }

  /**
   * Returns the column count.
   */
  public int getColumnCount()
  {
    return mColumns.size();
  }

  /**
   * getValueAt. 
   */
  public Object getValueAt( int pRow, int pColumn ) throws IllegalArgumentException
  {
    // check to insure that the row, column is in bounds
    if ( pRow >= 0 && pRow < getRowCount()  &&
        pColumn >= 0 && pColumn < getColumnCount() )
    {
      // get the row and return the value at the row column
      Row row = getRow( pRow );
      if( row != null )
      {
        // Column 0 shows the row number counted from 1, so row index 0 displays as 1.
        if( pColumn == 0 )
          return new DevTableRowIndex( pRow + 1 );
        else
        {
          String colName = getColumnPropertyName( pColumn );
          if( colName != null )
          {
            Object prop = null;
            prop = row.getPropertyValue( colName );

            return prop;
          }
        }
      }
    }

    // The row, column pair is not valid
    // or the value of the cell
    // returned null.
    return null;
  } // end. getValueAt()


  public void propertyChange(java.beans.PropertyChangeEvent event)
  {
    String name = event.getPropertyName();
    if (name != null)
    {
      // Any named change refreshes every row rather than looking up the bean's row. Events without
      // a name are ignored. With no rows the range is 0 to -1.
      fireTableRowsUpdated(0, getRowCount() - 1);
    }
  }

  /**
   * getDynamicPropertyDescriptor()
   */
  public DynamicPropertyDescriptor getDynamicPropertyDescriptor(int pRowIndex, int pColumnIndex )
  {
    String colName = getColumnPropertyName( pColumnIndex );
    Row row = getRow ( pRowIndex );
    if (row != null && colName != null)
      return row.getColumnDescriptor(colName);
    else
      return null;
  }

  /**
   * getPropertyName()
   */
  public String getPropertyName( int pRowIndex, int pColumnIndex )
  {
    return getColumnPropertyName( pColumnIndex );
  }

  /** 
   * getPropertyEditor based on rowIndex and columnIndex
   */
  public PropertyEditor getPropertyEditor(int pRowIndex, int pColumnIndex)
  {
    String colName = getColumnPropertyName( pColumnIndex );
    Row row = getRow ( pRowIndex );
    if (row != null && colName != null)
      return row.getPropertyEditor(colName);
    else
      return null;
  }

  /**
   * getPropertyType()
   */
  public Class getPropertyType( int pRowIndex, int pColumnIndex )
  {
    String colName = getColumnPropertyName( pColumnIndex );
    Row row = getRow ( pRowIndex );
    if( null != row && null != colName )
    {
      return row.getPropertyType( colName );
    }
    else
    {
      return null;
    }
  }

  public boolean isNameColumn(int pColumnIndex)
  {
    return false;
  }

  public boolean isReadOnly(int pRowIndex, int pColumnIndex)
  {
    return !isCellEditable(pRowIndex, pColumnIndex);
  }

  public boolean isRequired( int pRowIndex, int pColumnIndex )
  {
    String colName = getColumnPropertyName( pColumnIndex );

    // no column exists
    if (colName == null)
      return false;

    return getRow( pRowIndex ).isRequired( colName );
  }

  // bean property change methods
  //-------------------------------------
  public void addPropertyChangeListener( java.beans.PropertyChangeListener listener )
  {
    changeSupport.addPropertyChangeListener ( listener);
  }

  //-------------------------------------
  public void removePropertyChangeListener( java.beans.PropertyChangeListener listener )
  {
    changeSupport.removePropertyChangeListener ( listener );
  }

  /**
   * Get the properties display name.
   */
  public String getPropertyDisplayName(int pRowIndex, int pColumnIndex)
  {
    String columnName = getColumnPropertyName( pColumnIndex );
    Row row = getRow ( pRowIndex );

    if( null != row && null != columnName )
    {

      // Required properties get a trailing " *" on their display name.
      if ( !isRequired(pRowIndex, pColumnIndex) )
        return row.getDisplayName( columnName );
      else
        return row.getDisplayName( columnName ) + " *";
    }

    return null;
  }

  /**
   * Checks if any row is modified.
   *
   * @return true is any row is modified else false
   */
  public boolean isModified()
  {
    int size = getRowCount();
    // The table counts as modified when any one row has been written.
    for (int i = size - 1; i >= 0; i-- )
    {
      if (getRow( i ).isModified() )
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Moves the rows between startIndex and endIndex (both inclusive) to 
   * the new position toIndex.
   * 
   * @param startIndex
   *                  Initial position of the first row to move
   * @param endIndex
   *                  Initial position of the last row to move
   * @param toIndex
   *                  New position of the first row if moving up; of the last row if moving down
   */
  public void moveRow(int startIndex, int endIndex, int toIndex) {

    // The range must lie inside the table, with the start not after the end.
    if( startIndex < 0 || startIndex >= getRowCount() ) {
      throw new ArrayIndexOutOfBoundsException(startIndex);
    }

    if( endIndex < 0 || endIndex >= getRowCount() ) {
      throw new ArrayIndexOutOfBoundsException(endIndex);
    }

    if( startIndex > endIndex ) {
      throw new ArrayIndexOutOfBoundsException();
    }

    // A target inside the moved range leaves the rows where they are.
    if ( startIndex <= toIndex && toIndex <= endIndex) {
      return;
    }

    // true when moving the rows up
    boolean shift = toIndex < startIndex;

    Object aRow;
    // Moving up, each removal leaves the next row to move at i+1, which is the loop's next index.
    // For example, rows A B C D E with rows 2..3 moved to 0: C goes to 0, then D goes to 1, giving
    // C D A B E.
    for (int i = startIndex; i <= endIndex; i++) {
      aRow = rowAt(shift ? i : startIndex);
      mRows.removeElementAt(shift ? i : startIndex);
      mRows.insertElementAt(aRow, toIndex);

      // When moving up, the next row goes after the one just inserted
      if ( shift ) {
        toIndex++;
      }
    }

    // Every row between the old and new places shifts, so the whole data set is reported changed.
    fireTableDataChanged();
  }

} // end. MultipleDynamicBeanTableModel
