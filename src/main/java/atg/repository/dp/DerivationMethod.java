package atg.repository.dp;

/**
 * A way of deriving a property value from source expressions.
 */
public abstract class DerivationMethod implements java.io.Serializable
{
}
