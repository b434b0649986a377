package atg.multisite;

import atg.nucleus.GenericService;

/**
 * Keeps sites in the site repository: the sites built by SiteRepositoryImpl
 * read their properties from the site configuration items.
 */
public class RepositorySiteStorageAdapter extends GenericService
{
}
