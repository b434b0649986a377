package atg.ui.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The <code>DevRolloverButton</code> class is a variation of the Swing
 * <code>JToggleButton</code> whose icons, text colors and background colors
 * can be configured from a <code>DevAction</code>, and whose border is only
 * painted while the mouse pointer is over the button.
 */
public class DevRolloverButton extends JToggleButton {

	/**
     * Constant identifying the version of this class.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/DevRolloverButton.java#2 $$Change: 768621 $";

    //------------------------------
    // Names of properties
    //------------------------------
    public static String ROLLOVER_ICON = "RolloverIcon";
    /**
     * These names are the keys that initFromDevAction passes to DevAction.getValue. Icon keys must
     * map to Icon values and all other keys to String values, or the casts there throw
     * ClassCastException.
     */
    public static String ROLLOVER_SELECTED_ICON = "RolloverSelectedIcon";
    public static String ICON = "Icon";
    public static String SELECTED_ICON = "SelectedIcon";
    public static String DISABLED_ICON = "DisabledIcon";
    public static String DISABLED_SELECTED_ICON = "DisabledSelectedIcon";
    public static String BORDER_PAINTED = "BorderPainted";
    public static String PRESSED_ICON = "PressedIcon";
    public static String FOCUS_PAINTED = "FocusPainted";
    public static String TEXT_COLOR = "TextColor";
    public static String SELECTED_TEXT_COLOR = "SelectedTextColor";
    public static String ROLLOVER_TEXT_COLOR = "RolloverTextColor";
    public static String DISABLED_TEXT_COLOR = "DisabledTextColor";
    public static String BACKGROUND_COLOR = "Background";
    public static String SELECTED_BACKGROUND_COLOR = "SelectedBackground";
    public static String ROLLOVER_BACKGROUND_COLOR = "RolloverBackground";
    public static String DISABLED_BACKGROUND_COLOR = "DisabledBackground";
    public static String TOOLTIP_TEXT = "ToolTip";
    
    //--------------------------
    // Member Variables
    //--------------------------
    private Color mTextColor;
    private Color mSelectedTextColor;
    private Color mRolloverTextColor;
    private Color mDisabledTextColor;
    private Color mSelectedBackgroundColor;
    private Color mRolloverBackgroundColor;
    private Color mDisabledBackgroundColor;
    private Color mDefaultForeground;

    /**
     * This is created lazily in updateUI, which the JToggleButton constructor calls before this
     * class's constructor body runs. The field must keep no initializer, or that initializer would
     * overwrite the instance that updateUI made.
     */
    FontRefreshSupport mSupport;
    
    /**
     * Creates a <code>DevRolloverButton</code> instance with the specified text
     * and icon.
     *
     * @param pText text for the button
     * @param pIcon icon for the button
     */
    public DevRolloverButton(String pText, ImageIcon pIcon) {
        super(pText, pIcon);

        // These defaults apply only to the text and icon constructors. The DevAction constructor
        // sets focus and border painting through initFromDevAction instead.
        setFocusPainted(false);
        // Rollover must be enabled for the model to report isRollover, which paintBorder depends
        // on.
        setRolloverEnabled(true);
        setBorderPainted(true);

        // Repaint on every model change so that the border, which is drawn only during rollover,
        // appears and disappears as the pointer enters and leaves.
        addChangeListener(
            new ChangeListener() {
                    public void stateChanged(ChangeEvent ce) {
                        DevRolloverButton.this.repaint();
                    }
                }
        );
    }

    /**
     * Creates a rollover button. The label text for the button is optional. It
     * may be <code>null</code>, in which case the button has NO text.  An icon
     * is not specified for the button.
     *
     * @param pText text for the button; if <code>null</code> button has no
     * text
     */
    public DevRolloverButton(String pText) {
        this(pText, (ImageIcon) null);
        // The text-only form fills its content area, unlike the DevAction form, which turns
        // filling off.
        setContentAreaFilled(true);
    }
    
    /**
     * Creates a button with a icons using the specifications that come from the
     * DevAction and updates the look and feel based on the DevAction.
     *
     * @param pDevAction the DevAction containing the specifications.
     */
    public DevRolloverButton(DevAction pDevAction) {
        setContentAreaFilled(false);
        // init must run before state changes so that colors follow them. setColorsForState runs
        // last so the foreground reflects the action's colors even before any model change.
        init();
        initFromDevAction(this, pDevAction);
        setColorsForState();
    }
    
