/*
 * Constraint read from XMI that narrows the targets a reference allows when it starts from given
 * source elements. It holds four target lists, poly and mono includes and excludes, which
 * MetaReference.initialise turns into rules on the graph for each source.
 */
package oracle.bm.meta;

import java.util.ArrayList;
import java.util.List;

import oracle.mof.xmi.XMIBean;
import oracle.mof.xmi.XMIPropertyType;

public class MetaReferenceConstraint {
  private MetaModel m_model;
  private final MetaElementList m_froms = new MetaElementList();
  private MetaReference m_reference;
  private ArrayList m_polyIncludes = new ArrayList();
  private ArrayList m_polyExcludes = new ArrayList();
  private ArrayList m_monoIncludes = new ArrayList();
  private ArrayList m_monoExcludes = new ArrayList();

  MetaReferenceConstraint() {
    super();
  }

  public MetaModel getModel() {
    return m_model;
  }

  void setModel(MetaModel model) {
    // A constraint belongs to one model; a second call fails.
    if (m_model != null) {
        throw new IllegalStateException("Constraint is already in a model");
    }
    m_model = model;
  }

  public MetaElementList getFromElements() {
    return m_froms;
  }

  @XMIBean(type=XMIPropertyType.REFERENCE)
  void addFrom(MetaElement from) {
    m_froms.add(from);
  }

  public MetaReference getReference() {
    return m_reference;
  }

  @XMIBean(type=XMIPropertyType.REFERENCE)
  void addReference(MetaReference reference) {
    // Only one reference per constraint; registering with the reference puts this constraint in
    // the list that initialise reads, so it must happen before initialise runs.
    if (m_reference != null) {
        throw new IllegalStateException("Reference already set");
    }
    m_reference = reference;
    m_reference.addConstraint(this);
  }

  /**
   * Returns the live list, which MetaReference passes straight to addRules.
   */
  List getPolyIncludes() {
    return m_polyIncludes;
  }

  @XMIBean(type=XMIPropertyType.REFERENCE)
  void addPolyInclude(MetaElement element) {
    m_polyIncludes.add(element);
  }

  List getPolyExcludes() {
    return m_polyExcludes;
  }

  @XMIBean(type=XMIPropertyType.REFERENCE)
  void addPolyExclude(MetaElement element) {
    m_polyExcludes.add(element);
  }

  List getMonoIncludes() {
    return m_monoIncludes;
  }

  @XMIBean(type=XMIPropertyType.REFERENCE)
  void addMonoInclude(MetaElement element) {
    m_monoIncludes.add(element);
  }

  List getMonoExcludes() {
    return m_monoExcludes;
  }

  @XMIBean(type=XMIPropertyType.REFERENCE)
  void addMonoExclude(MetaElement element) {
    m_monoExcludes.add(element);
  }

}  // MetaReferenceConstraint
