package atg.ui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTabbedPane;
import javax.swing.Timer;
import javax.swing.plaf.TabbedPaneUI;

/**
 * The DevTabbedPane class is a JTabbedPane that refreshes its font when the
 * look and feel changes and that can optionally select a tab when a drag
 * hovers over it.
 */
public class DevTabbedPane extends JTabbedPane
{
  /**
   * Constant identifying the version of this class.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DevTabbedPane.java#2 $$Change: 768621 $";

  /**
   * Drop target (drop listener) for DevTabbedPane.
   */
  DropTarget mDropTarget = null;

  /**
   * This is created lazily in updateUI, which the JTabbedPane constructor calls before this
   * class's constructor body. The field must keep no initializer, or that initializer would
   * overwrite the instance.
   */
  FontRefreshSupport mSupport;

  /**
   * Constructs a <code>DevTabbedPane</code> with a default placement of
   * <code>JTabbedPane.Top</code>.
   *
   * @see JTabbedPane#setTabPlacement
   */
  public DevTabbedPane()
  {
    init(false);
  }

  /**
   * Creates an empty <code>DevTabbedPane</code> with a specified tab
   * placement of either: <code>JTabbedPane.Top</code>,
   * <code>JTabbedPane.Bottom</code>, <code>JTabbedPane.Left</code>, or
   * <code>JTabbedPane.Right</code>.
   *
   * @param pPlacement The placement for the tabs relative to the content
   *
   * @exception IllegalArgumentException if tabPlacement is not one of the
   *      above supported values
   */
  public DevTabbedPane(int pPlacement)
  {
    super(pPlacement);
    init(false);
  }

  /**
   * Constructs a <code>DevTabbedPane</code> with a default placement of
   * <code>JTabbedPane.Top</code> and supporting a HoverDropTargetListener
   * such that when dragging over the tabs, the tabs will automatically be
   * selected based on the location of the mouse pointer.
   *
   * @see #findComponentAt
   */
  public DevTabbedPane(boolean pDropTarget)
  {
    init(pDropTarget);
  }

  /**
   * Constructs a DevTabbedPane with a specified tab placement of either:
   * JTabbedPane.TOP, JTabbedPane.BOTTOM, JTabbedPane.LEFT, or
   * JTabbedPane.RIGHT.
   *
   * @exception IllegalArgumentException if tabPlacement is not one of the
   *      above supported values
   */
  public DevTabbedPane(int pPlacement, boolean pDropTarget)
  {
    super(pPlacement);
    init(pDropTarget);
  }

  private void init(boolean pDropTarget)
  {
    // This uses a registered font name. setFont(String) goes through mSupport, which updateUI
    // already created during the superclass constructor.
    setFont("defaultFont");
    if (pDropTarget)
    {
      // Constructing a DropTarget with this component registers it as the pane's drop target.
      // mDropTarget only keeps the reference.
      mDropTarget = new DropTarget(this, new HoverDropTargetListener());
    }
  }

  /**
   * Returns the component under this container found at the specified
   * coordinates. It is overridden to find the coordinates of only the
   * visible tab components.
   *
   * @param x the x-coordinate
   * @param y the y-coordinate
   *
   * @see java.awt.Container
   * @see #getComponentAt
   */
  public Component findComponentAt(int x, int y)
  {
    // x and y are in this pane's coordinates and are translated by each child's origin before
    // descending.
    if (!contains(x, y))
    {
      return null;
    }

    int ncomponents = this.getComponentCount();

    Component[] component = this.getComponents();

    for (int i = 0; i < ncomponents; i++)
    {
      Component comp = component[i];

      if (comp != null)
      {
        if (comp instanceof Container)
        {
          // JTabbedPane hides the contents of unselected tabs, so the visibility checks limit hits
          // to the selected tab's content.
          if (comp.isVisible())
          {
            comp =
              ((java.awt.Container) comp).findComponentAt(x - comp.getX(),
                                                          y - comp.getY());
          }
        }
        else
        {
          comp = comp.getComponentAt(x - comp.getX(), y - comp.getY());
        }

        // The first visible hit in child order wins. A hidden container that was not searched is
        // still itself and is skipped here.
        if (comp != null)
        {
          if (comp.isVisible())
          {
            return comp;
          }
        }
      }
    }

    // Points inside the pane but on no visible child, such as the tab strip, resolve to the pane
    // itself.
    return this;
  }

  /**
   * The HoverDropTargetListener class is responsible for detecting when the
   * mouse pointer is over a tab during a drag; a timer is started, and when
   * it fires the tab under the mouse pointer is selected if its content
   * contains a drop target.
   */
  public class HoverDropTargetListener implements DropTargetListener
  {
    /**
     * This is a single-shot 750 ms timer (repeats are turned off below), so a tab is chosen only
     * after the pointer rests that long. javax.swing.Timer fires on the event dispatch thread, so
     * hoverAction may change Swing state.
     */
    Timer mHoverTimer = new Timer(750, new HoverTimerAction());
    Point mLocation;
    DropTargetDragEvent mDropTargetDragEvent;

