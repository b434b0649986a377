package atg.ui.hub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;

/****************************************************************
 * This is a Menu <code>LayoutManager</code>, a <code>LayoutManager2</code> in fact, that is used
 * to overlay menu components over the primary workarea component when viewing menus.
 */
public class MenuOverlay implements LayoutManager, LayoutManager2 {
    // -----------------------------------
    /** The class version string.
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/MenuOverlay.java#2 $$Change: 768621 $";
    /**
     * Constraint names matched by addLayoutComponent; a component added under any other name is
     * left unmanaged by this layout.
     */
    public static String MENU = "menu";
    public static String WORKAREA = "workarea";

    /**
     * Each slot holds one component; adding another under the same name replaces the reference
     * held here.
     */
    private Component mMenuComponent;
    private Component mWorkAreaComponent;

    private boolean mShowMenu = false;
    /**
     * When false, layoutContainer returns at once and every component keeps its last bounds.
     */
    private boolean mLayoutActive = true;
    /**
     * In overlay mode the menu adds no width to the computed sizes; otherwise mMenuWidth is added
     * beside the work area.
     */
    private boolean mOverlayMode = false;

    /**
     * Fixed menu width used for all sizing and placement; the menu component's own width is never
     * read.
     */
    private int mMenuWidth;

    /**
     * Constructs a <code>MenuOverlay</code>  Layout Manager.
     *
     * @param pMenuWidth the width of the <code>MenuList</code> that this <code>LayoutManager</code>
     * is to handle.
     * @see MenuList
     */
    public MenuOverlay(int pMenuWidth) {
       mMenuWidth = pMenuWidth;
    }

    /**
     * Indicates whether or not this <code>LayoutManager</code> is handling menus as an overlay or as a push away component.
     *
     * @return The overlay mode of this <code>LayoutManager</code>.
     */
    public boolean isOverlayMode() {
        return mOverlayMode;
    }

    /**
     * Sets the overlay mode of this <code>LayoutManager</code>.
     *
     * @param pOverlayMode The overlay mode of this <code>LayoutManager</code>.
     */
    public void setOverlayMode(boolean pOverlayMode) {
        mOverlayMode = pOverlayMode;
    }

    /**
     * Sets whether or not the layout manager needs to do work when layout is invalidated.
     *
     * @param pActive whether or not this <code>LayoutManager</code> does work.
     */
    public void setLayoutActive(boolean pActive) {
        mLayoutActive = pActive;
    }

    /**
     * Indicates whether or not the layout manager is currently doing work when layout is invalidated.
     *
     * @return whether or not this <code>LayoutManager</code> does work.
     */
    public boolean isLayoutActive() {
        return mLayoutActive;
    }

    /**
     * Sets whether the menu component is visible.
     *
     * @param pShowMenu whether the menu component is visible.
     */
    public void setShowMenu(boolean pShowMenu) {
        mShowMenu = pShowMenu;
    }

    /**
     * Indicates whether the menu component is visible.
     *
     * @return whether the menu component is visible.
     */
    public boolean isShowMenu() {
        return mShowMenu;
    }

    /**
     * Adds the specified component with the specified name to the layout. This implementation works with two components and looks for
     * the key MENU and WORKAREA. If the name does not match then the component is ignored.
     *
     * @param pName the component name.
     * @param pComponent the component to be added.
     * @see MenuOverlay#MENU
     * @see MenuOverlay#WORKAREA
     */
    public void addLayoutComponent(String pName, Component pComponent) {
        // A null name makes compareTo throw NullPointerException.
        if (pName.compareTo(MENU) == 0) {
            mMenuComponent = pComponent;
        } else if (pName.compareTo(WORKAREA) == 0) {
            mWorkAreaComponent = pComponent;
        }
    }
    /**
     * Removes the specified component from this layout. This method is called when a component is removed from its associated
     * container. If the component doesn't match what was originally added then it is ignored.
     *
     * @param pComponent the component to be removed.
     */
    public void removeLayoutComponent(Component pComponent) {
        // Matching is by identity; a component held in neither slot is ignored.
        if (pComponent == mMenuComponent) {
            mMenuComponent = null;
        } else if (pComponent == mWorkAreaComponent) {
            mWorkAreaComponent = null;
        }
    }

    /**
     * Calculates the preferred size dimensions for the specified container, given the components it contains. This implementation simply
     * figures out what the preferred size would be and returns it.
     *
     * @param pTarget the container to be laid out.
     * @return the preferred dimension for this container.
     * @see MenuOverlay#minimumLayoutSize
     */
    public Dimension preferredLayoutSize(Container pTarget) {
        // With no work area the size starts from 0 by 0.
        Dimension dim = new Dimension(0, 0);

        Dimension menuDim = null;

        if (mWorkAreaComponent != null) {
            dim = mWorkAreaComponent.getPreferredSize();
        }

        // Width,height of menu...
        if (mMenuComponent != null) {
            menuDim = mMenuComponent.getPreferredSize();
            // Height is the larger of the two and width comes only from the work area. Example:
            // work area 400x300, menu 120x500, mMenuWidth 150 gives 550x500 side by side and
            // 400x500 in overlay mode.
            dim.height = Math.max(dim.height, menuDim.height);
        }

        // mMenuWidth is added only when a menu component exists and overlay mode is off.
        if (!isOverlayMode() && (menuDim != null)) {
            dim.width += mMenuWidth;
        }

        return dim;
    }

