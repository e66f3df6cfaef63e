/*
 * Holds a key and a value together; both can be changed through setters, and no check keeps them
 * from being null.
 */
package lorrevio.utils;

/**
 * Two values kept together.
 */
public class Pair<K, V>
{
  private K key;
  private V value;

  public Pair(K key, V value)
  {
    this.key = key;
    this.value = value;
  }

  public K getKey()
  {
    return key;
  }

  public void setKey(K key)
  {
    this.key = key;
  }

  public V getValue()
  {
    return value;
  }

  public void setValue(V value)
  {
    this.value = value;
  }
}
