package oracle.bm.meta;

import javax.swing.Icon;

/**
 * Fetches the icons of the elements of a meta model; registered per model with the
 * IconFetcherRegistry.
 */
public interface IconFetcher {
  /**
   * Returns the icon of the given element, or null if it has none of its own.
   */
  Icon fetchIcon(MetaElement me);
}
