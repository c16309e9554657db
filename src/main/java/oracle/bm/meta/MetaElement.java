/*
 * Models one metamodel element type and, once inheritProperties has run, its flattened inheritance
 * data: a supertype closure, a merged list of inherited and own properties, the assignable types
 * and the incoming references. Loading code adds supertypes, properties and references through the
 * package-private add and set methods. inheritProperties then walks the supertypes depth-first and
 * builds the cached arrays that isTypeOf, getPropertyIndex, compareTo and the property accessors
 * read. Those queries need inheritProperties to have run on the element first, because the closure
 * and index arrays are created there. A cycle in the supertype graph raises CycleFoundException,
 * which lists the path.
 */
package oracle.bm.meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIPropertyType;

public class MetaElement extends MetaNamedElement implements Comparable
{
  /**
   * These are the depth-first visit states for inheritProperties: WHITE is not yet visited, GREY
   * is on the call stack now, and BLACK is finished.
   */
  private static final int WHITE = 0;
  private static final int GREY = 1;
  private static final int BLACK = 2;

  private MetaModel               m_model;
  /**
   * The unique id comes from the model in setModel; compareTo uses it to break ties between
   * elements of equal depth.
   */
  private int                     m_id ;
  private String                  m_shortName;
  private boolean                 m_isAbstract = false;
  private boolean                 m_canFastCreate = true;
  private boolean                 m_isPrimary = true;
  private boolean                 m_isUsage = false;
  private final MetaElementList   m_supertypes = new MetaElementList();
  /**
   * Step sizes for walking m_supertypesClosure in isTypeOf, with one entry per inheritance path up
   * to a root. The entries are concatenated from each supertype, and the last entry is raised by
   * one for this element's own slot. A root has [1]; a chain A, B, C has [3].
   */
  private int[]                   m_supertypesHops;
  /**
   * Holds each supertype's closure in supertype order, followed by this element in the last slot;
   * shared ancestors repeat, so a diamond where D extends B and C, both extending A, gives [A, B,
   * A, C, D].
   */
  private MetaElement[]           m_supertypesClosure;
  /**
   * inheritProperties fills this with each ancestor once, ancestors first, and this element last.
   */
  private      MetaElementList   m_assignableFroms = new MetaElementList();
  private final MetaElementList   m_subtypes = new MetaElementList();
  private final MetaPropertyList  m_properties = new MetaPropertyList();
  /**
   * Maps names to properties for getProperty and hasProperty(String): own properties from
   * addProperty, plus every supertype's entries once inheritProperties has run.
   */
  private final HashMap           m_propertiesMap = new HashMap(16);
  /**
   * Does the same job as m_supertypesHops for m_propertiesClosure: one property count per path,
   * with the last entry raised by this element's own property count.
   */
  private int[]                   m_propertiesHops;
  /**
   * Holds every supertype's property closure in supertype order, then the own properties; a
   * property inherited along two paths appears more than once.
   */
  private MetaProperty[]          m_propertiesClosure;
  /**
   * Parallel to m_propertiesClosure: gives the dense index into m_properties for each position, or
   * -1 where the position repeats a property found earlier on the hop walk.
   */
  private int[]                   m_propertiesIndices;
  /**
   * getOwningReference fills this cache lazily.
   */
  private MetaReference           m_owningReference;
  private final MetaReferenceList m_referencesToMe = new MetaReferenceList();
  private final MetaPropertyList  m_displayProperties = new MetaPropertyList();
  private final MetaPropertyList  m_descriptorProperties = new MetaPropertyList();
  private final MetaStereotypeList m_stereotypes = new MetaStereotypeList();
  private String                m_nlsName;
  private String                m_nlsPluralName;
  private String                m_nlsIconName;
  private String                m_nlsDefaultPrefix;
  private int                   m_inheritanceState = WHITE;

  MetaElement()
  {
    // Nothing to do
  }

  public MetaModel getModel()
  {
    return m_model;
  }

  /**
   * The model must be non-null, because its createUniqueId supplies m_id; an element can join only
   * one model, so a second call throws.
   */
  void setModel(MetaModel model)
  {
    if (m_model != null)
    {
      throw new IllegalStateException(getName() + " is already in a model");
    }

    m_model = model;
    m_id = model.createUniqueId();
  }

  public String getShortName()
  {
    return m_shortName;
  }

  /**
   * @param shortName The shortName to set.
   */
  @XMIBean
  void setShortName(String shortName)
  {
    m_shortName = shortName;
  }

