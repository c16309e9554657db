/*
 * Builds one metamodel from an XMI document by sorting each root instance into elements, domains,
 * reference constraints or tags, and answers lookups by name. Elements, domains and constraints
 * are bound to this model as they are added, and elements take an id from the manager through
 * createUniqueId. Tags are grouped first by name, then by value. The collection getters return
 * shallow copies, so callers cannot change the model's own lists.
 */
package oracle.bm.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.mof.xmi.XMIDocument;

public final class MetaModel
{
  private final MetaModelManager       m_manager;
  private final XMIDocument            m_document;
  private final ArrayList              m_elements = new ArrayList(50);
  /**
   * Indexes m_elements by name; a later element with the same name replaces the earlier map entry,
   * while both stay in the list.
   */
  private final HashMap                m_elementMap = new HashMap();
  private final ArrayList              m_domains = new ArrayList(50);
  private final HashMap                m_domainMap = new HashMap();
  private final ArrayList              m_constraints = new ArrayList(50);
  /**
   * Maps each tag name to a HashMap from tag value to MetaTag.
   */
  private final HashMap                m_tags = new HashMap(50);

  MetaModel(MetaModelManager manager, XMIDocument document)
  {
    if (manager == null)
    {
      throw new IllegalArgumentException("A metamodel must have a manager");
    }

    if (document == null)
    {
      throw new IllegalArgumentException("A metamodel must have a document");
    }

    m_manager = manager;
    m_document = document;

    // Contents are added in document order, and an unsupported root instance stops construction
    // with IllegalArgumentException.
    Object[] instances = document.getRootInstances();

    for (int i = 0; i < instances.length; ++i)
    {
      addContent(instances[i]);
    }
  }

  public String toString()
  {
    return "(" + getName() + ", " + getVersion() + ")";
  }

  public String getName()
  {
    return m_document.getName();
  }

  public String getVersion()
  {
    return m_document.getVersion();
  }

  public List getElements()
  {
    return (List)m_elements.clone();
  }

  public MetaElement getElement(String name)
  {
    return (MetaElement)m_elementMap.get(name);
  }

  private void addElement(MetaElement element)
  {
    // setModel throws for an element that is already in a model, so the same element cannot be
    // added twice.
    element.setModel(this);
    m_elements.add(element);
    m_elementMap.put(element.getName(), element);
  }

  final List getDomains()
  {
    return (List)m_domains.clone();
  }

  public MetaDomain getDomain(String name)
  {
    return (MetaDomain)m_domainMap.get(name);
  }

  private void addDomain(MetaDomain domain)
  {
    domain.setModel(this);
    m_domains.add(domain);
    m_domainMap.put(domain.getName(), domain);
  }

  final List getConstraints()
  {
    return (List)m_constraints.clone();
  }

  private void addConstraint(MetaReferenceConstraint constraint)
  {
    constraint.setModel(this);
    m_constraints.add(constraint);
  }

  /**
   * Returns null rather than an empty iterator when no tag has this name, and the iterator cannot
   * remove entries.
   */
  public final Iterator getTags(String name)
  {
    HashMap tags = (HashMap)m_tags.get(name);

    if (tags != null)
    {
      return Collections.unmodifiableCollection(tags.values()).iterator();
    }
    else
    {
      return null;
    }
  }

  public final MetaTag getTag(String name, String value)
  {
    HashMap tags = (HashMap)m_tags.get(name);

    if (tags != null)
    {
      return (MetaTag)tags.get(value);
    }
    else
    {
      return null;
    }
  }

  /**
   * A second tag with the same name and value throws IllegalArgumentException.
   */
  final void addTag(MetaTag tag)
  {
    HashMap tags = (HashMap)m_tags.get(tag.getName());

    if (tags == null)
    {
      tags = new HashMap(50);
      m_tags.put(tag.getName(), tags);
    }

    if (tags.put(tag.getValue(), tag) != null)
    {
      throw new IllegalArgumentException("Repeated tag");
    }
  }

  final void addContent(Object content)
  {
    if (content instanceof MetaElement)
    {
      addElement((MetaElement)content);
    }
    else if (content instanceof MetaDomain)
    {
      addDomain((MetaDomain)content);
    }
    else if (content instanceof MetaReferenceConstraint)
    {
      addConstraint((MetaReferenceConstraint)content);
    }
    else if (content instanceof MetaTag)
    {
      addTag((MetaTag)content);
    }
    else if (content instanceof MetaMigrator)
    {
      // Ignore
    }
    else
    {
      throw new IllegalArgumentException(content.toString() + " cannot be added to metamodel");
    }
  }

  /**
   * Ids are delegated to the manager, so every model of that manager draws them from the same
   * source.
   */
  final int createUniqueId()
  {
    return m_manager.createUniqueId();
  }

  Object getByXMIId(String id)
  {
    return m_document.getInstanceById(id);
  }
}
