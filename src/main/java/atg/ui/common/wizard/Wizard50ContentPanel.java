package atg.ui.common.wizard;

import atg.service.modules.Template;
import atg.ui.common.CardPanel;
import atg.ui.common.DevApp;
import atg.ui.common.UIUtilities;
import atg.ui.common.WidthPanel;
import atg.ui.common.model.ProjectModel;
import atg.xcl.XclContext;
import atg.xcl.XclObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

//----------------------------------------

/**
 * The contents of the wizard are independent on the dialog that contains 
 * them.
 */
public class Wizard50ContentPanel extends JPanel implements XclObject
{
  //-------------------------------------
  // class members
  //-------------------------------------
  
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/wizard/Wizard50ContentPanel.java#2 $$Change: 768621 $";

  /**
   * Button labels and the Next icon are resolved once, when the class loads, and are shared by
   * every wizard.
   */
  static final String    PREVIOUS_TEXT       =
    DevApp.getResourceString ("wizardPrevText");
  static final String    NEXT_TEXT       =
    DevApp.getResourceString ("wizardNextText");
  static final String    FINISH_TEXT     =
     DevApp.getResourceString ("wizardFinishText");
  static final String    CANCEL_TEXT     =
     DevApp.getResourceString ("wizardCancelText");
  static final Icon      NEXT_ICON       =
 DevApp.getResourceIcon ("wizardNextIcon");

  XclContext mContext;
  protected ProjectModel mModel;  
  private Vector        mActionListeners   = new Vector();

  private String        mTitle;

  CardPanel  mCardPanel;

  protected Vector  mPages = new Vector();

  /** The name that each page's card is registered under in the card panel */
  HashMap mCardNames = new HashMap();

  /**
   * -1 means no page is selected. getSelectedPage then returns null, and the first addPage selects
   * page 0.
   */
  protected int     mCurrentIndex = -1;
  
  private boolean mFinished = false;

  private Object mParent = null;

  private String mPathname = null;

  protected Template    mTemplate = null;

  /**
   * Sets the context
   */
  public void setContext (XclContext pContext)
  {
    mContext = pContext;
  }

  //-------------------------------------
  /**
   * Get the value of ProjectModel.
   * @return value of ProjectModel.
   */
  public ProjectModel getProjectModel () 
  {
    return    mModel;
  }

  //-------------------------------------
  /**
   * Set the value of ProjectModel
   * @param pModel value to assign to ProjectModel
   */
  public void setProjectModel (ProjectModel pModel) 
  {
    mModel = pModel;
  }
  //-------------------------------------

  //-------------------------------------
  /**
   * In case of non-customized (standard) wizard the size of the wizard
   * dialog is determined by the size of the card panel.
   * This method must be invoked before the dialog is shown to get it
   * to the right size.
   *
   * @param pDimension the preferred size
   */
  public void setPreferredWizardSize(Dimension pDimension)
  {
    // setCardPanel must be called first; otherwise mCardPanel is null here.
    mCardPanel.setPreferredSize( pDimension );
  }
  //-------------------------------------

  //-------------------------------------
  /**
   * Set the card panel for the wizard dialog.
   * @param pPanel card panel
   */
  public void setCardPanel (CardPanel pPanel)
  {
    mCardPanel = pPanel;
  }
  //-------------------------------------

  //-------------------------------------
  /**
   * Register the button used for moving to the previous wizard page.
   * @param pButton to move to the previous wizard page.
   */
  public void setPreviousButton (JButton pButton)
  {
    mPreviousButton = pButton;
    // The text sits to the right of the icon here, while the Next button puts its text on the
    // left.
    mPreviousButton.setVerticalTextPosition (AbstractButton.CENTER);
    mPreviousButton.setHorizontalTextPosition (AbstractButton.RIGHT);
    FontMetrics fm = getFontMetrics (this.getFont());
    int wd = fm.stringWidth (mPreviousButton.getText());

    Container parent = mPreviousButton.getParent();
    Dimension parentSize = parent.getSize();
    if (parent instanceof WidthPanel)
    {
        WidthPanel widthPanel = (WidthPanel) parent;
    }
  }
  //-------------------------------------

  //-------------------------------------
  /**
   * Register the button used for moving to the next wizard page.
   * @param pButton to move to the next wizard page.
   */
  public void setNextButton (JButton pButton)
  {
    mNextButton = pButton;
    mNextButton.setVerticalTextPosition (AbstractButton.CENTER);
    mNextButton.setHorizontalTextPosition (AbstractButton.LEFT);
  }
  //-------------------------------------
  
