/*
 * Base for filters that register themselves with a registry when their service starts; subclasses
 * decide which classes to register for and how to filter.
 */
package atg.service.filter.bean;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.Map;

/**
 * A bean filter that registers itself, when it starts, with its bean filter
 * registry for the classes it filters.
 */
public abstract class RegisterableBeanFilterImpl extends GenericService {

  private BeanFilterRegistry mBeanFilterRegistry;

  public BeanFilterRegistry getBeanFilterRegistry() {
    return mBeanFilterRegistry;
  }

  public void setBeanFilterRegistry(BeanFilterRegistry pBeanFilterRegistry) {
    mBeanFilterRegistry = pBeanFilterRegistry;
  }

  /** Registers this filter with the registry for the classes it filters */
  public abstract void register(BeanFilterRegistry pRegistry) throws BeanFilterException;

  /** @return the filtered object */
  public abstract Object doApplyFilter(Object pTargetObject, String pFilterId,
                                       Map<BeanFilterRegistry.FilterOptionKey, ?> pOptions) throws BeanFilterException;

  @Override
  public void doStartService() throws ServiceException {
    // Without a registry the filter still starts, but it does not register itself.
    if (getBeanFilterRegistry() != null) {
      try {
        register(getBeanFilterRegistry());
      }
      catch (BeanFilterException e) {
        // Wrapping in ServiceException makes a failed registration fail the service start.
        throw new ServiceException(e);
      }
    }
  }
}
