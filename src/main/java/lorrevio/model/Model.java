package lorrevio.model;

import lorrevio.properties.PropertyContainer;

import java.util.ArrayList;

/**
 * The game state shared by every plug-in. Its methods may be called from any thread.
 */
public class Model extends PropertyContainer
{
  public Model()
  {
    super("model");
  }

  public synchronized void addSimpleProperty(String name, Object value, boolean replace)
  {
    super.addSimpleProperty(name, value, replace);
  }

  public synchronized Object getObject(String name)
  {
    return super.getObject(name);
  }

  public synchronized ArrayList<Object> getCollection(String name)
  {
    return super.getCollection(name);
  }

  public synchronized void removeSimpleProperty(String name)
  {
    super.removeSimpleProperty(name);
  }

  /**
   * @return the first value under the name as a number, or 0 when there is none
   */
  public int getInt(String name)
  {
    Object l_value = getObject(name);
    if (l_value == null)
    {
      return 0;
    }
    return (l_value instanceof Number) ? ((Number) l_value).intValue() : Integer.parseInt(l_value.toString());
  }
}
