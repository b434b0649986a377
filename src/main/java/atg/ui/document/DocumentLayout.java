/*
 * Places a container's components in rows like text, using each component's DocumentConstraints,
 * which are kept in a map keyed by component. The size queries and layoutContainer both start the
 * same way: they group the visible, constrained components by row number in ascending order, then
 * size each one from its policy with baseSize. layoutContainer also gives the page's spare height
 * to rows that hold a height-filling component. It gives each row's spare width to that row's
 * width-filling components. Components added without constraints are placed by advancing the
 * shared default-constraints cursor, so their add order matters.
 */
package atg.ui.document;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lays components out like text in a document: left to right in rows, rows
 * from top to bottom. Each component is added with DocumentConstraints,
 * normally handed out by the layout's DefaultDocumentConstraints; one added
 * without them gets a row of its own.
 */
public class DocumentLayout implements LayoutManager2, DocumentConstraintConstants
{
  /**
   * Constraints objects are stored, not copied, so a later change to one shows at the next layout;
   * order within a row comes from the container's child order, not from this map.
   */
  Map mConstraints = new LinkedHashMap();
  /**
   * Shared cursor: addLayoutComponent advances it for unconstrained components, and both measuring
   * and layout ask it for each row's extra space above.
   */
  DefaultDocumentConstraints mDefaultConstraints = new DefaultDocumentConstraints();
  int mHorizontalGap;
  int mVerticalGap;

  public DocumentLayout()
  {
    this(0, 0);
  }

  /**
   * @param pHorizontalGap pixels between components in a row
   * @param pVerticalGap pixels between rows
   */
  public DocumentLayout(int pHorizontalGap, int pVerticalGap)
  {
    mHorizontalGap = pHorizontalGap;
    mVerticalGap = pVerticalGap;
  }

  /** The cursor that places the next components of this layout. */
  public DefaultDocumentConstraints getDefaultDocumentConstraints()
  {
    return mDefaultConstraints;
  }

  public DocumentConstraints getConstraints(Component pComponent)
  {
    return (DocumentConstraints) mConstraints.get(pComponent);
  }

  //-------------------------------------
  // LayoutManager2

  public void addLayoutComponent(Component pComponent, Object pConstraints)
  {
    DocumentConstraints dc;
    if (pConstraints instanceof DocumentConstraints)
      dc = (DocumentConstraints) pConstraints;
    else {
      // Added without constraints: a row of its own, as wide as the page.
      mDefaultConstraints.nextRow();
      // With SIZE_FILL | SIZE_MINIMUM and 0 pixels, baseSize yields the component's minimum width,
      // and layoutContainer then adds the row's spare width on top.
      dc = mDefaultConstraints.getConstraintsForOnRight
        (DocumentConstraints.size(SIZE_FILL | SIZE_MINIMUM, 0, SIZE_NATURAL, 0));
      mDefaultConstraints.nextRow();
    }
    // Adding a component again replaces its earlier constraints.
    mConstraints.put(pComponent, dc);
  }

  public void addLayoutComponent(String pName, Component pComponent)
  {
    // Name-based adds carry no constraints, so they take the own-row path above.
    addLayoutComponent(pComponent, null);
  }

  public void removeLayoutComponent(Component pComponent)
  {
    mConstraints.remove(pComponent);
  }

