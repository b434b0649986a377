package atg.ui.hub;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.SwingConstants;

/**
 * This class is nearly the same as the <code>ToolBarButton</code> with a few subtle cosmetic changes.
 *
 * @see ToolBarButton
 */

class NavigationButton extends ToolBarButton
{
    /**
     * When pressed, the label moves down and right by THROW while keeping its 6-pixel left indent.
     */
    private static final Insets smPressedInsets = new Insets(THROW,6+THROW,1,1);
    private static final Insets smInsets = new Insets(1,6,1,1);
    
    public NavigationButton(Action pAction) {
	super(pAction);
        setHorizontalAlignment(SwingConstants.LEFT);

        Dimension size = getMinimumSize();
        // Width is forced to the navigator's width; height stays at the button's minimum.
        size.width = HubNavigator.HUB_NAVIGATOR_WIDTH;
	setButtonSize(size);
    }

    @Override
    public Insets getInsets() {
	if (getModel().isPressed()) {
	    return smPressedInsets;
	} else {
	    return smInsets;
	}
    }
}
