/*
 * Stores configuration as a tree of keyed nodes, each with an optional string value, and resolves
 * dotted paths by walking one key part per level. Children are kept in an insertion-ordered list.
 * Once a node has more than eight children, a key index is built alongside the list and lookups
 * use the index instead of scanning. A second list is created only when a comment is added. From
 * then on it records children and comments in their original order, so save can write them back
 * interleaved. Loading adds each parsed line through addNode, and save walks the same tree to emit
 * full dotted keys.
 */
package com.lanmevex.dfcx.util.config;

import com.lanmevex.dfcx.util.DSortMap;

import java.util.Vector;

/**
 * DConfig implemented by Tree Map
 */
public class DTreeConfig extends DConfig {

	/**
	 * Child count above which the key index is built; adding the ninth child to a node indexes all
	 * nine.
	 */
	private static final int MAP_THRESHOLD = 8;

    protected DTreeConfig parent;
    protected String key;
	protected String value;
	/**
	 * Key index over data: each key maps to its single child, or to a Vector of children in
	 * insertion order once the key repeats. Null until the threshold is passed.
	 */
	protected DSortMap map;
	protected Vector data;
	/**
	 * Children plus comment nodes in document order; null until addComment is first called.
	 */
	protected Vector all;

	public DTreeConfig() {
	}

	public DTreeConfig(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}

	public int childNodeCount() {
		return data != null ? data.size() : 0;
	}

	public DTreeConfig getChildNode(int index) {
		return (DTreeConfig) (data != null ? data.elementAt(index) : null);
	}

	public DTreeConfig getChildNode(String key) {
		return findLastChildNode(key);
	}

	/**
	 * Returns the newest child with the key: the last element of the index's Vector, or the first
	 * match when scanning data backwards. Null when nothing matches.
	 */
	protected DTreeConfig findLastChildNode(String key) {
		if (map != null) {
			Object obj = map.get(key);
			if (obj instanceof Vector) {
				obj = ((Vector) obj).lastElement();
			}
			return (DTreeConfig) obj;
		} else if (data != null) {
			for (int i = data.size() - 1; i >= 0; i--) {
				DTreeConfig kid = (DTreeConfig) data.elementAt(i);
				if (kid.key.equals(key))
					return kid;
			}
		}
		return null;
	}

