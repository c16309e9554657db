package oracle.bm.meta.res;

/**
 * Read only resources for the extension set - English specific.
 * 
 * @see ExtensionResources
 */
public class ExtensionResources_en extends ExtensionResources {
}
