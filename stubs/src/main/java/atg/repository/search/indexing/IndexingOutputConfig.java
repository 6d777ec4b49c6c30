// Stand-in for the host application server: the configuration of a search index's output.
package atg.repository.search.indexing;

import atg.nucleus.GenericRMIService;
import atg.repository.RepositoryItemDescriptor;

import java.util.Map;
import java.util.Set;

/**
 * What is indexed and where it goes.
 */
public class IndexingOutputConfig extends GenericRMIService {

  String mTargetName;
  Boolean mEnableIncrementalLoading;
  OutputItemSpecifier mOutputItemSpecifier;
  Set<RepositoryItemDescriptor> mItemDescriptors;
  Map<String, String> mSynchronizedRepositories;
  IncrementalLoader mIncrementalLoader;

  /** @return the deployment target name */
  public String getTargetName() { return mTargetName; }
  /** Sets the deployment target name. */
  public void setTargetName(String pTargetName) { mTargetName = pTargetName; }

  /** @return whether incremental loading is on */
  public Boolean getEnableIncrementalLoading() { return mEnableIncrementalLoading; }
  /** Sets whether incremental loading is on. */
  public void setEnableIncrementalLoading(Boolean pEnableIncrementalLoading) { mEnableIncrementalLoading = pEnableIncrementalLoading; }

  /** @return the specifier of the indexed items */
  public OutputItemSpecifier getOutputItemSpecifier() { return mOutputItemSpecifier; }
  /** Sets the specifier of the indexed items. */
  public void setOutputItemSpecifier(OutputItemSpecifier pOutputItemSpecifier) { mOutputItemSpecifier = pOutputItemSpecifier; }

  /** @return the indexed item types */
  public Set<RepositoryItemDescriptor> getItemDescriptors() { return mItemDescriptors; }
  /** Sets the indexed item types. */
  public void setItemDescriptors(Set<RepositoryItemDescriptor> pItemDescriptors) { mItemDescriptors = pItemDescriptors; }

  /** @return the synchronized repositories */
  public Map<String, String> getSynchronizedRepositories() { return mSynchronizedRepositories; }
  /** Sets the synchronized repositories. */
  public void setSynchronizedRepositories(Map<String, String> pSynchronizedRepositories) { mSynchronizedRepositories = pSynchronizedRepositories; }

  /** @return the incremental loader */
  public IncrementalLoader getIncrementalLoader() { return mIncrementalLoader; }
  /** Sets the incremental loader. */
  public void setIncrementalLoader(IncrementalLoader pIncrementalLoader) { mIncrementalLoader = pIncrementalLoader; }
}
