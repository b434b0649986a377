package atg.ui.repository;

import atg.security.StandardAccessRights;
import atg.ui.common.DevApp;
import atg.ui.common.StencilIcons;
import atg.ui.common.UIUtilities;
import atg.ui.repository.model.RepositoryLinkNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for RepositoryLinkTree
 */
public class RepositoryLinkTreeCellRenderer
  extends DefaultTreeCellRenderer
{
  //-------------------------------------
  // Class members
  //-------------------------------------
  // Useful so people can get this file from JAR without source
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryLinkTreeCellRenderer.java#3 $$Change: 788278 $";

  /**
   * MessageFormat pattern; the node's repository id is passed as its only argument when building
   * each row's tooltip.
   */
  public final static String ID_EQUALS =
    RepositoryResources.getString ("repositoryIdTooltip");

  //-------------------------------------
  // Class methods
  //-------------------------------------
  // Locked icon for write locked repository items
  static Icon LOCK_ICON = DevApp.getResourceIcon ("padlockIcon");

  //-------------------------------------
  // Attributes
  //-------------------------------------
  /** Hashtable where key is a RepositoryLinkTree and the value is an
   * RepositoryLinkTreeIcon.  This is used to relate the icon info
   * necessary to update icons specifically to a RepositoryLinkTree */
  private static Hashtable sIcons = new Hashtable ();

  //-------------------------------------
  // Members
  //-------------------------------------
  /** used by renderer to indicate an added object that is an insert above */
  boolean mShowInsertAbove;

  /** used by renderer to indicate an added object that is an insert below */
  boolean mShowInsertBelow;

  /** rect where a potential drop indicator may be used */
  Rectangle mCommonRect;

  /**
   * Icons loaded by name, shared by every renderer instance so an image is not reloaded each time
   * a row is painted.
   */
  private static HashMap sIconMap = new HashMap ();

  //-------------------------------------
  // Static methods
  //-------------------------------------
  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////
  public RepositoryLinkTreeCellRenderer ()
  {
    setBackground (UIManager.getColor ("Tree.textBackground"));
  }

  ////////////////////////////////////////////////////////////////////////////
  // public static methods
  ////////////////////////////////////////////////////////////////////////////
  /** new tree icon handler gets set here */
  public static void registerIcons (RepositoryLinkTree pTree,
                                    RepositoryLinkTreeIcon pTreeIcons)
  {
    // Replaces any icon handler already registered for the same tree.
    sIcons.put (pTree, pTreeIcons);
  }

  /** the tree icon handler registered for pTree, or null */
  static RepositoryLinkTreeIcon getRegisteredIcons (RepositoryLinkTree pTree)
  {
    return (RepositoryLinkTreeIcon)sIcons.get (pTree);
  }
    
  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////
  // TreeCellRenderer
  ///////////////////////////////////////////////////////////////////////////
  /** Sets the value of the current tree cell to value. */
  public Component getTreeCellRendererComponent
          (JTree tree, Object value, boolean sel, boolean expanded,
           boolean leaf, int row, boolean hasFocus)
  {
    // Sets the default text, icon and selection colors; the code below overrides them for link
    // nodes only.
    super.getTreeCellRendererComponent (tree, value, sel, expanded, leaf,
                                        row, hasFocus);

    // Initialize mShowInsert.
    mShowInsertAbove = false;
    // One renderer instance draws every row, so the markers must be cleared on each call or one
    // would carry over to other rows.
    mShowInsertBelow = false;

    // We need a reference direct to RepositoryLinkTree to be able to get
    // icon and drop info.
    RepositoryLinkTreeIcon treeIcons = null;
    RepositoryLinkTree linkTree = null;

    // Custom icons and drop markers apply only to a RepositoryLinkTree; any other tree gets the
    // default rendering.
    if (tree instanceof RepositoryLinkTree)
    {
      linkTree = (RepositoryLinkTree)tree;
      // now get icon info from RepositoryLinkTree instance
      treeIcons = linkTree.getIconFinder ((DefaultMutableTreeNode)value);
    }

    // Assumes every node is a DefaultMutableTreeNode; any other node type throws
    // ClassCastException here.
    Object userObj = ((DefaultMutableTreeNode)value).getUserObject ();

    if (userObj instanceof RepositoryLinkNode)
    {
      RepositoryLinkNode node = (RepositoryLinkNode)userObj;

      // Hide the icon and text of secured nodes we may not list
      if (!node.isSecured () || node.hasAccess (StandardAccessRights.LIST))
      {
        if (treeIcons != null)
        {
          // look up the icon for this node - if any
          String iconName = treeIcons.getIconName (node);

          // With no icon name, the default icon set by super stays in place.
          if (iconName != null)
          {
            ImageIcon imageIcon = (ImageIcon)sIconMap.get (iconName);

            // First use of this name loads the image and caches it for later rows.
            if (imageIcon == null)
            {
              imageIcon = UIUtilities.loadImageIcon (iconName);
              sIconMap.put (iconName, imageIcon);
            }

            // Determine if the related node is open
            // for editing.  If so, decorate the row icon.
            setIcon (StencilIcons.getEditingStatusFlaggedObjectIcon (userObj,
                                                                     imageIcon,
                                                                     this));
          }
        }

        setText (node.getName ());
      }
      else
      {
        // The row is left blank; the tooltip below is still set for every link node.
        setIcon (null);
        setText (null);
      }

      setToolTipText (MessageFormat.format (ID_EQUALS, node.getRepositoryId()));

      // Is there an insert drop target?
      if (linkTree != null)
      {
        // Only the row under the current drop gets a marker, above or below as the tree's insert
        // location says.
        if (linkTree.getDropRow () == row)
        {
          if (linkTree.getInsertLocation () == RepositoryTree.INSERT_ABOVE)
          {
            mShowInsertAbove = true;
          }
          else if (linkTree.getInsertLocation () == RepositoryTree.INSERT_BELOW)
          {
            mShowInsertBelow = true;
          }
        }

        // paint draws a marker only when this is set and one of the two flags is on.
        mCommonRect = linkTree.getRowRect ();
      }
    }
    
    return this;
  }

  /** Paints the value.  The background is filled based on selected. */
  public void paint (Graphics g)
  {
    // Paint the normal cell first so the marker lines are drawn on top of it.
    super.paint (g);

    if (mCommonRect != null)
    {
      g.setColor (Color.black);

      if (mShowInsertAbove == true)
      {
        int start = (int)mCommonRect.getX ();
        // Despite its name this is the right edge x: e.g. x=10, width=100 gives 109, the last
        // pixel column of the rect.
        int width = (int)(mCommonRect.getX () + mCommonRect.getWidth () - 1);

        // Above marker: solid lines on rows 0 and 1, then 2-pixel and 1-pixel ticks at both ends
        // on rows 2 and 3, forming small hooks.
        g.drawLine (start, 0, width, 0);
        g.drawLine (start, 1, width, 1);
        g.drawLine (start, 2, start + 1, 2);
        g.drawLine (width - 1, 2, width, 2);
        g.drawLine (start, 3, start, 3);
        g.drawLine (width, 3, width, 3);
      }
      else if (mShowInsertBelow == true)
      {
        int start = (int)mCommonRect.getX ();
        int width = (int)(mCommonRect.getX () + mCommonRect.getWidth () - 1);

        // Below marker mirrors the above one against the bottom edge: end ticks on height-4 and
        // height-3, solid lines on the last two rows.
        g.drawLine (start, getHeight() - 4,
                    start, getHeight() - 4);
        g.drawLine (width, getHeight() - 4,
                    width, getHeight() - 4);
        g.drawLine (start, getHeight() - 3,
                    start + 1, getHeight() - 3);
        g.drawLine ((width - 1), getHeight() - 3,
                    width, getHeight() - 3);
        g.drawLine (start, getHeight() - 2,
                    width, getHeight() - 2);
        g.drawLine (start, getHeight() - 1,
                    width, getHeight() - 1);
      }
    }
  }
}
