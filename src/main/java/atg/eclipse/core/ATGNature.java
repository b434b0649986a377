/*
 * The project nature whose id matches Util.ATG_NATURE. configure and deconfigure are empty, so
 * adding or removing the nature only changes what Util.hasATGNature reports. Eclipse supplies the
 * project through setProject.
 */
package atg.eclipse.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature that marks a project as a module project (id atg.eclipse.core.ATGNature). The
 * project wizards and the convert action add and remove it; the views and wizards look for it
 * to find the module projects. It installs no builders.
 */
public class ATGNature implements IProjectNature {

   private IProject mProject;

   public void configure() {
   }

   public void deconfigure() {
   }

   public IProject getProject() {
      return mProject;
   }

   public void setProject(IProject pProject) {
      mProject = pProject;
   }
}
