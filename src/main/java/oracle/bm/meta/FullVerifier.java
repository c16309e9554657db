/*
 * Checks a list of metamodels for logical mistakes, reporting each through the inherited report
 * method before handing the list to the superclass verification. verifyInternal walks every model
 * from last to first. It sends each element to verifyStereotype or verifyElement, then each domain
 * to verifyDomain and each reference constraint to verifyConstraint; verifyStereotype runs the
 * element checks before its own. Duplicates are found in two ways: by comparing a model's lookup
 * result with the object itself, or by relying on HashMap.put returning the value it displaced.
 */
package oracle.bm.meta;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.InputSource;

/**
 * This verifier checks for logical errors in a metamodel, e.g.
 *  <ul>
 *   <li>Missing or duplicate names</li>
 *   <li>Invalid specializations and extensions</li>
 *   <li>Invalid property and constraint definitions</li>
 *  </ul>
 */
public class FullVerifier extends Verifier
{
  /**
   * Each pattern is passed to report with the context object as the first argument and, for
   * patterns with two placeholders, the offending item as the second.
   */
  public static final String ELEMENT_MISSING_NAME = "{0}: Element missing name";
  public static final String DUPLICATE_DEFINITION_OF = "{0}: Duplicate definition of {1}";
  public static final String SECONDARY_MUST_HAVE_OWNER = "{0}: Secondary must have owner";
  public static final String PROPERTY_MISSING_NAME = "{0}: Property missing name";
  public static final String MISSING_DOMAIN = "{0}: Missing domain";
  public static final String DEFAULT_VALUE_INVALID = "{0}: Default value invalid";
  public static final String MIN_GREATER_THAN_MAX = "{0}: Min range > min range";
  public static final String MAX_LENGTH_NEGATIVE = "{0}: Max length <= 0";
  public static final String MISSING_CLASSES = "{0}: Missing classses";
  public static final String CLASS_MISSING_NAME = "{0}: Class missing name";
  public static final String DUPLICATE_REFERENCE_TO = "{0}: Duplicate reference to {1}";
  public static final String MISSING_REFERENCES = "{0}: Missing references";
  public static final String ILLEGAL_DESCRIPTOR = "{0}: {1} is illegal descriptor property";
  public static final String ILLEGAL_DISPLAY = "{0}: {1} is illegal display property";
  public static final String DOMAIN_MISSING_NAME = "{0}: Domain missing name";
  public static final String MISSING_LITERALS = "{0}: Missing literals";
  public static final String LITERAL_MISSING_NAME = "{0}: Literal missing name";
  public static final String ILLEGAL_SEQUENCE = "{0}: {1} is illegal sequence property";
  public static final String TOO_MANY_OWNERS = "{0}: {1} cannot be composite";
  public static final String DUPLICATE_SPECIALIZATION = "{0}: Specializes {1} more than once";
  public static final String INVALID_SPECIALIZATION = "{0}: Cannot specialize {1}";
  public static final String DUPLICATE_EXTENSION = "{0}: Extends {1} more than once";
  public static final String INVALID_EXTENSION = "{0}: {1} is a stereotype and cannot be extended";
  public static final String CONSTRAINT_MISSING_FROM = "{0}: Constraint missing froms";
  public static final String CONSTRAINT_HAS_ILLEGAL_FROM = "{0}: {1} is invalid from";
  public static final String CONSTRAINT_MISSING_REFERENCE = "{0}: Constraint missing reference";
  public static final String CONSTRAINT_ALLOWS_INVALID_TYPES = "{0}: {1} is invalid include";
  public static final String INVALID_CONSTRAINT_APPLICATION = "{0}: Constaint may only be applied to types in the constraints model";


  /** @return true */
  public final boolean shouldVerify()
    { return true; }


  /** @return true if all of the elements pass verification; false otherwise */
  public final boolean verify(List models)
    {
      // Logical checks run before the superclass verification; each error they report marks
      // verification as failed, so the superclass result covers them.
      verifyInternal(models);

      return super.verify(models);
    }


