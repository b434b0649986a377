/*
 * Checked exception declared by the AppInfo constructor; it adds no constructors or methods.
 */
package atg.eclipse.project.core;

public class EclipseWizardException extends Exception {

	public static String CLASS_VERSION = "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/core/EclipseWizardException.java#1 $$Change: 735822 $"; //$NON-NLS-1$
}
