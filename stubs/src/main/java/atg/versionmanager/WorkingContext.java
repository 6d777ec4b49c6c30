// Stand-in for the host application server: the workspace the current thread works in.
package atg.versionmanager;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A per-thread stack of development lines (workspaces).
 */
public class WorkingContext {

  static ThreadLocal<Deque<Workspace>> sDevelopmentLines = ThreadLocal.withInitial(ArrayDeque::new);

  /** Makes the workspace the current thread's development line. */
  public static void pushDevelopmentLine(Workspace pWorkspace) { sDevelopmentLines.get().push(pWorkspace); }

  /** Goes back to the previous development line. */
  public static void popDevelopmentLine() { sDevelopmentLines.get().poll(); }

  /** @return the current thread's development line, or null */
  public static Workspace getDevelopmentLine() { return sDevelopmentLines.get().peek(); }
}