    /**
     * Calculates the minimum size dimensions for the specified container, given the components it contains. This implementation simply
     * figures out what the minimum size would be and returns it.
     *
     * @param pTarget the container to be laid out.
     * @return the minimum dimension for this container.
     * @see MenuOverlay#preferredLayoutSize
     */
    public Dimension minimumLayoutSize(Container pTarget) {
        // Same rules as preferredLayoutSize, applied to minimum sizes.
        Dimension dim = new Dimension(0, 0);

        Dimension menuDim = null;
        if (mWorkAreaComponent != null) {
            dim = mWorkAreaComponent.getMinimumSize();
        }
        // Width,height of menu...
        if (mMenuComponent != null) {
            menuDim = mMenuComponent.getMinimumSize();
            dim.height = Math.max(dim.height, menuDim.height);
        }

        if (!isOverlayMode() && (menuDim != null)) {
            dim.width += mMenuWidth;
        }
        return dim;
    }

    /**
     * Lays out the container. In overlay mode the menu overlays the work area, otherwise the menu
     * is placed beside it.
     *
     * @param pTarget the container to be laid out.
     */
    public void layoutContainer(Container pTarget) {

        // Lets callers freeze the layout while layout is invalidated.
        if (!mLayoutActive) {
            return;
        }

        // Nothing is placed until both the menu and the work area are registered.
        if ((mMenuComponent != null) && (mWorkAreaComponent != null)) {
            Insets insets = pTarget.getInsets();

            int left = insets.left;
            int top = insets.top;
            // right and bottom are the inner edge coordinates of the container, not widths.
            int right = pTarget.getSize().width - insets.right;
            int bottom = pTarget.getSize().height - insets.bottom;

            Dimension mMenuDim = mMenuComponent.getPreferredSize();
            if (isOverlayMode()) {
                mWorkAreaComponent.setBounds(left, top, right - left, bottom - top);
                if (isShowMenu()) {
                    // A shown menu is clipped at the inner bottom edge. Example: top 10, menu
                    // height 600, bottom 400 gives 400.
                    int showBottom = Math.min(top + (int)mMenuDim.getHeight(), bottom);
                    mMenuComponent.setBounds(left, top, mMenuWidth, showBottom - top);
                } else {
                    mMenuComponent.setBounds(left - mMenuWidth, top, mMenuWidth, bottom - top);
                }
            } else {
                // Side-by-side mode: the menu takes a left column of mMenuWidth and the work area
                // starts right after it.
                mMenuComponent.setBounds(left, top, mMenuWidth, bottom - top);
                mWorkAreaComponent.setBounds(left + mMenuWidth, top, right - left - mMenuWidth, bottom - top);
            }
        }
    }

    // implementation of the LayoutManager2 interface:
    /**
     * Adds the specified component to the layout.
     *
     * @param pComponent the component to be added.
     * @param pName the name of the component.
     */
    public void addLayoutComponent(Component pComponent, Object pName) {
        // Any non-String constraint is rejected; a null one is passed on and fails in the name
        // comparison.
        if ((pName != null) && (!(pName instanceof String))) {
            throw new IllegalArgumentException("cannot add to layout: constraint must be a string");
        } else {
            addLayoutComponent((String)pName, pComponent);
        }
    }

    /**
     * Returns the maximum dimensions for this layout given the components in the specified target container.
     *
     * @param pTarget the component which needs to be laid out
     */
    public Dimension maximumLayoutSize(Container pTarget) {
        // The layout puts no upper bound on the container's size.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Returns the alignment along the x axis. This specifies how the component would like to be aligned relative to other components.
     * The value should be a number between 0 and 1 where 0 represents alignment along the origin, 1 is aligned the furthest away from
     * the origin, 0.5 is centered, etc.
     */
    public float getLayoutAlignmentX(Container pTarget) {
        return 0.5f;
    }

    /**
     * Returns the alignment along the y axis. This specifies how the component would like to be aligned relative to other components.
     * The value should be a number between 0 and 1 where 0 represents alignment along the origin, 1 is aligned the furthest away from
     * the origin, 0.5 is centered, etc.
     */
    public float getLayoutAlignmentY(Container pTarget) {
        return 0.5f;
    }

    /**
     * Invalidates the layout. This layout manager caches no information, so nothing is done.
     */
    public void invalidateLayout(Container pTarget) {
    }
}
