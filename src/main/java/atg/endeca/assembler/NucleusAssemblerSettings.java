/*
 * Extends the standard AssemblerSettings with the choice between Experience Manager and Guided
 * Search, a content-path prefix for each mode, and an optional application configuration.
 * AssemblerTools reads the flag and the matching prefix when it builds content paths. When no
 * preview module URL is configured, the application configuration supplies the workbench host and
 * port to build one. isExperienceManager defaults to true, so the Experience Manager prefix is
 * used unless configuration turns the flag off.
 */
package atg.endeca.assembler;

import atg.core.util.StringUtils;
import atg.endeca.configuration.ApplicationConfiguration;
import atg.nucleus.DynamoEnv;

import com.endeca.infront.assembler.AssemblerSettings;

/**
 * AssemblerSettings subclass adding Experience Manager specific settings.
 */
public class NucleusAssemblerSettings extends AssemblerSettings {
	/** Version information */
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/NucleusAssemblerSettings.java#2 $$Change: 768669 $";

	/** whether Experience Manager is to be used */
	private boolean mExperienceManager = true;

  /**
	 * @return the mExperienceManager
	 */
	public boolean isExperienceManager() {
		return mExperienceManager;
	}

	/**
	 * @param pExperienceManager
	 *          the experienceManager to set
	 */
	public void setExperienceManager(boolean pExperienceManager) {
		// Setting this to false makes AssemblerTools prefix content paths with the Guided Search
		// prefix instead.
		this.mExperienceManager = pExperienceManager;
	}

	/**
	 * The default prefix to add in front of the content path passed to the
	 * assembler - for experience manager.
	 */
	private String mDefaultExperienceManagerPrefix;

  /**
   * @return the defaultExperienceManagerPrefix
   */
  public String getDefaultExperienceManagerPrefix() {
    return mDefaultExperienceManagerPrefix;
  }

  /**
   * @param pDefaultExperienceManagerPrefix
   *          the defaultExperienceManagerPrefix to set
   */
  public void setDefaultExperienceManagerPrefix(String pDefaultExperienceManagerPrefix) {
    this.mDefaultExperienceManagerPrefix = pDefaultExperienceManagerPrefix;
  }

  /**
   * The default prefix to add in front of the content path passed to the
   * assembler - for guided search.
   */
  private String mDefaultGuidedSearchPrefix;

  /**
   * @return the defaultGuidedSearchPrefix
   */
  public String getDefaultGuidedSearchPrefix() {
    return mDefaultGuidedSearchPrefix;
  }

  /**
   * @param pDefaultGuidedSearchPrefix
   *          the defaultGuidedSearchPrefix to set
   */
  public void setDefaultGuidedSearchPrefix(String pDefaultGuidedSearchPrefix) {
    this.mDefaultGuidedSearchPrefix = pDefaultGuidedSearchPrefix;
  }

  /**
   * Holds the application configuration service.
   */
  private ApplicationConfiguration<?>mApplicationConfiguration = null; 

  /**
   * @param pApplicationConfiguration the application configuration service to set
   */
  public void setApplicationConfiguration(ApplicationConfiguration<?>pApplicationConfiguration) {

    this.mApplicationConfiguration = pApplicationConfiguration;

  }

  /**
   * 
   * @return the application configuration service
   */
  public ApplicationConfiguration<?>getApplicationConfiguration() {

    return mApplicationConfiguration;

  }

  @Override
  public String getPreviewModuleUrl() {
    // An explicitly configured URL always wins; the URL is built only when this is empty.
    String previewModuleUrl = super.getPreviewModuleUrl();
   
    // Build the preview url if empty and we have the application configuration
    if (StringUtils.isEmpty(previewModuleUrl) && getApplicationConfiguration() != null) {
      // Building the URL requires preview to be enabled; otherwise this throws instead of
      // returning a URL.
      if (!isPreviewEnabled()) {
        throw new IllegalStateException("This method should not be called if isPreviewEnabled returns false.");
      }

      // Build the preview module url host port (ex:http://<workbench host>:<workbench port>/preview)
      final StringBuilder sb = new StringBuilder();

      sb.append("http://");
      sb.append(getApplicationConfiguration().getWorkbenchHostName());
      sb.append(":");
      sb.append(getApplicationConfiguration().getWorkbenchPort());
      sb.append("/preview");

      return sb.toString();
    }

    // This is reached when a URL was configured or no application configuration is set, and then
    // the inherited value is returned unchanged, even if it is empty.
    return previewModuleUrl;
  }

  public String getServerHomePath() {
      // The value comes from DynamoEnv's atg.dynamo.server.home property and is not cached, so
      // each call reads it again.
      return DynamoEnv.getProperty("atg.dynamo.server.home");
   }

}
