package atg.repository.search.refinement;

import java.io.Serializable;

/**
 * One value of a facet, as atg.search.web.assetmanager.facet.UIFacet holds them; its
 * callers use the type only.
 */
public class FacetValue implements Serializable {
}