  public boolean isAbstract()
  {
    return m_isAbstract;
  }

  /**
   * @param isAbstract The isAbstract to set.
   */
  @XMIBean
  void setAbstract(boolean isAbstract)
  {
    m_isAbstract = isAbstract;
  }

  public boolean canFastCreate()
  {
    return m_canFastCreate;
  }

  /**
   * @param canFastCreate The canFastCreate to set.
   */
  @XMIBean
  void setCanFastCreate(boolean canFastCreate)
  {
    m_canFastCreate = canFastCreate;
  }

  public boolean isPrimary()
  {
    return m_isPrimary;
  }

  /**
   * @param isPrimary The isPrimary to set.
   */
  @XMIBean
  void setPrimary(boolean isPrimary)
  {
    m_isPrimary = isPrimary;
  }

  public boolean isUsage()
  {
    return m_isUsage;
  }

  /**
   * @param isUsage The isUsage to set.
   */
  @XMIBean
  void setUsage(boolean isUsage)
  {
    m_isUsage = isUsage;
  }

  public MetaElementList getSupertypes()
  {
    return m_supertypes;
  }

  public final MetaElementList getAssignableFroms()
  {
    return m_assignableFroms;
  }

  /**
   * The link is recorded in both directions, so the supertype's getSubtypes lists this element.
   */
  @XMIBean(type = XMIPropertyType.REFERENCE)
  void addSupertype(MetaElement supertype)
  {
    m_supertypes.add(supertype);
    supertype.addSubtype(this);
  }