  /**
   * Elements that are MetaStereotype instances get the stereotype checks; every other entry is
   * cast to MetaElement, so a model's element list must hold only these types.
   */
  private void verifyInternal(List models)
    {
      for(int i = models.size() - 1; i >= 0; --i)
      {
        MetaModel model = (MetaModel)models.get(i);

        List elements = model.getElements();
        for(int j = elements.size() - 1; j >= 0; --j)
        {
          Object element = elements.get(j);
          if(element instanceof MetaStereotype)
            { verifyStereotype((MetaStereotype)element); }
          else
            { verifyElement((MetaElement)element); }
        }

        List domains = model.getDomains();
        for(int j = domains.size() - 1; j >= 0; --j)
          { verifyDomain((MetaDomain)domains.get(j)); }

        List constraints = model.getConstraints();
        for(int j = constraints.size() - 1; j >= 0; --j)
          { verifyConstraint((MetaReferenceConstraint)constraints.get(j)); }
      }
    }


  private void verifyElement(MetaElement element)
    {
      if(element.getName() == null || "".equals(element.getName()))
        { report(ELEMENT_MISSING_NAME, element.getModel(), element); }

      // The model lookup yields one element per name; if it is not this object, another element
      // shares the name and the lookup result is reported as the duplicate. An element with an
      // empty name also reaches this check.
      MetaElement lookedUpElement = element.getModel().getElement(element.getName());
      if(lookedUpElement != element)
        { report(DUPLICATE_DEFINITION_OF, element.getModel(), lookedUpElement); }

      MetaElementList supertypes = element.getSupertypes();
      HashMap duplicateChecker = new HashMap();
      for(int i = supertypes.size() - 1; i >= 0; --i)
      {
        MetaElement supertype = supertypes.get(i);
        if(duplicateChecker.put(supertype, supertype) != null)
          { report(DUPLICATE_SPECIALIZATION, element, supertype); }

        // A supertype must have exactly the same runtime class, so a MetaStereotype cannot
        // specialize a plain MetaElement, nor the reverse.
        if(element.getClass() != supertype.getClass())
          { report(INVALID_SPECIALIZATION, element, supertype); }
      }

      // Budget of composite (owning) references: a primary element may have none, and a secondary
      // needs exactly one. For example, a secondary with two composites goes 1, 0, -1, and the
      // second composite is reported as TOO_MANY_OWNERS. A secondary with none keeps 1 and
      // triggers SECONDARY_MUST_HAVE_OWNER after the loop.
      int owningRefsAllowed = element.isPrimary() ? 0 : 1;
      for(int k = element.getPropertyCount() - 1; k >= 0; --k)
      {
        MetaProperty prop = element.getPropertyAt(k);

        MetaProperty lookedUpProperty = element.getProperty(prop.getName());
        if(lookedUpProperty != prop)
          { report(DUPLICATE_DEFINITION_OF, element, lookedUpProperty); }

        // The decrement sits last in the condition, so only composite references spend from the
        // budget; it counts every property the element lists, whichever element defines it.
        if(prop instanceof MetaReference && ((MetaReference)prop).isComposite() && --owningRefsAllowed < 0)
          { report(TOO_MANY_OWNERS, element, prop); }

        // The remaining checks apply only to properties this element defines, so a property listed
        // by several elements is checked only when its defining element is verified.
        if(prop.getDefiningElement() == element)
        {
          if(prop.getName() == null || "".equals(prop.getName()))
            { report(PROPERTY_MISSING_NAME, element, prop); }

          // A NullPointerException thrown while reading or validating the default is caught and
          // ignored, leaving the default unreported.
          try
          {
            Object defaultValue = prop.getDefaultValue();
            if(defaultValue != null && !prop.isValid(defaultValue))
              { report(DEFAULT_VALUE_INVALID, prop); }
          }
          catch(NullPointerException npe)
            {}

          if(prop instanceof MetaLOV)
          {
            MetaLOV ml = (MetaLOV)prop;
            MetaDomain d = ml.getDomain();
            if(d == null)
              { report(MISSING_DOMAIN, prop); }
          }

          if(prop instanceof MetaNumber)
          {
            MetaNumber mn = (MetaNumber)prop;
            // A min equal to the max passes; only a strictly larger min is reported.
            if(mn.getMinValue() > mn.getMaxValue())
              { report(MIN_GREATER_THAN_MAX, prop); }
          }

          // A maximum length of zero is reported as well as negative ones.
          if(prop instanceof MetaText && ((MetaText)prop).getMaxLength() <= 0)
          {
            report(MAX_LENGTH_NEGATIVE, prop);
          }

          if(prop instanceof MetaObject)
          {
            MetaObject mo = (MetaObject)prop;
            if(mo.getClassCount() == 0)
              { report(MISSING_CLASSES, prop); }

            // Java classes are compared by name, so two distinct MetaJavaClass objects with the
            // same name count as a duplicate.
            HashMap classNameChecker = new HashMap();
            for(int l = mo.getClassCount() - 1; l >= 0; --l)
            {
              MetaJavaClass mjc = mo.getJavaClass(l);
              if(classNameChecker.put(mjc.getName(), mjc) != null)
                { report(DUPLICATE_REFERENCE_TO, prop, mjc); }
            }
          }

          if(prop instanceof MetaReference)
          {
            MetaReference mr = (MetaReference)prop;

            MetaNumber mn = mr.getSequenceProperty();
            // The sequence property must belong to the referencing element itself; a reference
            // with no sequence property passes.
            if(mn != null && !element.hasProperty(mn))
              { report(ILLEGAL_SEQUENCE, prop, mn); }

            MetaElementList elList = mr.getReferencedTypes();
            if(elList.size() == 0)
              { report(MISSING_REFERENCES, prop); }
            else
            {
              // Referenced types are keyed by name rather than identity.
              HashMap typeNameChecker = new HashMap();
              for(int l = elList.size() - 1; l >= 0; --l)
              {
                MetaElement re = elList.get(l);
                if(typeNameChecker.put(re.getName(), re) != null)
                  { report(DUPLICATE_REFERENCE_TO, prop, re); }
              }
            }
          }
        }
      }

      if(owningRefsAllowed > 0)
        { report(SECONDARY_MUST_HAVE_OWNER, element); }

      // Every descriptor and display property must be a property the element has.
      MetaPropertyList descProps = element.getDescriptorProperties();
      for(int k = descProps.size() - 1; k >= 0; --k)
      {
        if(!element.hasProperty(descProps.get(k)))
          { report(ILLEGAL_DESCRIPTOR, element, descProps.get(k)); }
      }

      MetaPropertyList dispProps = element.getDisplayProperties();
      for(int k = dispProps.size() - 1; k >= 0; --k)
      {
        if(!element.hasProperty(dispProps.get(k)))
          { report(ILLEGAL_DISPLAY, element, dispProps.get(k)); }
      }
    }


