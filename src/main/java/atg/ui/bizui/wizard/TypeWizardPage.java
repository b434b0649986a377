package atg.ui.bizui.wizard;

import atg.core.util.ArraySorter;
import atg.core.util.SortOrder;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.wizard.DefaultWizardPage50;
import atg.ui.repository.RepositoryComboBox;
import atg.ui.repository.RepositoryViewTree;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryNode;
import atg.ui.repository.model.RepositoryViewNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * TypeWizardPage manages the selection of a repository and one of its views.
 *
 */
public class TypeWizardPage
extends DefaultWizardPage50
{
  //---------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = 
  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TypeWizardPage.java#2 $$Change: 768647 $";

  //---------------------------------------
  /** the repository node and tree path **/
  private RepositoryNode mRepositoryNode = null;
  /**
   * View names passed to the tree along with the repository name. The one-argument setter leaves
   * this null.
   */
  private String[] mViewNames = null;
  /**
   * Path to reselect in the tree on first show. It is applied only during initialization.
   */
  private TreePath mPath = null;

  /** the model **/
  private ComboBoxModel mComboBoxModel = null;

  /** RepositoryComboBox */
  RepositoryComboBox mRepositoryCombo;

  /** RepositoryViewTree */
  RepositoryViewTree mRepositoryView;


  //---------------------------------------
  /**
   * Default constructor. 
   */
  public TypeWizardPage() {
    super( "typePage" );
  }

  //---------------------------------------
  /**
   * Sets the source repository.
   */
  public void setSource(RepositoryComboBox pRepositoryCombo) {
    mRepositoryCombo = pRepositoryCombo;
    // The combo box receives initial focus.
    setFirstField(mRepositoryCombo);
  }

  //---------------------------------------
  /**
   * Returns source repository combo box.
   */
  public RepositoryComboBox getSource() {
    return mRepositoryCombo;
  }

  //---------------------------------------
  /**
   * Sets the repository view.
   */
  public void setType(RepositoryViewTree pRepositoryView) {
    mRepositoryView = pRepositoryView;
    // The tree root handle is hidden.
    mRepositoryView.setShowsRootHandles(false);
  }

  //---------------------------------------
  /**
   * Initializes the page the first time it is shown.
   **/
  @Override
  public void pageShown()
  {
    // skip if already initialized
    if (mComboBoxModel != null) {
      // The combo model doubles as the "already initialized" flag. Later shows skip setup and do
      // not add a second combo listener. Without a combo box the model stays null, so setup reruns
      // on every show.
      super.pageShown();
      return;
    }

    // Both the view tree and the repository lookup take the content panel's project model.
    ProjectModel model = mContentPanel.getProjectModel(); 

    // set repository
    mRepositoryView.setProjectModel(model);

    // set model
    if (mRepositoryCombo != null) {


      // get repositories
      RepositoryClient repositoryClient = (RepositoryClient) 
    	model.getTool("repositoryClient");
      RepositoryNode[] repositories = repositoryClient.listRepositories();

      //sort them
      SortOrder alpha = new SortOrder()
      {
        public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TypeWizardPage.java#2 $$Change: 768647 $";
        public int order (Object pObject1, Object pObject2)
        {
          RepositoryNode rn1 = (RepositoryNode) pObject1;
          RepositoryNode rn2 = (RepositoryNode) pObject2;
          // Repositories are listed by String.compareTo on their names. This order is
          // case-sensitive, so uppercase names come before lowercase ones.
          return rn1.getName ().compareTo (rn2.getName ()); 
        }
      };
      repositories  = (RepositoryNode[]) ArraySorter.sort (repositories, alpha);

      // create model
      mComboBoxModel = new DefaultComboBoxModel(repositories);

      // set model
      if (repositories != null)  mRepositoryCombo.setModel(mComboBoxModel);

      // set selected repository
      if (mRepositoryNode != null)
        mRepositoryCombo.setSelectedRepository(mRepositoryNode);
      else 
        mRepositoryCombo.setSelectedIndex (0);
    }      

    // show selected views
    showSelectedViews();

    // select the tree
    if (mPath != null)
      mRepositoryView.setSelectionPath(mPath);

    //
    // establish listeners
    //

    if (mRepositoryCombo != null)
      mRepositoryCombo.addActionListener(new ActionListener() {
        public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TypeWizardPage.java#2 $$Change: 768647 $";
        // action listener for repository view
        public void actionPerformed(ActionEvent e) {
          showSelectedViews();
        }
      });

    // parent handling 
    super.pageShown();
  }

  //--------------------------------------
  /** 
   * show selected views 
   */
  void showSelectedViews() {
    // get selected repository
    RepositoryNode node = getSelectedRepository();

    // get repository in view
    String selectedRepository = mRepositoryView.getRepositoryName();

    // show views if necessary
    if (node != null && 
        (selectedRepository == null || !selectedRepository.equals(node.getName()))) 
    {  
      // show the views of the selected repository
      mRepositoryView.setRepositoryName(node.getName(), mViewNames);
     
      // what is the selected row
      if (mRepositoryView.getRowCount() > 0) { 
        // The tree is reloaded only when the combo repository differs from the one it already
        // shows. A selected row past the first is kept; otherwise row 0 is selected.
        int[] selectedRows = mRepositoryView.getSelectionRows ();
        if (selectedRows != null && selectedRows.length > 0 && selectedRows[0] > 0)
          mRepositoryView.setSelectionRow(selectedRows[0]);
        else 
          mRepositoryView.setSelectionRow(0);
      }
    }
  }

  //---------------------------------------
  /**
   * Returns the name of the selected repository.
   */
  public String getRepositoryName() {
    RepositoryNode node = getSelectedRepository();
    if (node != null) return node.getName();
    return null;
  }

  //---------------------------------------
  /**
   * Returns the pathname of the selected repository.
   */
  public String getRepositoryPathname() {
    RepositoryNode node = getSelectedRepository();
    if (node != null) return node.getRepositoryName();
    return null;
  }

  //---------------------------------------
  /**
   * Returns the name of the selected repository view.
   */
  public String getRepositoryViewName() {
    // A selected view node wins. Otherwise the selected repository's default view is used, and
    // null is returned only when there is no repository.
    DefaultMutableTreeNode node = 
      (DefaultMutableTreeNode) mRepositoryView.getLastSelectedPathComponent();
    if (node != null) {
      Object object = node.getUserObject();
      if (object instanceof RepositoryViewNode) {
        RepositoryViewNode viewNode = (RepositoryViewNode) object;
        return viewNode.getName();
      }
    }
    RepositoryNode repositoryNode = getSelectedRepository();
    if (repositoryNode != null)
      return repositoryNode.getDefaultView();
    return null;
  }

  //---------------------------------------
  /** Always accepts the page. **/
  public boolean validatePage(boolean pFinish)
  {
    // Any selection, including none, is accepted.
    return true;
  }

  //---------------------------------------
  /**
   * Sets the selected repository to show.
   */
  public void setSelectedRepository(RepositoryNode pRepositoryNode) {
    setSelectedRepository(pRepositoryNode, (String[]) null);
  }

  //---------------------------------------
  /**
   * Sets the selected repository to show and the view names to list.
   */
  public void setSelectedRepository(RepositoryNode pRepositoryNode, String[] pViewNames) {
    // Values set before the first show decide the initial combo selection and tree views. Without
    // a combo box, the stored node itself is reported as the selection.
    mRepositoryNode = pRepositoryNode;
    mViewNames = pViewNames;
  }

  //---------------------------------------
  /** Returns the selected repository. **/
  public RepositoryNode getSelectedRepository() {
    // Once a combo box is set, its current selection takes precedence over the stored node.
    RepositoryNode node = null;
    if (mRepositoryCombo != null)  
      node = mRepositoryCombo.getSelectedRepository();
    else 
      node = mRepositoryNode;
    return node;
  }

  //---------------------------------------
  /** Sets the selected tree path to show. */
  public void setSelectedType(TreePath pPath) {
    mPath = pPath;
  }
}
