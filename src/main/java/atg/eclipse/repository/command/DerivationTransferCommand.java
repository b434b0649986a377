/*
 * Moves a derivation from one holder to another, possibly to a new position. Execute removes it
 * from the original holder and inserts it into the new one. Undo does the reverse and puts it back
 * at the old index. The target index is fixed once, at construction.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.IDerivationHolder;

import org.eclipse.gef.commands.Command;

public class DerivationTransferCommand extends Command {
    private Derivation derivationToMove;

    private IDerivationHolder originalDerivationHolder;

    private IDerivationHolder newDerivationHolder;

    private int oldIndex;

    private int newIndex;

    public DerivationTransferCommand(Derivation derivationToMove, IDerivationHolder originalDerivationHolder,
            IDerivationHolder newDerivationHolder, int oldIndex, int newIndex) {
        super();
        this.derivationToMove = derivationToMove;
        this.originalDerivationHolder = originalDerivationHolder;
        this.newDerivationHolder = newDerivationHolder;
        this.oldIndex = oldIndex;
        // The given index is replaced by an offset that the helper computes from the target
        // holder, so execute and any redo reuse the same adjusted value.
        this.newIndex = DerivationCommandHelper.getDerivationNewIndexOffset(newDerivationHolder, newIndex);
    }

    @Override
    public void execute() {
        originalDerivationHolder.removeDerivation(derivationToMove);
        newDerivationHolder.addExistingDerivation(derivationToMove, newIndex);
    }

    @Override
    public void undo() {
        newDerivationHolder.removeDerivation(derivationToMove);
        // Inserting at oldIndex relies on the original list being as it was before execute.
        originalDerivationHolder.addExistingDerivation(derivationToMove, oldIndex);
    }
}
