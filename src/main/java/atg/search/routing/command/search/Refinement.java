package atg.search.routing.command.search;

import java.io.Serializable;

/**
 * The refinement a search response gives for a facet, as
 * atg.search.web.assetmanager.facet.UIFacet holds it; its callers use the type only.
 */
public class Refinement implements Serializable {
}
