package atg.ui.document.wizard;

import atg.core.util.SortOrder;
import atg.core.util.VectorSorter;
import atg.ui.common.DevApp;

import java.beans.BeanInfo;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model behind the form wizard's URL table: one row per action and the URL it goes to.
 * Column 0 holds the action name and is read-only; column 1 holds the editable URL.
 */
public class FormURLModel extends AbstractTableModel
{
  static final long serialVersionUID = -8842311284714725279L;

  // TABLE
  public static final String smActionColTitle =
    DevApp.getResourceString("formWizardURLConfigureHandlerColAction");//$NON-NLS-1$
  public static final String smURLColTitle =
    DevApp.getResourceString("formWizardURLConfigureHandlerColActionURL");//$NON-NLS-1$

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/FormURLModel.java#2 $$Change: 768621 $";//$NON-NLS-1$

  public static final int NAME_COLUMN = 0;
  public static final int VALUE_COLUMN = 1;

  private BeanInfo      mBeanInfo;  // the bean info to generate the table data

  private Vector         mData;     // Vector of UrlRows

  public FormURLModel ( BeanInfo pBeanInfo, String pDefaultPageName )
  {
    mBeanInfo = pBeanInfo;
    initialize ( pDefaultPageName );
  }

  private void initialize ( String pDefaultPageName )
  {
    // table full of data: the action names and their URL values.
    // the row order will be alphabetical by the action name
    mData = new Vector();

    // start with the special default
    mData.addElement ( new UrlRow ( "Action", pDefaultPageName ) );//$NON-NLS-1$

    // start with the set of handle actions
    if ( mBeanInfo != null )
    {
      MethodDescriptor[]   md = mBeanInfo.getMethodDescriptors();
      PropertyDescriptor[] pd = mBeanInfo.getPropertyDescriptors();

      if ( pd != null && md != null )
      {
        // but first, make a list of all the handler names
        Vector handlers = new Vector();
        for ( int i = 0; i < md.length; i++ )
        {
          if ( md[i].getName().startsWith( "handle" ) )
          {
            // Drops the six-letter "handle" prefix and lowercases the rest, so "handleLogin"
            // becomes "login".
            String handler = md[i].getName().substring(6).toLowerCase();
            handlers.addElement(handler);
          }
        }

        for ( int i = 0; i < pd.length; i++ )
        {
          String pdName = pd[i].getName();

          if ( pdName.endsWith ( "URL" ) )//$NON-NLS-1$
          {
            // figure out if it's one of the handlers.  If it is, don't add
            // it since it's covered by the handler.
            boolean found = false;
            for ( int h=0; h<handlers.size(); h++ )
            {
              // This is a case-sensitive prefix match against the lowercased handler name.
              // "loginSuccessURL" is covered by "login", but "LoginSuccessURL" is not.
              if ( pdName.startsWith((String)handlers.elementAt(h)) )
              {
                found = true;
              }
            }

            if ( !found )
            {
              // Rows for URL properties that no handler covers start with an empty URL.
              mData.addElement ( new UrlRow ( pd[i].getName() ) );
            }
          }
        }
      }

      // now sort it
      mData = VectorSorter.sort ( mData, new SortOrder()
      {
        public int order ( Object a, Object b )
        {
          return ((UrlRow)a).getName().compareTo(((UrlRow)b).getName());
        }
      } );

    }

  }

  // ----------------------------------------------------------------
  // TableModel methods override
  // ----------------------------------------------------------------

  public String getColumnName(int column)
  {
    if (NAME_COLUMN == column)
    {
      return smActionColTitle;
    }

    // Every column other than 0 gets the URL title.
    return smURLColTitle;
  }

  public int getRowCount()
  {
    return mData.size();
  }

  public int  getColumnCount()
  {
    return 2;
  }

  public Object getValueAt(int row, int column)
  {
    try
    {
      UrlRow urlRow = (UrlRow) mData.elementAt(row);
      // A row outside the vector is caught below and returns null instead of throwing.
      return ((NAME_COLUMN == column) ? urlRow.getName() : urlRow.getValue());
    } catch(Exception e)
    {
      return null;
    }
  }

  public void setValueAt(Object value, int row, int column)
  {
    if (VALUE_COLUMN == column)
    {
      // The row must be below getRowCount(). Only column 1 is written, which matches
      // isCellEditable.
      UrlRow urlRow = (UrlRow) mData.elementAt(row);
      urlRow.setValue((String) value);
    }
  }

  public boolean isCellEditable(int row, int column)
  {
    return (VALUE_COLUMN == column);
  }

  public Class  getColumnClass(int column)
  {
    return String.class;
  }

  // handler row.  The first column is the handler name.
  // the second column is the URL for that handler.
  public class UrlRow
  {
    private String mName;
    private String mValue;

    public UrlRow(String name, String value)
    {
      mName = name;
      mValue = value;
    }

    public UrlRow(String name)
    {
      this(name, "");//$NON-NLS-1$
    }

    public String getName()
    {
      return mName;
    }

    public String getValue()
    {
      return mValue;
    }

    public void setValue(String val)
    {
      mValue = val;
    }
  }

}