  //-------------------------------------
  /**
   * Get the button used for moving to the next wizard page.
   */
  public JButton getNextButton()
  {
    return mNextButton;
  }
  //-------------------------------------

  //-------------------------------------
  /**
   * Register the button used for cancelling the wizard.
   * @param pButton to cancel the wizard.
   */
  public void setCancelButton (JButton pButton)
  {
    mCancelButton = pButton;
  }
  //-------------------------------------

  //-------------------------------------
  public Template getTemplate()
  {
    return  mTemplate;
  }

  public void setTemplate (Template pTemplate)
  {
    mTemplate = pTemplate;
    // The title comes from the template, so pTemplate must not be null.
    setTitle (pTemplate.getDefaultDescription());
  }

  public boolean isFinished()
  {
    return    mFinished;
  }

  /**
   * Get the parent object (usually the tree node) so the wizard
   * can receive info about the object it is editing.
   */
  public Object getParentObject()
  {
    return    mParent;
  }

  /**
   * Set the parent object (usually the tree node) so the wizard
   * can receive info about the object it is editing.
   */
  public void setParentObject (Object pParent)
  {
    mParent    =    pParent;
  }


  /**
   * Additional information for the wizard about the location
   * of the item it's editing.
   */
  public String getPathname()
  {
    return    mPathname;
  }

  /**
   * Assign context info to this wizard.
   */
  public void setPathname (String pPathname)
  {
    mPathname    =    pPathname;
  }

  public void addActionListener (ActionListener pListener)
  {
    // A listener that is already registered is not added again, so it gets each event once.
    if (!mActionListeners.contains(pListener))
    {
      mActionListeners.addElement (pListener);
    }
  }

  public void removeActionListener (ActionListener listener)
  {
    mActionListeners.removeElement (listener);
  }

  public void setTitle (String pTitle)
  {
    mTitle = pTitle;
  }

  public String getTitle()
  {
    return    mTitle;
  }

  public String getHelpID()
  {
    WizardPage page = getSelectedPage();
    if( page != null )
      return page.getHelpID();
    else
      return null;
  }

  protected WizardPage getPage(int pPageNumber)
  {
    return (WizardPage)mPages.elementAt(pPageNumber);
  }

  public int getPageCount()
  {
    return mPages.size();
  }

  public void addPage(WizardPage50 pPage)
  {
    if( pPage != null )
      addPage(pPage, pPage.getTitle());
  }

  public void addPage(WizardPage50 pPage, String pTitle)
  {
    if( pPage != null )
    {
      // The page learns its owner before it joins the card panel or can be selected.
      pPage.setContentPanel(this);
      
      mPages.addElement(pPage);
      mCardPanel.add((java.awt.Component)pPage, pTitle);
      mCardNames.put(pPage, pTitle);
      
      // The first page added is selected at once, which runs its init and pageShown. updateButtons
      // dereferences the Next and Previous buttons, so both must be registered before any page is
      // added.
      if( mCurrentIndex < 0 )
      {
        setSelectedPage( 0 );
      }
      
      updateButtons();
    }
  }

  public void removePage(WizardPage pPage)
  {
    mPages.removeElement(pPage);
    mCardPanel.remove((java.awt.Component)pPage);
    // If the removal leaves the current index past the end, it is clamped to the last page. With
    // no pages left it becomes -1.
    if( mPages.size() <= mCurrentIndex )
    {
      mCurrentIndex = mPages.size() - 1;
    }
    updateButtons();
  }

  public WizardPage getSelectedPage()
  {
    if( mCurrentIndex == -1 )
      return null;
    
    return getPage(mCurrentIndex);
  }

  public void setSelectedPage(int pIndex)
  {
    if( pIndex != mCurrentIndex )
    {
      // There is no bounds check. An index outside 0..size-1 throws from Vector.elementAt.
      WizardPage page = getPage(pIndex);

      // Initialize the page if it has yet to been initialized
      page.init();
      
      // The card is looked up by the name addPage registered it under.
      mCardPanel.setSelectedCard((String)mCardNames.get(page));
      // The index is set before updateButtons because the button state is derived from
      // mCurrentIndex.
      mCurrentIndex = pIndex;
      updateButtons();
      repaint();
      
      // Give the page a chance to set the selected item since the
      // page is now showing. This is necessary because many components
      // will ignore selectecd item changes if they're not visible.
      page.pageShown();
    }
  }

  public void removePagesFromIndexToEnd(int pIndex)
  {
    WizardPage page;
    // This always removes at pIndex, because each removal shifts the later pages down. For
    // example, 5 pages and pIndex 2 removes three pages.
    while( mPages.size() > pIndex )
    {
      page = getPage(pIndex);
      removePage(page);
    }
  }
  
