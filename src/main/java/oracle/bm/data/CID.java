package oracle.bm.data;

import java.awt.datatransfer.DataFlavor;

import oracle.bm.meta.MetaElement;
import oracle.bm.meta.MetaElementFetcher;
import oracle.bm.meta.MetaID;
import oracle.ide.util.Assert;
import oracle.ide.util.GuidGen;

/**
 * This represents a specific id for any model element.
 * 
 * The CID either comprises of (UUID, Type, Name) or (UML Name Path, Type).
 * It provides a comparison operator suitable for both.
 * 
 * @see oracle.bm.meta.MetaElement
 */
public abstract class CID implements MetaID {

  /**
   * The CID flavor for any Domain which uses it.
   */ 
  static final public DataFlavor CID_FLAVOR =
    new DataFlavor(CID.class, "Model element identifier");

  /**
   * The delimiter between the parts of a CID String.
   */
  static final private String s_CID_DELIMITER = "::";

  /**
   * The value of an empty CID part.
   */
  static final private String s_CID_EMPTY = "";

  /**
   * Create an id based CID.
   */
  static public final CID createGuidBased(String ID, MetaElement type, String UMLPath) {
    return new GuidBased(ID, type, UMLPath);
  }

  /**
   * Create a guid based CID.
   */
  static public final CID createGuidBased(String ID, String type, String UMLPath) {
    // An unknown type name falls back to the "ModelElement" meta element, so CIDs read for models
    // that are not registered still get a type. createNameBased has no such fallback.
    MetaElement meType = null;
    // Check for a valid type first to prevent exceptions for objects of
    // unknown models
    if (MetaElementFetcher.existsMetaElement(type))
      meType = MetaElementFetcher.fetchMetaElement(type);
    else
      meType = MetaElementFetcher.fetchMetaElement("ModelElement");

    return new GuidBased(ID, meType, UMLPath);
  }

  /**
   * Create a guid based CID with a generated GUID.
   */
  static public final CID createGuidBased(MetaElement type) {
    return createGuidBased(null, type, null);
  }

  /**
   * Create a name based CID.
   */
  static public final CID createNameBased(MetaElement type, String UMLPath) {
    return new NameBased(type, UMLPath);
  }

  /**
   * Create a name based CID.
   */
  static public final CID createNameBased(String type, String UMLPath) {
    return new NameBased(MetaElementFetcher.fetchMetaElement(type), UMLPath);
  }

  /**
   * Create a CID from a String. This String must be of the form produced by
   * the toString method.
   * @param s a String.
   * @return a CID.
   */
  static public final CID createFromString(String s) {
    if (s == null || "".equals(s))
      throw new IllegalArgumentException("Cannot create a CID from a null String");

    int first = s.indexOf(s_CID_DELIMITER);
    int last = s.lastIndexOf(s_CID_DELIMITER);

    // An equal first and last index means zero delimiters or exactly one, so "a::b" is rejected. A
    // path that itself contains "::" shifts first or last and splits the string in the wrong
    // place.
    if (first == last)
      throw new IllegalArgumentException(s + " is not a well formed CID");

    String guid = s.substring(0, first);
    String name = s.substring(first + s_CID_DELIMITER.length(), last);
    String type = s.substring(last + s_CID_DELIMITER.length());

    // An empty guid part is how NameBased.toString marks a name-based CID; for example
    // "::Pkg::Class::Type" is read as name "Pkg::Class" and type "Type".
    if (s_CID_EMPTY.equals(guid))
      return CID.createNameBased(type, name);

    // A GuidBased CID printed with a null path gives an empty name part, which is read back as null.
    return CID.createGuidBased(guid, type, s_CID_EMPTY.equals(name) ? null : name);
  }

  /**
   * Get a new GUID.
   * @return a String representation of a GUID.
   */
  static final protected String newGuid() {
    return GuidGen.toString(GuidGen.uuidCreate());
  }

  /**
   * The type of the object the CID represents.
   */
  final private MetaElement m_type;

  /**
   * The UML Path to this object, either an interim resolution
   * or a UML based one (in a NameBased CID this must be set).
   */
  protected String m_UMLPath;

  /**
   * Construct a given CID.
   * @param type the MetaElement of this object.
   */
  protected CID(MetaElement type, String UMLPath) {
    if (type == null)
      throw new IllegalArgumentException("Type must not be null on CID");

    m_type = type;
    m_UMLPath = UMLPath;
  }

  /**
   * Return the type of this CID, for legacy and use with MetaModelManager.
   * @return the id type.
   */
  public String getType() {
    return m_type.getName();
  }

  /**
   * Return the type of this CID for use with the API.
   * @return the id type.
   */
  @Override
  public MetaElement getMetaType() {
    return m_type;
  }

  /**
   * The UML Path to this object, either an interim resolution
   * or a UML based one (in a NameBased CID this must be set).
   */
  public String getUMLPath() {
    return m_UMLPath;
  }

  /**
   * The UML Path to this object, either an interim resolution
   * or a UML based one (in a NameBased CID this must be set).
   */
  public void setUMLPath(String UMLPath) {
    m_UMLPath = UMLPath;
  }

  /**
   * Return the CID instance, which may be null if the CID is not an id based one.
   * If a null id occurs, and this is not an id based CID this is debugged to notify.
   * @return the CID.
   */
  public String getID() {
    // The base implementation always returns null and logs through Assert; only GuidBased
    // overrides it to return its id.
    Assert.println("ID requested for Non-ID based CID, returning null");
    return null;
  }