	/**
	 * Returns the oldest match, which removeFirstNode relies on when it drops element 0 of the
	 * index's Vector.
	 */
	protected DTreeConfig findFirstChildNode(String key) {
		if (map != null) {
			Object obj = map.get(key);
			if (obj instanceof Vector) {
				obj = ((Vector) obj).firstElement();
			}
			return (DTreeConfig) obj;
		} else if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				DTreeConfig kid = (DTreeConfig) data.elementAt(i);
				if (kid.key.equals(key))
					return kid;
			}
		}
		return null;
	}

	/**
	 * Add a new node (ignore my key)
	 */
    public void addChildNode(DTreeConfig child) {
        child.parent = this;
		// Keeping the comment list in step preserves the relative order of data lines and comments
		// for save.
		if (all != null) {
			all.addElement(child);
		}
		if (data == null) {
			data = new Vector();
		}
		data.addElement(child);
		if (map == null) {
			// When the count first passes the threshold, every existing child is indexed in order,
			// so each Vector in the index starts out in insertion order.
			if (data.size() > MAP_THRESHOLD) {
				map = new DSortMap();
				for (int i = 0; i < data.size(); i++) {
                    addNodeToMap((DTreeConfig)data.elementAt(i));
				}
			}
		} else {
			addNodeToMap(child);
		}
	}

	/**
	 * A first occurrence is stored as the node itself. A second turns the entry into a Vector of
	 * both, and later ones append, so the last element is the newest.
	 */
	private void addNodeToMap(DTreeConfig kid) {
		int index = map.find(kid.key);
		if (index == -1) {
			map.set(kid.key, kid);
		} else {
			Object tmp = map.value(index);
			if (tmp instanceof Vector) {
				((Vector) tmp).addElement(kid);
			} else {
				Vector vec = new Vector();
				vec.addElement(tmp);
				vec.addElement(kid);
				map.set(index, vec);
			}
		}
	}

	/**
	 * Without the index this returns a fresh Vector. With the index, a single entry is replaced by a
	 * Vector, and that live Vector is returned. Either way null means nothing matches.
	 */
	public Vector getChildNodes(String key) {
		if (map != null) {
			int index = map.find(key);
			if (index == -1) {
				return null;
			}
			Object tmp = map.value(index);
			if (tmp instanceof Vector) {
				return (Vector) tmp;
			} else {
				Vector vec = new Vector();
				vec.addElement(tmp);
				map.set(index, vec);
				return vec;
			}
		} else if (data != null) {
			Vector vec = new Vector();
			for (int i = 0; i < data.size(); i++) {
				DTreeConfig kid = (DTreeConfig) data.elementAt(i);
				if (kid.key.equals(key)) {
					vec.addElement(kid);
				}
			}
			if (vec.size() > 0) {
				return vec;
			}
		}
		return null;
	}

	protected DTreeConfig getLastNode(DConfigKey path) {
		// A path whose dot-prefix count exceeds one is handed to the parent with the count lowered
		// by one; at the root the lookup fails.
		if (path.dotPrefix() > 1) {
			if (parent == null) {
				return null;
			} else {
				return parent.getLastNode(path.decDotPrefix());
			}
		}
		String key = path.firstPart();
		if (!path.isMultipart()) {
			return findLastChildNode(key);
		}
		DConfigKey rest = path.decParts();
		DTreeConfig kid = findLastChildNode(key);
		if (kid == null) {
			return null;
		}
		// If the newest matching child cannot resolve the rest of the path, older siblings with
		// the same key are tried, newest first.
		DTreeConfig result = kid.getLastNode(rest);
		if (result != null) {
			return result;
		}
		// Find in all kids with same first key
		Vector v = getChildNodes(key);
		if (v == null) {
			return null;
		}
		// Starts one before the end because the last element is the child already searched; with
		// three same-key children, indices 1 then 0 are tried.
		for (int i = v.size() - 1 - 1; i >= 0; i--) {
			result = ((DTreeConfig) v.elementAt(i)).getLastNode(rest);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public DTreeConfig getLastNode(String fullPath) {
		return getLastNode(new DConfigKey(fullPath));
	}

	protected DTreeConfig addNode(DConfigKey path, String value,
			boolean reuseInMiddle) {
		if (path.dotPrefix() > 1) {
			if (parent == null) {
				return null;
			} else {
				return parent.addNode(path.decDotPrefix(), value, reuseInMiddle);
			}
		}
		String key = path.firstPart();
		DTreeConfig kid;
		// The final part always gets a new node, even when a child with that key exists, so adding
		// the same path twice yields two sibling leaves.
		if (!path.isMultipart()) {
			kid = new DTreeConfig();
			kid.key = key;
			kid.value = value;
			addChildNode(kid);
			return kid;
		}
		kid = null;
		// With reuse on, an intermediate key reuses the newest child with that key. With reuse
		// off, only the most recently added child is reused, and only if its key matches; after
		// "a.b" then "c", adding "a.d" creates a fresh a node.
		if (reuseInMiddle) {
			kid = findLastChildNode(key);
		} else {
			if (data != null && data.size() > 0) {
				kid = (DTreeConfig) data.lastElement();
				if (!kid.key.equals(key)) {
					kid = null;// Not Reuse
				}
			}
		}
		if (kid == null) {
			kid = new DTreeConfig();
			kid.key = key;
			addChildNode(kid);
		}
		return kid.addNode(path.decParts(), value, reuseInMiddle);
	}

	/**
	 * Add a new config value to from tree root
	 */
	public DTreeConfig createNode(String key, String value) {
		return addNode(new DConfigKey(key), value, true);
	}

	protected boolean removeFirstNode(DConfigKey path) {
		if (path.dotPrefix() > 1) {
			if (parent == null) {
				return false;
			} else {
				return parent.removeFirstNode(path.decDotPrefix());
			}
		}
		if (!path.isMultipart()) {
			String key = path.firstPart();
			DTreeConfig kid = findFirstChildNode(key);
			if (kid == null) {
				return false;
			}
			// The child is removed from data, the comment list and the index together; element 0
			// of an index Vector is dropped because that is what findFirstChildNode returned.
			if (all != null) {
				all.removeElement(kid);
			}
			data.removeElement(kid);
			if (map != null) {
				int index = map.find(key);
				if (index != -1) {
					Object tmp = map.value(index);
					if (tmp instanceof Vector) {
						Vector vec = (Vector) tmp;
						vec.removeElementAt(0);
						if (vec.size() == 0) {
							map.remove(index);
						}
					} else {
						map.remove(index);
					}
				}
			}
			return true;
		}
		// Every child with this key is tried in order, and the first successful removal ends the
		// search.
		Vector v = getChildNodes(path.firstPart());
		if (v == null) {
			return false;
		}
		DConfigKey rest = path.decParts();
		for (int i = 0; i < v.size(); i++) {
			DTreeConfig kid = (DTreeConfig) v.elementAt(i);
			if (kid.removeFirstNode(rest)) {
				return true;
			}
		}
		return false;
	}

	public String getString(String path) {
		DTreeConfig node = getLastNode(new DConfigKey(path));
		if (node == null) {
			return null;
		} else {
			return node.value;
		}
	}

	/**
	 * Overwrites the value of the node getLastNode resolves; only when nothing resolves is the
	 * path created, reusing existing intermediate nodes.
	 */
	public void setString(String path, String value) {
		DConfigKey p = new DConfigKey(path);
		DTreeConfig node = getLastNode(p);
		if (node != null) {
			node.value = value;
		} else {
			addNode(p, value, true);
		}
	}

	public void addString(String path, String value) {
		addNode(new DConfigKey(path), value, true);
	}

	public void removeFirst(String path) {
		removeFirstNode(new DConfigKey(path));
	}

	public void removeAllElements() {
		if (all != null) {
			all.removeAllElements();
		}
		if (data != null) {
			data.removeAllElements();
		}
		// The emptied index stays non-null, so later children go straight into it and skip the
		// threshold check.
		if (map != null) {
			map.removeAllElements();
		}
	}

	public void addComment(String comment) {
		DTreeConfig comm = new DTreeConfig();
		comm.parent = this;
		comm.value = comment;
		// The first comment creates the ordered list as a copy of the current children, so
		// existing data keeps its place ahead of the comment.
		if (all == null) {
			if (data == null) {
				all = new Vector();
			} else {
				all = (Vector) data.clone();
			}
		}
		all.addElement(comm);
	}

	public void save(DConfigWriter out) {
		saveNode(out, "", false);
	}

    private void saveNode(DConfigWriter writer, String parentKey, boolean savePlain) {
        // A keyed node writes its own line when it has a value, has no children, or repeats the
        // previous sibling's key. That last case matters because addNode with reuse off reuses a
        // last child whose key matches; without a line of its own, a second "a" whose children are
        // written as "a.x" would be rebuilt under the first "a".
        if (key != null && (value != null || savePlain || data == null || data.size() == 0)) {
            writer.dataNode(parentKey + key, value);
		}
		Vector dt;
		if (all != null) {
			dt = all;
		} else {
			dt = data;
		}
		if (dt == null) {
			return;
		}
		int i;
		DTreeConfig kid;

		String currentPrefix;
		String lastKey = null;
		// The root has a null key, so its children get no prefix; a child "a" of the root gives
		// its own children the prefix "a.".
		if (key != null) {
			currentPrefix = parentKey + key + ".";
		} else {
			currentPrefix = parentKey;
		}
		for (i = 0; i < dt.size(); i++) {
			kid = (DTreeConfig) dt.elementAt(i);
            // Comment nodes carry a null key and do not reset lastKey, so two same-key siblings
            // separated by a comment still count as a repeat.
            if (kid.key == null) {
                writer.comment(kid.value);
            } else {
                kid.saveNode(writer, currentPrefix, kid.key.equals(lastKey));
                lastKey = kid.key;
            }
		}
	}

	protected DConfigReaderHandler getReaderHandler() {
		return new DTreeConfigReader(this);
	}

	/**
	 * Adds each line read with reuse off, so intermediate nodes are shared only with the most
	 * recently added child.
	 */
	static class DTreeConfigReader implements DConfigReaderHandler {
		DTreeConfig config;
		DConfigKey lastKey;
		DTreeConfig lastNode;

		public DTreeConfigReader(DTreeConfig config) {
			this.config = config;
			this.lastKey = new DConfigKey("root");
		}

		public void dataNode(DConfigKey key, String value) {
			// A relative key is added below the node created by the previous data line; with no
			// previous line it is added from the root.
			if (key.isRelative()) {
				// Append to sibling
				if (lastNode != null) {
					lastNode = lastNode.addNode(key, value, false);
					return;
				}
			}
			lastNode = config.addNode(key, value, false);
		}

		/**
		 * A comment is attached to the node from the last data line and is saved after that node's
		 * children.
		 */
		public void comment(String comment) {
			if (lastNode != null) {
				lastNode.addComment(comment);
			} else {
				config.addComment(comment);
			}
		}
	}
}
