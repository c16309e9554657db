package oracle.bm.meta;

/**
 * A handle on a registered meta model, obtained from the MetaModelManager before the models are
 * loaded and kept to look the model up later.
 */
public interface MetaModelHandle {
  /**
   * Returns the meta model this handle stands for, loading the registered models first.
   */
  MetaModel getModel();
}
