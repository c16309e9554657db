package oracle.bm.meta;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.ide.net.URLFileSystem;
import oracle.mof.xmi.DefaultXMIMetaModelProvider;
import oracle.mof.xmi.XMIBeanInterchanger;
import oracle.mof.xmi.XMIDocument;
import oracle.mof.xmi.XMIDocumentBuilder;
import oracle.mof.xmi.XMIDocumentSet;
import oracle.mof.xmi.XMIReader;

import org.xml.sax.InputSource;

public final class MetaModelManager {
  /**
   * The verify system property only needs to be present; any value, even empty, selects
   * FullVerifier, and it is read once when the class initialises.
   */
  private static final MetaModelManager INSTANCE = new MetaModelManager(System.getProperty("oracle.bm.meta.MetaModelManager.verify") == null ? new Verifier() : new FullVerifier(), Internationaliser.getInstance());

  private final Verifier m_verifier;
  private final Internationaliser m_internationaliser;

  /**
   * Starts true and only ever turns false, so registration is one-way; the first load closes it
   * for good.
   */
  private boolean m_canRegister = true;
  private ArrayList m_cmofxmis = new ArrayList();
  private ArrayList m_models = new ArrayList();
  private final HashMap m_handles = new HashMap();
  /**
   * Not synchronized, so ids are unique only while callers stay on one thread.
   */
  private int m_uniqueIdSequence;

  private MetaModelManager(Verifier verifier, Internationaliser internationaliser) {
    m_verifier = verifier;
    m_internationaliser = internationaliser;
  }

  /**
   * Returns the Internationaliser.
   */
  public Internationaliser getInternationaliser() {
    return m_internationaliser;
  }

  /**
   * Returns the meta model associated with the given name; the version is ignored.
   */
  public MetaModel getModel(String name, String version) {
    // TODO: use version
    return getModel(name);
  }

  /**
   * Returns the meta model associated with the given URI.
   */
  public MetaModel getModel(String uri) {
    // Forces every registered file to be loaded before the lookup, so a handle returned here
    // always has its model ready.
    loadModels();
    MetaModelHandle handle = getHandle(uri);
    return (handle == null) ? null : handle.getModel();
  }

  /**
   * Indicates if additional meta models can be registered.
   */
  public synchronized boolean canRegister() {
    return m_canRegister;
  }

  /**
   * Returns the list of registered meta models.
   * @return an ArrayList
   */
  ArrayList getModels() {
    loadModels();
    // Returns a copy so callers cannot alter the manager's list.
    return (ArrayList)m_models.clone();
  }

  /**
   * Create a new unique number.
   */
  int createUniqueId() {
    return m_uniqueIdSequence++;
  }


  //#########################################################################
  // CMOF/XMI

  /**
   * Registers a CMOF/XMI meta model, which results in a collection of meta models.
   * The processing and verification of all CMOF/XMI files is deferred until registration is finished.
   */
  public synchronized CMOFXMI registerXMI(URL url) {
    if (url == null) throw new IllegalArgumentException("Missing URL");
    // Files must all be registered before the first load, because loading reads the whole set in
    // one pass and then discards it.
    if (!m_canRegister) throw new IllegalStateException("Metamodels cannot be registered after loading has occurred");

    CMOFXMI handle = new CMOFXMI(url);
    m_cmofxmis.add(handle);
    return handle;
  }

  /**
   * Registers the given meta model file at the given location.
   * Same as {@link #registerXMI}.
   */
  public CMOFXMI registerModel(URL url) {
    return registerXMI(url);
  }

  /**
   * The handles the processing and verification of all the CMOF/XMI files currently registered.
   */
  private synchronized void loadModels() {
    // A null list means loading has already run, successfully or not; later calls return without
    // reloading.
    if (m_cmofxmis == null) {
      return;
    }
    registrationFinished();

    int numModels = m_cmofxmis.size();
    m_models = new ArrayList(numModels);
    // numModels now holds the last index, so each loop runs from the last file down to the first.
    numModels--;

    try {
      XMIReader reader = new XMIReader();

      DefaultXMIMetaModelProvider provider = new DefaultXMIMetaModelProvider();
      XMIBeanInterchanger xmiBMInterchanger = new XMIBeanInterchanger(
              "BM",
              "JDeveloper 9.0.5.1",
              "BM",
              "http://xmlns.oracle.com/jdeveloper/9051/modelers/bm",
              null, "oracle.bm.meta.Meta");
      // Bean names are mapped into the oracle.bm.meta.Meta classes through this interchanger.
      provider.addMetaModel(xmiBMInterchanger);

      reader.setMetaModelProvider(provider);
      reader.setEntityResolver(m_verifier);
      reader.setErrorHandler(m_verifier);
      reader.setLogUnsupported(true);
      reader.setValidation(m_verifier.shouldVerify());

      XMIDocumentSet set = new XMIDocumentSet();
      for (int i = numModels; i >= 0; i--) {
        CMOFXMI cmofxmi = (CMOFXMI)m_cmofxmis.get(i);
        set.addDocument(cmofxmi.load(reader));
        // m_models is filled in reverse registration order, so index 0 holds the last registered
        // file's model.
        m_models.add(cmofxmi.m_model);
      }
      // References are resolved only after every document is read, so one file can point to
      // elements of another.
      set.resolveReferences();
      // Properties are inherited before references are initialised, since reference setup may
      // depend on inherited properties.
      for (int i = numModels; i >= 0; i--) {
        MetaModel model = (MetaModel)m_models.get(i);
        Iterator elements = model.getElements().iterator();
        while (elements.hasNext()) {
          try {
            ((MetaElement)elements.next()).inheritProperties();
          } catch (MetaElement.CycleFoundException cfe) {
            // A cycle is reported and the remaining elements are still processed, so all cycles
            // show up in a single verification.
            m_verifier.report(cfe);
          }
        }
      }
      for (int i = numModels; i >= 0; i--) {
        MetaModel model = (MetaModel)m_models.get(i);
        Iterator elements = model.getElements().iterator();
        while (elements.hasNext()) {
          ((MetaElement)elements.next()).initialiseReferences();
        }
      }
      if (!m_verifier.verify(m_models)) {
        throw new MalformedMetamodelError("Errors during verification");
      }
    } catch (Exception e) {
      // Any failure, including the verification error above, becomes a MalformedMetamodelError and
      // stops loading.
      throw new MalformedMetamodelError(null, e);
    } finally {
      // Cleared even on failure, so a failed load is never retried and the models stay partly
      // built.
      m_cmofxmis = null;
    }
    // Internationalisation runs only when loading and verification succeed.
    for (int i = numModels; i >= 0; i--) {
      MetaModel model = (MetaModel)m_models.get(i);
      m_internationaliser.setNls(model);
    }
  }