    /**
     * Constructs an instance with the same label and icon as the one specified.
     *
     * @param pButton the instance to copy
     */
    public DevRolloverButton(DevRolloverButton pButton) {
        // Only the text and default icon are taken from pButton. Its colors, other icons, and
        // rollover and focus settings are not copied, and no change listener is added.
        super(pButton.getText(), pButton.getIcon());
    }

    /**
     * Sets the color for the button's label
     *
     * @param pColor the new color
     */
    public void setTextColor(Color pColor) {
        mTextColor = pColor;
    }

    /**
     * Returns the color for the button's label.
     *
     * @return the color
     */
    public Color getTextColor() {
        return mTextColor;
    }

    /**
     * Sets the color for the button's label when the button is selected
     *
     * @param pColor the new color
     */
    public void setSelectedTextColor(Color pColor) {
        mSelectedTextColor = pColor;
    }

    /**
     * Returns the color for the button's label when the button is selected.
     *
     * @return the color
     */
    public Color getSelectedTextColor() {
        return mSelectedTextColor;
    }

    /**
     * Sets the color for the button's label when the button is disabled
     *
     * @param pColor the new color
     */
    public void setDisabledTextColor(Color pColor) {
        mDisabledTextColor = pColor;
    }

    /**
     * Returns the color for the button's label when the button is disabled.
     *
     * @return the color
     */
    public Color getDisabledTextColor() {
        return mDisabledTextColor;
    }

    /**
     * Sets the color for the button's label when the mouse pointer is over the
     * button.
     *
     * @param pColor the new color
     */
    public void setRolloverTextColor(Color pColor) {
        mRolloverTextColor = pColor;
    }

    /**
     * Returns the color for the button's label when the mouse pointer is over
     * the button.
     *
     * @return the color
     */
    public Color getRolloverTextColor() {
        return mRolloverTextColor;
    }

    /**
     * Sets the background color for the button when the button is selected.
     *
     * @param pColor the new color
     */
    public void setSelectedBackgroundColor(Color pColor) {
        mSelectedBackgroundColor = pColor;
    }

    /**
     * Returns the background color for the button when the button is selected.
     *
     * @return the color
     */
    public Color getSelectedBackgroundColor() {
        return mSelectedBackgroundColor;
    }

    /**
     * Sets the background color for the button when the mouse pointer is over
     * the button.
     *
     * @param pColor the new color
     */
    public void setRolloverBackgroundColor(Color pColor) {
        mRolloverBackgroundColor = pColor;
    }

    /**
     * Returns the background color for the button when the mouse pointer is
     * over the button.
     *
     * @return the color
     */
    public Color getRolloverBackgroundColor() {
        return mRolloverBackgroundColor;
    }

    /**
     * Sets the background color for the button when the button is disabled
     *
     * @param pColor the new color
     */
    public void setDisabledBackgroundColor(Color pColor) {
        mDisabledBackgroundColor = pColor;
    }

    /**
     * Returns the background color for the button when the button is disabled.
     *
     * @return the color
     */
    public Color getDisabledBackgroundColor() {
        return mDisabledBackgroundColor;
    }