  public Dimension maximumLayoutSize(Container pTarget)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container pTarget)
  {
    return 0f;
  }

  public float getLayoutAlignmentY(Container pTarget)
  {
    return 0f;
  }

  /**
   * Nothing is cached: every size query and layout pass recomputes from the components, so there
   * is nothing to reset here.
   */
  public void invalidateLayout(Container pTarget)
  {
  }

  public Dimension preferredLayoutSize(Container pTarget)
  {
    return layoutSize(pTarget, true);
  }

  public Dimension minimumLayoutSize(Container pTarget)
  {
    return layoutSize(pTarget, false);
  }

  //-------------------------------------
  // Sizes

  /** Width or height of a component by its policy, fill left out. */
  static int baseSize(int pPolicy, int pPixels, int pMin, int pPref, int pMax)
  {
    // A fixed policy wins outright and ignores the component's own sizes.
    if ((pPolicy & SIZE_FIXED) != 0)
      return pPixels;
    // The flags apply in order: preferred sets the size, maximum caps it, and minimum raises it to
    // at least both the pixel value and the component's minimum. Example: all three flags with
    // pixels 50, min 20, pref 300, max 200 give 300, capped to 200, then max(200, 50, 20) = 200.
    // With no flag set the result is 0.
    int size = 0;
    if ((pPolicy & SIZE_PREFERRED) != 0)
      size = pPref;
    if ((pPolicy & SIZE_MAXIMUM) != 0 && size > pMax)
      size = pMax;
    if ((pPolicy & SIZE_MINIMUM) != 0)
      size = Math.max(size, Math.max(pPixels, pMin));
    return size;
  }

  static int baseWidth(Component pComponent, DocumentConstraints pDc)
  {
    return baseSize(pDc.mWidthPolicy, pDc.mWidth,
                    pComponent.getMinimumSize().width,
                    pComponent.getPreferredSize().width,
                    pComponent.getMaximumSize().width);
  }

  static int baseHeight(Component pComponent, DocumentConstraints pDc)
  {
    return baseSize(pDc.mHeightPolicy, pDc.mHeight,
                    pComponent.getMinimumSize().height,
                    pComponent.getPreferredSize().height,
                    pComponent.getMaximumSize().height);
  }

  /** The visible components grouped by row, rows in order. */
  TreeMap rows(Container pTarget)
  {
    // TreeMap keeps the rows in ascending row-number order, whatever order the components were
    // added in.
    TreeMap rows = new TreeMap();
    // The scan runs under the AWT tree lock so the child list cannot change midway.
    synchronized (pTarget.getTreeLock()) {
      int count = pTarget.getComponentCount();
      for (int i = 0; i < count; i++) {
        Component c = pTarget.getComponent(i);
        // Hidden components, and ones this layout has no constraints for, take no space.
        if (!c.isVisible())
          continue;
        DocumentConstraints dc = getConstraints(c);
        if (dc == null)
          continue;
        Integer row = Integer.valueOf(dc.mRow);
        List list = (List) rows.get(row);
        if (list == null) {
          list = new ArrayList();
          rows.put(row, list);
        }
        list.add(c);
      }
    }
    return rows;
  }

  Dimension layoutSize(Container pTarget, boolean pPreferred)
  {
    TreeMap rows = rows(pTarget);
    int width = 0;
    int height = 0;
    boolean first = true;
    for (Iterator it = rows.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      int row = ((Integer) entry.getKey()).intValue();
      List list = (List) entry.getValue();
      int rowWidth = 0;
      int rowHeight = 0;
      for (int i = 0; i < list.size(); i++) {
        Component c = (Component) list.get(i);
        DocumentConstraints dc = getConstraints(c);
        int w = baseWidth(c, dc);
        int h = baseHeight(c, dc);
        // For the preferred size, a filling component asks for at least its preferred extent; the
        // minimum size uses the base size alone.
        if (pPreferred && (dc.mWidthPolicy & SIZE_FILL) != 0)
          w = Math.max(w, c.getPreferredSize().width);
        if (pPreferred && (dc.mHeightPolicy & SIZE_FILL) != 0)
          h = Math.max(h, c.getPreferredSize().height);
        // Indents are counted for every component, gaps only between components. Example: indents
        // 0 and 10, widths 100 and 50, gap 5 give 100 + 10 + 50 + 5 = 165.
        rowWidth += dc.mIndent + w + (i > 0 ? mHorizontalGap : 0);
        rowHeight = Math.max(rowHeight, h);
      }
      width = Math.max(width, rowWidth);
      // Each row adds its space above from the cursor, its tallest component, and the vertical
      // gap, with no gap before the first row.
      height += mDefaultConstraints.getSpaceAbove(row) + rowHeight + (first ? 0 : mVerticalGap);
      first = false;
    }
    Insets in = pTarget.getInsets();
    return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
  }

  public void layoutContainer(Container pTarget)
  {
    Insets in = pTarget.getInsets();
    // Can be negative in a small container; the extra height and width then clamp to zero, and
    // components keep their base sizes even if they overflow.
    int availWidth = pTarget.getWidth() - in.left - in.right;
    int availHeight = pTarget.getHeight() - in.top - in.bottom;
    TreeMap rows = rows(pTarget);

    // Row heights first; rows holding a height-filling component share
    // what is left of the page.
    int n = rows.size();
    int[] rowHeights = new int[n];
    boolean[] rowFills = new boolean[n];
    int used = 0;
    int fillRows = 0;
    int r = 0;
    for (Iterator it = rows.entrySet().iterator(); it.hasNext(); r++) {
      Map.Entry entry = (Map.Entry) it.next();
      List list = (List) entry.getValue();
      for (int i = 0; i < list.size(); i++) {
        Component c = (Component) list.get(i);
        DocumentConstraints dc = getConstraints(c);
        // A row is as tall as its tallest base height; fill does not enlarge it in this pass.
        rowHeights[r] = Math.max(rowHeights[r], baseHeight(c, dc));
        if ((dc.mHeightPolicy & SIZE_FILL) != 0)
          rowFills[r] = true;
      }
      if (rowFills[r])
        fillRows++;
      // This sum is the same one layoutSize computes for the minimum height, so the spare height
      // is what is left beyond the minimum size.
      used += rowHeights[r] + mDefaultConstraints.getSpaceAbove(((Integer) entry.getKey()).intValue())
        + (r > 0 ? mVerticalGap : 0);
    }
    int extraHeight = Math.max(0, availHeight - used);
    // Each fill row gets what remains divided by the fill rows still to serve, so the remainder
    // falls to the last ones. Example: 10 pixels over 3 rows gives 3, 3, 4.
    for (int i = 0; i < n && fillRows > 0; i++) {
      if (rowFills[i]) {
        int share = extraHeight / fillRows;
        rowHeights[i] += share;
        extraHeight -= share;
        fillRows--;
      }
    }

    int y = in.top;
    r = 0;
    for (Iterator it = rows.entrySet().iterator(); it.hasNext(); r++) {
      Map.Entry entry = (Map.Entry) it.next();
      List list = (List) entry.getValue();
      // Space above and the gap are added before the row's components are placed, in the same
      // order used when measuring.
      y += mDefaultConstraints.getSpaceAbove(((Integer) entry.getKey()).intValue())
        + (r > 0 ? mVerticalGap : 0);

      // Widths: base sizes, then the rest of the row goes to the fillers.
      int[] widths = new int[list.size()];
      int rowUsed = 0;
      int fillers = 0;
      for (int i = 0; i < list.size(); i++) {
        Component c = (Component) list.get(i);
        DocumentConstraints dc = getConstraints(c);
        widths[i] = baseWidth(c, dc);
        rowUsed += dc.mIndent + widths[i] + (i > 0 ? mHorizontalGap : 0);
        if ((dc.mWidthPolicy & SIZE_FILL) != 0)
          fillers++;
      }
      // Spare width is computed per row, so a row with a filler ends at the right inset whenever
      // its base widths fit.
      int extraWidth = Math.max(0, availWidth - rowUsed);
      int x = in.left;
      for (int i = 0; i < list.size(); i++) {
        Component c = (Component) list.get(i);
        DocumentConstraints dc = getConstraints(c);
        // Uses the same remainder-to-the-last split as for rows: fillers counts down, so the last
        // filler takes whatever is left.
        if ((dc.mWidthPolicy & SIZE_FILL) != 0 && fillers > 0) {
          int share = extraWidth / fillers;
          widths[i] += share;
          extraWidth -= share;
          fillers--;
        }
        // A height filler takes the full row height; the others keep their base height, capped at
        // the row height, and all sit at the row's top.
        int h = ((dc.mHeightPolicy & SIZE_FILL) != 0) ?
          rowHeights[r] : Math.min(baseHeight(c, dc), rowHeights[r]);
        // The indent and gap come before the component, so x moves past them first and then past
        // its width.
        x += dc.mIndent + (i > 0 ? mHorizontalGap : 0);
        c.setBounds(x, y, widths[i], h);
        x += widths[i];
      }
      y += rowHeights[r];
    }
  }
}
