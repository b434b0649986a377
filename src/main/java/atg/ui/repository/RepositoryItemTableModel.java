package atg.ui.repository;

import atg.security.StandardAccessRights;
import atg.ui.common.model.PropertyFilter;
import atg.ui.common.propeditor.DynamicBeanTableModel;
import atg.ui.repository.model.RepositoryItemState;

/**
 * Table model for repository item property editing.
 */

public class RepositoryItemTableModel
     extends DynamicBeanTableModel
{
  // Useful so people can get this file from JAR without source
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryItemTableModel.java#2 $$Change: 768647 $";

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////
    public RepositoryItemTableModel (Object pBean, PropertyFilter pFilter)
    {
      super (pBean, pFilter);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // ISA TableModel
    ///////////////////////////////////////////////////////////////////////////
    public boolean isReadOnly (int pRowIndex, int pColumnIndex)
    {
      // If ro in base or no write access for specific property then read only
      return (super.isReadOnly (pRowIndex, pColumnIndex) ||
              (!hasWriteAccess (getPropertyName (pRowIndex, pColumnIndex))));
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // private methods
    ////////////////////////////////////////////////////////////////////////////
    /** check to see if has write access to a particular property */
    private boolean hasWriteAccess (String pName)
    {
      // Defaults to writable, so a bean that is not a RepositoryItemState is limited only by the
      // base class's read-only rule.
      boolean hasWriteAccess = true;
      Object obj = getBean ();

      if ((obj != null) && (obj instanceof RepositoryItemState))
      {
        // If this is a RepositoryItem, we may not have full write
        // access.
        RepositoryItemState ris = (RepositoryItemState)obj;
        // For a repository item, the WRITE right on this one property decides whether its cell can
        // be edited.
        hasWriteAccess = ris.hasPropertyAccess (pName, StandardAccessRights.WRITE);
      }

      return hasWriteAccess;
    }
}
