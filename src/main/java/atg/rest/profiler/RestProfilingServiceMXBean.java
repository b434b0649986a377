package atg.rest.profiler;

import atg.service.profiler.IntervalData;

/**
 * Management interfaces for RestProfilingService.
 */

public interface RestProfilingServiceMXBean {

  /**
   * Each getter becomes a read-only JMX attribute of the registered MXBean. The two overhead
   * values are computed by subtraction on each read rather than recorded.
   */
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/profiler/RestProfilingServiceMXBean.java#2 $$Change: 791340 $";

	/**
	 * Actor core interval data (actorCore is a child of 'actor'). Childless leaf.
	 */
	public IntervalData getActorCoreGroupInterval();
	
	/**
	 * Actor interval data (actor contains actorCore). Parent.
	 */
	public IntervalData getActorGroupInterval();

	/**
	 * Actor validation interval data. Childless leaf.
	 */
	public IntervalData getActorValidationGroupInterval();
	
	/**
	 * Actor overhead (Derived from 'actor' - 'actorCore'). Childless leaf.
	 */
	public IntervalData getActorOverheadGroupInterval();

	/**
	 * REST interval. Parent.
	 */
	public IntervalData getRestGroupInterval();

	/**
	 * REST overhead (Derived from 'rest' - 'beanFilter' - 'actor' - 'responseGenerator') Childless leaf.
	 */
	public IntervalData getRestOverheadGroupInterval();

	/**
	 * beanFilter interval.
	 */
	public IntervalData getBeanFilterGroupInterval();

	/**
	 * responseGenerator interval.
	 */
	public IntervalData getResponseGeneratorGroupInterval();

}
