// Stand-in for the host application server: a point where a process waits for an event.
package atg.process;

/**
 * A wait point of a process; holds no data in the stand-in.
 */
public class ProcessWaitState {
}
