/*
 * A datasource identified by id, whose equality, hash code and display text all rest on that id.
 * The copy constructor fills the inherited fields from a source. It copies the title and detail
 * through their own copy constructors and the default JNDI name through its setter.
 */
package atg.cim.model;

import atg.cim.util.Util;

public class NamedDatasource extends CIMDatasource {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/NamedDatasource.java#3 $$Change: 788278 $";

    private static final long serialVersionUID = 3176818049753140208L;

    public NamedDatasource() {
        super();
    }

    public NamedDatasource(NamedDatasource pNamedDatasource) {
        this();
        // A null source leaves the datasource as the superclass constructor made it.
        if (pNamedDatasource != null) {
            if (pNamedDatasource.getId() != null) {
                mId = pNamedDatasource.getId();
            }
            if (pNamedDatasource.getTitle() != null) {
                mTitle = new Title(pNamedDatasource.getTitle());
            }
            if (pNamedDatasource.getDetail() != null) {
                mDetail = new Detail(pNamedDatasource.getDetail());
            }
            if (pNamedDatasource.getModuleListServerInstanceTypeId() != null) {
                mModuleListServerInstanceTypeId = pNamedDatasource.getModuleListServerInstanceTypeId();
            }
            if (pNamedDatasource.getDefaultJndi() != null) {
                setDefaultJndi(pNamedDatasource.getDefaultJndi());
            }
            mParentId = pNamedDatasource.getParentId();
        }
    }
    
    /**
     * Two datasources are equal only when this one has a nonblank id equal to the other's; with a
     * blank id, an object equals only itself.
     */
    @Override
    public boolean equals(Object pObj) {
        if (pObj == null) {
            return false;
        } else if (pObj == this) {
            return true;
        } else if (!(pObj instanceof NamedDatasource)) {
            return false;
        } else {
            NamedDatasource otherDS = (NamedDatasource) pObj;
            if (!Util.isNullOrBlank(getId())) {
                return getId().equals(otherDS.getId());
            }
            return false;
        }
    }

    /**
     * Matches equals: every datasource with a blank id falls into one hash bucket.
     */
    @Override
    public int hashCode() {
        if (!Util.isNullOrBlank(getId())) {
            return getId().hashCode();
        } else {
            return "".hashCode();
        }
    }

    @Override
    public String toString() {
        return Util.getMsgResource("NamedDatasource.id", getId());
    }
}
