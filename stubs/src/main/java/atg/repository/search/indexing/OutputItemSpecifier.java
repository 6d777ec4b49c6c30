// Stand-in for the host application server: the specifier of the items a search index holds.
package atg.repository.search.indexing;

/**
 * Names the repository of the indexed items.
 */
public class OutputItemSpecifier {

  String mRepositoryPath;

  /** @return the path of the indexed repository */
  public String getRepositoryPath() { return mRepositoryPath; }
  /** Sets the path of the indexed repository. */
  public void setRepositoryPath(String pRepositoryPath) { mRepositoryPath = pRepositoryPath; }
}
