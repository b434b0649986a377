package atg.remote.assetmanager.epub.service;

import atg.nucleus.GenericService;

/**
 * The publishing dialog's service on a server without versioning: there are no projects, so it
 * offers nothing beyond a service; {@link PublishingService} adds the project and workflow calls.
 */
public class PublishingServiceUnversioned extends GenericService {
}
