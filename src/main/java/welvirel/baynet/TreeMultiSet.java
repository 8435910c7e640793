/*
 * Counts occurrences of each element in a TreeMap from element to count, so entries stay in the
 * keys' natural order and elements must be comparable. Adding and removing change a count by a
 * given amount, and the bulk forms replay another multiset's entries through them. Ordering,
 * equality and hashing all work on the keys and count values of those entries.
 */
package welvirel.baynet;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TreeMultiSet<K> implements Comparable<TreeMultiSet<K>> {

  public void add(K value) {
    add(value, 1);
  }

  public void add(K value, int nb) {
    AtomicInteger count = data.get(value);
    if (count == null) {
      data.put(value, new AtomicInteger(nb));
    } else {
      count.addAndGet(nb);
    }
  }

  public void remove(K value) {
    remove(value, 1);
  }

  public void remove(K value, int nb) {
    AtomicInteger count = data.get(value);
    if (count == null) {
      // Removing an absent element stores a negative count instead of ignoring the call.
      data.put(value, new AtomicInteger(-nb));
    } else {
      count.addAndGet(-nb);
      // An entry is dropped only when its count reaches exactly zero on removal.
      if (count.get() == 0)
        data.remove(value);
    }
  }

  public void addAll(TreeMultiSet<K> multiset) {
    for (Map.Entry<K, AtomicInteger> entry : multiset.data.entrySet()) {
      add(entry.getKey(), entry.getValue().get());
    }
  }

  public void removeAll(TreeMultiSet<K> multiset) {
    for (Map.Entry<K, AtomicInteger> entry : multiset.data.entrySet()) {
      remove(entry.getKey(), entry.getValue().get());
    }
  }

  protected TreeMap<K, AtomicInteger> data = new TreeMap<K, AtomicInteger>();

  @Override
  public int compareTo(TreeMultiSet<K> o) {
    // Multisets with fewer distinct elements order first; at equal sizes, entries are compared
    // pairwise in key order, by key and then by count, so {a:1} orders before {a:2}.
    int c = data.size() - o.data.size();
    if (c != 0)
      return c;
    Set<Map.Entry<K, AtomicInteger>> s1 = data.entrySet();
    Set<Map.Entry<K, AtomicInteger>> s2 = o.data.entrySet();

    Iterator<Map.Entry<K, AtomicInteger>> i1 = s1.iterator();
    Iterator<Map.Entry<K, AtomicInteger>> i2 = s2.iterator();
    while (i1.hasNext()) {
      Map.Entry<K, AtomicInteger> e1 = i1.next();
      Map.Entry<K, AtomicInteger> e2 = i2.next();
      c = ((Comparable) e1.getKey()).compareTo(e2.getKey());
      if (c != 0)
        return c;
      c = e1.getValue().get() - e2.getValue().get();
      if (c != 0)
        return c;
    }
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final TreeMultiSet<K> other = (TreeMultiSet<K>) obj;
    // Counts are AtomicIntegers, which are equal only to themselves, so compare by value.
    if (compareTo(other) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int h = 0;
    for (Map.Entry<K, AtomicInteger> e : data.entrySet())
      h += e.getKey().hashCode() ^ e.getValue().get();
    return h;
  }

  @Override
  public String toString() {
    String r = "{";
    for (Map.Entry<K, AtomicInteger> e : data.entrySet()) {
      r += "(" + e.getKey() + "," + e.getValue() + ") ";
    }
    r += "}";
    return r;
  }
}
