/*
 * Tree-view part for an Expression that installs only the component edit policy and passes
 * attribute, display-type and icon queries directly to the Expression model.
 */
package atg.eclipse.repository.part;

import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.policy.ExpressionEditPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class ExpressionTreePart extends TreePart implements IExpressionPart,
        IAttributeSource {

    /**
     * TreePart for Expression object
     *
     * @param model
     */
    public ExpressionTreePart(Expression model) {
        super(model);
    }

    @Override
    protected void createEditPolicies() {
        installEditPolicy("ComponentEditPolicy", new ExpressionEditPolicy());
    }

    public Expression getExpression() {
        return (Expression) getModel();
    }

    public List getAttributeList() {
        return getExpression().getAttributeList();
    }

    public void setAttributeList(List attributes) {
        // Writes straight to the model, replacing its attribute list.
        getExpression().setAttributeList(attributes);
    }

    public String[] getAttributeNames() {
        return getExpression().getAttributeNames();
    }

    /**
     * Any property change, whatever its name, just calls refreshVisuals; children are not
     * refreshed by this method, and the event itself is not read.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        refreshVisuals();
    }

    public String getDisplayType() {
        return getExpression().getDisplayType();
    }

    public Image getIcon() {
        return getExpression().getIcon();
    }


}
