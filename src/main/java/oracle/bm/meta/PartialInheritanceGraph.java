/*
 * Describes a set of meta elements through include and exclude rules, each either polymorphic (a
 * type and its subtypes) or monomorphic (that exact element). Rules are kept sorted by element and
 * then by kind. When membership is tested, the highest-sorted matching rule decides. members()
 * expands the include rules through the subtype tree into a cached sorted list, and any rule
 * addition clears that cache.
 */
package oracle.bm.meta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.util.ArraySortedSet;

public class PartialInheritanceGraph {

	// sorted list of include/exclude rules; later rules take precedence

	private final ArrayList m_rules;
	private MetaElementList m_members;

	protected PartialInheritanceGraph() {
		this(10);
	}

	protected PartialInheritanceGraph(int capacity) {
		m_rules = new ArrayList(capacity);
	}

	/**
	 * Any of the four arrays may be null; the initial capacity is their combined length.
	 */
	public PartialInheritanceGraph(MetaElement[] polyInclude,MetaElement[] polyExclude,MetaElement[] monoInclude,MetaElement[] monoExclude) {
		this(size(polyInclude)+size(polyExclude)+size(monoInclude)+size(monoExclude));
		addRules(polyInclude, false, false);
		addRules(polyExclude, false, true);
		addRules(monoInclude, true, false);
		addRules(monoExclude, true, true);
	}

	protected void addRules(MetaElement[] types, boolean monomorphic, boolean exclude) {
		if (types != null) {
			for (int i = 0; i < types.length; i++) {
				addRule(types[i], monomorphic, exclude);
			}
		}
	}

	protected void addRules(List types, boolean monomorphic, boolean exclude) {
		if (types != null) {
			for (Iterator iter = types.iterator(); iter.hasNext();) {
				addRule((MetaElement)iter.next(), monomorphic, exclude);
			}
		}
	}

	/**
	 * Copies another graph's rules in its order; passing this graph itself adds nothing.
	 */
	protected void addRules(PartialInheritanceGraph pig) {
		if (pig != this) {
			for (int i = 0; i < pig.m_rules.size(); i++) {
				addRule((Rule)pig.m_rules.get(i));
			}
		}
	}

	protected void addRule(MetaElement type, boolean monomorphic, boolean exclude) {
		addRule(new Rule(type, monomorphic, exclude));
	}

	/**
	 * Scans downward from the highest rule for the first rule that sorts below the new one, then
	 * inserts just above it, keeping m_rules ascending; an equal rule already present leaves the
	 * list unchanged. For example, with rules [A, C] and a new B, the scan stops at A (i = 0) and
	 * B is inserted at index 1.
	 */
	private void addRule(Rule rule){
		int i;
		for (i = m_rules.size() - 1; i >= 0; i--) {
			Object o = m_rules.get(i);
			int compare = rule.compareTo(o);
			if (compare == 0) {
				// rule exists already
				return;
			}
			else if (compare > 0) {
				break;
			}
		}
		if (i == m_rules.size() - 1) {
			// current rule has highest 'precedence'
			// + special case in case m_rules is empty @ start
			m_rules.add(rule);
		}
		else {
			m_rules.add(i + 1, rule);
		}
		// Invalidates the cached member list so members() recomputes it.
		m_members = null;
	}

	/**
	 * True when every element of the subset graph's expanded member list is a member of this
	 * graph; an empty subset gives true.
	 */
	public final boolean hasSubset(PartialInheritanceGraph subset) {
		MetaElementList members = subset.members();
		for (int i = members.size() - 1; i >= 0; i--) {
			MetaElement member = members.get(i);
			if (!isMember(member)) {
				return false;
			}
		}
		return true;
	}

	public final boolean isMember(MetaElement type) {
		return isMember(type, 0, false);
	}

