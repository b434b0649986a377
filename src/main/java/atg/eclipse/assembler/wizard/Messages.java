/*
 * Holds the localized strings for the assembler wizard as public static String fields, which
 * Eclipse's NLS fills from the properties bundle named by BUNDLE_NAME. This happens in the static
 * initializer, the first time any field of the class is used.
 */
package atg.eclipse.assembler.wizard;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS {
	/**
	 * NLS resolves this base name to Messages.properties in the same package, plus any
	 * locale-specific variants.
	 */
	private static final String BUNDLE_NAME = "atg.eclipse.assembler.wizard.Messages"; //$NON-NLS-1$

	/**
	 * The class is only a holder for static fields, so no instance is ever needed.
	 */
	private Messages() {
		// Do not instantiate
	}

	/**
	 * Each field is matched by its exact name to a key in the bundle, so renaming a field means
	 * renaming its key as well.
	 */
	public static String AssemblerWizardPage_ATG_PROJECT;

	public static String AssemblerWizardPage_OUTPUT_EAR;

	public static String AssemblerWizardPage_DISPLAY_NAME;

	public static String AssemblerWizardPage_OPTIONS;

	public static String AssemblerWizardPage_LIVECONFIG;

	public static String AssemblerWizardPage_RUNINPLACE;

	public static String AssemblerWizardPage_PACK_EAR;
	public static String AssemblerWizardPage_COLLAPSE_CLASSPATH;
	public static String AssemblerWizardPage_STANDALONE;
	public static String AssemblerWizardPage_OVERWRITE;
	public static String AssemblerWizardPage_CLASSES_ONLY;
	public static String AssemblerWizardPage_INCLUDE_EAR_FILE;
	public static String AssemblerWizardPage_INCLUDE_EAR;
	public static String AssemblerWizardPage_SPECIFY_SERVER;
	public static String AssemblerWizardPage_SERVER_NAME;
	public static String AssemblerWizardPage_CONTEXT_ROOTS_FILE;
	public static String AssemblerWizardPage_PROPERTIES_FILE;
	public static String AssemblerWizardPage_PATH;
	public static String AssemblerWizardPage_DOES_NOT_EXIST;
	public static String AssemblerWizardPage_CANNOT_WRITE_TO;
	public static String AssemblerWizardPage_BROWSE;
	public static String AssemblerWizard_PACKING_EAR;
	public static String AssemblerWizard_CLEANING_UP_TMP_DIR;
	public static String AssemblerWizard_CANCELLING;
	public static String AssemblerWizard_DONE;
	public static String AssemblerWizard_ASSEMBLER_ERROR;
	public static String AssemblerWizard_PROBLEM_ASSEMBLING_EAR;
	public static String AssemblerWizard_ATG_LOCATED_AT;
	public static String AssemblerWizard_IS_NOT_GREATER_THAN_ATG7;
	public static String AssemblerWizard_THE_ASSEMBLER_REQUIRES_ATG7;
	public static String AssemblerWizard_ASSEMBLE_APPLICATION;
	public static String AssemblerWizard_ATG_APPLICATION_ASSEMBLER;
	public static String AssemblerWizard_APPLICATION_ASSEMBLY_COMPLETE;
	public static String AssemblerWizard_GENERATED_APPLICATION;
	public static String AssemblerWizard___5;
	public static String AssemblerWizardContextRootsPage_ContextRoots;
	/**
	 * Declaration order does not matter: NLS assigns fields by name, and the static initializer
	 * runs after every declaration.
	 */
	public static String AssemblerWizardPage_ADMIN_CONSOLE;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
