package atg.eclipse.repository.model;

/**
 * Represents a connection from one item to another.
 */
public interface IItemConnection {
    /**
     * A and B name the two ends. Callers call refresh after changing an end.
     */
    Item getItemA();
    Item getItemB();
    void setItemA(Item item);
    void setItemB(Item item);
    
    /** Causes the connection to refresh its state. */
    void refresh();
}