  /**
   * Tests to see if the CIDs match. 
   * @param obj the other CID
   * @return true if the same CID for all Types.
   */
  @Override
  abstract public boolean equals(Object obj);

  /**
   * Print it.
   * @return a String.
   */
  @Override
  abstract public String toString();
  
  /**
   * Test for equality.
   * @param other the other CID.
   * @return true if equal.
   */
  public boolean isEquivalent(CID other) {
    // The guid is only read for GuidBased instances, and GuidBased.getID never returns null, so
    // the guid1.equals call below cannot see null once both sides are GuidBased.
    String guid1 = this instanceof CID.GuidBased ? ((GuidBased)this).getID() : null;
    String name1 = this.getUMLPath();
    String guid2 = other instanceof CID.GuidBased ? ((GuidBased)other).getID() : null;
    String name2 = other.getUMLPath();

    // If both are Guid then compare them
    if (this instanceof CID.GuidBased && other instanceof CID.GuidBased) {
      // Different guids do not decide the result; the paths are still compared next, so two
      // GuidBased CIDs with different ids but the same path count as equivalent.
      if (guid1.equals(guid2))
        return true;
    }

    // Must have some path...
    if (name1 == null || name2 == null)
      return false;

    // Use paths if possible
    return name1.equals(name2);
  }

  /**
   * The Hash value.
   * @return the hash.
   */
  @Override
  abstract public int hashCode();

  /**
   * Clean clone of this object.
   * @return the duplicate.
   */
  @Override
  abstract public Object clone();


  /**
   * A Guid Based CID that is fixed and immutable.
   */
  public static class GuidBased extends CID {
    /**
     * The CID instance.
     */
    private final String m_ID;

    /**
     * The hashCode.
     */
    private final int m_hashCode;

    /**
     * Construct a given CID.
     * @param id the UUID of this object, or null to generate one.
     * @param type the MetaElement of this object.
     */
    protected GuidBased(String id, MetaElement type, String UMLPath) {
      super(type, UMLPath);
      // A null id gets a fresh GUID, which is how createGuidBased(type) builds a new identity. The
      // hash is cached because the id is final.
      m_ID = id == null ? newGuid() : id;
      m_hashCode = m_ID.hashCode();
    }

    /**
     * Clean clone of CID.
     * @return the duplicate.
     */
    @Override
    public Object clone() {
      return new GuidBased(m_ID, getMetaType(), getUMLPath());
    }

    /**
     * Return the CID instance.
     * @return the CID.
     */
    @Override
    public String getID() {
      return m_ID;
    }

    /**
     * Tests to see if the CIDs match. 
     * @param obj the other CID
     * @return true if the same CID for all Types.
     */
    @Override
    public boolean equals(Object obj) {
      // The cached hash is compared first as a cheap way to reject mismatches; only equal hashes
      // go on to the string comparison. The type and the path play no part in equality.
      if (obj instanceof GuidBased && hashCode() == obj.hashCode()) {
        GuidBased other = (GuidBased)obj;
        return m_ID.equals(other.m_ID);
      }
      return false;
    }

    /**
     * The Hash value.
     * @return the hash.
     */
    @Override
    public int hashCode() {
      return m_hashCode;
    }

    /**
     * Print it.
     * @return a String.
     */
    @Override
    public String toString() {
      return m_ID + s_CID_DELIMITER + (m_UMLPath == null ? s_CID_EMPTY : m_UMLPath) + s_CID_DELIMITER + super.m_type.getName();
    }
  }


  /**
   * A Name Based CID that is UML Path and hence mutable.
   */
  public static class NameBased extends CID {
    /**
     * Construct a given CID.
     * @param type the MetaElement of this object.
     */
    protected NameBased(MetaElement type, String UMLPath) {
      super(type, UMLPath);

      // The path has to be non-empty because equals and hashCode on NameBased dereference it
      // directly.
      if (UMLPath == null || s_CID_EMPTY.equals(UMLPath))
        throw new IllegalArgumentException("UMLPath must be provided for CID.NameBased");
    }

    /**
     * Clean clone of CID.
     * @return the duplicate.
     */
    @Override
    public Object clone() {
      return new NameBased(getMetaType(), getUMLPath());
    }

    /**
     * Set the UML Path as this is mutable.
     * @param UMLPath the UML Path to set.
     */
    @Override
    public void setUMLPath(String UMLPath) {
      // The same rule as in the constructor is enforced here, so the path can never become null or
      // empty through setUMLPath.
      if (UMLPath == null || s_CID_EMPTY.equals(UMLPath))
        throw new IllegalArgumentException("UMLPath cannot be empty for CID.NameBased");
      super.setUMLPath(UMLPath);
    }

    /**
     * Tests to see if the CIDs match.
     * @param obj the other CID
     * @return true if the same CID for all Types.
     */
    @Override
    public boolean equals(Object obj) {
      if (obj instanceof NameBased) {
        NameBased other = (NameBased)obj;
        return other.m_UMLPath.equals(m_UMLPath);
      }
      return false;
    }

    /**
     * Print it.
     * @return a String.
     */
    @Override
    public String toString() {
      return s_CID_DELIMITER + (m_UMLPath == null ? s_CID_EMPTY : m_UMLPath) + s_CID_DELIMITER + super.m_type.getName();
    }

    /**
     * The Hash value.
     * @return the hash.
     */
    @Override
    public int hashCode() {
      // The hash follows the mutable path, so changing the path of a NameBased that is stored in a
      // hash-based collection leaves it under the wrong hash bucket.
      return m_UMLPath.hashCode();
    }
  }
}