  /**
   * Runs the ordinary element checks first, then checks the elements the stereotype extends. Each
   * may appear once and must be exactly of class MetaElement, so another stereotype or any other
   * MetaElement subclass is reported.
   */
  private void verifyStereotype(MetaStereotype stereotype)
    {
      verifyElement(stereotype);

      MetaElementList elements = stereotype.getElements();
      HashMap duplicateChecker = new HashMap();
      for(int i = elements.size() - 1; i >= 0; --i)
      {
        MetaElement element = elements.get(i);
        if(duplicateChecker.put(element, element) != null)
          { report(DUPLICATE_EXTENSION, stereotype, element); }

        if(element.getClass() != MetaElement.class)
          { report(INVALID_EXTENSION, stereotype, element); }
      }
    }


  private void verifyDomain(MetaDomain domain)
    {
      if(domain.getName() == null || "".equals(domain.getName()))
        { report(DOMAIN_MISSING_NAME, domain.getModel(), domain); }

      // A model lookup that returns a different domain for this name means the name is defined
      // twice.
      MetaDomain lookedUpDomain = domain.getModel().getDomain(domain.getName());
      if(lookedUpDomain != domain)
        { report(DUPLICATE_DEFINITION_OF, domain.getModel(), lookedUpDomain); }

      if(domain.size() == 0)
        { report(MISSING_LITERALS, domain); }

      // HashMap accepts a null key, so two unnamed literals are reported both as missing names and
      // as a duplicate.
      HashMap duplicateChecker = new HashMap();
      for(int k = domain.size() - 1; k >= 0; --k)
      {
        MetaLiteral literal = domain.getLiteral(k);
        if(literal.getName() == null || "".equals(literal.getName()))
          { report(LITERAL_MISSING_NAME, domain, literal); }

        if(duplicateChecker.put(literal.getName(), literal) != null)
          { report(DUPLICATE_DEFINITION_OF, domain, literal); }
      }
    }


