// Stand-in for the host application server: a component that is also reachable over RMI.
package atg.nucleus;

/**
 * A component exported over RMI by the host; in the stand-in a plain component.
 */
public class GenericRMIService extends GenericService {
}
