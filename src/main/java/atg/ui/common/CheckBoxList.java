package atg.ui.common;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A list with a check-box next to each item
 */
public class CheckBoxList extends JList implements MouseListener
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/CheckBoxList.java#2 $$Change: 768621 $";
  
  /**
   * Create a list using the default model
   */
  public CheckBoxList()
  {
    this(new DefaultCheckBoxListModel());
  }

  /**
   * Create a list using the specified model which must be an atg.ui.common.CheckBoxListModel
   */
  public CheckBoxList(CheckBoxListModel pModel)
  {
    // setModel rejects any other model type, which makes the cast in mouseClicked valid.
    setModel(pModel);
    setCellRenderer(new DefaultCheckBoxListCellRenderer());
    addMouseListener(this);
    // mSupport exists here because the JList constructor already called updateUI.
    setFont("defaultFont"); //$NON-NLS-1$
  }

  /**
   * Set the model to be used for this list. The model
   * must be an atg.ui.common.CheckBoxListModel
   */
  public void setModel(ListModel pNewModel)
  {
    if (!(pNewModel instanceof CheckBoxListModel))
      throw new ClassCastException("List model must be an instance of atg.ui.common.CheckBoxListModel"); //$NON-NLS-1$
    super.setModel(pNewModel);
  }

  ///////////////////////////////////////
  /**
   * Font refresh support class
   */
  FontRefreshSupport mSupport;

  /**
   * Set the font with the given font object
   * @param pFont - font to be set
   */
  public void setFont(Font pFont) {
    // The look and feel calls this from super.updateUI, after mSupport has been created.
    super.setFont(mSupport.setFont(pFont));
  }

  /**
   * Set the font with the given name
   * @param pRegisteredFontName - font name
   */
  public void setFont(String pRegisteredFontName) {
    super.setFont(mSupport.setFont(pRegisteredFontName));
  }
  
  /**
   * Set the font with the given style and name
   * @param pRegisteredFontName - font name
   * @param pStyle - font style
   */
  public void setFont(String pRegisteredFontName, int pStyle) {
    super.setFont(mSupport.setFont(pRegisteredFontName, pStyle));
  }
  
  /**
   * Update font user interface
   */
  public void updateUI() {
    if (mSupport == null) {
      mSupport = new FontRefreshSupport(this);
    }
    super.setFont(mSupport.getFont()); // Bits of Swing reset the font in updateUI
    super.updateUI();
  }
  ///////////////////////////////////////
  
  
  /** Invoked when the mouse button has been clicked (pressed and released)
   * on a component.
   * @see MouseListener
   */
  public void mouseClicked(MouseEvent pEvent)
  {
    int index = locationToIndex(new Point(pEvent.getX(), pEvent.getY()));
    // locationToIndex returns the nearest cell, and -1 only for an empty list, so a click below
    // the last row toggles that row. A double click arrives as two clicked events and toggles
    // twice.
    if (index < 0)
      return;
    ((CheckBoxListModel)getModel()).toggleChecked(index);
  }

  /** Invoked when the mouse enters a component.
   * @see MouseListener
   */
  public void mouseEntered(MouseEvent pEvent) 
  {} 
  
  /** Invoked when the mouse exits a component.
   * @see MouseListener
   */
  public void mouseExited(MouseEvent pEvent) 
  {} 
  
  /** Invoked when a mouse button has been pressed on a component.
   * @see MouseListener
   */
  public void mousePressed(MouseEvent pEvent)
  {} 
  
  /** Invoked when a mouse button has been released on a component.
   * @see MouseListener
   */
  public void mouseReleased(MouseEvent pEvent)
  {}

}
