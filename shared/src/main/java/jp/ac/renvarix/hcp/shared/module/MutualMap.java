/*
 * Keeps key, value and label triples so that a key can be found from its value or its label, as
 * well as the reverse. keyView holds one KeyNode per key in insertion order. Each KeyNode owns a
 * value node and a label node that point back to it, and valueView and labelView index those nodes
 * by value and by label. Several keys may share a value or a label, so the reverse views map to
 * ordered sets of nodes, and put keeps all three views in step.
 */
package jp.ac.renvarix.hcp.shared.module;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Map that has two way link information. So that K <-> V relation ship can be
 * get from both Key-to-Value and Value-to-Key access.
 */
public class MutualMap<K,V> {

	private Class<K> keyType = null;
	private Class<V> valueType = null;
	
	private Map<K, KeyNode<K,V>> keyView = null;
	/**
	 * Each inner LinkedHashMap serves as an ordered set of nodes, with null stored as the value;
	 * ItemNode does not override equals, so nodes are matched by identity.
	 */
	private Map<V, Map<ItemNode<V,K>, Object>> valueView = null;
	private Map<String, Map<ItemNode<String,K>, Object>> labelView = null;
	
	private static class KeyNode<K,V> {
		public K key = null;
		public ItemNode<V, K> valueNode = null;
		public ItemNode<String, K> labelNode = null;

		protected KeyNode(K key, V value, String label) {
			this.key = key;
			// Passing this lets each item node reach its owning key, which is how a reverse lookup
			// turns a node back into a key.
			this.valueNode = new ItemNode<V, K>(value, this);
			this.labelNode = new ItemNode<String, K>(label, this);
		}

		protected void set(K key, V value, String label) {
			this.key = key;
			this.valueNode.set(value);
			this.labelNode.set(label);
		}
	}

	private static class ItemNode<T,K> {
		public T item = null;
		public KeyNode<K, ?> parent = null;

		protected ItemNode(T item, KeyNode<K,?> parent) {
			this.item = item;
			this.parent = parent;
		}

		protected void set(T item) {
			this.item = item;
		}
	}
	
	private static class LabelIterator<K> implements Iterator<Map.Entry<K, String>> {

		private MutualMap<K,?> map = null;
		private Iterator<K> it = null;

		public LabelIterator(MutualMap<K,?> map) {

			this.map = map;
			this.it = this.map.keyView.keySet().iterator();
		}

		public boolean hasNext() {
			return it.hasNext();
		}