  /**
   * Checks that the constraint has a reference and at least one from element. Each from must be a
   * type of the reference's defining element, and each include must be a type of one of the
   * reference's referenced types.
   */
  private void verifyConstraint(MetaReferenceConstraint constraint)
    {
      MetaModel model = constraint.getModel();
      MetaReference reference = constraint.getReference();
      if(reference == null)
        { report(CONSTRAINT_MISSING_REFERENCE, constraint); }

      MetaElementList froms = constraint.getFromElements();
      MetaElement from;
      if(froms.size() == 0)
        { report(CONSTRAINT_MISSING_FROM, constraint); }

      boolean fromsInConstraintModel = true;
      // Scanning stops at the first from outside the constraint's model, so froms earlier in the
      // list are not checked against the reference; with no froms the flag stays true.
      for(int i = froms.size() - 1; i >= 0; --i)
      {
        from = froms.get(i);
        if(from.getModel() != model)
        {
          fromsInConstraintModel = false;
          break;
        }

        if(reference != null && !from.isTypeOf(reference.getDefiningElement()))
          { report(CONSTRAINT_HAS_ILLEGAL_FROM, constraint, from); }
      }

      // Each of the four rule lists must lie entirely in the constraint's model; an empty list
      // counts as inside.
      boolean rulesInConstraintModel =
        elementsInModel(model, constraint.getPolyIncludes()) &&
        elementsInModel(model, constraint.getPolyExcludes()) &&
        elementsInModel(model, constraint.getMonoIncludes()) &&
        elementsInModel(model, constraint.getMonoExcludes());

      // Reported only when both the froms and the rules reach outside the model; for example,
      // froms that are all local with one include from another model pass.
      if(!fromsInConstraintModel && !rulesInConstraintModel)
        { report(INVALID_CONSTRAINT_APPLICATION, constraint); }

      if(reference != null)
      {
        MetaElementList refedTypes = reference.getReferencedTypes();
        // Poly and mono includes are merged, and an include passes as soon as isTypeOf is true for
        // any referenced type; an include matching none is reported once.
        ArrayList includes = new ArrayList(constraint.getPolyIncludes());
        includes.addAll(constraint.getMonoIncludes());
        for(int i = includes.size() - 1; i >= 0; --i)
        {
          MetaElement include = (MetaElement)includes.get(i);
          boolean valid = false;
          for(int j = refedTypes.size() - 1; j >= 0; --j)
          {
            MetaElement type = refedTypes.get(j);
            if(include.isTypeOf(type))
            {
              valid = true;
              break;
            }
          }

          if(!valid)
            { report(CONSTRAINT_ALLOWS_INVALID_TYPES, constraint, include); }
        }
      }
    }


  /**
   * Returns false at the first element from another model, and true for an empty list.
   */
  private boolean elementsInModel(MetaModel model, List elements)
    {
      for(int i = elements.size() - 1; i >= 0; --i)
      {
        if(((MetaElement)elements.get(i)).getModel() != model)
          { return false; }
      }

      return true;
    }


  /**
   * The relative name resolves against the package of the runtime class, and that class's loader
   * supplies the stream.
   */
  protected InputSource resolveBMDTD()
    { return new InputSource(new BufferedInputStream(getClass().getResourceAsStream("bm.dtd"))); }
}
