package atg.endeca.index;

import atg.repository.search.indexing.Context;

/** Simple singleton to store the thread-local version of the current context.
 *
 */
public class CurrentContext {
    public static String CLASS_VERSION =
            "$Id: //product/DAF/version/10.2/Endeca/Index/src/java/classes/atg/endeca/index/CurrentContext.java#2 $$Change: 768669 $"; //$NON-NLS-1$

    /**
     * One shared instance; the ThreadLocal gives each thread its own value.
     */
    public static CurrentContext INSTANCE = new CurrentContext();
    
    
 // Thread local to store context.
    protected ThreadLocal<Context> mCurrentContext = new ThreadLocal<Context>();

    /**
     * Returns this thread's previous context so a caller can restore it after a nested use.
     */
    public Context setCurrentContext (Context pContext) {

        Context contextOld = mCurrentContext.get();
        mCurrentContext.set(pContext);

        return contextOld;
    }

    public Context getCurrentContext () {

        return mCurrentContext.get();
    }
    

}
