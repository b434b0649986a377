package atg.eclipse.repository.part;

/**
 * Common base class for the graphical parts of repository elements.
 */
public abstract class RepElementPart extends PropertyAwarePart {
    
}
