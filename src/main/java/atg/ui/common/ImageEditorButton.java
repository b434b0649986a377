package atg.ui.common;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A button with an action type, used for image editing.
 */
public class ImageEditorButton extends JButton {
	//-------------------------------------
	//  Class variables
	//-------------------------------------
	
	/**
	 * The class version string
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/ui/common/ImageEditorButton.java#2 $$Change: 768621 $";

	/**
	 * The Image Upload action type
	 */
	public static String IMAGE_UPLOAD = "Upload Image";


	//-------------------------------------
	//  Private Class variables
	//-------------------------------------
	
	/**
	 * The Image Upload button default label
	 */
	static final String IMAGE_UPLOAD_LABEL
		= DevApp.getResourceString ("imageUploadButtonLabel");


	//-------------------------------------
	//  Instance variables
	//-------------------------------------

	String mAction;
	/**
	 * This field has no initializer on purpose. The JButton constructor calls updateUI before this
	 * class's fields are set, and an explicit "= null" would wipe out the support object created
	 * there.
	 */
	FontRefreshSupport mSupport;


	//-------------------------------------
	//  Constructors
	//-------------------------------------

	/**
	 * Constructs an ImageEditorButton with the default Image Upload action type.
	 */
	public ImageEditorButton() {
		this(IMAGE_UPLOAD);
	}

	/**
	 * Constructs an ImageEditorButton with the specified action type.
	 * @param pAction - the action type of the button
	 */
	public ImageEditorButton(String pAction) {
		mAction = pAction;
		// This is a reference comparison. Only the IMAGE_UPLOAD constant itself, which the no-arg
		// constructor passes, gets the localized label. An equal string built at runtime leaves
		// the button text empty.
		if (pAction == IMAGE_UPLOAD) {
			this.setText(IMAGE_UPLOAD_LABEL);
		}
		init();
	}

	//-------------------------------------
	//  private methods
	//-------------------------------------

	private void init() {
		setFocusPainted(false);
		resetKeyboardActions();
		// The registered-name overload is used so the font follows the font resource bundle.
		setFont("defaultFont");
		// The bottom inset is 4 pixels against 1 on the other sides.
		setMargin(new Insets(1, 1, 4, 1));
		// doClick runs as soon as the model reports pressed, so the action fires on press rather
		// than on release.
		getModel().addChangeListener(new ChangeListener () {
			public void stateChanged(ChangeEvent e)	{
				if (getModel().isPressed ())
					doClick ();
			}
		});
	}
		
	//-------------------------------------
	//  public methods
	//-------------------------------------

	/**
	 * Returns the action type of the button.
	 * @return the action type.
	 */
	public String getActionType() {
		return mAction;
	}

	/**
	 * Sets the action type of the button.
	 */
	public void setActionType(String pAction) {
		mAction = pAction;
	}

	/**
	 * Sets the specified Font pFont as the font.
	 * The font is tracked and will be automatically
	 * updated to reflect changes to the corresponding property
	 * in the default font resource bundle.
	 *
	 * @param pFont - The font to use.
	 */
	public void setFont(Font pFont) {
		super.setFont(mSupport.setFont(pFont));
	}	

	/**
	 * Sets the font using the font resource bundle entry matching
	 * the font name specified.
	 *
	 * @param pRegisteredFontName - The font name to retrieve
	 *                               from the resource bundle's
	 *                               UI font section.
	 */
	public void setFont(String pRegisteredFontName) {
		super.setFont(mSupport.setFont(pRegisteredFontName));
	}

	/**
	 * Sets the font to the font resource bundle entry matching
	 * the font name specified, but additionally uses the style
	 * pStyle with the font found in the resource bundle.
	 *
	 * @param pRegisteredFontName - The font name to retrieve
	 *                               from the resource bundle's
	 *                               UI font section.
	 * @param pStyle - A font style constant from Font.
	 */
	public void setFont(String pRegisteredFontName, int pStyle) {
		super.setFont(mSupport.setFont(pRegisteredFontName,pStyle));
	}

	/**
	 * Overrides JButton.updateUI, and allows FontRefreshSupport subclasses
	 * to work on window/component hierarchies easily.
	 */
	public void updateUI() {
		// Created here because updateUI first runs inside the JButton constructor, before any
		// constructor code of this class.
		if (mSupport == null)
			mSupport = new FontRefreshSupport(this);
		// mSupport.getFont() is already the tracked font. Routing it through setFont(Font) would
		// pass it back through mSupport.setFont.
		super.setFont(mSupport.getFont()); // call our parent's setFont() not our own!
		super.updateUI();
	}

}
