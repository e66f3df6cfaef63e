package lorrevio.configurations;

import java.util.ArrayList;

/**
 * Holds the ambiences of the game and the current one.
 *
 * This class is a singleton.
 */
public final class AmbienceDefinitionManager
{
  private static AmbienceDefinitionManager instance = null;

  private final ArrayList<AmbienceDefinition> definitions = new ArrayList<AmbienceDefinition>();
  private AmbienceDefinition current = null;

  private AmbienceDefinitionManager()
  {
  }

  public static synchronized AmbienceDefinitionManager getInstance()
  {
    if (instance == null)
    {
      instance = new AmbienceDefinitionManager();
    }
    return instance;
  }

  /**
   * Forgets every ambience.
   */
  public synchronized void reset()
  {
    definitions.clear();
    current = null;
  }

  public synchronized void addAmbienceDefinition(AmbienceDefinition definition)
  {
    definitions.add(definition);
  }

  public synchronized int getAmbienceDefinitionCount()
  {
    return definitions.size();
  }

  public synchronized AmbienceDefinition getAmbienceDefinitionAt(int index)
  {
    return definitions.get(index);
  }

  /**
   * Makes the ambience of that name current; an unknown name changes nothing.
   */
  public synchronized void setCurrentAmbienceDefinition(String name)
  {
    for (AmbienceDefinition l_definition : definitions)
    {
      if (l_definition.getName().equals(name))
      {
        current = l_definition;
        return;
      }
    }
  }

  /**
   * @return the current ambience, or null before one is set
   */
  public synchronized AmbienceDefinition getCurrentAmbienceDefinition()
  {
    return current;
  }

  public synchronized String getCurrentAmbienceDefinitionName()
  {
    return (current != null) ? current.getName() : null;
  }
}