    /**
     * Initialize this button's look and feel based on a DevAction.  That is,
     * give this button the icons, colors, etc. based on that provided in the
     * DevAction.
     *
     * @param pButton the button to initialize
     * @param pDevAction the DevAction containing the specifications.
     */
    public static void initFromDevAction(DevRolloverButton pButton,
                                         DevAction pDevAction) {
        Icon icon;

        //--------------------------
        // Process the icons first
        //--------------------------
        icon = (Icon) pDevAction.getValue(ROLLOVER_ICON);

        // Each icon is applied only when the action supplies one, so icons already on the button
        // are otherwise kept.
        if (null != icon) {
            pButton.setRolloverIcon(icon);
        }
        
        icon = (Icon) pDevAction.getValue(ROLLOVER_SELECTED_ICON);

        if (null != icon) {
            pButton.setRolloverSelectedIcon(icon);
        }
        
        pDevAction.getValue(ICON);
        icon = (Icon) pDevAction.getValue(ICON);

        if (null != icon) {
            pButton.setIcon(icon);
        }
        
        icon = (Icon) pDevAction.getValue(SELECTED_ICON);

        if (null != icon) {
            pButton.setSelectedIcon(icon);

            // The pressed icon is set to the selected icon as well, so the
            // selected icon is also shown while the button is pressed.
            pButton.setPressedIcon(icon);
        }

        icon = (Icon) pDevAction.getValue(DISABLED_ICON);

        if (null != icon) {
            pButton.setDisabledIcon(icon);
        }
        
        icon = (Icon) pDevAction.getValue(DISABLED_SELECTED_ICON);

        if (null != icon) {
            pButton.setDisabledSelectedIcon(icon);
        }
        
        // This is processed after SELECTED_ICON so that an explicit pressed icon replaces the
        // selected icon set as the pressed icon above.
        icon = (Icon) pDevAction.getValue(PRESSED_ICON);

        if (null != icon) {
            pButton.setPressedIcon(icon);
        }
        
        //----------------------------
        // Process 'focus painted'
        //----------------------------
        String prop = (String) pDevAction.getValue(FOCUS_PAINTED);

        // Any value other than a case-insensitive "false", such as "yes", turns focus painting on.
        // An absent value turns it off, overriding the button's current setting.
        if ((null != prop) && (!prop.equalsIgnoreCase("false"))) {
            pButton.setFocusPainted(true);
        } else {
            pButton.setFocusPainted(false);
        }
        
        //----------------------------------------
        // Process 'text color'
        //----------------------------------------
        Color c = UIUtilities.parseEncodedColor((String) pDevAction.
                                                getValue(TEXT_COLOR));
        
        // The base text color is replaced only when parsing yields a color.
        if (null != c) {
            pButton.setTextColor(c);
        }
        
        //----------------------------------------
        // Process 'selected text color'
        //----------------------------------------
        String colorString = (String) pDevAction.getValue(SELECTED_TEXT_COLOR);

        // Unlike the base text color, the selected, rollover and disabled text colors take
        // whatever the parse returns, so a null result replaces an earlier value.
        pButton.setSelectedTextColor(UIUtilities.parseEncodedColor(colorString));

        //----------------------------------------
        // Process 'rollover text color'
        //----------------------------------------
        colorString = (String) pDevAction.getValue(ROLLOVER_TEXT_COLOR);

        pButton.setRolloverTextColor(UIUtilities.parseEncodedColor(colorString));

        // A rollover color needs rollover tracking, or the model never reports isRollover and the
        // color never shows.
        if (null != pButton.getRolloverTextColor()) {
            pButton.setRolloverEnabled(true);
        }
            
        //----------------------------------------
        // Process 'disabled text color'
        //----------------------------------------
        colorString = (String) pDevAction.getValue(DISABLED_TEXT_COLOR);

        pButton.setDisabledTextColor(UIUtilities.parseEncodedColor(colorString));

        //----------------------------------------
        // Process 'background'
        //----------------------------------------
        Color background;
        colorString = (String) pDevAction.getValue(BACKGROUND_COLOR);

        background = UIUtilities.parseEncodedColor(colorString);

        if (null != background) {
            // Opaque makes Swing fill the background. Only a parsed background color turns it on,
            // and nothing here turns it off.
            pButton.setOpaque(true);
            pButton.setBackground(background);
        }
            
        //----------------------------------------
        // Process 'selected background'
        //----------------------------------------
        colorString = (String) pDevAction.getValue(SELECTED_BACKGROUND_COLOR);

        pButton.setSelectedBackgroundColor(UIUtilities.parseEncodedColor(colorString));

        //----------------------------------------
        // Process 'rollover background'
        //----------------------------------------
        colorString = (String) pDevAction.getValue(ROLLOVER_BACKGROUND_COLOR);

        pButton.
            setRolloverBackgroundColor(UIUtilities.parseEncodedColor(colorString));

        // The rollover background follows the same rule as the rollover text color: it needs
        // rollover tracking to show.
        if (null != pButton.getRolloverBackgroundColor()) {
            pButton.setRolloverEnabled(true);
        }
            
        if (null != pButton.getRolloverBackgroundColor()) {
            pButton.setRolloverEnabled(true);
        }
            
        //----------------------------------------
        // Process 'disabled background'
        //----------------------------------------
        colorString = (String) pDevAction.getValue(DISABLED_BACKGROUND_COLOR);

        pButton.
            setDisabledBackgroundColor(UIUtilities.parseEncodedColor(colorString));
        
        // This is always false, so paintBorder draws no hover outline for a button set up here
        // unless border painting is turned on again later.
        pButton.setBorderPainted(false);
        
        //----------------------------------------
        // Process the text
        //----------------------------------------
        String text = 
            MenuFactory.getTextMinusMnemonic(pDevAction.getMenuText());
        pButton.setText(text);
 
        //----------------------------------------
        // Process the tooltip
        //----------------------------------------
        text = (String) pDevAction.getValue(TOOLTIP_TEXT);
        if (text != null) {
            pButton.setToolTipText(text);
        }
    }

