package atg.ui.common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 *  Preferences page for the external browser.
 *
 */
public 
class BrowserPreferencesPage 
  extends DefaultPreferencesPage
{
  public static String CLASS_VERSION =
   "$Id: //product/DAS/version/10.2/Java/atg/ui/common/BrowserPreferencesPage.java#2 $$Change: 768621 $";

  public static String DEFAULT_BROWSER_WIN = "browserPrefsDefaultBrowserWin"; //$NON-NLS-1$
  public static String DEFAULT_BROWSER_UNIX = "browserPrefsDefaultBrowserUnix"; //$NON-NLS-1$

  DevCheckBox mUseDefaultBrowser;
  DevLabel mBrowserLabel;
  DevTextField mBrowserPrefs;
  DevButton mBrowserBrowseButton;  
  String mDefaultBrowserInvocation;
  boolean mUsingDefaultBrowser;
  boolean mIsWindows;

  /**
   *  Add in the preferences controls.
   **/
  public void createPage()
  {

    // The "use default browser" option comes first.

    mUseDefaultBrowser = new DevCheckBox( "browserPrefsUseDefault" ); //$NON-NLS-1$

    // Link the model to a click action which enables/disables other items on the form.
    mUseDefaultBrowser.getModel().setSelected( mUsingDefaultBrowser );
    // The checkbox shows the current flag before its listener is added, so this initial state
    // triggers no action.
    addControl( mUseDefaultBrowser );
    mUseDefaultBrowser.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent pAE ){

        // The state is kept in the dialog in case the user cancels.
        
        mUsingDefaultBrowser = mUseDefaultBrowser.getModel().isSelected();

        // Only the field changes here. Preferences are written by savePreferences, so a cancelled
        // dialog keeps the stored value.
        updateInputAreaState();
      }
    });

    mBrowserLabel = new DevLabel ( 
        DevApp.getResourceString( 
            "browserPrefsInvocation" ) );

    mBrowserPrefs = new DevTextField();
    mBrowserBrowseButton = new DevButton( "browserPrefsBrowse" ); 

    // Use a panel so the label text field ratios look correct.
    JPanel panel = new JPanel( new BorderLayout( 4, 0 ) );
    panel.add( mBrowserLabel, BorderLayout.NORTH );
    panel.add( mBrowserPrefs, BorderLayout.CENTER );
    panel.add( mBrowserBrowseButton, BorderLayout.EAST );
    addControl( panel );
    

    mBrowserBrowseButton.addActionListener( 
      new ActionListener() {
        public void actionPerformed( ActionEvent pAE ){
          // Browse button was pressed, let user select which app to use as browser
          // User info goes into browser prefs text widget, it isn't committed to
          // the system until the ok button is pressed.
          String browserInvocation = mBrowserPrefs.getText();

          // The button is disabled while the modal chooser is open and enabled again after it
          // closes, whatever the result.
          mBrowserBrowseButton.setEnabled( false );
          // The chooser starts at whatever path the text field currently holds.
          JFileChooser jfc = new JFileChooser( browserInvocation );
          jfc.setDialogTitle( DevApp.getResourceString( "browserPrefsBrowseTitle" ) ); //$NON-NLS-1$
          int res = jfc.showDialog( 
            BrowserPreferencesPage.this,
            DevApp.getResourceString( "browserPrefsBrowseButtonText" ) ); //$NON-NLS-1$
          
          // 0 is JFileChooser.APPROVE_OPTION; cancelling or an error leaves the text unchanged.
          if ( 0 == res ) { // All is well, use the chosen file name
            mBrowserPrefs.setText( jfc.getSelectedFile().getAbsolutePath() );
          }
        
          mBrowserBrowseButton.setEnabled( true );
        }
      }
    );

    // See if we’re running on windows, figure out what the default browser
    // invocation is for that platform. Store the value so that it can be
    // put into the edit field if the user requests.
    mIsWindows = System.getProperty( "os.name" ).startsWith( "Windows" ); //$NON-NLS-1$ //$NON-NLS-2$
    // Every Windows version reports an os.name starting with "Windows"; all other systems use the
    // Unix default string.
    mDefaultBrowserInvocation = DevApp.getResourceString( ( mIsWindows ?
           DEFAULT_BROWSER_WIN : DEFAULT_BROWSER_UNIX ) );

    // This method enables/disables applicable input elements based on
    // the status of the selected input elements
    updateInputAreaState();
  }
    
  public String getTitle()
  {
    return DevApp.getResourceString( "browserPrefsTitle" ); //$NON-NLS-1$
  }

  /**
   *  Load and populate the text field with the current user preference data
   *  Load the platform-specific default invocation string. Compare that to 
   *  the user’s preference value. If either they were previously set to use
   * the default browser, or the value retrieved is equal to the default for
   * this platform, change the state of the "use default browser" checkbox.
   * If the user has a real preference for the external browser, update the
   * tool browser prefs edit field.
  **/
  public void loadPreferences()
  {
    String browserInvocation = DevApp.getPreferences().getUserBrowserInvocation();
    mUsingDefaultBrowser = DevApp.getPreferences().getUseDefaultBrowser();

    // A stored invocation equal to the platform default, ignoring case, counts as using the
    // default browser, even when the flag was saved false.
    if ( mUsingDefaultBrowser || browserInvocation.equalsIgnoreCase( mDefaultBrowserInvocation ) ){
      mUsingDefaultBrowser = true;
    }

    // browserInvocation must not be null: this check calls equalsIgnoreCase even when the test
    // above short-circuits. The default string is never copied into the field.
    if ( !browserInvocation.equalsIgnoreCase( mDefaultBrowserInvocation ) ){
      mBrowserPrefs.setText( browserInvocation );
    }

    updateInputAreaState();
  }

  /**
   *  Save the user preference via the DAS prefs object.
  **/
  public void savePreferences()
  {
      DevApp.getPreferences().setUseDefaultBrowser( mUsingDefaultBrowser );
      // The typed path is saved even when the default browser is chosen, so it is kept if the user
      // later switches back.
      DevApp.getPreferences().setUserBrowserInvocation( mBrowserPrefs.getText() );
  }

  /**
   * Enable/disable the appropriate item based on whether the user has
   * decided to use the default external browser or not. 
   */
  private void updateInputAreaState()
  {
    // The checkbox is synced here because loadPreferences may change the flag after the page is
    // built.
    mUseDefaultBrowser.getModel().setSelected( mUsingDefaultBrowser );

    mBrowserPrefs.setEnabled( !mUsingDefaultBrowser );
    mBrowserLabel.setEnabled( !mUsingDefaultBrowser );
    mBrowserBrowseButton.setEnabled( !mUsingDefaultBrowser );

    repaint();
  }
}
