/*
 * Paints flat toolbar buttons whose colors come from application resources, with one color row per
 * button state, all read into static tables once when the class initializes. paint draws the
 * background and frame itself. The frame is either a flat outline, which the model's history flags
 * can leave open on one side, or a three-band sunken frame while pressed. paint then sets the text
 * color as foreground and lets BasicButtonUI draw the icon and label, calling back into paintText.
 * All three size queries report the component's minimum size.
 */
package atg.ui.hub;

import atg.ui.common.DevApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 *  UI for drawing ToolBarButtons.
 *
 */
public class ToolBarButtonUI extends BasicButtonUI {
    //-------------------------------------
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/ToolBarButtonUI.java#2 $$Change: 768621 $";

    private static final ToolBarButtonUI smButtonUI = new ToolBarButtonUI();

    final static int ARC = 1;

    final static int
            DISABLED_COLORS = 0,
            ENABLED_COLORS = 1,
            ROLLOVER_COLORS = 2;

    final static int
            COLOR_INTERIOR = 0,
            COLOR_FRAME_LINE = 1,
            COLOR_FRAME_CORNER = 2,
            COLOR_TEXT = 3;

    /**
     * Rows are indexed by DISABLED_COLORS, ENABLED_COLORS and ROLLOVER_COLORS and columns by the
     * COLOR_* constants; paint picks one row and reads all four entries from it.
     */
    final static Color[][] mStateColors =
            {
                    {
                            DevApp.getResourceColor("toolbarButton.disabled.color.interior"),
                            DevApp.getResourceColor("toolbarButton.disabled.color.frameLine"),
                            DevApp.getResourceColor("toolbarButton.disabled.color.frameCorner"),
                            DevApp.getResourceColor("toolbarButton.disabled.color.text")
                    },
                    {
                            DevApp.getResourceColor("toolbarButton.enabled.color.interior"),
                            DevApp.getResourceColor("toolbarButton.enabled.color.frameLine"),
                            DevApp.getResourceColor("toolbarButton.enabled.color.frameCorner"),
                            DevApp.getResourceColor("toolbarButton.enabled.color.text")
                    },
                    {
                            DevApp.getResourceColor("toolbarButton.mouseOver.color.interior"),
                            DevApp.getResourceColor("toolbarButton.mouseOver.color.frameLine"),
                            DevApp.getResourceColor("toolbarButton.mouseOver.color.frameCorner"),
                            DevApp.getResourceColor("toolbarButton.mouseOver.color.text")
                    }
            };

    final static Color[] mFrameTopLeftLineColors =
            {
                    DevApp.getResourceColor("toolbarButton.buttonDown.color.topLeftFrame1"),
                    DevApp.getResourceColor("toolbarButton.buttonDown.color.topLeftFrame2"),
                    DevApp.getResourceColor("toolbarButton.buttonDown.color.topLeftFrame3")
            };

    final static Color[] mFrameBottomLeftTopRightCornerColors =
            {
                    DevApp.getResourceColor("toolbarButton.buttonDown.color.bottomLeftTopRightCorner1"),
                    DevApp.getResourceColor("toolbarButton.buttonDown.color.bottomLeftTopRightCorner2"),
                    DevApp.getResourceColor("toolbarButton.buttonDown.color.bottomLeftTopRightCorner3")
            };

    final static Color mButtonDownInteriorColor =
            DevApp.getResourceColor("toolbarButton.buttonDown.color.interior");

    final static Color mButtonDownTopLeftCornerColor =
            DevApp.getResourceColor("toolbarButton.buttonDown.color.topLeftCorner");

    final static Color mButtonDownBottomRightFrameLineColor =
            DevApp.getResourceColor("toolbarButton.buttonDown.color.rightBottomFrame");

    final static Color mButtonDownBottomRightCorner =
            DevApp.getResourceColor("toolbarButton.buttonDown.color.bottomRightCorner");

    //-------------------------------------

    /**
     * Only instance of this button UI created; holds no state.
     */
    protected ToolBarButtonUI() {
    }

    /**
     * Returns the shared button UI instance.
     */
    public static ComponentUI createUI(JComponent pComponent) {
        // Every component gets this one instance, which works because paint and paintText read
        // state only from the component and its model.
        return smButtonUI;
    }

    //-------------------------------------

    /**
     * Paints the button text; enabled text is painted by BasicButtonUI,
     * disabled text is drawn in the button's foreground color.
     */
    protected void paintText(Graphics pGraphics, JComponent pComponent,
                             Rectangle pRect, String pText) {
        AbstractButton button = (AbstractButton) pComponent;
        ButtonModel model = button.getModel();
        // Enabled text is drawn by BasicButtonUI. Disabled text is drawn in the foreground that
        // paint has just set from the disabled row, with the mnemonic underlined and the baseline
        // at the rectangle top plus the font ascent.
        if (model.isEnabled()) {
            super.paintText(pGraphics, pComponent, pRect, pText);
        } else {
            pGraphics.setColor(button.getForeground());
            BasicGraphicsUtils.drawString(pGraphics, pText, model.getMnemonic(),
                    pRect.x, pRect.y + pGraphics.getFontMetrics().getAscent());
        }
    }

