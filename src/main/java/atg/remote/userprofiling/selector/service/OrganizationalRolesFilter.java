/*
 * Builds a repository query that matches items whose relativeTo property equals one of the
 * organizations linked to a given item. createQuery gets those organizations from getOranizations,
 * which delegates to the configured data retriever and returns an empty list when the item or
 * retriever is null. Each organization becomes an EQUALS comparison, and the comparisons are
 * combined with OR. Null is returned when there is no item or no organization.
 */
package atg.remote.userprofiling.selector.service;

import atg.remote.assetmanager.selector.service.filters.BaseContextualItemFilter;
import atg.remote.userprofiling.dataretrievers.AccessControlDataRetriever;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class OrganizationalRolesFilter extends BaseContextualItemFilter {
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/selector/service/OrganizationalRolesFilter.java#2 $$Change: 791340 $";

    // -------------------------------------
    // property: OrganizationsDataRetriever
    // The data retriever to be used to retrieve organization for current organizational role.
    private AccessControlDataRetriever mOrganizationsDataRetriever;

    public AccessControlDataRetriever getOrganizationsDataRetriever() {
        return mOrganizationsDataRetriever;
    }

    public void setOrganizationsDataRetriever(AccessControlDataRetriever pOrganizationsDataRetriever) {
        mOrganizationsDataRetriever = pOrganizationsDataRetriever;
    }

    /**
     * Retrieves list of organizations (in encapsulated object) associated with current user.
     *
     * @param pItem user which organization is retrieve.
     * @param pDescriptor descriptor of user.
     * @return list of organizations.
     */
    @SuppressWarnings("unchecked")
    protected Collection<RepositoryItem> getOranizations(RepositoryItem pItem, RepositoryItemDescriptor pDescriptor) {
        if ((pItem != null) && (getOrganizationsDataRetriever() != null)) {
            // The retriever's result is cast without checking, so a non-RepositoryItem element
            // surfaces as a ClassCastException in createQuery's loop.
            return (Collection< RepositoryItem >) getOrganizationsDataRetriever().retrieveData(pItem);
        }
        return Collections.emptyList();
    }

    protected Query createQuery(RepositoryItem pItem, RepositoryItemDescriptor pDescriptor) throws RepositoryException {
        if (pItem == null) {
            return null;
        }
        // The descriptor is dereferenced here, so it must be non-null whenever pItem is non-null.
        RepositoryView view = pDescriptor.getRepositoryView();
        QueryBuilder builder = view.getQueryBuilder();
        Collection<RepositoryItem> orgs = getOranizations(pItem, pDescriptor);
        // A null or empty organization collection yields a null query, just as a null item does.
        if ((orgs != null) && (!orgs.isEmpty())) {
            List< Query > queryParts = new ArrayList< Query >();
            for (RepositoryItem org : orgs) {
                QueryExpression orgsQ = builder.createConstantQueryExpression(org);
                QueryExpression propQ = builder.createPropertyQueryExpression("relativeTo");
                queryParts.add(builder.createComparisonQuery(propQ, orgsQ, QueryBuilder.EQUALS));
            }
            // Example: organizations A and B give relativeTo = A OR relativeTo = B, while a single
            // organization returns its comparison directly without an OR wrapper.
            return (queryParts.size() == 1) ? queryParts.get(0) : builder.createOrQuery(queryParts.toArray(new Query[queryParts.size()]));
        }
        return null;
    }
}
