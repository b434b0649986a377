package atg.ui.expreditor;

import atg.ui.common.UIUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * This class is an ExpressionPanel which arranges all of the
 * terminal editors in a two-column grid.
 * This organization makes it easy to handle expressions with a
 * large number of terminal elements.
 */
public class VerticalExpressionPanel extends ExpressionPanel {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/VerticalExpressionPanel.java#2 $$Change: 768647 $";
    
    /**
     * Creates a new VerticalExpressionPanel laid out as a grid with
     * two columns.
     */
    public VerticalExpressionPanel() {
        // Zero rows lets GridLayout add as many rows as needed. Components fill two per row, left
        // then right.
        setLayout(new GridLayout(0, 2));
    }

    /**
     * Returns true, indicating that this container will expand to
     * fill the width of the display.
     */
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    /**
     * Returns false, indicating that this container will not expand
     * to fill the height of the display.
     */
    public boolean getScrollableTracksViewportHeight() {
        // Together with width tracking, an enclosing viewport scrolls this panel vertically only.
        return false;
    }

    /**
     * Adds the terminal editors within an ExpressionEditor to this ExpressionPanel.
     *
     * @param pEditor the editor to search
     */
    protected void addTerminalEditors(ExpressionEditor pEditor) {
        // Only terminal editors add components. Composite editors are just descended into, so
        // components appear in depth-first editor order.
        if (pEditor instanceof TerminalExpressionEditor) {
            Component c = ((TerminalExpressionEditor) pEditor).getComponent();
            add(c);
        }
        else {
            ExpressionEditor[] childEditors = pEditor.getChildEditors();
            for (int i = 0; i < childEditors.length; i++)
                addTerminalEditors (childEditors[i]);
        }
    }

    /**
     * Ensures that the editor component for the currently selected
     * terminal element is visible.
     */
    protected void scrollEditorToVisible(boolean pPositionPopup) {
        // Deferred so the editor's bounds reflect the latest layout before scrolling.
        SwingUtilities.invokeLater (new Runnable() {
                public void run() {
                    if (mTerminalEditor != null) {
                        Component editorComponent = mTerminalEditor.getComponent();
                        if (editorComponent.getParent() instanceof JComponent) {
                            JComponent parent = (JComponent) editorComponent.getParent();
                            Rectangle r = editorComponent.getBounds();
                            if (mAssistantActive) {
                                // While the assistant is open, the scrolled area also covers the
                                // popup. It starts 10 pixels left of the editor with 10 pixels
                                // spare on the right; width 100 and popup 150 give a rectangle 170
                                // wide.
                                parent.scrollRectToVisible (new Rectangle (r.x - 10, r.y,
                                                                           Math.max (r.width, mAssistantPopup.getSize().width) + 20,
                                                                           r.height));
                            }
                            else {
                                parent.scrollRectToVisible (r);
                            }
                        }
                    }
                    if (pPositionPopup) {
                        // A second deferral lets the scroll finish, so the screen position below
                        // is the scrolled one.
                        SwingUtilities.invokeLater (new Runnable() {
                                public void run() {
                                    if (mTerminalEditor != null) {
                                        Component editorComponent = mTerminalEditor.getComponent();
                                        Dimension editorSize = editorComponent.getSize();
                                        // Anchored one pixel past the editor's right edge and two
                                        // pixels above its top.
                                        Point p = new Point (editorSize.width+1, -2);
                                        SwingUtilities.convertPointToScreen (p, editorComponent);
                                        Dimension screenSize = UIUtilities.getScreenSize();
                                        Dimension popupSize = mAssistantPopup.getSize();
                                        // A popup that would run off the bottom is flipped upward
                                        // by its height plus 5, then clamped at the top.
                                        if (p.y + popupSize.height > screenSize.height)
                                            p.y -= popupSize.height + 5;
                                        if (p.y < 0)
                                            p.y = 0;
                                        // If it overflows on the right, it moves to the editor's
                                        // left side. Editor 200 wide, popup 300, x 1800 on a 1920
                                        // screen gives 1800 - 505 = 1295.
                                        if (p.x + popupSize.width > screenSize.width)
                                            p.x -= popupSize.width + editorSize.width + 5;
                                        if (p.x < 0)
                                            p.x = 0;
                                        // show() takes coordinates relative to the invoker, so the
                                        // screen point is converted back.
                                        SwingUtilities.convertPointFromScreen (p, VerticalExpressionPanel.this);
                                        mAssistantPopup.show (VerticalExpressionPanel.this, p.x, p.y);
                                        mAssistantPopup.setVisible (true);
                                        // The selected editor's expression is cast to
                                        // TerminalExpression for the assistant.
                                        mAssistantContainer.selectTerminal ((TerminalExpression)mTerminalEditor.getExpression());
                                        mAssistantContainer.setEditor (mTerminalEditor);
                                    }
                                }
                            }
                        );
                    }
                }
            }
        );
    }


}