		public Map.Entry<K, String> next() {
			K key = it.next();
			// The label is read from the map when next() is called, so each entry shows the label
			// current at that moment.
			String label = this.map.getLabel(key);
			return new AbstractMap.SimpleEntry<K, String>(key, label);
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
	
	public MutualMap(Class<K> keyType, Class<V> valueType) {
		this.keyType = keyType;
		this.valueType = valueType;
		this.keyView = new LinkedHashMap<K, KeyNode<K,V>>();
		this.valueView = new HashMap<V, Map<ItemNode<V, K>, Object>>();
		this.labelView = new HashMap<String, Map<ItemNode<String, K>, Object>>();
	}

	/**
	 * Create MutualMap with setting some value.
	 * @param data Object arrays, each of which has {Key, Value, Label}
	 * for element.
	 * Key and Value must be Type that authorized in constructor call.
	 * Label must be String.
	 */
	public MutualMap(Class<K> keyType, Class<V> valueType, Object[]... data) {
		this(keyType, valueType);
		for (int i = 0; i < data.length; i++) {
			// A key or value of the wrong type fails the cast with ClassCastException, and a key
			// repeated in data overwrites the earlier row.
			K key = this.keyType.cast(data[i][0]);
			V value = this.valueType.cast(data[i][1]);
			String label = (String)data[i][2];
			this.put(key, value, label);
		}
	}
	
	public Class<?> getKeyType() {
		return keyType;
	}
	
	public Class<?> getValueType() {
		return valueType;
	}
	
	/**
	 * 関係設定．既存のkeyなら関係を更新する
	 */
	public void put(K key, V value, String label) {
		
		// For an existing key, the old value and label nodes are removed from their sets before
		// being updated and re-added, so a lookup never finds the key under its old value; the
		// emptied set may stay in the view.
		if (keyView.containsKey(key)) {
			KeyNode<K,V> kn = keyView.get(key);
			valueView.get(kn.valueNode.item).remove(kn.valueNode);
			labelView.get(kn.labelNode.item).remove(kn.labelNode);
			kn.set(key, value, label);
			// Re-putting a key keeps its place in keyView but moves its nodes to the end of the
			// value and label sets: after put(a,1), put(b,1), put(a,1), findValue(1) returns b.
			setNodes(value, label, kn.valueNode, kn.labelNode);
		} else {
			KeyNode<K,V> kn = new KeyNode<K,V>(key, value, label);
			keyView.put(key, kn);
			setNodes(value, label, kn.valueNode, kn.labelNode);
		}
	}

	private void setNodes(V value, String label, ItemNode<V, K> valueNode, ItemNode<String, K> labelNode) {
		if (!valueView.containsKey(value))
			valueView.put(value, new LinkedHashMap<ItemNode<V, K>, Object>());
		valueView.get(value).put(valueNode, null);
		if (!labelView.containsKey(label))
			labelView.put(label, new LinkedHashMap<ItemNode<String, K>, Object>());
		labelView.get(label).put(labelNode, null);
	}

	/** keyからvalueを取り出し */
	public V getValue(K key) {
		return keyView.containsKey(key) ? keyView.get(key).valueNode.item : null;
	}

	/** keyからlabelを取り出し */
	public String getLabel(K key) {
		return keyView.containsKey(key) ? keyView.get(key).labelNode.item : null;
	}

	/**
	 * value からkey取り出し．登録順で最初の値が帰る．
	 * value が複数のkeyに登録されていても帰るのは1つ．
	 */
	public K findValue(V value) {
		if (valueView.containsKey(value)) {
			Map<ItemNode<V,K>, Object> values = valueView.get(value);
			// Checked because put can leave an empty set behind for a value that is no longer
			// used.
			if (values.size() > 0) {
				return values.keySet().iterator().next().parent.key;
			}
		}
		return null;
	}
	
	/**
	 * labelからkey取り出し．登録順で最初の値が帰る．
	 * label が複数のkeyに登録されていても帰るのは1つ．
	 */
	public K findLabel(String label) {
		if (labelView.containsKey(label)) {
			Map<ItemNode<String,K>, Object> labels = labelView.get(label);
			if (labels.size() > 0) {
				return labels.keySet().iterator().next().parent.key;
			}
		}
		return null;
	}
	
	/** valueから複数キー取り出し */
	public List<K> searchValue(V value) {
		if (valueView.containsKey(value)) {
			Map<ItemNode<V,K>, Object> values = valueView.get(value);
			if (values.size() > 0) {
				List<K> keys = new ArrayList<K>();
				Iterator<ItemNode<V,K>> nodes = values.keySet().iterator();
				while (nodes.hasNext()) {
					keys.add(nodes.next().parent.key);
				}
				return keys;
			}
		}
		// When no key matches, the method returns null rather than an empty list.
		return null;
	}

	/** labelから複数キー取り出し */
	public List<K> searchLabel(String label) {
		if (labelView.containsKey(label)) {
			Map<ItemNode<String,K>, Object> labels = labelView.get(label);
			if (labels.size() > 0) {
				List<K> keys = new ArrayList<K>();
				Iterator<ItemNode<String,K>> nodes = labels.keySet().iterator();
				while (nodes.hasNext()) {
					keys.add(nodes.next().parent.key);
				}
				return keys;
			}
		}
		return null;
	}
	
	/** 要素数返す */
	public int size() {
		return keyView.size();
	}

	/** 最初の値( = 設定した順の一番目 ) */
	public K getDefault() {
		// Throws NoSuchElementException when the map is empty, since the iterator has no first
		// element.
		return keyView.keySet().iterator().next();
	}

	/** key 巡回用 */
	public Iterator<K> keyIterator() {
		return keyView.keySet().iterator();
	}
	
	/** label 巡回用 */
	public Iterator<Map.Entry<K, String>> labelIterator() {
		return new LabelIterator<K>(this);
	}
}
