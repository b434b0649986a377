/*
 * Renders cells of repository item tables. After the base property rendering, column 0 gets an
 * icon when the table is a MultiRepositoryItemTable with icons turned on. The icon path is cached
 * in a static map keyed by table class, taken from the first non-null icon name seen for that
 * class. Every table of that class then shares one path, and the loaded icon is wrapped by
 * StencilIcons according to the item's editing status.
 */
package atg.ui.repository;

import atg.ui.common.StencilIcons;
import atg.ui.common.UIUtilities;
import atg.ui.common.propeditor.MultipleDynamicBeanTableModel;
import atg.ui.common.propeditor.PropertyCellRenderer;
import atg.ui.repository.model.RepositoryItemState;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class MultiRepositoryTableCellRenderer
  extends PropertyCellRenderer
{
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/MultiRepositoryTableCellRenderer.java#2 $$Change: 768647 $";
  /**
   * Shared by all renderer instances and never cleared, so a class's first icon name stays in use
   * for the life of the process.
   */
  private static Hashtable sIconPath = new Hashtable(11);
  /**
   * Kept between calls, so when a table class has no cached path, the path from an earlier call is
   * used again.
   */
  private String mPath = null;

  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,                           
                                                 int row,
                                                 int column)
  {
    super.getTableCellRendererComponent(table,
                                        value,
                                        isSelected,
                                        hasFocus,
                                        row,
                                        column);

    // Any other table gets only the base property rendering, with no icon handling.
    if(!(table instanceof MultiRepositoryItemTable)){
      return this;
    }

    MultiRepositoryItemTable mript = (MultiRepositoryItemTable)table;

    if(column == 0){
      if (mript.getShowIcon())
      {
        MultipleDynamicBeanTableModel model = 
          (MultipleDynamicBeanTableModel)table.getModel();
        // The row's bean is cast to RepositoryItemState, so column 0 rows must hold repository
        // items when icons are shown.
        RepositoryItemState itemState = 
          (RepositoryItemState)model.getRow(row).getBean();

        // Only the first non-null icon name seen for a table class is stored; later rows with a
        // different icon name still get the cached one.
        if (!sIconPath.containsKey(table.getClass()) &&
            itemState.getIconName() != null)
        {
          sIconPath.put(table.getClass(), itemState.getIconName());
        }
        if (sIconPath.get(table.getClass()) != null)
        {
          mPath = (String) sIconPath.get(table.getClass());
        }

        // With a null or empty path no icon is set and the base text stays; otherwise the text is
        // cleared and replaced by the icon.
        if(mPath != null && !mPath.equals("")){
          setText(null);
          ImageIcon ii = UIUtilities.loadImageIcon(mPath);
          setIcon(StencilIcons.getEditingStatusFlaggedObjectIcon(itemState,
                                                                 ii,
                                                                 this));
        }
      }
      else
        setIcon(null);
    }
    return this;
  }
}
