/*
 * Provides a wizard page that lists the workspace's open ATG projects in a single-selection list,
 * so the user can pick a parent project. createControl fills the list from findAtgProjects and
 * shows an error when no project qualifies. The page is complete once an item is selected, and
 * getSelectedProject maps the selected name back to its IProject.
 */
package atg.eclipse.project.wizard;

import atg.eclipse.core.util.Util;
import atg.eclipse.project.Messages;
import atg.eclipse.project.ProjectPlugin;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class ProjectSelectionPage extends WizardPage {
	public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/ProjectSelectionPage.java#2 $$Change: 742374 $";

	public static final String sPageName = Messages.ProjectSelectionPage_ProjectSelectionPage;

	/**
	 * Create a new wizard page instance.
	 * 
	 * @param pageName
	 *            the name of this page
	 */
	public ProjectSelectionPage(String pageName) {
		super(pageName);
		setTitle(Messages.ProjectSelectionPage_ParentATGProject);
		setDescription(Messages.ProjectSelectionPage_SelectParentProjectForTheApplication);
	}

	private Label mProjectListLabel;
	private List mProjectList;
	/**
	 * Holds the same projects as the list, in the same order; it is null when none were found.
	 */
	private Vector mAtgProjects; // Vector<IProject>

	public IProject getSelectedProject() {
		// Expects at least one selected item, which isPageComplete requires before the page counts
		// as complete.
		return getProjectByName(mProjectList.getSelection()[0]);
	}

	public void addSelectionListener(SelectionListener listener) {
		mProjectList.addSelectionListener(listener);
	}

	// Create a parent composite
	// Create a left-of-center label for instructions
	// Create a listbox for projects
	public void createControl(Composite parent) {
		Composite controlPanel = new Composite(parent, SWT.NORMAL);
		RowLayout controlPanelLayout = new RowLayout(SWT.VERTICAL);
		// Fixed pixel layout: a 40 px top margin, a 150 px left margin and a 150 by 150 list below
		// the label.
		controlPanelLayout.marginTop = 40;
		controlPanelLayout.spacing = 5;
		controlPanelLayout.marginLeft = 150;
		controlPanel.setLayout(controlPanelLayout);

		mProjectListLabel = new Label(controlPanel, SWT.LEFT);
		mProjectListLabel.setText(Messages.ProjectSelectionPage_SelectAnATGProject);

		mProjectList = new List(controlPanel, SWT.V_SCROLL | SWT.H_SCROLL
				| SWT.SINGLE | SWT.BORDER);
		mProjectList.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Re-applies completion after each selection so the wizard refreshes its buttons.
				setPageComplete(isPageComplete());
			}
		});
		RowData rd = new RowData();
		rd.width = 150;
		rd.height = 150;
		mProjectList.setLayoutData(rd);

		mAtgProjects = findAtgProjects();
		if (mAtgProjects == null) {
			setErrorMessage(Messages.ProjectSelectionPage_NoATGProjectsExist);
		} else {
			for (int i = 0; i < mAtgProjects.size(); i++) {
				IProject project = (IProject) mAtgProjects.get(i);
				mProjectList.add(project.getName());
			}
		}

		// propagate the control to the receiver
		setControl(controlPanel);
	}

	/**
	 * Returns null rather than an empty Vector when no open ATG project exists, and createControl
	 * turns that null into an error message.
	 */
	private Vector<IProject> findAtgProjects() {
		IWorkspaceRoot root = ProjectPlugin.getWorkspace().getRoot();
		IProject[] allProjects = root.getProjects();
		Vector<IProject> atgProjects = new Vector<IProject>();

		if (allProjects == null) {
			return null;
		}
		for (int i = 0; i < allProjects.length; i++) {
			IProject project = allProjects[i];
			if (Util.isOpenAtgProject(project)) {
				atgProjects.add(project);
			}
		}

		if (atgProjects.size() > 0) {
			return atgProjects;
		} else {
			return null;
		}
	}

	/**
	 * Searches the found projects by name; returns null when there are none or when no name
	 * matches.
	 */
	private IProject getProjectByName(String name) {
		if (mAtgProjects == null) {
			return null;
		}

		for (int i = 0; i < mAtgProjects.size(); i++) {
			IProject project = (IProject) mAtgProjects.get(i);
			if (project.getName().equals(name)) {
				return project;
			}
		}

		return null;// this should never pass if we do our job
	}

	public boolean isPageComplete() {
		// The page is complete once a project is selected.
		return (mProjectList.getSelectionCount() > 0);
	}
}
