package atg.ui.repository;

import atg.ui.common.DevApp;
import atg.ui.common.Picker;
import atg.ui.common.UIUtilities;
import atg.ui.common.VirtualPathnameField;
import atg.ui.common.model.ProjectModel;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryNode;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * This picker is used to prompt for the title for a simple repository item
 * being created in an Editor or a TargetingEditor.
 **/
public class NewSimpleRepositoryItemPicker extends Picker {
    //-------------------------------------
    // member variables
    //-------------------------------------

    /**
     * Class version string
     */
    public static String CLASS_VERSION =
            "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/NewSimpleRepositoryItemPicker.java#2 $$Change: 768647 $";

    /**
     * Picker title
     */
    static final String PICKER_TITLE =
            DevApp.getResourceString("pccNewSimpleRepositoryItemTitle");

    /**
     * Constant for the HTML extension
     */
    public static String HTML_EXTENSION =
            DevApp.getResourceString("pccHTMLExtension");

    /**
     * Constant for the .xml extension
     */
    public static String XML_EXTENSION =
            DevApp.getResourceString("pccXMLExtension");

    /**
     * Field for the title the user gives to the new item
     */
    VirtualPathnameField mTitle;

    /**
     * Repository client.
     */
    RepositoryClient mRepositoryClient;

    /**
     * RepositoryNode of the repository the new item belongs to
     */
    RepositoryNode mRepository;

    /**
     * Tree that displays available repository views
     */
    RepositoryViewTree mViewTree;

    //-------------------------------------

    /**
     * Constructor -- creates the picker in the given parent frame.
     *
     *
     * @param pFrame - parent frame
     * @param pModel - project model
     * @param pRepository - repository in which this repository item resides.
     **/
    public NewSimpleRepositoryItemPicker(Frame pFrame, ProjectModel pModel, RepositoryNode pRepository) {
        super(pFrame, pModel);

        // initialize member variables
        mRepository = pRepository;
        // The repository client is looked up by its tool name in the project model.
        mRepositoryClient = (RepositoryClient)mModel.getTool("repositoryClient");

        // create field for the item title.
        mTitle = new VirtualPathnameField();
        mTitle.setColumns(15);
        mTitle.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Runs after every key release so the OK button follows the current text.
                nameFieldChanged();
            }
        });
        // Runs while the title is still empty, so OK starts disabled. The OK button must already
        // exist once the Picker constructor returns.
        updateOkStatus();

        // moreThanOneView always returns false, so mViewTree stays null and no view tree is shown.
        if(moreThanOneView()){
                mViewTree = new RepositoryViewTree(pModel);
                mViewTree.setShowsRootHandles(false);
        }
        setInitialFocusComponent(mTitle);
    }
    //-------------------------------------
    /**
     * Returns true if there is more than one view in the repository;
     * currently always false.
     * @beaninfo wizard:no
     **/
    boolean moreThanOneView() {
        return false;
    }

    //-------------------------------------
    // helper methods
    //-------------------------------------
    /**
     * Lays out the title field, the view tree and the buttons
     **/
    public void createPicker(String helpProperty) {

        setTitle(PICKER_TITLE);

        // add a horizontal text box to enter the title at the top of the dialog
        createTextField(0, 1, 2, 1, mTitle, "pccNewTargeterNameLabel");

        // The view tree is laid out only when it was created in the constructor.
        if(mViewTree != null) addViewTree(0,2,2,1);

        // add the 'OK' and 'CANCEL' buttons on the side of the dialog
        createSideButtonPanel(2, 1, helpProperty);
    }

    /**
     * Add views
     */
    public void addViewTree(int pX, int pY, int pWidth, int pHeight) {
        if(mViewTree != null){
                GridBagConstraints gbc = UIUtilities.createGridBagConstraints(pX, pY, pWidth, pHeight);
                gbc.insets = new Insets(5, 5, 5, 5);
        }
    }
    /**
     * Callback when name is changed
     */
    void nameFieldChanged(){
        updateOkStatus();
    }

    /**
     * Updates the status of the OK button
     */
    void updateOkStatus(){
        // OK is enabled only for a title that is non-empty after trimming, so a title of only
        // spaces keeps it disabled.
        getOkButton().setEnabled(getItemTitle().length() > 0);
    }

    /**
     * Returns the item title in the name field
     * @beaninfo wizard:yes
     **/
    public String getItemTitle() {
        return mTitle.getText().trim();
    }

    /**
     * Returns the file name of the item in the name field
     * @beaninfo wizard:yes
     **/
    public String getFileName() {

        // Example: title "My Page" gives "My_Page" plus the XML or HTML extension, while
        // "notes.txt" is returned unchanged because it already holds a dot.
        StringBuffer sb = new StringBuffer();

        // replace whitespace with underscores in file name
        String title = getItemTitle().replace(' ', '_');

        // only include the extension if the user did not specify one, otherwise, the
        // name is kept as is.
        sb.append(title);
        // mRepository must be non-null whenever the title has no dot, since its XML flag picks the
        // extension. Only spaces are turned into underscores; tabs and other whitespace stay.
        if (title.indexOf('.') == -1){
            if (mRepository.isXMLFile())
                sb.append(XML_EXTENSION);
            else
               sb.append(HTML_EXTENSION);
        }
        return sb.toString();
    }

    /**
     * Returns true if the picker is valid
     **/
    public boolean validatePicker() {
        // No further check is made here; the only guard is that OK stays disabled for an empty
        // title.
        return true;
    }

    /**
     * Static method to launch a new simple repository item picker.
     *
     * @return NewSimpleRepositoryItemPicker or null if picker was not completed
     **/
    public static NewSimpleRepositoryItemPicker pickNewItem(Frame pParent,
                                                            ProjectModel pModel,
                                                            RepositoryNode pRep){
        return pickNewItem(pParent, pModel, pRep, "pccNewSimpleRepositoryItemHelpURL");
    }

    public static NewSimpleRepositoryItemPicker pickNewItem(Frame pParent,
                                                            ProjectModel pModel,
                                                            RepositoryNode pRep,
                                                            String helpProperty){

        NewSimpleRepositoryItemPicker picker = new NewSimpleRepositoryItemPicker(pParent, pModel, pRep);

        // The layout must be built before pack so the dialog is sized to all its components.
        picker.createPicker(helpProperty);
        picker.pack();
        UIUtilities.positionDialog(picker);
        picker.show();
        // isOk is read after show returns. The result is null when the user did not confirm.
        if (picker.isOk())
            return picker;
        else
            return null;
    }
}
