/*
 * Reference property from one element type to others, with composite, navigable and back-reference
 * flags, an optional number property that orders it, and per-source constraints. Targets and
 * constraints are collected while the XMI is read; initialise then builds graphs of allowed
 * targets, one for the defining element and one for each constrained source type. isValid(from,
 * to) finds the graph that covers the source and asks whether the target is a member.
 */
package oracle.bm.meta;

import java.util.ArrayList;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIPropertyType;

public final class MetaReference extends MetaProperty {
  private boolean m_isComposite = false;
  private boolean m_isNavigable = false;
  private boolean m_maintainBackReferences = false;
  private final MetaElementList m_referencedElements = new MetaElementList();
  private final ArrayList m_constraints = new ArrayList();
  private final ArrayList m_validTypes = new ArrayList();
  private MetaNumber m_sequenceProperty = null;

  MetaReference() {
    super();
  }

  /**
   * Whether this is containment or aggregation.
   * Default is false.
   */
  public boolean isComposite() {
    return m_isComposite;
  }

  @XMIBean
  void setComposite(boolean isComposite) {
    m_isComposite = isComposite;
  }

  /**
   * Note that even if this is false, it still results in
   * some back referencing occurring.
   * Default is false.
   */
  public boolean isNavigable() {
    return m_isNavigable;
  }

  @XMIBean
  void setNavigable(boolean isNavigable) {
    m_isNavigable = isNavigable;
  }

  public boolean requiresBackReferences() {
    return m_maintainBackReferences;
  }

  @XMIBean
  void setBackReference(boolean backReference) {
    m_maintainBackReferences = backReference;
  }

  public MetaElementList getReferencedTypes() {
    return m_referencedElements;
  }

  public boolean isValid(MetaElement from, MetaElement to) {
    // A null graph means no graph covers this source, so every target is refused.
    PartialInheritanceGraph pig = findValidTypes(from);
    return (pig != null) && pig.isMember(to);
  }

  public PartialInheritanceGraph getValidTypes(MetaElement from) {
    return findValidTypes(from);
  }

  /**
   * @param element the element that is referenced
   */
  @XMIBean(type=XMIPropertyType.REFERENCE)
  void addReferencedType(MetaElement element) {
    // Add a raw referred type
    m_referencedElements.add(element);
    element.addReferenceToMe(this);
  }

  ArrayList getConstraints() {
    // A shallow copy, so callers cannot change the stored constraint list.
    return (ArrayList)m_constraints.clone();
  }

  void addConstraint(MetaReferenceConstraint constraint) {
    m_constraints.add(constraint);
  }

  public MetaNumber getSequenceProperty() {
    return m_sequenceProperty;
  }

  public boolean isOrdered() {
    return m_sequenceProperty != null;
  }

  @XMIBean(type=XMIPropertyType.REFERENCE)
  void addSequenceProperty(MetaNumber property) {
    // Only one sequence property is allowed; a second one from the XMI fails instead of replacing
    // the first.
    if (m_sequenceProperty != null) {
        throw new IllegalStateException("Sequence property already set");
    }
    m_sequenceProperty = property;
  }


  @Override
  public boolean isValid(Object o) {
    // The value must be a MetaID whose meta type is a type of at least one referenced element.
    if ((o == null) && !isMandatory()) {
      return true;
    }
    if (!(o instanceof MetaID)) {
      return false;
    }
    MetaElement me = ((MetaID)o).getMetaType();
    for (int i = m_referencedElements.size() - 1; i >= 0; i--) {
      if (me.isTypeOf(m_referencedElements.get(i))) {
        return true;
      }
    }
    return false;
  }

  void initialise() {
    // TODO: now needs to move up the derived structure
    Constraint rootValidTypes = new Constraint(getDefiningElement());
    for (int i = m_referencedElements.size() - 1; i >= 0; i--) {
      rootValidTypes.addRule(m_referencedElements.get(i), false, false);
    }
    m_validTypes.add(rootValidTypes);

    for (int i = m_constraints.size() - 1; i >= 0; i--) {
      MetaReferenceConstraint constraint = (MetaReferenceConstraint)m_constraints.get(i);
      MetaElementList froms = constraint.getFromElements();
      for (int j = froms.size() - 1; j >= 0; j--) {
        MetaElement from = froms.get(j);
        // If the best graph belongs to a supertype, a new graph is made for this source rather
        // than adding the rules to the supertype's graph; a source that no graph covers is
        // skipped.
        Constraint c = findValidTypes(from);
        if (c != null) {
          if (c.getElement() != from) {
            c = new Constraint(from);
            addValidTypes(c);
          }
          // The two flags are mono then exclude, so the four lists become the four rule kinds.
          c.addRules(constraint.getPolyIncludes(), false, false);
          c.addRules(constraint.getPolyExcludes(), false, true);
          c.addRules(constraint.getMonoIncludes(), true, false);
          c.addRules(constraint.getMonoExcludes(), true, true);
        }
      }
    }
  }

  /**
   * Scans from the end, so a graph later in the sorted list wins over an earlier one that also
   * matches.
   */
  private Constraint findValidTypes(MetaElement from) {
    for (int i = m_validTypes.size() - 1; i >= 0; i--) {
      Constraint c = (Constraint)m_validTypes.get(i);
      if (c.matches(from)) {
        return c;
      }
    }
    return null;
  }

  /**
   * Keeps the list sorted by element compareTo: walks back to the last graph that sorts below c
   * and inserts just after it, or at the front if none does; if one compares equal, c is not
   * added. E.g. [A, C] with c = B, A < B < C: the loop stops at 0 and B goes to index 1.
   */
  private void addValidTypes(Constraint c) {
    int i;
    for (i = m_validTypes.size() - 1; i >= 0; i--) {
      Object o = m_validTypes.get(i);
      int compare = c.compareTo(o);
      if (compare == 0) {
        return;
      } else if (compare > 0) {
        break;
      }
    }
    if (i == (m_validTypes.size() - 1)) {
      m_validTypes.add(c);
    } else {
      m_validTypes.add(i + 1, c);
    }
  }


  // Share with MetaModel's getValidTypes
  private static final class Constraint extends PartialInheritanceGraph implements Comparable {
    private MetaElement m_type;

    public Constraint(MetaElement type) {
      m_type = type;
    }

    public MetaElement getElement() {
      return m_type;
    }

    public boolean matches(MetaElement type) {
      return type.isTypeOf(m_type);
    }

    @Override
    public int compareTo(Object o) {
      return m_type.compareTo(((Constraint)o).m_type);
    }

    @Override
    public synchronized MetaElementList members() {
      return super.members();
    }
  }


}
