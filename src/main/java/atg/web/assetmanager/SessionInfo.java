package atg.web.assetmanager;

/**
 * The session info of the asset manager's pages: the current activity,
 * project or task of a user, as the rich client's
 * atg.remote.assetmanager.common.service.SessionInfo keeps it.
 */
public class SessionInfo extends atg.remote.assetmanager.common.service.SessionInfo {
}
