package atg.service.filter.bean;

/**
 * The bean filter registry as a service that callers filter their output
 * with.
 */
public class BeanFilterService extends BeanFilterRegistry {
}