    /**
     * Sets the text color for the current state of the button.
     */
    public void setColorsForState() {
        boolean isRollover = getModel().isRollover();
        boolean isSelected = isSelected();
        // Precedence is the selected color, then the rollover color, then the base text color.
        // With no base color, the foreground found on the first call is used.
        if (null == mTextColor && null == mDefaultForeground) {
            mDefaultForeground = getForeground();
        }
        Color textColor = null != mTextColor ? mTextColor : mDefaultForeground;

        // Selection wins over rollover, so a selected button keeps its selected color while the
        // pointer is over it.
        if (isSelected && (null != mSelectedTextColor)) {
            textColor = mSelectedTextColor;
        } else if (isRollover && (null != mRolloverTextColor)) {
            textColor = mRolloverTextColor;
        }
        
        setForeground(textColor);
    }

    /**
     * Re-evaluates the text color on every model change, such as rollover, press or selection.
     */
    private void init() {
        addChangeListener(
            new ChangeListener() {
                    public void stateChanged(ChangeEvent ce) {
                        setColorsForState();
                    }
                });
    }

    /**
     * Override to only paint the border when the mouse is hovering
     */
    protected void paintBorder(Graphics pGraphics) {
        // Both conditions are needed: isBorderPainted lets initFromDevAction switch the outline
        // off, and rollover limits it to hover. The rectangle is one pixel short of the size so
        // its right and bottom edges fall inside; for example, an 80x24 button gets a 79x23
        // outline with 3-pixel corner arcs, drawn in the Graphics' current color.
        if (isBorderPainted() && getModel().isRollover()) {
            Dimension d = getSize();
            pGraphics.drawRoundRect(0, 0, d.width - 1, d.height - 1, 3, 3);
        }
    }   

   /**
    * Overrides setFont() to refresh font if L&F changes.
    *
    * @param pFont The UIUtilities Font to be applied.
    **/
   public void setFont(Font pFont) {
      // mSupport is never null here, because updateUI creates it during the superclass
      // constructor, before any setFont call.
      super.setFont(mSupport.setFont(pFont));
   }
 
   /**
    * Overrides setFont(String) to refresh font if L&F changes.
    *
    * @param pRegisteredFontName The name of a registered UIUtilities Font.
    **/
   public void setFont(String pRegisteredFontName) {
      super.setFont(mSupport.setFont(pRegisteredFontName));
   }
 
   /**
    * Overrides setFont(String, int) to refresh font if L&F changes.
    *
    * @param pRegisteredFontName The name of a registered UIUtilities Font.
    * @param pStyle Font.BOLD, .ITALIC or .PLAIN style to be applied.
    **/
   public void setFont(String pRegisteredFontName, int pStyle) {
      super.setFont(mSupport.setFont(pRegisteredFontName, pStyle));
   }
 
   /**
    * Overrides updateUI to refresh font after L&F changes.
    **/
   public void updateUI() {
      // It is created here because updateUI runs from the JToggleButton constructor, before this
      // class's constructor body.
      if (mSupport == null) {
         mSupport = new FontRefreshSupport(this);
      }
      // The font is set before super.updateUI. Swing look-and-feel defaults replace a font only
      // when it is null or a UIResource, so a font of any other type survives the switch.
      super.setFont(mSupport.getFont());
      super.updateUI();
   }
 
}