  /**
   * Flattens inheritance into this element's arrays, finishing every supertype first so its arrays
   * exist. Each element does the work once (WHITE to BLACK). Meeting a GREY element means it is
   * still on the stack, so a cycle exists.
   */
  void inheritProperties() throws CycleFoundException
  {
    switch (m_inheritanceState)
    {
      case WHITE :
      {
        try
        {
          // The element is marked before recursing, so a supertype path that leads back here hits
          // the GREY case.
          m_inheritanceState = GREY;

          int numSupertypes = m_supertypes.size();
          int supertypesLength = 1; // All supertypes arrays have a slot for "this"
          int supertypesHopsLength = 0;
          int propertiesLength = m_properties.size();
          int propertiesHopsLength = 0;

          if (numSupertypes > 0)
          {
            // The first pass only sizes the arrays: it finishes each supertype and sums its
            // closure and hop lengths, so the new arrays fit the exact concatenations.
            for (int i = numSupertypes - 1; i >= 0; --i)
            {
              MetaElement supertype = m_supertypes.get(i);
              supertype.inheritProperties();
              supertypesLength += supertype.m_supertypesClosure.length;
              supertypesHopsLength += supertype.m_supertypesHops.length;
              propertiesLength += supertype.m_propertiesClosure.length;
              propertiesHopsLength += supertype.m_propertiesHops.length;
            }
          }
          else // No supertypes, so a single hop entry
          {
            // A root has one path; its hop entry starts at zero and is raised below for its own
            // slot and properties.
            supertypesHopsLength = 1;
            propertiesHopsLength = 1;
          }

          m_supertypesHops = new int[supertypesHopsLength];
          m_supertypesClosure = new MetaElement[supertypesLength];

          m_propertiesHops = new int[propertiesHopsLength];
          m_propertiesClosure = new MetaProperty[propertiesLength];
          m_propertiesIndices = new int[propertiesLength];

          int supertypesPos = 0;
          int supertypesHopsPos = 0;
          int propertiesPos = 0;
          int propertiesHopsPos = 0;

          // The second pass copies each supertype's arrays in declaration order; copy returns the
          // length, so each write position advances past what was copied.
          for (int i = 0; i < numSupertypes; ++i)
          {
            MetaElement supertype = m_supertypes.get(i);

            supertypesPos += copy(supertype.m_supertypesClosure, m_supertypesClosure, supertypesPos);
            supertypesHopsPos += copy(supertype.m_supertypesHops, m_supertypesHops, supertypesHopsPos);
            propertiesPos += copy(supertype.m_propertiesClosure, m_propertiesClosure, propertiesPos);
            propertiesHopsPos += copy(supertype.m_propertiesHops, m_propertiesHops, propertiesHopsPos);
            // Names from every supertype are merged in so that getProperty finds inherited
            // properties.
            m_propertiesMap.putAll(supertype.m_propertiesMap);
          }

          // With several supertypes the concatenated closure can repeat ancestors, so a TreeSet
          // drops the repeats and orders them by compareTo: shorter closures first, then by id.
          if (numSupertypes > 1)
          {
            TreeSet assignableFroms = new TreeSet();

            // Need to offset, since there is one supertypesClosure slot for this
            // Use a TreeSet to ensure deterministic ordering
            for (int i = m_supertypesClosure.length - 2; i >= 0; --i)
            {
              assignableFroms.add(m_supertypesClosure[i]);
            }

            Iterator assignableFrom = assignableFroms.iterator();
            while (assignableFrom.hasNext())
            {
              m_assignableFroms.add((MetaElement)assignableFrom.next());
            }
          }
          else if (numSupertypes == 1)
          {
            // With one supertype, that supertype's list already holds the supertype and all its
            // ancestors, so it is copied whole.
            m_assignableFroms.addAll(m_supertypes.get(0).m_assignableFroms);
          }

          // Builds the union of the supertypes' incoming references, each added once, because the
          // HashMap put returns null only for a reference not seen yet.
          if (numSupertypes > 1)
          {
            HashMap refsToMeSet = new HashMap();

            for (int i = numSupertypes - 1; i >= 0; --i)
            {
              MetaElement supertype = m_supertypes.get(i);
              MetaReferenceList refsToMe = supertype.m_referencesToMe;

              for (int j = refsToMe.size() - 1; j >= 0; --j)
              {
                MetaReference refToMe = refsToMe.get(j);
    
                if (refsToMeSet.put(refToMe, refToMe) == null)
                {
                  m_referencesToMe.add(refToMe);
                }
              }
            }
          }
          else if (numSupertypes == 1)
          {
            m_referencesToMe.addAll(m_supertypes.get(0).m_referencesToMe);
          }

          // supertypesPos now equals length - 1, the slot reserved for this element; isTypeOf
          // relies on each element sitting at the last index of its own closure.
          m_supertypesClosure[supertypesPos] = this;

          m_assignableFroms.add(this);

          // Counts this element's slot in the last path; for example, B with the single supertype
          // A (hops [1]) gets [2] and the closure [A, B].
          ++m_supertypesHops[m_supertypesHops.length - 1];

          for (int i = 0; i < m_properties.size(); ++i)
          {
            MetaProperty property = m_properties.get(i);

            m_propertiesClosure[propertiesPos++] = property;
            // Each own property's index is its position in its defining element's closure;
            // findPropertyClosureIndex in subtypes starts its walk from there.
            property.setIndex(propertiesPos - 1);
          }

          // Own properties extend the last path's count, so a root with two properties gets [2].
          m_propertiesHops[m_propertiesHops.length - 1] += m_properties.size();

          int currentIndex, startIndex;

          // The first supertype's index mapping is reused unchanged, so properties reached through
          // it keep the same dense indices here; numbering then continues from that supertype's
          // deduplicated property count.
          if (numSupertypes > 0)
          {
            MetaElement supertype = m_supertypes.get(0);

            currentIndex = supertype.getPropertyCount();
            startIndex = supertype.m_propertiesIndices.length;
            copy(supertype.m_propertiesIndices, m_propertiesIndices, 0);
          }
          else
          {
            currentIndex = 0;
            startIndex = 0;
          }

          // The first occurrence of each property gets the next dense index; a repeat finds an
          // earlier position and gets -1. Example: A has a0 and a1, B adds b0, C adds c0, and D
          // extends B and C and adds d0. D's closure is [a0,a1,b0,a0,a1,c0,d0] with hops [3,4].
          // The copied indices are [0,1,2]. a0 and a1 then map to -1. c0 (index 2) is found at 5
          // after one hop of 3 and gets 3, and d0 gets 4.
          for (int i = startIndex; i < m_propertiesClosure.length; ++i)
          {
            int index = findPropertyClosureIndex(m_propertiesClosure[i]);

            m_propertiesIndices[i] = (index == i) ? currentIndex++ : -1;
          }

          // m_properties held only the own properties; it is rebuilt as the full deduplicated list
          // in closure order. Afterwards getPropertyAt(getPropertyIndex(p)) returns p, and the own
          // properties come last.
          m_properties.clear();

          for (int i = 0; i < m_propertiesIndices.length; ++i)
          {
            if (m_propertiesIndices[i] != -1)
            {
              m_properties.add(m_propertiesClosure[i]);
            }
          }
        }
        catch (CycleFoundException cfe)
        {
          // Each frame appends itself while unwinding, so the exception records the path from the
          // repeated element back to the first caller.
          cfe.addElement(this);
          throw cfe;
        }
        finally
        {
          // The state is set even on failure, so a later call returns at once instead of reporting
          // the cycle again.
          m_inheritanceState = BLACK;
        }

        break;
      }

      // This case is reached only when a supertype chain comes back to an element that is still
      // being processed.
      case GREY : throw new CycleFoundException(this);

      case BLACK : break;

      default : ;
    }
  }

