// Stand-in for the host application server: the constants shared by its process actions.
package atg.process.action;

/**
 * Constants of process actions; none are needed by the stand-in.
 */
public interface ActionConstants {
}
