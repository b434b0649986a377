package atg.ui.common;

import atg.core.util.ArraySorter;
import atg.core.util.SortOrder;
import atg.nucleus.ComponentState;
import atg.ui.common.model.ProjectModel;

import java.beans.MethodDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * MethodModel is the TableModel used to represent the
 * data presented in a MethodTable.
 */
public class MethodModel 
  extends AbstractTableModel 
{
	
    public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/MethodModel.java#2 $$Change: 768621 $";

  static final long serialVersionUID = -8603396657502001585L;
  /** Column ID for the Name column */
  public static final int NAME_COLUMN = 0;
  /** Column ID for the Return column */
  public static final int RETURN_COLUMN = 1;
  /** Column ID for the Invoke column */
  public static final int INVOKE_COLUMN = 2;

  public static final String NAME_COLUMN_NAME =
                             DevApp.getResourceString ("methodTableNameColumnText");
  public static final String RETURN_COLUMN_NAME =
                             DevApp.getResourceString ("methodTableReturnColumnText");
  public static final String INVOKE_COLUMN_NAME =
                             DevApp.getResourceString ("methodTableInvokeColumnText");

  ProjectModel mProjectModel;
  MethodDescriptor[] mMethodDescriptors;
  ComponentState mLiveState;
  String mPathname;

  /**
   * Creates a MethodModel using the given ProjectModel and pathname.
   *
   * @param pProjectModel the source of component data
   * @param pLiveState the LiveState associated with this component
   * @param pPathname the full pathname of the component
   * @param pShowExpertMethods allow us to show or hide expert methods
   */
  public MethodModel (ProjectModel pProjectModel,
                          ComponentState pLiveState,
                          String pPathname,
                          boolean pShowExpertMethods)
  {
    mProjectModel = pProjectModel;
    mLiveState = pLiveState;
    mPathname = pPathname;
    // pLiveState must be non-null here, because its descriptors are read immediately.
    MethodDescriptor[] mds = mLiveState.getMethodDescriptors();
    Vector v = new Vector();
    for (int i = 0; i < mds.length; i++) {
      Method method = mds[i].getMethod();
      String name = mds[i].getName();
      // Keeps only methods that take no arguments, are not hidden, and whose names do not start
      // with "get" or "is". Expert methods are kept only when requested. The name test is by
      // prefix, so any name beginning with "is" is dropped.
      if (!hasParameterTypes (method) && !isPropertyMethod (name) &&
          !(mds[i].isHidden ()) &&
          (pShowExpertMethods || !(mds[i].isExpert ())))
        v.addElement (mds[i]);
    }
    // When nothing passes, the array stays null; every row accessor treats null as zero rows.
    if (v.size() > 0) {
      mMethodDescriptors =
        new MethodDescriptor[ v.size() ];
      v.copyInto (mMethodDescriptors);
      // Sorted by name with String.compareTo, so row order is case-sensitive, with uppercase
      // before lowercase.
      ArraySorter.sort (mMethodDescriptors, new SortOrder () {
                                                public int order (Object pO1, Object pO2) {
                                                  return ((MethodDescriptor) pO1).getName().compareTo (((MethodDescriptor) pO2).getName());
                                                }
                                              });
    }
  }

  //-------------------------------------------------------
  /**
   * The column name to be presented in the final UI.
   * Each column name is stored in a static constant.
   */
  @Override
 public String getColumnName (int column) {
    // There is only one column, so the index is ignored.
    return NAME_COLUMN_NAME;
  }

  //-------------------------------------------------------
  /**
   * The column classes to be presented in the final UI.
   * Column class is Object.class unless you want editors
   * and renderers to be determined by the table for you.
   */
  @Override
 public Class getColumnClass (int columnIndex) {
    if (mLiveState != null)
      return String.class;
    return Object.class;
  }

  //-------------------------------------------------------
  /**
   * Returns the number of columns (one: the name column).
   */
  public int getColumnCount () {
    return 1;
  }

  //-------------------------------------------------------
  /**
   * Returns the number of rows.
   *
   */
  public int getRowCount () {
    if (mMethodDescriptors == null)
      return 0;
    return mMethodDescriptors.length;
  }

  //-------------------------------------------------------
  /**
   * Returns the MethodDescriptor at the given row index.
   *
   * @param pIndex the row number
   * @return the MethodDescriptor for the given row
   */
  public MethodDescriptor getMethodDescriptor (int pIndex) {
    // Out-of-range indexes, including -1 for no selection, return null instead of throwing.
    if (mMethodDescriptors != null && pIndex >= 0 && pIndex < mMethodDescriptors.length)
      return mMethodDescriptors[pIndex];
    return null;
  }

  //-------------------------------------------------------
  /**
   * Returns the method name for the given row index.
   *
   * @param pIndex the row number
   * @return the method name for the given row
   */
  public String getMethodName (int pIndex) {
    if (mMethodDescriptors != null && pIndex >= 0 && pIndex < mMethodDescriptors.length)
      return mMethodDescriptors[pIndex].getName();
    return null;
  }

  //-------------------------------------------------------
  /**
   * Returns the method return type for the given row index.
   *
   * @param pIndex the row number
   * @return the method return type for the given row
   */
  public String getMethodReturnType (int pIndex) {
    if (mMethodDescriptors != null && pIndex >= 0 && pIndex < mMethodDescriptors.length)
      return mMethodDescriptors[pIndex].getMethod().getReturnType().toString();
    return null;
  }

  //-------------------------------------------------------
  /**
   * Cells are editable whenever there is live state for the component.
   */
  @Override
 public boolean isCellEditable (int rowIndex, int columnIndex)  {
    if (mLiveState != null)
      return true;
    return false;
  }

  //-------------------------------------------------------
  /**
   * Returns the content at the given cell (display name).
   *
   */
  public Object getValueAt (int rowIndex, int columnIndex) {
    if (mMethodDescriptors != null && rowIndex >= 0 && rowIndex < mMethodDescriptors.length) {
      return mMethodDescriptors[rowIndex].getDisplayName();
    }
    return null;
  }

  //-------------------------------------------------------
  /**
   * Invoke the method at the given index (row) through the
   * ComponentClient. Returns null for void methods.
   */
  public String invokeMethod (int pIndex) 
    throws InvocationTargetException, NoSuchMethodException, 
    IllegalAccessException, atg.security.SecurityException 
  {
    if (mMethodDescriptors != null && pIndex >= 0 && pIndex < mMethodDescriptors.length) {
      String retval;

      // Empty argument arrays match the constructor's filter, which admits only no-argument
      // methods.
      Object args[] = new Object[0];
      Class parameterTypes[] = new Class[0];

      retval = (String )mProjectModel.getComponentClient().invokeComponentMethod 
        (mPathname, getMethodName (pIndex), parameterTypes, args, true);

      // Null marks a void method, so the caller shows a success message instead of a value.
      if (getMethodReturnType (pIndex).equals ("void"))
        return null;
      else
        return retval;
    }
    return null;
  }

  /**
   * A null method counts as taking no parameters.
   */
  boolean hasParameterTypes (Method pMethod) {
    if (pMethod == null)
      return false;

    // if the method takes parameters
    Class[] parameterTypes = pMethod.getParameterTypes();

    if (parameterTypes == null)
      return false;
    if (parameterTypes.length == 0)
      return false;
    return true;
  }

  boolean isPropertyMethod (String pMethodName) {
    if (pMethodName == null)
      return false;

    if (pMethodName.startsWith ("get") || pMethodName.startsWith ("is"))
      return true;

    return false;
  }
}
