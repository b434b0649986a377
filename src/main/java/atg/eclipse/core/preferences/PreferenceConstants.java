/*
 * Holds the string keys for the plug-in's preference settings. The three PREF_ keys name the
 * boolean options that the preference page stores.
 */
package atg.eclipse.core.preferences;

/**
 * Constant definitions for plug-in preferences
 */
public class PreferenceConstants
{
  public static final String PREFIX = "atg.eclipse.preferences";

  public static final String P_DYNAMO_ROOT = "dynamo_root";

  public static final String P_CONFIG_DIR = "config_dir_name";
  
  public static final String PREF_DISPLAY_ASSEMBLER_SUCCESS = "PREF_DISPLAY_ASSEMBLER_SUCCESS";

  public static final String PREF_ENABLE_SECURED_REPOSITORY = "PREF_ENABLE_SECURED_REPOSITORY";

  public static final String PREF_ENABLE_REPOSITORY_VALIDATION = "PREF_ENABLE_REPOSITORY_VALIDATION";   
}
