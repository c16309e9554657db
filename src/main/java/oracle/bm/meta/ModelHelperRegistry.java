/*
 * Collects helper objects under model handles during a registration phase. On the first getHelper
 * call it resolves each handle to its model and rekeys the map by model, and from then on register
 * is refused. All registrations must therefore happen before the first lookup.
 */
package oracle.bm.meta;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModelHelperRegistry {

	// helpers are registered by model handle; on first access the handles are
	// resolved and the map is rebuilt keyed by the model objects.

	private boolean m_initialised;
	private HashMap m_helpers;

	public ModelHelperRegistry() {
		m_helpers = new HashMap();
	}

	/**
	 * Only valid before the first getHelper; registering a handle that equals one already present
	 * raises IllegalStateException.
	 */
	synchronized protected void register(MetaModelHandle handle, Object helper) {
		if (handle == null) {
			throw new IllegalArgumentException("Missing handle");
		}
		if (helper == null) {
			throw new IllegalArgumentException("Missing helper");
		}
		if (m_initialised) {
			throw new IllegalStateException(
					"Cannot register after initialisation");
		}
		if (helper == this) {
			throw new IllegalStateException("Trying to register the registry");
		}
		if (m_helpers.put(handle, helper) != null) {
			throw new IllegalStateException(
					"Registry already contains mapping for " + handle);
		}
	}

	protected Object getHelper(MetaModel model) {
		if (model == null) {
			throw new IllegalArgumentException("Missing model");
		}
		// Triggers the one-time rekeying, so the lookup below finds entries by model rather than
		// by handle.
		initialise();
		return m_helpers.get(model);
	}

	protected boolean hasHelpers() {
		return !m_helpers.isEmpty();
	}

	synchronized private void initialise() {
		if (!m_initialised) {
			m_initialised = true;
			HashMap old = m_helpers;
			// Sized so the entries fit under the default 0.75 load factor without rehashing; for
			// example, 6 entries give an initial capacity of 8.
			m_helpers = new HashMap((int) (old.size() / 0.75));
			Iterator iterator = old.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				MetaModel model = ((MetaModelHandle) entry.getKey()).getModel();
				if (model == null) {
					throw new IllegalStateException(
							"Handle did not evaluate to a model "
									+ entry.getKey());
				}
				// Two different handles that resolve to the same model are rejected here.
				if (m_helpers.put(model, entry.getValue()) != null) {
					throw new IllegalStateException(
							"Registry already contains mapping for " + model);
				}
			}
		}
	}
}
