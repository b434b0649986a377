package atg.adapter.secure;

/**
 * The class of secured repository components that wrap a mutable content repository; the IDE's
 * repository editor and component browser tell secured repository components by it.
 */
public abstract class GenericSecuredMutableContentRepository implements GenericSecuredRepository
{
}
