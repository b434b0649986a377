package atg.ui.common;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * A utility class for holding and displaying an image contained in the class
 * Components can be overlaid directly on this JComponent and participate
 * in normal layout processing.
 */
public class ImagePanel extends JComponent {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/ImagePanel.java#2 $$Change: 768621 $";

	//-------------------------------------
	//  Instance variables
	//-------------------------------------

	ImageIcon mIcon;

	//-------------------------------------
	//  Methods overriding JComponent
	//-------------------------------------

	/**
	 * Paints the image on this component, scaled to fill the component.
	 * @param g - the graphics object to use for drawing the image
	 */
	protected void paintComponent(Graphics g) {
		// no image, just leave it blank.
		if ( mIcon == null ) {
			return;
		}
		// get panel dimensions
		int panelWidth = getWidth();
		// The image is stretched to the panel's full size, so its aspect ratio is not kept.
		// Passing this as the observer repaints the panel as the image data arrives.
		int panelHeight = getHeight();
		// draw the image
		g.drawImage(mIcon.getImage(), 0, 0, panelWidth, panelHeight, this);

	}

	//-------------------------------------
	//  Public methods
	//-------------------------------------

	/**
	 * Sets the specified image icon.
	 * @param pIcon - the image icon
	 */
	public void setImageIcon(ImageIcon pIcon) {
	    // No repaint or revalidate is triggered here. Callers must request one to show the new
	    // image.
	    mIcon = pIcon;
	}

	/**
	 * Returns the specified image icon.
	 * @return - the image icon
	 */
	public ImageIcon getImageIcon() {
	    return mIcon;
	}

	/**
	 * Sets the specified image.
	 * @param pImage - the image
	 */
	public void setImage(Image pImage) {
	    mIcon = new ImageIcon(pImage);
	}

	/**
	 * Returns the specified image.
	 * @return - the image
	 */
	public Image getImage() {
	    if (mIcon != null)
		return mIcon.getImage();
	    return null;
	}

/**
 * Returns the actual image size as the preferred size, or the
 * default preferred size if there is no image.
 */
    public Dimension getPreferredSize() {
	// The preferred size is the image's natural size, even though painting stretches the image to
	// whatever size layout gives.
	if (mIcon != null)
	    return new Dimension(mIcon.getIconWidth(), mIcon.getIconHeight());
	return super.getPreferredSize();
    }


}
