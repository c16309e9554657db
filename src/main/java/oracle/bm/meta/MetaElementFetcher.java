/*
 * Looks up an element by name across every model held by the MetaModelManager singleton and
 * requires the name to appear in at most one of them. fetchMetaElement turns a miss into
 * NoSuchMetaElement, while existsMetaElement turns it into false.
 */
package oracle.bm.meta;

import java.util.ArrayList;

public final class MetaElementFetcher
{
  private MetaElementFetcher()
  {
    // Nothing to do
  }

  public static MetaElement fetchMetaElement(String name)
  {
    MetaElement element = fetchMetaElementImpl(name);

    if (element == null)
    {
      throw new NoSuchMetaElement(new IllegalArgumentException(name + " cannot be found"));
    }

    return element;
  }

  public static boolean existsMetaElement(String name)
  {
    MetaElement element = fetchMetaElementImpl(name);

    return element != null;
  }

  /**
   * @throws IllegalStateException if name cannot be uniquely identified.  This can happen if more than one metadata
   * model contains an element with a specific name.
   */
  private static MetaElement fetchMetaElementImpl(String name)
  {
    // The scan keeps going after a match so that a second model with the same name is caught; it
    // returns null when nothing matches.
    ArrayList models = MetaModelManager.getInstance().getModels();
    MetaElement found = null;

    for (int i = models.size() - 1; i >= 0; --i)
    {
      MetaModel model = (MetaModel)models.get(i);
      MetaElement element = model.getElement(name);

      if (element != null)
      {
        if (found != null)
        {
          throw new IllegalStateException(new StringBuilder()
            .append("The requested element, ").append(name).append(", cannot be identified uniquely. ")
            .append("Use MetaModel.getElement(String) instead ")
            .append("of MetaElementFetcher, which is a deprecated class")
            .toString());
        }
        else
        {
          found = element;
        }
      }
    }

    return found;
  }
}
