/*
 * Answers creation requests on a Derivation part by wrapping a new Expression in an
 * ExpressionCreateCommand aimed at the host's Derivation, and declines any other new object.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ExpressionCreateCommand;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.part.DerivationPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Creates Expression instances inside a Derivation.
 */
public class DerivationContainerEditPolicy
    extends ContainerEditPolicy
{
    /** {@inheritDoc} */
    @Override
    protected Command getCreateCommand(CreateRequest request)
    {
        Object newObject = request.getNewObject();
        // The host is cast before the type check, so every create request needs this policy to be
        // installed on a DerivationPart.
        DerivationPart derivationPart = (DerivationPart) getHost();
        Derivation derivation = derivationPart.getDerivation();
        // Returning null for non-Expression objects tells GEF there is no command, so such a
        // creation cannot be executed in this container.
        if (newObject instanceof Expression)
        {
            Expression expression = (Expression) newObject;
            ExpressionCreateCommand command = new ExpressionCreateCommand();
            command.setParent(derivation);
            command.setExpression(expression);
            return command;
        }
        return null;
    }
}
