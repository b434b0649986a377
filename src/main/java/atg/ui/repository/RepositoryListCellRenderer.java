/*
 * Renders repository item nodes in a list with an icon loaded by name and cached in a map shared
 * by all renderer instances. The icon gets a plus sign for added items or a check for checked-out
 * items. Cells of a list that is not a DevList, or values that are not RepositoryItemNode, keep
 * the default rendering.
 */
package atg.ui.repository;

import atg.ui.common.DevList;
import atg.ui.common.StencilIcons;
import atg.ui.common.UIUtilities;
import atg.ui.repository.model.RepositoryItemNode;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Customized renderer for the repository list.
 */
public class RepositoryListCellRenderer
  extends DefaultListCellRenderer
{
  //----------------------------------------
  // Class members
  //----------------------------------------
  // Useful so people can get this file from JAR without source
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryListCellRenderer.java#2 $$Change: 768647 $";

  //----------------------------------------
  // Attributes
  //----------------------------------------
  private static HashMap sIcons = new HashMap ();

  //----------------------------------------
  // Constructors
  //----------------------------------------
  public RepositoryListCellRenderer ()
  {
    setBackground (Color.white);
  }

  //----------------------------------------
  // Methods
  //----------------------------------------
  //----------------------------------------
  // DefaultListCellRenderer
  //----------------------------------------
  /** Return a customized renderer */
  public Component getListCellRendererComponent (JList list,
                                                 Object value,
                                                 int index,
                                                 boolean isSelected,
                                                 boolean cellHasFocus)
  {
    // Runs first because it resets the text, colors and icon for every cell: the text becomes the
    // value's toString and the icon stays null unless set below.
    super.getListCellRendererComponent (list, value, index,
                                        isSelected, cellHasFocus);

    DevList devList = null;

    if (list instanceof DevList &&
        (value instanceof RepositoryItemNode))
    {
      RepositoryItemNode node = (RepositoryItemNode)value;
      String iconName = node.getIconName ();
      ImageIcon imageIcon = null;
      
      if (iconName != null)
      {
        imageIcon = (ImageIcon)sIcons.get (iconName);

        // A cache miss loads the image and stores it under its name, so later cells with the same
        // icon name reuse the loaded icon.
        if (imageIcon == null)
        {
          imageIcon = UIUtilities.loadImageIcon (iconName);
          sIcons.put (iconName, imageIcon);
        }
      }

      // Added takes precedence over checked out, and either decoration is built even when
      // imageIcon is null because the node had no icon name. A plain node with no icon name is
      // left without an icon.
      if (node.isAdded ())
      {
        setIcon (StencilIcons.createPlusSignIcon (imageIcon,
                                                  this));
      }
      else if (node.isCheckedOut ())
      {
        setIcon (StencilIcons.createCheckedIcon (imageIcon,
                                                 this));
      }
      else if (imageIcon != null)
      {
        setIcon (imageIcon);
      }
    }
    
    return this;
  }
}
