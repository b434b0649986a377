/*
 * Links an ExternalRepository to the Property that refers to it. The two-argument constructor
 * registers the new connection with both ends, the property first and then the repository, which
 * fires OUTPUT.
 */
package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorMessages;

public class ExternalRepositoryConnection extends RepConnection {

    private Property target;
    private ExternalRepository extRep;
    
    public ExternalRepositoryConnection() {}
    
    public ExternalRepositoryConnection(ExternalRepository pExtRep, Property target) {
        this.target = target;
        this.extRep = pExtRep;
        this.target.addExternalRepositoryConnection(this);
        this.extRep.addPrimaryKeyRelationship(this);
    }

    public ExternalRepository getExternalRepository() {
        return extRep;
    }
    
    public Property getTarget() {
        return target;
    }

    /**
     * These setters only replace the field. They neither register the connection with the new end
     * nor remove it from the old one.
     */
    public void setTarget(Property pTarget) {
        this.target = pTarget;
    }
    
    public void setExternalRepository(ExternalRepository extRep) {
        this.extRep = extRep;
    }
    
    public String getDisplayType() {
        return RepositoryEditorMessages.AttributeEditor_ExternalRepositoryDisplayLabel;
    }

    /********* STATIC *********/

    private static final long serialVersionUID = 1L;
    
}
