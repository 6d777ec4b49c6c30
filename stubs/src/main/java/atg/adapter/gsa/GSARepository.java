// Stand-in for the host application server: its SQL repository, kept in memory.
package atg.adapter.gsa;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A repository whose item types come from an XML definition on the classpath and whose
 * items live in memory.
 */
public class GSARepository extends GenericService implements MutableRepository {

  String mRepositoryName;
  String mDefinitionFile;
  Map<String, GSAItemDescriptor> mDescriptors = new LinkedHashMap<String, GSAItemDescriptor>();
  Map<String, List<String>> mSetProperties = new HashMap<String, List<String>>();
  Map<String, Map<String, MutableRepositoryItem>> mItems = new HashMap<String, Map<String, MutableRepositoryItem>>();
  Map<String, Integer> mIdCounters = new HashMap<String, Integer>();

  /** @return the repository's name */
  public String getRepositoryName() { return mRepositoryName; }

  /** Sets the repository's name. */
  public void setRepositoryName(String pRepositoryName) { mRepositoryName = pRepositoryName; }

  /** Sets the classpath resource of the definition. */
  public void setDefinitionFile(String pClasspathResource) { mDefinitionFile = pClasspathResource; }

  /** Reads the definition and builds the item types. */
  public void doStartService() throws ServiceException {
    String resource = mDefinitionFile.startsWith("/") ? mDefinitionFile.substring(1) : mDefinitionFile;
    try (InputStream in = getClass().getClassLoader().getResourceAsStream(resource)) {
      if (in == null) {
        throw new ServiceException("No definition file " + mDefinitionFile);
      }
      // Table and column definitions in the file are ignored here, unlike the real repository,
      // which stores items in SQL tables through them; only the set data type is given a property
      // type.
      NodeList descriptors = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
        .getElementsByTagName("item-descriptor");
      for (int i = 0; i < descriptors.getLength(); i++) {
        Element element = (Element) descriptors.item(i);
        String name = element.getAttribute("name");
        String superType = element.getAttribute("super-type");
        if (!superType.isEmpty() && !mDescriptors.containsKey(superType)) {
          throw new ServiceException("Super-type " + superType + " of " + name + " is not defined before it");
        }
        GSAItemDescriptor descriptor = new GSAItemDescriptor(name, this, mDescriptors.get(superType));
        descriptor.getBeanDescriptor().setExpert(Boolean.parseBoolean(element.getAttribute("expert")));
        List<String> setProperties = new ArrayList<String>();
        NodeList properties = element.getElementsByTagName("property");
        for (int j = 0; j < properties.getLength(); j++) {
          Element property = (Element) properties.item(j);
          String propertyName = property.getAttribute("name");
          String propertyType = property.getAttribute("property-type");
          RepositoryPropertyDescriptor propertyDescriptor;
          if (propertyType.isEmpty()) {
            propertyDescriptor = new RepositoryPropertyDescriptor(propertyName);
          }
          else {
            propertyDescriptor = (RepositoryPropertyDescriptor) Class.forName(propertyType)
              .getDeclaredConstructor().newInstance();
            propertyDescriptor.setName(propertyName);
          }
          if ("set".equals(property.getAttribute("data-type"))) {
            propertyDescriptor.setPropertyType(Set.class);
            setProperties.add(propertyName);
          }
          descriptor.addPropertyDescriptor(propertyDescriptor);
        }
        mDescriptors.put(name, descriptor);
        mSetProperties.put(name, setProperties);
        mItems.put(name, new LinkedHashMap<String, MutableRepositoryItem>());
      }
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      throw new ServiceException("Cannot read repository definition " + mDefinitionFile, e);
    }
  }

  /** @return the item type of that name, or null */
  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException {
    return mDescriptors.get(pName);
  }

  /** @return the item of that type and id, or null */
  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException {
    return getItemForUpdate(pId, pDescriptorName);
  }

  /** @return the item of that type and id for changing, or null */
  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) throws RepositoryException {
    Map<String, MutableRepositoryItem> items = mItems.get(pDescriptorName);
    return items == null ? null : items.get(pId);
  }

  /** @return a view over the items of that type */
  public RepositoryView getView(String pDescriptorName) throws RepositoryException {
    return new RepositoryView(items(pDescriptorName).values());
  }

  /** @return a new item of that type with a new id, not yet added; set properties hold empty sets */
  public MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException {
    GSAItemDescriptor descriptor = mDescriptors.get(pDescriptorName);
    if (descriptor == null) {
      throw new RepositoryException("No item descriptor " + pDescriptorName + " in " + mRepositoryName);
    }
    RepositoryItemImpl item =
      new RepositoryItemImpl(pDescriptorName + mIdCounters.merge(pDescriptorName, 1, Integer::sum), descriptor);
    for (RepositoryItemDescriptor type = descriptor; type != null; type = type.getSuperType()) {
      for (String propertyName : mSetProperties.get(type.getItemDescriptorName())) {
        item.setPropertyValue(propertyName, new LinkedHashSet<Object>());
      }
    }
    return item;
  }

  /** Adds a created item. */
  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException {
    items(pItem.getItemDescriptor().getItemDescriptorName()).put(pItem.getRepositoryId(), pItem);
    return pItem;
  }

  /** Saves an added item; an item never added fails. */
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException {
    Map<String, MutableRepositoryItem> items = items(pItem.getItemDescriptor().getItemDescriptorName());
    if (!items.containsKey(pItem.getRepositoryId())) {
      throw new RepositoryException("No item " + pItem + " in " + mRepositoryName);
    }
    items.put(pItem.getRepositoryId(), pItem);
  }

  /** Removes the item of that type and id. */
  public void removeItem(String pId, String pDescriptorName) throws RepositoryException {
    items(pDescriptorName).remove(pId);
  }

  Map<String, MutableRepositoryItem> items(String pDescriptorName) throws RepositoryException {
    Map<String, MutableRepositoryItem> items = mItems.get(pDescriptorName);
    if (items == null) {
      throw new RepositoryException("No item descriptor " + pDescriptorName + " in " + mRepositoryName);
    }
    return items;
  }
}