  /**
   * Both copy overloads return the number of entries copied, so callers can advance their write
   * position.
   */
  private final int copy(Object[] src, Object[] dest, int pos)
  {
    System.arraycopy(src, 0, dest, pos, src.length);
    return src.length;
  }

  private final int copy(int[] src, int[] dest, int pos)
  {
    System.arraycopy(src, 0, dest, pos, src.length);
    return src.length;
  }

  /**
   * Initialises only the references this element defines itself. After inheritProperties those sit
   * at the end of m_properties, so the reverse scan stops at the first property from another
   * element.
   */
  void initialiseReferences()
  {
    for (int i = m_properties.size() - 1; i >= 0; --i)
    {
      MetaProperty prop = m_properties.get(i);

      if (prop.getDefiningElement() != this)
      {
        break; // These are in order of inheritance, so once we find the base not of any interest
      }

      if (prop instanceof MetaReference)
      {
        ((MetaReference)prop).initialise();
      }
    }
  }

  public MetaElementList getSubtypes()
  {
    return m_subtypes;
  }

  private void addSubtype(MetaElement subtype)
  {
    m_subtypes.add(subtype);
  }

  /**
   * After inheritProperties this counts own and inherited properties; before it, only the own
   * properties.
   */
  public int getPropertyCount()
  {
    return m_properties.size();
  }

  public MetaProperty getPropertyAt(int index)
  {
    return m_properties.get(index);
  }

  /**
   * An unknown name throws IllegalArgumentException rather than returning null;
   * hasProperty(String) can test for the name first.
   */
  public MetaProperty getProperty(String name)
  {
    MetaProperty prop = (MetaProperty)m_propertiesMap.get(name);

    if (prop == null)
    {
      throw new IllegalArgumentException(name + " not defined against " + getName());
    }

    return prop;
  }

  @XMIBean(type = XMIPropertyType.COMPOSITE)
  void addProperty(MetaProperty property)
  {
    // Own properties must be added before inheritProperties runs, because it reads m_properties as
    // the own list and then replaces it with the merged list.
    property.setElement(this);
    m_properties.add(property);
    m_propertiesMap.put(property.getName(), property);
  }

  public MetaReferenceList getReferencesToMe()
  {
    return m_referencesToMe;
  }

  void addReferenceToMe(MetaReference reference)
  {
    m_referencesToMe.add(reference);
  }

  public MetaPropertyList getDisplayProperties()
  {
    return m_displayProperties;
  }

  @XMIBean(type = XMIPropertyType.REFERENCE)
  void addDisplayProperty(MetaProperty property)
  {
    m_displayProperties.add(property);
  }

  public MetaPropertyList getDescriptorProperties()
  {
    return m_descriptorProperties;
  }

  @XMIBean(type = XMIPropertyType.REFERENCE)
  void addDescriptorProperty(MetaProperty property)
  {
    m_descriptorProperties.add(property);
  }


  public MetaStereotypeList getStereotypes()
  {
    return m_stereotypes;
  }

  void addStereotype(MetaStereotype stereotype)
  {
    m_stereotypes.add(stereotype);
  }

  public String getNlsName()
  {
      return m_nlsName;
  }

  void setNlsName(String nlsName)
  {
      m_nlsName = nlsName;
  }

  public String getNlsPluralName()
  {
      return m_nlsPluralName;
  }

  void setNlsPluralName(String nlsPluralName)
  {
      m_nlsPluralName = nlsPluralName;
  }

  public String getNlsIconName()
  {
      return m_nlsIconName;
  }

  void setNlsIconName(String nlsIconName)
  {
      m_nlsIconName = nlsIconName;
  }

  public String getNlsDefaultPrefix()
  {
      return m_nlsDefaultPrefix;
  }

  void setNlsDefaultPrefix(String nlsDefaultPrefix)
  {
      m_nlsDefaultPrefix = nlsDefaultPrefix;
  }

  public String toString()
  {
    return m_model + "." + super.toString();
  }

