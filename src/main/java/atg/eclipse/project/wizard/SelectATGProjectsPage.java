/*
 * Lists the workspace projects that lack the ATG nature in a checkable list and passes the ones
 * the user selects to the parent conversion wizard. createControl builds the group and list and
 * then fills it; onEnterPage asks for a fill again, but a flag makes every fill after the first
 * return at once. Selection events on the list go through handleEvent to handleListSelectedEvent,
 * which turns each selected name into a workspace project and hands it to the wizard's addProject.
 */
package atg.eclipse.project.wizard;

import atg.eclipse.core.util.Util;
import atg.eclipse.project.Messages;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

public class SelectATGProjectsPage
  extends WizardPage
  implements Listener
{
  protected SelectATGProjectsPage(String pPageName)
  {
    // The page name also serves as the title, and no image is given.
    super(pPageName, pPageName, null);
  }

  /**
   * Created disabled; populateProjectList enables it once it has been filled.
   */
  List mModuleList = null;
  Group group = null;

  public java.util.List getProjectNames()
  {
    // Get all projects in the workspace and keep those without the ATG nature
    IProject projects[] = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    java.util.List l = new ArrayList();
    for (int i = 0; i < projects.length; ++i)
    {
      // A project whose nature check throws is left out of the result after its stack trace is
      // printed.
      try
      {
	if (!Util.hasATGNature(projects[i]))
	  l.add(projects[i].getName());
      }
      catch (CoreException e)
      {
	e.printStackTrace();
      }
    }

    return l;
  }

  public void createControl(Composite pParent)
  {
    // create panel to hold widgets for this page
    Composite controlPanel = new Composite(pParent, SWT.NULL);
    GridLayout layout = new GridLayout();
    controlPanel.setLayout(layout);
    layout.numColumns = 1;

    // create group for the project list
    group = new Group(controlPanel, SWT.NONE);
    group.setText(Messages.SelectATGProjectsPage_SelectProjectsToBeTaggedAsATGProjects);
    GridLayout pickRootDirLayout = new GridLayout();
    pickRootDirLayout.numColumns = 3;
    group.setLayout(pickRootDirLayout);
    group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    // create widget listing the projects that can be tagged
    mModuleList = new List(group, SWT.CHECK | SWT.V_SCROLL | SWT.MULTI 
				 | SWT.H_SCROLL | SWT.BORDER);
    mModuleList.setEnabled(false);
    // The page is its own listener, so handleEvent has to check which widget fired.
    mModuleList.addListener(SWT.Selection, this);
    GridData gd = new GridData();
    gd.grabExcessHorizontalSpace = true;
    gd.horizontalAlignment = GridData.FILL;
    gd.heightHint = 300;
    mModuleList.setLayoutData(gd);

    // It's been created, tell the parent
    setControl(controlPanel);

    // Now populate the project list
    populateProjectList();  
    
  }

  public void onEnterPage()
  {
    populateProjectList();
  }

  /**
   * Because of this flag the list is filled only once, so projects created after the first fill
   * are not shown.
   */
  boolean mListHasBeenPopulated = false;
  private void populateProjectList()
  {
    if (mListHasBeenPopulated)
      return;

    java.util.List l = getProjectNames();
    Iterator iter = l.iterator();
    while(iter.hasNext())
    {
      String name = (String)iter.next();
      mModuleList.add(name);
    }
    mListHasBeenPopulated = true;
    mModuleList.setEnabled(true);
    mModuleList.update();
    mModuleList.pack();
    group.update();
    group.pack();

    return;
  }


  public void handleEvent(Event pEvent)
  {
    switch (pEvent.type)
    {
      case SWT.Selection:
      // Modify shares the Selection handling, though only Selection is registered on the list.
      case SWT.Modify:
        if (pEvent.widget == mModuleList)
        {
          handleListSelectedEvent(mModuleList);
        }
        break;  
    }
  }

  public void handleListSelectedEvent(List pList)
  {
    // Every event passes all currently selected names again, not just the item that was clicked.
    String[] selection = pList.getSelection();
    for (int i = 0; i < selection.length; i++)
    {
      IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(selection[i]);
      this.getParentWizard().addProject(project);
    }
  }
  
  ConvertToATGProjectWizard getParentWizard()
  {
    // The cast only works when this page is hosted by a ConvertToATGProjectWizard.
    return (ConvertToATGProjectWizard) this.getWizard();    
  }
}
