/*
 * Main frame of the developer tools: it builds a menu bar and a project view, restores the saved
 * window bounds, and then either wraps a client given on the command line or connects to a server
 * itself. The project view and the connection state drive the menus: each view change and each
 * status update rebuilds the File, Edit and Windows menus from scratch, adding project entries
 * only while a view and a model exist. Closing, disconnecting and shutting down first ask the view
 * to close its editors and go ahead only when that succeeds. The inner action classes turn menu
 * picks into calls on the view, on the model's component client or on dialogs.
 */
package atg.ui.devui;

import atg.ui.common.DevAction;
import atg.ui.common.DevApp;
import atg.ui.common.DevFrame;
import atg.ui.common.DevMenu;
import atg.ui.common.DevOptionPane;
import atg.ui.common.HelpAction;
import atg.ui.common.HtmlBrowser;
import atg.ui.common.HttpSessionPicker;
import atg.ui.common.ProjectView;
import atg.ui.common.SplashScreen;
import atg.ui.common.UIUtilities;
import atg.ui.common.model.DevClient;
import atg.ui.common.model.LocalDevClientImpl;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.ConfigFileSystemPicker;
import atg.vfs.VirtualFileSystemDescriptor;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DeveloperToolsApp extends DevApp {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/devui/DeveloperToolsApp.java#2 $$Change: 768621 $";
  
  /**
   * Title suffixes, resolved once from resources when the class loads; createProjectModel and
   * updateProjectStatus choose among them.
   */
  static final String CONNECTING_TEXT = 
    getResourceString("projectFrameConnecting");

  static final String DISCONNECTED_TEXT = 
    getResourceString("projectFrameDisconnected");

  static final String RESTARTING_TEXT = 
    getResourceString("projectFrameRestarting");

  /**
   * Used only when no saved width exists; init adds 5 to each.
   */
  static final int DEFAULT_WIDTH  = 
    getResourceInt("projectFrameDefaultWidth");

  static final int DEFAULT_HEIGHT = 
    getResourceInt("projectFrameDefaultHeight");

  //---------------------------------------------------------------------------
  
  JMenuBar menuBar;
  JMenu mFileMenu;
  JMenu mEditMenu;
  JMenu mWindowsMenu;
  JPanel mainPanel;
  ProjectView projView;
  /**
   * Set in main before the frame is built and cleared at the end of init.
   */
  public static SplashScreen smSplashScreen;

  //---------------------------------------------------------------------------
  
  public DeveloperToolsApp(DevClient pClient) {
    super();
    // Field initializers run after super() returns and before this call, so every action that init
    // and updateProjectStatus enable already exists.
    init();
    createProjectModel(pClient);
  }

  //---------------------------------------------------------------------------
  
  public DeveloperToolsApp(){
    super();
    init();
    // With no client given, the inherited connectToServer makes the connection after init has
    // shown the frame.
    connectToServer();
  }

  //---------------------------------------------------------------------------
  
  protected void init(){
    super.init();

    // Closing the window goes through the listener below to exitApplication, which may ask the
    // user and can be cancelled; the default close would dispose the frame regardless.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    // The menu bar is built before projView exists, and constructMenuBar reaches updateMenus
    // through updateProjectStatus, which is why the build methods test projView for null.
    constructMenuBar();
    setJMenuBar(menuBar);

    constructMainPanel();
    getContentPane().add(mainPanel, BorderLayout.CENTER);

    // Rebuilt now that projView exists, so its entries can appear once a model is set.
    updateMenus();
    
    addWindowListener(new WindowAdapter() {
	public void windowClosing(WindowEvent event) {
	  exitApplication();
	}});

    UIUtilities.getScreenSize();

    // pack realizes the components; the bounds set below then replace the packed size.
    pack();

    int newHeight = getDeveloperPreferences().getHeight();
    int newWidth = getDeveloperPreferences().getWidth();
    int newX = getDeveloperPreferences().getX();
    int newY = getDeveloperPreferences().getY();

    // no saved size yet: fall back to the default frame size
    if (newWidth == 0) {
      // For example, a resource width of 800 and height of 600 give a frame at (5, 5) sized 805 by
      // 605.
      setBounds(5, 5, DEFAULT_WIDTH + 5, DEFAULT_HEIGHT + 5);
    } else {
      // Only a zero width counts as missing; a saved height is used as it is whenever the width is
      // nonzero.
      setBounds(newX, newY, newWidth, newHeight);
    }
    
    // Only the static reference is cleared here.
    smSplashScreen = null;

    show();
  }

  //---------------------------------------------------------------------------
  
  protected void createProjectModel(DevClient pClient){
    // The title shows the connecting text until updateProjectStatus next replaces it.
    setTitle(getResourceString("projectFrameTitle") + " - " + CONNECTING_TEXT);
    super.createProjectModel(pClient);
  }

  //---------------------------------------------------------------------------
  
  public void setProjectModel(ProjectModel pModel){
    super.setProjectModel(pModel);
    // The view gets the model as stored by the superclass; the frame is then invalidated, laid out
    // again and repainted so the new content shows.
    projView.setProjectModel(getProjectModel());
    invalidate();
    validate();
    repaint();
  }

  //---------------------------------------------------------------------------
  
  public void disconnectFromServer(){
    // If closeAll returns false, the connection stays as it is.
    if (projView.closeAll()) {
      super.disconnectFromServer();
    }
  }

  //---------------------------------------------------------------------------

  public void exitApplication() {

    // With a local client the user chooses: Yes shuts the server down without restart, No closes
    // only the frame and the model, Cancel keeps everything; any other result matches no case and
    // does nothing.
    if (getProjectModel() != null && getProjectModel().getClient() instanceof LocalDevClientImpl) {
      int option = DevOptionPane.showConfirmDialog(this,
                                        DevApp.getResourceString("devAppShutdownOnCloseConfirm"),
                                        DevApp.getResourceString("devAppShutdownOnCloseText"),
                                        JOptionPane.YES_NO_CANCEL_OPTION,
                                        JOptionPane.WARNING_MESSAGE);
      switch (option) {
      case JOptionPane.YES_OPTION:
        shutdownServer(false);
        break;
      case JOptionPane.NO_OPTION:
        if (projView.closeAll()) {
          // The frame is disposed before the model is closed.
          dispose();
          getProjectModel().close();
        }
        break;
      case JOptionPane.CANCEL_OPTION:
        break;
      }
    } else {
      // Without a local client: close the editors, then run the inherited exit.
      if ( projView.closeAll()) {
        super.exitApplication();
      }
    }
  }

  //---------------------------------------------------------------------------
  
  public void shutdownServer(boolean pRestart){
    // pRestart is passed through unchanged; nothing happens if an editor does not close.
    if (projView.closeAll()){
      super.shutdownServer(pRestart);
    }
  }

  //---------------------------------------------------------------------------
  
  public void constructMainPanel(){
    mainPanel = new JPanel(new BorderLayout());

    constructProjectView();
    // A 10-pixel strut above the view gives spacing at the top.
    mainPanel.add(Box.createVerticalStrut(10), BorderLayout.NORTH);
    mainPanel.add(projView, BorderLayout.CENTER);
  }

  //---------------------------------------------------------------------------
  
  public void constructProjectView(){
    projView = new ProjectView(this);
    ChangeListener cl = new ChangeListener (){
	public void stateChanged(ChangeEvent pE) {
	  // Each state change in the view rebuilds all three menus, so their project entries follow
	  // the view.
	  updateMenus();
	}};
    projView.addChangeListener(cl);
  }

  //---------------------------------------------------------------------------

  void constructMenuBar(){
    menuBar = new JMenuBar();
    // JMenuBar.add returns the menu it was given, so these fields hold the very menus that
    // updateMenus empties and refills; the help menu is built once here and never rebuilt.
    mFileMenu  = menuBar.add(getFileMenu());
    mEditMenu  = menuBar.add(getEditMenu());
    mWindowsMenu  = menuBar.add(getWindowsMenu());
    menuBar.add(getHelpMenu());
    updateProjectStatus();
  }

  //---------------------------------------------------------------------------

  JMenu getFileMenu(){
    return new DevMenu("devAppFileMenu", "devAppFileMnem");
  }

  //---------------------------------------------------------------------------

  void buildFileMenu(){
    // Emptied first because this runs on every update; without it the entries would pile up.
    mFileMenu.removeAll();
    
    // Project entries from the view come first and only when both view and model exist; the
    // session, layer, connection and exit entries are always listed and are enabled or disabled by
    // updateProjectStatus.
    if (projView != null && getProjectModel() != null) {
      projView.buildFileMenu(mFileMenu);
      mFileMenu.add(new JSeparator());
    }

    mFileMenu.add(mSetHttpSessionAction);
    mFileMenu.add(mSetUpdateLayerAction);

    mFileMenu.add(new JSeparator());

    mFileMenu.add(mConnectAction);
    mFileMenu.add(mDisconnectAction);
    mFileMenu.add(mShutdownAction);
    mFileMenu.add(getRestartAction());

    mFileMenu.add(new JSeparator());

    mFileMenu.add(mExitAction);
  }

  //---------------------------------------------------------------------------

  void buildEditMenu(){
    mEditMenu.removeAll();

    // Find is listed only with a project; preferences is always the last entry.
    if (projView != null && getProjectModel() != null) {
      projView.buildEditMenu(mEditMenu);
      mEditMenu.add(new JSeparator());
      mEditMenu.add(mFindAction);
      mEditMenu.add(new JSeparator());
    }


    mEditMenu.add(mEditPreferencesAction);
  }

  //---------------------------------------------------------------------------

  void buildWindowsMenu(){
    mWindowsMenu.removeAll();
    // Admin is always listed; updateProjectStatus disables it while no model exists.
    mWindowsMenu.add(mAdminAction);
    if (projView != null){
      projView.buildWindowsMenu(mWindowsMenu);
    }
    mWindowsMenu.addSeparator();
    mWindowsMenu.add(mShowHelpAction);

    mWindowsMenu.setEnabled(mWindowsMenu.getMenuComponentCount() > 0);
  }

  //---------------------------------------------------------------------------

  JMenu getEditMenu(){
    return new DevMenu("devAppEditMenu", "devAppEditMnem");
  }

  //---------------------------------------------------------------------------

  void updateMenus() {
    // Called from init, from updateProjectStatus and on every view change; each build empties and
    // refills only its own menu.
    buildFileMenu();
    buildEditMenu();
    buildWindowsMenu();
  }
  
  //---------------------------------------------------------------------------
  
  JMenu getHelpMenu(){
    JMenu menu = new DevMenu("devAppHelpMenu", "devAppHelpMnem");
    menu.add(mHelpAction);
    menu.add(new JSeparator());
    menu.add(mManualsAction);
    menu.add(new JSeparator());
    // The About entry is a HelpAction made here rather than a shared field.
    menu.add(new HelpAction("devAppAboutHelpURL", "devAppAboutHelp"));
    return menu;
  }

  
  JMenu getWindowsMenu(){
    return new DevMenu("devAppWindowsMenu", "devAppWindowsMnem");
  }

  JMenu getDebugMenu() {
    return new DevMenu("devAppDebugMenu");
  }

  //---------------------------------------------------------------------------

  public void updateProjectStatus(){
    // Several actions below use the model's client without a null check and rely on being enabled
    // only while a model exists.
    super.updateProjectStatus();
    boolean connected = (getProjectModel() != null);
    mSetHttpSessionAction.setEnabled(connected);
    mSetUpdateLayerAction.setEnabled(connected);

    mNewComponentAction.setEnabled(connected);
    mNewDocumentAction.setEnabled(connected);

    mFindAction.setEnabled(connected);
    mAdminAction.setEnabled(connected);
    mManualsAction.setEnabled(connected);
    
    // Restarting takes precedence: while it lasts the title reads the frame title, a dash and the
    // restarting text even if a model exists; otherwise the client name or the disconnected text
    // follows the dash.
    if (isServerRestarting()){
      setTitle(getResourceString("projectFrameTitle") + " - " + RESTARTING_TEXT);
    } else if (getProjectModel() != null){
      setTitle(getResourceString("projectFrameTitle") + " - " + 
               getProjectModel().getClient().getClientName());
    }  else {
      setTitle(getResourceString("projectFrameTitle") + " - " + DISCONNECTED_TEXT);
    }

    // Menus are rebuilt last so project entries appear or vanish along with the connection.
    updateMenus();
  }
  
  //---------------------------------------------------------------------------

  public void setStatusText(String pString){

  }

  public boolean activateProgressBar(Object pService) {
    return false;
  }

  public boolean activateProgressBar(Object pService,
                                     int pMinProgress,
                                     int pMaxProgress) {
    return false;
  }
  
  public boolean incrementProgressBar(Object pService,
                                      int pCurrentIncrement) {
    return false;
  }

  public boolean updateProgressBar(Object pService,
                                   int pCurrentProgress) {
    return false;
  }
  
  public boolean releaseProgressBar(Object pService) {
    return false;
  }
  
  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------

  protected DevAction mSetUpdateLayerAction = 
    new SetUpdateLayerAction();
  
  class SetUpdateLayerAction extends DevAction {
    SetUpdateLayerAction() {
      super("devAppSetUpdateLayer");
    }
    public void actionPerformed (java.awt.event.ActionEvent pEvent) {

      // The current default update descriptor is offered to the picker as its starting choice; a
      // null result leaves the setting unchanged.
      VirtualFileSystemDescriptor vfsd = 
        getProjectModel().getComponentClient().getDefaultUpdateDescriptor();
      vfsd = ConfigFileSystemPicker.getConfigFileSystemDescriptor(DeveloperToolsApp.this, 
                                                                  getProjectModel(),
                                                                  true,
                                                                  vfsd);
      if (vfsd != null) {
        getProjectModel().getComponentClient().setDefaultUpdateDescriptor(vfsd);
      }
    }
  }

  protected DevAction mSetHttpSessionAction = 
    new SetHttpSessionAction();
  
  class SetHttpSessionAction extends DevAction {
    SetHttpSessionAction() {
      super("devAppSetHttpSession");
    }
    public void actionPerformed (java.awt.event.ActionEvent pEvent) {
      // Only a non-null session id is attached; null leaves the current attachment unchanged.
      String id = HttpSessionPicker.getHttpSessionId(DeveloperToolsApp.this, getProjectModel());
      if (id != null) {
        getProjectModel().getComponentClient().setAttachedHttpSessionId(id);
      }
    }
  }

  //---------------------------------------------------------------------------

  protected DevAction mNewComponentAction = 
    new NewComponentAction();
  
  class NewComponentAction extends DevAction {
    NewComponentAction() {
      super("devAppNewComponent");
    }
    public void actionPerformed (java.awt.event.ActionEvent pEvent) {
      // The new-item actions and find hand the menu event straight to the project view.
      projView.addNewComponent(pEvent);
    }
  }

  //---------------------------------------------------------------------------
  
  protected DevAction mNewComponentFolderAction = 
    new NewComponentFolderAction();
  
  class NewComponentFolderAction extends DevAction {
    NewComponentFolderAction() {
      super("devAppNewComponentFolder");
    }
    public void actionPerformed (java.awt.event.ActionEvent pEvent) {
      projView.addNewComponentFolder(pEvent);
    }
  }

  //---------------------------------------------------------------------------

  protected DevAction mNewDocumentAction = 
    new NewDocumentAction();
  
  class NewDocumentAction extends DevAction {
    NewDocumentAction() {
      super("devAppNewDocument");
    }
    public void actionPerformed (java.awt.event.ActionEvent pEvent) {
      projView.addNewDocument(pEvent);
    }
  }

  //---------------------------------------------------------------------------

  protected DevAction mNewDocumentFolderAction = 
    new NewDocumentFolderAction();
  
  class NewDocumentFolderAction extends DevAction {
    NewDocumentFolderAction() {
      super("devAppNewDocumentFolder");
    }
    public void actionPerformed (java.awt.event.ActionEvent pEvent) {
      projView.addNewDocumentFolder(pEvent);
    }
  }

  //---------------------------------------------------------------------------

  FindAction mFindAction = new FindAction();

  class FindAction extends DevAction {
    public FindAction() {
      super("devAppFind");
    }
    public void actionPerformed(java.awt.event.ActionEvent pEvent){
      projView.findEditor(pEvent);
    }
  }    
  
  //---------------------------------------------------------------------------

  protected DevAction mEditPreferencesAction = 
    new EditPreferencesAction();
  
  class EditPreferencesAction extends DevAction {
    EditPreferencesAction() {
      super("devAppEditPreferences");
    }
    public void actionPerformed (java.awt.event.ActionEvent pEvent) {
      // Opens the preferences dialog with this frame as its owner.
      DeveloperPreferencesEditor.editPreferences(DeveloperToolsApp.this);
    }
  }

  //---------------------------------------------------------------------------

  protected DevAction mShowHelpAction = 
    new ShowHelpFrameAction();
  
  class ShowHelpFrameAction extends DevAction {
    ShowHelpFrameAction() {
      super("devAppShowHelpFrame");
    }
    public void actionPerformed (java.awt.event.ActionEvent pEvent) {
      // Shows the display of the shared documentation help action instead of making a new one.
      mHelpAction.setDisplayed(true);
    }
  }

  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------

  class DynamoAdminBrowseAction extends DevAction{
    /**
     * Resolved once from the resource key passed as pHelpId, so the path stays fixed for the life
     * of the action.
     */
    String mHelpId;
    DynamoAdminBrowseAction(String pHelpId, String pId){
      super(pId);
      mHelpId = DevApp.getResourceString(pHelpId);
    }

    public void actionPerformed(java.awt.event.ActionEvent pEvent) {
      try {
        // Does nothing while disconnected; otherwise the URL is the admin server's HTTP prefix, a
        // slash and the resolved path, so prefix P and path S give P/S.
        if (getProjectModel() != null){
          HtmlBrowser.viewUrl(getProjectModel().getComponentClient().getAdminServerHttpPrefix()+'/'+mHelpId);
        }
      } catch (java.io.IOException e){}
    }
  }
 
  //---------------------------------------------------------------------------
  
  protected DevAction mAdminAction = 
    new DynamoAdminBrowseAction("devAppAdminURL", "devAppAdmin");

  /**
   * The admin and manuals actions share the browse class with different keys; this is the help
   * action that ShowHelpFrameAction displays.
   */
  protected HelpAction mHelpAction = 
    new HelpAction("devAppDocumentationHelpURL", "devAppDocumentationHelp");

  protected DevAction mManualsAction = 
    new DynamoAdminBrowseAction("devAppManualsHelpURL", "devAppManualsHelp");

  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
  
  public static void main(String[]pArgs){
    // Console, frame icon and splash countdown are set up before the arguments are parsed, so the
    // splash shows during startup.
    DevApp.startConsole();
    DevFrame.setFrameIcon(DevApp.getResourceIcon("projectFrameIcon"));
    smSplashScreen = new SplashScreen("splashScreenImage");
    smSplashScreen.countdown();
    try {
      // A null client from the arguments selects the constructor that connects by itself.
      final DevClient client = clientFromArgs(pArgs);
      // The frame is built on the event dispatch thread while main waits; a RuntimeException there
      // is printed, rethrown, and reaches main wrapped in an InvocationTargetException.
      javax.swing.SwingUtilities.invokeAndWait(new Runnable(){
	  public void run(){ 
	    try {  
	      if (client != null) {
		new DeveloperToolsApp(client);
	      }
	      else {
		new DeveloperToolsApp();
	      }
	    } catch (RuntimeException t){
	      t.printStackTrace();
	      throw t;
	    }
	  }
	});
    }
    catch (InvocationTargetException ex){
      // In either handler the stack trace is printed and the process exits with status 1.
      ex.getTargetException().printStackTrace();
      System.exit(1);
    } catch (Throwable t){
      t.printStackTrace();
      System.exit(1);
    }
  }  
}