  /**
   * Orders elements by supertype closure length, shorter first, then by model id. It returns 0
   * only for the same object, which lets the TreeSet in inheritProperties keep distinct elements
   * of equal depth. Both elements need inheritProperties to have run.
   */
  public int compareTo(Object o)
  {
    if (o == this)
    {
      return 0;
    }

    MetaElement me = (MetaElement)o;

    // Order by the size of the supertype closure, then by id

    if (m_supertypesClosure.length < me.m_supertypesClosure.length)
    {
      return -1;
    }
    else if (m_supertypesClosure.length > me.m_supertypesClosure.length)
    {
      return 1;
    }
    else
    {
      return m_id < me.m_id ? -1 : 1;
    }
  }

  /**
   * Tests whether me is this element or one of its ancestors. The walk over this closure starts at
   * me's own last index, where me sits when reached through the first path, and jumps by the hop
   * counts to the matching position in each later path. Example: D extends A and X, with closure
   * [A, X, D] and hops [1, 2]; for X the walk starts at 0 (A) and jumps 1 to reach X.
   */
  public final boolean isTypeOf(MetaElement me)
  {
    if (me == null)
    {
      return false;
    }

    for (int i = me.m_supertypesClosure.length - 1, hop = 0; i < m_supertypesClosure.length; i += m_supertypesHops[hop++])
    {
      if (m_supertypesClosure[i] == me)
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Returns true when any entry matches; a null array yields false, and isTypeOf rejects null
   * entries.
   */
  public final boolean isTypeOfList(MetaElement[] types)
  {
  	if (types == null)
  	{
  		return false;
  	}

  	for (int i = types.length - 1; i >= 0; --i)
  	{
  		if (isTypeOf(types[i]))
  		{
  			return true;
  		}
  	}

  	return false;
  }

  /**
   * @param mp
   * @return true if the property is defined in this element
   */
  public final boolean hasProperty(MetaProperty mp)
  {
    return getPropertyIndex(mp) != -1;
  }

  /**
   * Returns the dense index for getPropertyAt of an own or inherited property, or -1 when mp is
   * null or not in this element's closure.
   */
  public final int getPropertyIndex(MetaProperty mp)
  {
    if (mp != null)
    {
      int index = findPropertyClosureIndex(mp);

      if (index != -1)
      {
        return m_propertiesIndices[index];
      }
    }

    return -1;
  }

  private final int findPropertyClosureIndex(MetaProperty property)
  {
    // Walks from the property's index in its defining element, stepping by each path's property
    // count, so only positions where that property could sit are checked; the first match is
    // returned.
    for (int i = property.getIndex(), hop = 0; i < m_propertiesClosure.length; i += m_propertiesHops[hop++])
    {
      if (m_propertiesClosure[i] == property)
      {
        return i;
      }
    }

    return -1; // Not present
  }

  /**
   * @param propName
   * @return true if the property is defined in this element
   */
  public boolean hasProperty(String propName)
  {
    return m_propertiesMap.get(propName) != null;
  }

  /**
   * Get the owning reference if it exists
   * If the element isn't primary then it must have an owning reference
   * @return the owning reference
   */
  public MetaReference getOwningReference()
  {
  	// A primary element never reports an owning reference; any other element takes the last
  	// composite reference in m_properties.
  	if (isPrimary())
  	{
  		return null;
  	}

    // The result is cached only when one is found, so an element without a composite reference
    // rescans on every call.
    if (m_owningReference == null)
    {
      for (int i = m_properties.size() - 1; i >= 0; --i)
      {
        MetaProperty prop = m_properties.get(i);

        if ((prop instanceof MetaReference) && ((MetaReference)prop).isComposite())
        {
          m_owningReference = (MetaReference)prop;
          break;
        }
      }
    }

    return m_owningReference;
  }

  /**
   * Collects the elements of an inheritance cycle, and getMessage prints them in reverse order of
   * addition, starting with the outermost caller. For A extends B extends A, the list is [A, B,
   * A].
   */
  public static final class CycleFoundException extends Exception
  {
    private ArrayList m_cycle = new ArrayList();

    public CycleFoundException(MetaElement element)
    {
      addElement(element);
    }

    public String getMessage()
    {
      StringBuffer sb = new StringBuffer("Cycle found:\n");

      for (int i = m_cycle.size() - 1; i >= 0; --i)
      {
        sb.append(m_cycle.get(i));
        sb.append("\n");
      }

      return sb.toString();
    }

    public void addElement(MetaElement element)
    {
      m_cycle.add(element);
    }

    public MetaElement getElement(int index)
    {
      return (MetaElement)m_cycle.get(index);
    }

    public int cycleCount()
    {
      return m_cycle.size();
    }
  }
}