    /**
     * Paints toolbar button.
     */
    public void paint(Graphics pGraphics, JComponent pComponent) {
        /* Allows use of Graphics2D functions */
        Graphics2D g2d = (Graphics2D) pGraphics;

        // The button must be a ToolBarButton with a ToolBarButtonModel, because the history flags
        // read below exist only there; any other button fails with ClassCastException. Disabled
        // outranks rollover below.
        ToolBarButton button = (ToolBarButton) pComponent;
        ToolBarButtonModel model = (ToolBarButtonModel) button.getModel();
        int state = ENABLED_COLORS;
        if (!model.isEnabled()) {
            state = DISABLED_COLORS;
        } else {
            if (model.isRollover()) {
                state = ROLLOVER_COLORS;
            }
        }

        Color c[] = mStateColors[state];
        g2d.setColor(c[COLOR_INTERIOR]);

        int x = 0;
        int y = 0;
        // These are the last pixel column and row, because drawRect(0, 0, w, h) outlines columns
        // 0..w inclusive. For a 24 by 20 button, width is 23 and height is 19.
        int width = pComponent.getWidth() - 1;
        int height = pComponent.getHeight() - 1;

        // fillRect stops one pixel short on the right and bottom (columns 0..22 for a 24-pixel
        // button); the outline or the pressed bands drawn next cover that last column and row.
        g2d.fillRect(x, y, width, height);

        if (!model.isPressed()) {
            g2d.setColor(c[COLOR_FRAME_LINE]);

            g2d.drawRect(x, y, width, height);

            // Without rollover, a history flag repaints one vertical side between its corners in
            // the interior color; rollover always shows the full outline.
            if (!model.isRollover()) {
                g2d.setColor(c[COLOR_INTERIOR]);
                if (model.isHistoryLeft()) {
                    // Cover the right frame line with the interior color; top and bottom stay
                    g2d.drawLine(x + width, y + 1, x + width, y + height - 1);
                } else if (model.isHistoryRight()) {
                    // Cover the left frame line with the interior color; top and bottom stay
                    g2d.drawLine(x, y + 1, x, y + height - 1);
                }
            }

            g2d.setColor(c[COLOR_FRAME_CORNER]);

            // When the left side was blanked (history right, no rollover), the left corner pixels
            // keep the frame-line color from drawRect instead of the corner color. The
            // right-corner test below mirrors this.
            if (model.isRollover() ||
                    !model.isHistoryRight()) {
                g2d.drawLine(x, y, x, y);
                g2d.drawLine(x, y + height, x, y + height);
            }

            if (model.isRollover() ||
                    !model.isHistoryLeft()) {
                g2d.drawLine(x + width, y, x + width, y);
                g2d.drawLine(x + width, y + height, x + width, y + height);
            }
        } else {
            // Three nested bands are each inset by i on every side, with colors taken from index i
            // of the two buttonDown arrays. For i = 1 on a 24 by 20 button, the top line runs from
            // (1,1) to (22,1) and the left line from (1,1) to (1,18). The corner pixels are drawn
            // after the lines so the corner color wins.
            for (int i = 0; i < 3; i++) {
                g2d.setColor(mFrameTopLeftLineColors[i]);

                g2d.drawLine(x + i, y + i, x + width - i, y + i);

                g2d.drawLine(x + i, y + i, x + i, y + height - i);

                g2d.setColor(mFrameBottomLeftTopRightCornerColors[i]);

                g2d.drawLine(x + i, y + height - i, x + i, y + height - i);

                g2d.drawLine(x + width - i, y + i, x + width - i, y + i);
            }

            // The outer bottom and right lines replace the band-0 colors on those sides. They
            // start at offset 1, so the band-0 bottom-left and top-right corner pixels survive.
            // The bottom-right and top-left pixels are then set last to their own colors.
            g2d.setColor(mButtonDownBottomRightFrameLineColor);

            g2d.drawLine(x + 1, y + height, x + width, y + height);

            g2d.drawLine(x + width, y + 1, x + width, y + height);

            g2d.setColor(mButtonDownBottomRightCorner);

            g2d.drawLine(x + width, y + height, x + width, y + height);

            g2d.setColor(mButtonDownTopLeftCornerColor);

            g2d.drawLine(x, y, x, y);
        }


        // The foreground is set before super.paint because the label is drawn in it; a pressed
        // button keeps the text color of its enabled or rollover row.
        pComponent.setForeground(c[COLOR_TEXT]);
        super.paint(pGraphics, pComponent);
    }
    //-------------------------------------

    public Dimension getMinimumSize(JComponent pComponent) {
        return pComponent.getMinimumSize();
    }

    public Dimension getPreferredSize(JComponent pComponent) {
        // Preferred and maximum return the minimum size too, so a layout manager sees the same
        // size for all three.
        return pComponent.getMinimumSize();
    }

    public Dimension getMaximumSize(JComponent pComponent) {
        return pComponent.getMinimumSize();
    }

    //-------------------------------------
}  //--  ToolBarButtonUI

// EOF