	// only rules from ruleIndex upwards are considered
	private final boolean isMember(MetaElement type, int ruleIndex, boolean defaultValue) {
		// The highest-sorted matching rule at or above ruleIndex decides, and defaultValue applies
		// when none matches.
		for (int i = m_rules.size() - 1; i >= ruleIndex; i--) {
			Rule rule = (Rule)m_rules.get(i);
			if (rule.matches(type)) {
				return rule.isInclude();
			}
		}
		return defaultValue;
	}

	/**
	 * Each include rule starts a walk at its own element, checked only against rules sorted after
	 * it. A later exclude can therefore remove what an earlier include added, while earlier rules
	 * have no effect. The ArraySortedSet drops duplicates and keeps the result ordered.
	 */
	public MetaElementList members() {
		if (m_members == null) {
			ArraySortedSet members = new ArraySortedSet(100);
			int size = m_rules.size();
			for (int i = 0; i < size; i++) {
				Rule rule = (Rule)m_rules.get(i);
				if (rule.isInclude()) {
					addMembers(members, i + 1, rule.getType(), rule.isPolymorphic());
				}
			}
			size = members.size();
			m_members = new MetaElementList(size);
			for (Iterator iter = members.iterator(); iter.hasNext();) {
				m_members.add(iter.next());
			}
		}
		return m_members;
	}

	private void addMembers(ArraySortedSet members, int ruleIndex, MetaElement type, boolean polymorphic) {
		// The default is true because the include rule being expanded admits the element unless a
		// later rule matches it.
		if (isMember(type, ruleIndex, true)) {
			members.add(type);
		}
		// Subtypes are visited even when the element itself was excluded, so a monomorphic exclude
		// removes only that one element.
		if (polymorphic) {
			MetaElementList subtypes = type.getSubtypes();
			for (int i = subtypes.size() - 1; i >= 0; i--) {
				addMembers(members, ruleIndex, subtypes.get(i), polymorphic);
			}
		}
	}

	private static int size(Object[] objects) {
		return objects == null ? 0 : objects.length;
	}


	/**
	 * Packs the two flags into m_ruleType, with EXCLUDE as 1 and MONOMORPHIC as 2; a polymorphic
	 * include is 0 and a monomorphic exclude is 3.
	 */
	private static final class Rule implements Comparable {
		private static final int EXCLUDE = 1;
		private static final int MONOMORPHIC = 2;

		private final MetaElement m_type;
		private final int m_ruleType;

		public Rule(MetaElement type, boolean monomorphic, boolean exclude) {
			m_type = type;
			m_ruleType = (monomorphic ? MONOMORPHIC : 0) | (exclude ? EXCLUDE : 0);
		}

		public final boolean matches(MetaElement type) {
			// Polymorphic rules match the element or any element that isTypeOf it; monomorphic
			// rules need the identical element.
			return isPolymorphic() ? type.isTypeOf(m_type) : (type == m_type);
		}

		public final boolean equals(Object o) {
			return (o instanceof Rule && ((Rule)o).m_ruleType == m_ruleType && ((Rule)o).m_type == m_type);
		}

		public final MetaElement getType() {
			return m_type;
		}

		public final boolean isInclude() {
			return (m_ruleType & EXCLUDE) == 0;
		}

		public final boolean isPolymorphic() {
			return (m_ruleType & MONOMORPHIC) == 0;
		}

		public final int compareTo(Object o) {
			Rule rule = (Rule)o;
			int compare = m_type.compareTo(rule.m_type);
			// Orders by element first, then by flag value. For one element that gives polymorphic
			// include (0), polymorphic exclude (1), monomorphic include (2), monomorphic exclude
			// (3), and the last of these that matches wins in isMember.
			return (compare == 0) ? signum(m_ruleType - rule.m_ruleType) : compare;
		}

		private static int signum(int value) {
			if (value < 0) {
				return -1;
			}
			else if (value > 0) {
				return 1;
			}
			else {
				return 0;
			}
		}
	}
}