    public HoverDropTargetListener()
    {
      mHoverTimer.setRepeats(false);
    }

    public void dragEnter(DropTargetDragEvent dropTargetDragEvent)
    {
      mLocation = dropTargetDragEvent.getLocation();
      mHoverTimer.start();

      mDropTargetDragEvent = dropTargetDragEvent;
      // With ACTION_NONE the pane never accepts a drop itself. It only switches tabs so that a
      // drop target inside the tab content can take the drop.
      dropTargetDragEvent.acceptDrag(DnDConstants.ACTION_NONE);
    }

    public void dragOver(DropTargetDragEvent dropTargetDragEvent)
    {
      Point location = dropTargetDragEvent.getLocation();

      if (mLocation != null)
      {
        // The timer is restarted only when the point changes, so repeated dragOver events at rest
        // let it expire.
        if (!mLocation.equals(location))
        {
          mLocation = location;
          mHoverTimer.restart();
        }
      }

      mDropTargetDragEvent = dropTargetDragEvent;
      dropTargetDragEvent.acceptDrag(DnDConstants.ACTION_NONE);
    }

    public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent)
    {
      mDropTargetDragEvent = dropTargetDragEvent;
      dropTargetDragEvent.acceptDrag(DnDConstants.ACTION_NONE);
    }

    public void dragExit(DropTargetEvent dropTargetEvent)
    {
      mLocation = null;
      // Stopping the timer keeps a pending hover from switching tabs after the drag has left.
      mHoverTimer.stop();

      mDropTargetDragEvent = null;
    }

    public synchronized void drop(DropTargetDropEvent dropTargetDropEvent)
    {
      mDropTargetDragEvent = null;
      // Drops on the pane itself are always rejected.
      dropTargetDropEvent.rejectDrop();
    }

    void hoverAction()
    {
      TabbedPaneUI paneUI = getUI();

      if (paneUI != null)
      {
        int nIndex =
          paneUI.tabForCoordinate(DevTabbedPane.this, mLocation.x, mLocation.y);

        // -1 means there is no tab under the pointer, and an already selected tab is left as it
        // is.
        if ((-1 != nIndex) && (getSelectedIndex() != nIndex))
        {
          Component comp = getComponentAt(nIndex);

          if (comp != null)
          {
            comp.getDropTarget();

            // Only tabs whose content holds some drop target are selected, so hovering never
            // switches to a tab that could not take the drop.
            if (getDropTargetDeeper(comp))
            {
              setSelectedIndex(nIndex);
            }
          }
        }
      }
    }

    /**
     * Searches comp's descendants depth-first and stops at the first registered drop target.
     * comp's own drop target is not checked, and an empty container or a non-container gives
     * false.
     */
    boolean getDropTargetDeeper(Component comp)
    {
      if (comp instanceof Container)
      {
        Container cont = (Container) comp;
        Component[] component = cont.getComponents();

        for (int i = 0; i < cont.getComponentCount(); i++)
        {
          Component deeper = component[i];

          if (deeper != null)
          {
            DropTarget dropTarget = deeper.getDropTarget();

            if (dropTarget != null)
            {
              return true;
            }

            if (deeper instanceof Container)
            {
              if (getDropTargetDeeper(deeper))
              {
                return true;
              }
            }
          }
        }
      }

      return false;
    }

    protected class HoverTimerAction implements ActionListener
    {
      public void actionPerformed(ActionEvent e)
      {
        hoverAction();
      }
    }
  }
  /**
   * Overrides setFont() to refresh font if L&F changes.
   *
   * @param pFont The UIUtilities Font to be applied.
   **/
  public void setFont(Font pFont)
  {
    super.setFont(mSupport.setFont(pFont));
  }

  /**
   * Overrides setFont(String) to refresh font if L&F changes.
   *
   * @param pRegisteredFontName The name of a registered UIUtilities Font.
   **/
  public void setFont(String pRegisteredFontName)
  {
    super.setFont(mSupport.setFont(pRegisteredFontName));
  }

  /**
   * Overrides setFont(String, int) to refresh font if L&F changes.
   *
   * @param pRegisteredFontName The name of a registered UIUtilities Font.
   * @param pStyle Font.BOLD, .ITALIC or .PLAIN style to be applied.
   **/
  public void setFont(String pRegisteredFontName, int pStyle)
  {
    super.setFont(mSupport.setFont(pRegisteredFontName, pStyle));
  }

  /**
   * Overrides updateUI to refresh font after L&F changes.
   **/
  public void updateUI()
  {
    // It is created here because JTabbedPane's constructor calls updateUI before this class's
    // constructor body, and every setFont override needs it.
    if (mSupport == null)
    {
      mSupport = new FontRefreshSupport(this);
    }
    // The font is set before super.updateUI so that the look and feel keeps it, unless it is a
    // UIResource.
    super.setFont(mSupport.getFont());
    super.updateUI();
  }

}
