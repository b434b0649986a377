/*
 * Names the item types and properties shared by the project and process code. getPersistentHomes
 * is the way in to the finders: it builds fresh homes over the secured publishing repository of
 * the running configuration.
 */
package atg.epub.project;

import atg.epub.PublishingConfiguration;

/**
 * Names of the publishing repository's item types and properties, and the way to the homes
 * that find projects and processes.
 */
public class ProjectConstants
{
  /**
   * "project" is both this item type and the process's PROJECT_PROPERTY name.
   */
  public static final String PROJECT_ITEM_TYPE = "project";
  public static final String PROCESS_ITEM_TYPE = "process";

  public static final String DISPLAY_NAME_PROPERTY = "displayName";
  public static final String STATUS_PROPERTY = "status";
  public static final String CREATOR_PROPERTY = "creator";
  public static final String WORKSPACE_PROPERTY = "workspace";
  public static final String WORKFLOW_PROPERTY = "workflow";
  public static final String WORKFLOW_INSTANCES_PROPERTY = "workflowInstances";
  public static final String PROJECT_PROPERTY = "project";
  public static final String ACTIVITY_PROPERTY = "activity";
  public static final String CREATION_DATE_PROPERTY = "creationDate";

  /** Where the users that create projects and make history entries are */
  public static final String PROFILE_REPOSITORY_PATH = "/atg/userprofiling/ProfileAdapterRepository";

  /**
   * The homes over the secured publishing repository of the running publishing configuration.
   */
  public static PersistentHomes getPersistentHomes() {
    // New homes are built on every call; with no configuration their repository is null, so every
    // find then throws FinderException.
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    return new PersistentHomes((config == null) ? null : config.getSecuredPublishingRepository());
  }
}
