package atg.ui.j2edit.model;

import atg.nucleus.GenericService;

/**
 * The component that indexes the pages of the J2EE applications; the index worker
 * (atg.ui.common.model.IndexWorker) holds it as a property.
 */
public class JspIndexer extends GenericService
{
}