  public void previousPage()
  {
    UIUtilities.startBusyOperation(this);
    try
    {
      WizardPage page;
      int iSubtractAmount = 1;
      // Steps back past pages marked to skip. For example, from index 3 with page 2 skipped, it
      // lands on 1.
      page = getPage(mCurrentIndex - iSubtractAmount);
      while( page.getSkipPage() )
      {
        iSubtractAmount++;
        if( mCurrentIndex - iSubtractAmount < 0 )
          break;
        page = getPage(mCurrentIndex - iSubtractAmount);
      }
      if( mCurrentIndex - iSubtractAmount >= 0 )
        setSelectedPage(mCurrentIndex - iSubtractAmount);
    }
    finally
    {
      UIUtilities.endBusyOperation(this);
    }
  }

  //-------------------------------------
  public void nextPage()
  {
    // if we're enabled than we're good to go next
    if( mNextButton.isEnabled() ) 
    {
      // On the last page that is not skipped, the Next button acts as Finish.
      if( isThisTheLastPage() )
      {
        // this is the last page, we must have wanted to finish
        finish();
      }
      else
      {
        // There's another page - move to the next one
        next();
      }
    }
  }
  //-------------------------------------
  
  //-------------------------------------
    public boolean isThisTheLastPage()
    {
      boolean bReturn = false;

      // if this is the last page and we want to display being finished
      if( mCurrentIndex == getTheLastPage() )
      {
        if(shouldDisplayBeFinished())
        {
            bReturn = true;
        }
      }
      return bReturn;
    }
  //-------------------------------------
    
  //-------------------------------------
    public boolean shouldDisplayBeFinished()
    {
        // Always true here. A subclass returning false keeps isThisTheLastPage false.
        return true;
    }
  //-------------------------------------
    
  protected void finish()
  {
    // Finish validates with pFinish true. Listeners hear nothing if validation fails, and
    // mFinished is set first so they already see isFinished() true.
    if( getSelectedPage().validatePage(true) )
    {
      mFinished = true;
      fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, DevApp.getResourceString("wizardFinishText")));
    }
  }

  //-------------------------------------
  public void next()
  {
    int iAddAmount = 1;
    UIUtilities.startBusyOperation(this);
    try
    {
      // Validation runs before the skip walk; the move happens only if it passed.
      boolean bContinue = getSelectedPage().validatePage(false);
      WizardPage page = getPage(mCurrentIndex + iAddAmount);
      while( page.getSkipPage() )
      {
          iAddAmount++;
          page = getPage(mCurrentIndex + iAddAmount);
      }
        
      if( mCurrentIndex + iAddAmount < mPages.size() && bContinue )
        setSelectedPage(mCurrentIndex + iAddAmount);
    }
    finally
    {
      UIUtilities.endBusyOperation(this);
    }
  }
  //-------------------------------------

  //-------------------------------------
  public void updateButtons()
  {
    if( isThisTheLastPage() )
    {
      // if this is the last page, then we'll need to display finish
      mNextButton.setText(FINISH_TEXT);
      mNextButton.setIcon(null);
    }
    else
    {
      // there is a next page
      mNextButton.setText(NEXT_TEXT);
      mNextButton.setIcon(NEXT_ICON);
    }

    WizardPage
      page = getSelectedPage();
    if( page != null )
      mNextButton.setEnabled(page.validatePage(false));
    // Previous is hidden on the first page.
    mPreviousButton.setVisible(mCurrentIndex > 0);
  }
  //-------------------------------------  

    //-------------------------------------
  public int getTheLastPage()
  {
    // This is the highest index whose page is not skipped. It is 0 when there are no pages or all
    // are skipped.
    int iLastPage = 0;
    for( int iCount = 0; iCount < mPages.size(); iCount++ )
    {
        WizardPage page = getPage(iCount);
        if (!page.getSkipPage())
        {
            iLastPage = iCount;
        }
    }
    return iLastPage;
  }
  //-------------------------------------
  
  //-------------------------------------
  /**
   * Forwards the given ActionEvent to our listeners.
   * @param evt The source ActionEvent object
   */
  public void fireActionPerformed(ActionEvent evt)
  {
    ActionListener next;
    // Listeners are called in the order they were registered.
    for (Enumeration e = mActionListeners.elements() ; e.hasMoreElements() ;)
    {
      next = (ActionListener)e.nextElement();
      next.actionPerformed(evt);
    }
  }

  //-------------------------------------

  //-------------------------------------
  // instance members
  //-------------------------------------
  JButton    mPreviousButton;

  JButton    mNextButton;

  JButton    mCancelButton;
  //-------------------------------------
}
//----------------------------------------
