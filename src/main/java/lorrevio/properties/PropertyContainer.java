package lorrevio.properties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A named tree of properties: simple values kept as lists under a name, and child containers kept
 * as lists under a name. Names keep their insertion order.
 */
public class PropertyContainer implements Cloneable
{
  private String name;
  private LinkedHashMap<String, ArrayList<Object>> simpleProperties = new LinkedHashMap<String, ArrayList<Object>>();
  private LinkedHashMap<String, ArrayList<PropertyContainer>> containers = new LinkedHashMap<String, ArrayList<PropertyContainer>>();

  /**
   * @param name the name of the container
   */
  public PropertyContainer(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  /**
   * Adds a value under a name.
   * @param name the property name
   * @param value the value
   * @param replace true to drop the values already under that name
   */
  public void addSimpleProperty(String name, Object value, boolean replace)
  {
    ArrayList<Object> l_values = getCollection(name);
    if (replace)
    {
      l_values.clear();
    }
    l_values.add(value);
  }

  /**
   * @return the first value under the name as text, or null when there is none
   */
  public String getString(String name)
  {
    Object l_value = getObject(name);
    return (l_value != null) ? l_value.toString() : null;
  }

  /**
   * @return the first value under the name, or null when there is none
   */
  public Object getObject(String name)
  {
    ArrayList<Object> l_values = simpleProperties.get(name);
    return (l_values != null && !l_values.isEmpty()) ? l_values.get(0) : null;
  }

  /**
   * @return the live list of values under the name, created empty when absent
   */
  public ArrayList<Object> getCollection(String name)
  {
    ArrayList<Object> l_values = simpleProperties.get(name);
    if (l_values == null)
    {
      l_values = new ArrayList<Object>();
      simpleProperties.put(name, l_values);
    }
    return l_values;
  }

  /**
   * @return the live list of child containers under the name, created empty when absent
   */
  public ArrayList<PropertyContainer> getPropertyContainers(String name)
  {
    ArrayList<PropertyContainer> l_containers = containers.get(name);
    if (l_containers == null)
    {
      l_containers = new ArrayList<PropertyContainer>();
      containers.put(name, l_containers);
    }
    return l_containers;
  }

  /**
   * @return the names that hold values
   */
  public Set<String> getSimplePropertyNames()
  {
    return simpleProperties.keySet();
  }

  /**
   * @return the names that hold child containers
   */
  public Set<String> getPropertyContainerNames()
  {
    return containers.keySet();
  }

  /**
   * Removes every value under the name.
   */
  public void removeSimpleProperty(String name)
  {
    simpleProperties.remove(name);
  }

  /**
   * @return a deep copy: the lists and the child containers are copied, the values shared
   */
  public PropertyContainer clone()
  {
    PropertyContainer l_copy = new PropertyContainer(name);
    for (Map.Entry<String, ArrayList<Object>> l_entry : simpleProperties.entrySet())
    {
      l_copy.simpleProperties.put(l_entry.getKey(), new ArrayList<Object>(l_entry.getValue()));
    }
    for (Map.Entry<String, ArrayList<PropertyContainer>> l_entry : containers.entrySet())
    {
      ArrayList<PropertyContainer> l_children = l_copy.getPropertyContainers(l_entry.getKey());
      for (PropertyContainer l_child : l_entry.getValue())
      {
        l_children.add(l_child.clone());
      }
    }
    return l_copy;
  }
}
