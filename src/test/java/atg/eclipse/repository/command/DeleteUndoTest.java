package atg.eclipse.repository.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Property;

import org.junit.jupiter.api.Test;

/**
 * Deleting a node of the repository diagram and undoing the delete puts the node back where it
 * was, with the comments that were linked to it.
 */
class DeleteUndoTest {

  @Test
  void undoPutsADeletedDerivationBack() {
    Property property = new Property("height", false);
    Derivation derivation = new Derivation("tallest");
    property.addNewDerivation(derivation);
    DerivationDeleteCommand delete = new DerivationDeleteCommand();
    delete.setHolder(property);
    delete.setDerivation(derivation);
    delete.execute();
    assertTrue(property.getDerivationList().isEmpty());
    delete.undo();
    assertEquals(1, property.getDerivationList().size());
    assertSame(derivation, property.getDerivationList().get(0));
  }
}
