/*
 * Finds module projects by the nature id ATG_NATURE, which must equal the id declared for
 * ATGNature. isOpenAtgProject turns every failure into false, so findAtgProjects can scan all
 * workspace projects without handling exceptions.
 */
package atg.eclipse.core.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Finds the module projects of the workspace: the projects that carry the module nature
 * (atg.eclipse.core.ATGNature).
 */
public class Util {

   public static final String ATG_NATURE = "atg.eclipse.core.ATGNature"; //$NON-NLS-1$

   /**
    * Returns whether the project carries the module nature.
    * @throws CoreException if the project is closed or does not exist
    */
   public static boolean hasATGNature(IProject pProject) throws CoreException {
      return pProject.hasNature(ATG_NATURE);
   }

   /** Returns whether the project is open and carries the module nature */
   public static boolean isOpenAtgProject(IProject pProject) {
      // Checked first because hasNature throws for closed projects. A null project simply counts
      // as not a module project.
      if (pProject == null || !pProject.isOpen()) {
         return false;
      }
      try {
         return hasATGNature(pProject);
      }
      catch (CoreException e) {
         // A project closed or deleted between the open check and the nature check ends up here
         // and counts as not a module project.
         return false;
      }
   }

   /** Returns the open module projects of the workspace */
   public static IProject[] findAtgProjects() {
      IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
      List atgProjects = new ArrayList();
      for (int i = 0; i < projects.length; i++) {
         if (isOpenAtgProject(projects[i])) {
            atgProjects.add(projects[i]);
         }
      }
      // Keeps workspace order. With no matches the array is empty, never null.
      return (IProject[]) atgProjects.toArray(new IProject[atgProjects.size()]);
   }
}
