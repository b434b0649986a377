/*
 * A compact editor button whose label or icon is chosen by an action-type string, with every font
 * change routed through a FontRefreshSupport helper. The one-argument constructor picks the link
 * label, delete icon or dot label. init then disables focus painting, sets the registered default
 * font and margins, and makes the button fire as soon as it is pressed. updateUI creates the font
 * helper, and every setFont overload depends on it.
 */
package atg.ui.common;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
 * A small editor button. Depending on its action type it displays
 * the link label, the delete icon, or the dot label.
 */
public class EditorButton extends JButton {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/EditorButton.java#2 $$Change: 768621 $";

    public static String LINK   = "...";
    public static String DOT    = "@";
    public static String DELETE = "X";

	static final String LINK_LABEL = DevApp.getResourceString("linkButtonLabel");
	static final String DOT_LABEL  = DevApp.getResourceString("dotButtonLabel");
	static final Icon   DELETE_ICON = DevApp.getResourceIcon("deleteButtonIcon");
    
	String mAction;
    FontRefreshSupport mSupport;

    //-------------------------------------
    public EditorButton() {
        // The no-argument button is a dot-type button.
        this(DOT);
    }

    //-------------------------------------
    public EditorButton(String pAction, ImageIcon pIcon) {
        super(pIcon);
        mAction = pAction;
        init();
    }

    //-------------------------------------
    public EditorButton(String pAction) {
        mAction = pAction;
        // This is a reference comparison, so only the LINK and DELETE constants themselves match;
        // any other string, even an equal copy, gets the dot label.
        if (pAction == LINK) setText(LINK_LABEL);
        	else if (pAction == DELETE)
        		setIcon(DELETE_ICON);
        	else setText(DOT_LABEL);
        init();
    }

    //-------------------------------------
    private void init() {
        setFocusPainted(false);
        resetKeyboardActions();
        setFont("defaultFont");
        setMargin(new Insets(1,1,4,1));
        // Fire the action as soon as the button model reports a press.
        getModel().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (getModel().isPressed()) {
                    doClick();
                }
            }
        });
    }

    //-------------------------------------
    public String getActionType() {
        return mAction;
    }

    //-------------------------------------
    public void setActionType(String pAction) {
        // Only the stored type changes here; the label or icon set by the constructor stays as it
        // was.
        mAction = pAction;
    } // setActionType

	//-------------------------------------
	/**
	 * {@inheritDoc}
	 */
	//-------------------------------------
	public Dimension getMinimumSize() {
		// The button keeps a fixed 20x20 size: the preferred size reuses this, and the maximum
		// lets it stretch only vertically, up to 9999 pixels.
		return new Dimension(20, 20);
	}

	//-------------------------------------
	/**
	 * {@inheritDoc}
	 */
	//-------------------------------------
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	//-------------------------------------
	/**
	 * {@inheritDoc}
	 */
	//-------------------------------------
	public Dimension getMaximumSize() {
		return new Dimension(20, 9999);
	}

    //-------------------------------------
    public void setFont(Font pFont) {
        // The helper's return value, not pFont itself, is the font the button ends up using.
        super.setFont(mSupport.setFont(pFont));
    }

    //-------------------------------------
    public void setFont(String pRegisteredFontName) {
        super.setFont(mSupport.setFont(pRegisteredFontName));
    }

    //-------------------------------------
    public void setFont(String pRegisteredFontName, int pStyle) {
        super.setFont(mSupport.setFont(pRegisteredFontName, pStyle));
    }

    //-------------------------------------
    public void updateUI() {
        // JButton's constructor calls updateUI before init runs, so the helper is created here and
        // already exists when init sets the registered font.
        if (mSupport == null) mSupport = new FontRefreshSupport(this);
        super.setFont(mSupport.getFont());
        super.updateUI();
    }
} // class EditorButton