  /**
   * Stops the registration of meta models, resulting in the meta models having to be loaded and verified.
   */
  synchronized void registrationFinished() {
    m_canRegister = false;
  }

  /**
   * Returns the handle registered for the given name; the version is ignored.
   */
  public MetaModelHandle createHandle(String name, String version) {
    return getHandle(name);
  }

  /**
   * Provides the meta model handle associated with the given URI.
   * The handle should be saved, to allow later lookup of, say, elements.
   */
  public MetaModelHandle getHandle(String uri) {
    // Lookup is by exact URI; it returns null for an unknown URI and does not load any models.
    return (MetaModelHandle)m_handles.get(uri);
  }

  /**
   * Returns the MetaModelManager instance.
   */
  public static final MetaModelManager getInstance() {
    return INSTANCE;
  }

  //#########################################################################
  //  CMOF/XMI

  /**
   * A registered CMOF/XMI file and the metamodel loaded from it.
   */
  public final class CMOFXMI {
    private final URL m_location;
    private MetaModel m_model = null;
    private final ArrayList m_uris = new ArrayList();

    CMOFXMI(URL location) {
      m_location = location;
    }

    /**
     * Obtains the metamodel, which would have been loaded and verified already.
     */
    MetaModel getModel(String uri) {
      loadModels();
      return m_model;
    }

    /**
     * If a URI is not specifically set, then the root package name is used.
     */
    public MetaModelHandle addURI(String uri, String model) {
      if (uri == null) throw new IllegalArgumentException("URI missing");
      if (model == null) throw new IllegalArgumentException("Metamodel missing");
      // Each URI may be registered once across all files; a duplicate is refused instead of
      // replacing the existing handle.
      if (m_handles.containsKey(uri)) throw new IllegalStateException(uri + " already registered");
      m_uris.add(uri);
      MetaModelHandle handle = new CMOFMetaModelHandle(uri, model, this);
      m_handles.put(uri, handle);
      return handle;
    }

    /**
     * Reads the XMI document and builds the generic model from it.
     */
    XMIDocument load(XMIReader reader) {
      BufferedInputStream is = null;
      try {
        is = new BufferedInputStream(URLFileSystem.openInputStream(m_location));
        InputSource source = new InputSource(is);
        source.setSystemId(m_location.toString());
        XMIDocument document = (XMIDocument)reader.read(new XMIDocumentBuilder(), source);
        String name = document.getName();
        // The document's own name becomes a URI unless it is already there, so a file with no
        // explicit URIs can still be looked up.
        if ((name != null) && !m_uris.contains(name)) {
          addURI(name, name);
        }
        // Every URI registered for this file is attached to the document before the model is
        // built.
        for (int i = m_uris.size() - 1; i >= 0; i--) {
          document.addURI((String)m_uris.get(i));
        }
        m_model = new MetaModel(MetaModelManager.this, document);
        return document;
      } catch (RuntimeException rte) {
        // Runtime exceptions pass through to loadModels; checked ones are only reported, and the
        // method returns null.
        throw rte;
      } catch (Exception e) {
        m_verifier.report(e);
      } finally {
        try {
          if (is != null) is.close();
        } catch (IOException ioe) {
          // A failure to close is reported rather than thrown, so it never replaces the result or
          // the original error.
          m_verifier.report(ioe);
        }
      }
      return null;
    }
  }

  private class CMOFMetaModelHandle implements MetaModelHandle {
    private final String m_uri;
    private final String m_model;
    private final CMOFXMI m_cmofxmi;

    CMOFMetaModelHandle(String uri, String model, CMOFXMI cmofxmi) {
      m_uri = uri;
      m_model = model;
      m_cmofxmi = cmofxmi;
    }

    @Override
    public MetaModel getModel() {
      return m_cmofxmi.getModel(m_model);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o instanceof CMOFMetaModelHandle) {
        CMOFMetaModelHandle h = (CMOFMetaModelHandle)o;
        // Equality uses the model name and the same file handle; the URI is ignored, so aliases of
        // one model are equal.
        return (m_model.equals(h.m_model) && (m_cmofxmi == h.m_cmofxmi));
      }
      return false;
    }

    @Override
    public int hashCode() {
      return m_model.hashCode();
    }
  }

}
