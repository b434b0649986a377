/*
 * Shows a user's global roles and organization-relative roles in two lists built from a Xuill
 * template, with Add and Remove buttons for global roles. The constructor looks up the lists,
 * labels and buttons by element name and gives both lists the user directory client and the first
 * external directory name. setBean passes the user to both lists and then sets the relative-roles
 * caption from the relative list's values source. addNotify asks whether the directory holds
 * global roles, which decides whether Add is enabled, and list selection events keep Remove
 * enabled only while a global role is selected.
 */
package atg.ui.userdirectory.admin;

import atg.beans.PropertyNotFoundException;
import atg.ui.common.DevApp;
import atg.ui.common.DevResourceBundle;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.propeditor.SingleBeanDisplayComponent;
import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.userdirectory.admin.model.RepositoryUserDirectoryClient;
import atg.ui.userdirectory.picker.UserDirectoryResources;
import atg.ui.userdirectory.picker.model.UserDirectoryNode;
import atg.ui.xuill.Xuill;
import atg.xcl.XclContext;

import java.awt.BorderLayout;
import java.beans.IntrospectionException;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  This class displays the global roles and the organization
 *  relative roles assigned to a given user, with controls to
 *  add and remove global roles.
 */
public class UserRolesPanel extends JPanel 
  implements SingleBeanDisplayComponent, ListSelectionListener
{
    ////////////////////////////////////////////
    //
    // Constants
    //
    ////////////////////////////////////////////
    public static String CLASS_VERSION =
	"$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/UserRolesPanel.java#3 $$Change: 788278 $";

    static DevResourceBundle resources =
	DevResourceBundle.getBundle("atg.ui.userdirectory.picker.OrganizationAppResources");
    
    static final String ORG_GLOBAL_ROLE_SPECIAL_PROMPT =
	UserDirectoryResources.getString("orgGlobalRoleSpecialPrompt");
    static final String ORG_REL_ROLE_SPECIAL_PROMPT =
	UserDirectoryResources.getString("orgRelativeRoleSpecialPrompt");
    /**
     * Shown as the global list's initial message when the directory reports no global roles; the
     * message is set to an empty string otherwise.
     */
    static final String ADD_GLOBAL_ROLES_PROMPT =
	UserDirectoryResources.getString("addGlobalRolesPrompt");


    String mKey;
    public String getKey(){
	return mKey;
    }
    public void setKey(String pKey) {
	mKey = pKey;
    }
    
    String mValuesControllerProperty;
    public void setValuesControllerProperty(String pValuesControllerProperty) {
	mValuesControllerProperty = pValuesControllerProperty;
    }
    public String getValuesControllerProperty() {
	return mValuesControllerProperty;
    }
    
    String mNameProperty;
    public void setNameProperty(String pNameProperty) {
	mNameProperty = pNameProperty;
    }
    /**
     * The current user being edited/viewed.
     */
    protected Object  mBean;
    /**
     * Matched with equals("true"), so only that exact lowercase text switches to the special
     * prompts; any other value, such as "TRUE", gives the organization caption.
     */
    String  mDisplayOrganizationAssignedRoles="false";
	  
    public void setDisplayOrganizationAssignedRoles(String pDisplayOrganizationAssignedRoles)
    {
	mDisplayOrganizationAssignedRoles=pDisplayOrganizationAssignedRoles;
    }

    protected XclContext mContext;

    UserDirectoryBeanPropertyList mGlobalRolesList;
    UserDirectoryCheckBoxList       mRelativeRolesList;
    
    /**
     * The last organization passed to the relative roles list, compared by reference in
     * updateRelativeRoles.
     */
    Object mSelectedOrganization;

    JLabel mRelativeRolesLabel;
    JLabel mAdditionalRolesLabel;
    ProjectModel mProjectModel;
    RepositoryUserDirectoryClient mUserDirectoryClient;
    String mUserDirectoryName;
    JButton mAddButton;
    JButton mRemoveButton;
    /**
     * Takes the tool registered as userdirectoryClient and keeps the name of the first external
     * directory it lists; when the listing is null the directory name stays as it was.
     */
    public void setProjectModel(ProjectModel pProjectModel)
    {
	mProjectModel=pProjectModel;
	mUserDirectoryClient = (RepositoryUserDirectoryClient)mProjectModel.getTool("userdirectoryClient");
	//Get the External user directories
	UserDirectoryNode[] nodes = null;
	
	nodes = mUserDirectoryClient.listExternalUserDirectories();
	
	//Get the string array
	String[] userDirectoryNames = null;
	
	if (nodes != null)
	    {
		userDirectoryNames = new String[nodes.length];
		
		for(int i=0;i<nodes.length;i++)
		    {
			userDirectoryNames[i] = nodes[i].getName();
		    }
		// The first external user directory is used
		mUserDirectoryName=userDirectoryNames[0];
	    }
    }
    /**
     * Starts false, so canAddRoles returns false and Add stays disabled until
     * checkGlobalRoleStatus has run.
     */
    boolean mGlobalRolesInUserDirectory=false;

    public UserRolesPanel() {

	setLayout(new BorderLayout());
	// Every field below is read from this context, so it must be created first; getContext is
	// overridable, so a subclass can supply another template.
	mContext=getContext();
	mContext.putElement("UserRolesPanel",this);
	mRelativeRolesList=(UserDirectoryCheckBoxList)mContext.getElement("memberRolesList");
	mRelativeRolesLabel=(JLabel)mContext.getElement("currentOrganizationRoles");
	mAdditionalRolesLabel=(JLabel)mContext.getElement("additionalRoles");
	mGlobalRolesList=(UserDirectoryBeanPropertyList)mContext.getElement("memberGlobalRoles");
	mGlobalRolesList.addListSelectionListener(this);
	mAddButton = (JButton)mContext.getElement("AddButton");
	mRemoveButton = (JButton)mContext.getElement("RemoveButton");
	mRemoveButton.setEnabled(false);
	//
	// Find the repository user directory client
	// and User Directory
	//
	setProjectModel(DevApp.getGlobalApp().getProjectModel());
	
	// Runs after setProjectModel so the lists receive the client and directory name it just set.
	mGlobalRolesList.setUserDirectoryInfo(mUserDirectoryClient,mUserDirectoryName);
	mGlobalRolesList.setProjectModel(mProjectModel);
	
	
	mRelativeRolesList.setUserDirectoryInfo(mUserDirectoryClient,mUserDirectoryName);
	
	add((JPanel)mContext.getElement("Panel"),BorderLayout.CENTER);

    }
    /**
     * Does nothing without a client; otherwise it asks whether the directory has global roles and
     * sets both Add and the global list's hint from the answer.
     */
    void checkGlobalRoleStatus()
    {
	if(mUserDirectoryClient!=null)
	    {
		mGlobalRolesInUserDirectory =
		    mUserDirectoryClient.globalRolesExist(mUserDirectoryName);

		mAddButton.setEnabled(canAddRoles());
	    
	    
		if (!mGlobalRolesInUserDirectory)
		    {
			mGlobalRolesList.setInitialMessage(ADD_GLOBAL_ROLES_PROMPT);
		    }
		else
		    {
			mGlobalRolesList.setInitialMessage("");
		    }
	    }
    }
    public void updateRelativeRoles(Object selectedOrganization)
    {
	// Calling this twice with the same organization reloads the relative list only the first time,
	// while the labels below are reset on both calls.
	if (mSelectedOrganization != selectedOrganization)
	    {
		mRelativeRolesList.updateRelativeRoles(selectedOrganization);
		mSelectedOrganization = selectedOrganization;
	    }

	if(mDisplayOrganizationAssignedRoles.equals("true"))
	    {
		mAdditionalRolesLabel.setText(ORG_GLOBAL_ROLE_SPECIAL_PROMPT);
		mRelativeRolesLabel.setText(ORG_REL_ROLE_SPECIAL_PROMPT);
	    }
	else
	    {
		String currentOrganization="";
		String relativeRolesCaption="";

		// Anything that is not a ClientRepositoryItem, including null, leaves the caption empty;
		// otherwise the organization's name fills the organizationRoles pattern. The
		// additional-roles label is not changed in this branch.
		if(selectedOrganization!=null && 
		   selectedOrganization instanceof ClientRepositoryItem)
		    {
			ClientRepositoryItem orgItemNode=
			    (ClientRepositoryItem)selectedOrganization;
		      
			currentOrganization=orgItemNode.getName();

			relativeRolesCaption =
			    MessageFormat.format(UserDirectoryResources.getString
						 ("organizationRoles"),
						 new Object []{currentOrganization});
		    }

		mRelativeRolesLabel.setText(relativeRolesCaption);
	    }
    }
    public void removeRole() {
	mGlobalRolesList.removeSelectedRole();
	// Remove stays off until valueChanged sees a new non-null selection.
	mRemoveButton.setEnabled(false);
    }
   
    public void addRole() {
	try {
	    // Exceptions from the list are printed and not passed to the caller.
	    mGlobalRolesList.addRole(this);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void setBean(Object obj)throws IntrospectionException, PropertyNotFoundException{
	mBean = obj;
	if (mNameProperty != null) {
	    mGlobalRolesList.setNameProperty(mNameProperty);
	}
	//pass through the bean
	mGlobalRolesList.setBean(obj);
	// Add depends on the new bean and on the flag from the last checkGlobalRoleStatus; Remove is
	// reset to off for the new bean.
	mAddButton.setEnabled(canAddRoles());
	mRemoveButton.setEnabled(false);

	//set the relative roles list
	mRelativeRolesList.setBean(obj);
	// The relative list's values source is used as the organization, so the bean must be given to
	// that list before this read.
	Object parentOrganization=
	    mRelativeRolesList.getValuesSource();
	updateRelativeRoles(parentOrganization);
    }
    protected boolean canAddRoles()
    {
	return (mBean!=null && 
		mGlobalRolesInUserDirectory);
    }
    /**
     * The global list's bean is read and then replaced, so the value returned is the relative
     * roles list's bean.
     */
    public Object getBean() {
	Object bean=mGlobalRolesList.getBean();
	bean=mRelativeRolesList.getBean();
	return bean;
    }
    
    /**
     * The global list is updated first; a PropertyNotFoundException from it means the relative
     * list is not updated.
     */
    public void update()throws PropertyNotFoundException {
	mGlobalRolesList.update();
	mRelativeRolesList.update();
    }
    
    public void refresh()throws PropertyNotFoundException{
	mGlobalRolesList.refresh();
	mRelativeRolesList.refresh();
	// Runs only when both refreshes finish without an exception.
	mRemoveButton.setEnabled(false);
    }

    /**
       implementation required to determine if the remove button
       should be on or off based on the selected value of the list
     */
    public void valueChanged(ListSelectionEvent e) {
	// Events sent while the selection is still changing are skipped, so Remove follows only the
	// final selection.
	if(e.getValueIsAdjusting()) {
	    return;
	}
	else {
	    Object selectedObj = mGlobalRolesList.getSelectedValue();
	    mRemoveButton.setEnabled(selectedObj!=null);
	}
    }
    protected XclContext getContext() {
	return  Xuill.getTemplate
	    ("atg.ui.userdirectory.admin." +
	     "UserRolesTemplate").createContext();
    }
    public void addNotify() {
	try {
	    // Runs when the panel joins a displayable hierarchy; its exceptions are printed so
	    // super.addNotify is still reached.
	    checkGlobalRoleStatus();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	super.addNotify();
    }   
}
