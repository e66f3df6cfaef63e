package lorrevio.plugins.common.statistics.core;

import lorrevio.configurations.Configuration;
import lorrevio.configurations.XMLConfigurationBuilder;
import lorrevio.properties.PropertyContainer;
import lorrevio.utils.filesystem.FileSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The players and the parties they played, kept in an XML file of this form:
 * <pre>
 * &lt;container name="statistics"&gt;
 *   &lt;container name="player"&gt;
 *     &lt;property name="name"&gt;...&lt;/property&gt;
 *     &lt;container name="entry"&gt;
 *       game, gamemode, level, date (yyyymmdd), session, won (true/false), score, time (seconds)
 *     &lt;/container&gt;...
 *   &lt;/container&gt;...
 * &lt;/container&gt;
 * </pre>
 * The player "none" is reserved: it is not a real player.
 */
public class Statistics
{
  /** The file the application keeps its statistics in */
  public static String statisticsFilePath = FileSystem.getCodeBaseDirectory() + "/lorrevio/plugins/common/statistics/statistics.xml";

  /** The name of the reserved player */
  private static final String RESERVED_PLAYER = "none";

  private static final String ROOT = "statistics";
  private static final String PLAYER = "player";
  private static final String ENTRY = "entry";
  private static final String NAME = "name";
  private static final String GAME = "game";
  private static final String GAME_MODE = "gamemode";
  private static final String LEVEL = "level";
  private static final String DATE = "date";
  private static final String SESSION = "session";
  private static final String WON = "won";
  private static final String SCORE = "score";
  private static final String TIME = "time";

  /** The entries of each player, players in file order */
  private final LinkedHashMap<String, ArrayList<StatisticEntry>> players = new LinkedHashMap<String, ArrayList<StatisticEntry>>();

  /**
   * Replaces the players and entries held by those of a file.
   * @param p_path the path of the XML file
   * @param p_unused not used (the callers pass false)
   * @return false when the file cannot be read; nothing is held then
   */
  public boolean constructFromXML(String p_path, boolean p_unused)
  {
    players.clear();

    XMLConfigurationBuilder l_builder = new XMLConfigurationBuilder(p_path);
    if (!l_builder.loadConfiguration())
    {
      return false;
    }
    Configuration l_configuration = l_builder.getConfigurationClone();
    if (l_configuration == null || l_configuration.getPropertyContainer() == null)
    {
      return false;
    }

    for (PropertyContainer l_playerContainer : l_configuration.getPropertyContainer().getPropertyContainers(PLAYER))
    {
      String l_name = l_playerContainer.getString(NAME);
      if (l_name == null)
      {
        continue;
      }
      addPlayer(l_name);
      ArrayList<StatisticEntry> l_entries = players.get(l_name);
      for (PropertyContainer l_entryContainer : l_playerContainer.getPropertyContainers(ENTRY))
      {
        l_entries.add(readEntry(l_name, l_entryContainer));
      }
    }
    return true;
  }

  /**
   * Writes the players and entries held to a file, replacing it.
   * @param p_path the path of the XML file
   */
  public void saveXML(String p_path)
  {
    PropertyContainer l_root = new PropertyContainer(ROOT);
    for (Map.Entry<String, ArrayList<StatisticEntry>> l_player : players.entrySet())
    {
      PropertyContainer l_playerContainer = new PropertyContainer(PLAYER);
      l_playerContainer.addSimpleProperty(NAME, l_player.getKey(), true);
      for (StatisticEntry l_entry : l_player.getValue())
      {
        l_playerContainer.getPropertyContainers(ENTRY).add(writeEntry(l_entry));
      }
      l_root.getPropertyContainers(PLAYER).add(l_playerContainer);
    }

    XMLConfigurationBuilder l_builder = new XMLConfigurationBuilder(p_path, new Configuration(ROOT, l_root));
    l_builder.saveConfiguration();
  }

  /**
   * @param p_isWithoutReservedPlayer true to leave out the reserved player "none"
   * @return the names of the players, in file order
   */
  public ArrayList<String> getAListOfPlayers(boolean p_isWithoutReservedPlayer)
  {
    ArrayList<String> l_result = new ArrayList<String>();
    for (String l_name : players.keySet())
    {
      if (p_isWithoutReservedPlayer && RESERVED_PLAYER.equals(l_name))
      {
        continue;
      }
      l_result.add(l_name);
    }
    return l_result;
  }

  /**
   * Adds a player with no entries; does nothing when the player already exists.
   * @param p_name the name of the player
   */
  public void addPlayer(String p_name)
  {
    if (players.get(p_name) == null)
    {
      players.put(p_name, new ArrayList<StatisticEntry>());
    }
  }

  /**
   * Removes a player and all its entries; does nothing when there is no such player.
   * @param p_name the name of the player
   */
  public void removePlayer(String p_name)
  {
    players.remove(p_name);
  }

  /**
   * @return the entries of all players, players in file order, each player's entries in file order
   */
  ArrayList<StatisticEntry> getAllEntries()
  {
    ArrayList<StatisticEntry> l_result = new ArrayList<StatisticEntry>();
    for (ArrayList<StatisticEntry> l_entries : players.values())
    {
      l_result.addAll(l_entries);
    }
    return l_result;
  }

  private static StatisticEntry readEntry(String p_player, PropertyContainer p_pc)
  {
    return new StatisticEntry(p_player,
                              readString(p_pc, GAME),
                              readInt(p_pc, GAME_MODE),
                              readString(p_pc, LEVEL),
                              readInt(p_pc, DATE),
                              readInt(p_pc, SESSION),
                              Boolean.parseBoolean(readString(p_pc, WON)),
                              readInt(p_pc, SCORE),
                              readInt(p_pc, TIME));
  }

  private static PropertyContainer writeEntry(StatisticEntry p_entry)
  {
    PropertyContainer l_pc = new PropertyContainer(ENTRY);
    l_pc.addSimpleProperty(GAME, p_entry.getGame(), true);
    l_pc.addSimpleProperty(GAME_MODE, Integer.toString(p_entry.getGameMode()), true);
    l_pc.addSimpleProperty(LEVEL, p_entry.getLevel(), true);
    l_pc.addSimpleProperty(DATE, Integer.toString(p_entry.getDate()), true);
    l_pc.addSimpleProperty(SESSION, Integer.toString(p_entry.getSession()), true);
    l_pc.addSimpleProperty(WON, Boolean.toString(p_entry.isWon()), true);
    l_pc.addSimpleProperty(SCORE, Integer.toString(p_entry.getScore()), true);
    l_pc.addSimpleProperty(TIME, Integer.toString(p_entry.getTime()), true);
    return l_pc;
  }

  /**
   * @return the trimmed value, or null when there is none
   */
  private static String readString(PropertyContainer p_pc, String p_name)
  {
    String l_value = p_pc.getString(p_name);
    return (l_value != null) ? l_value.trim() : null;
  }

  /**
   * @return the value as a number, 0 when it is missing or not a number
   */
  private static int readInt(PropertyContainer p_pc, String p_name)
  {
    String l_value = readString(p_pc, p_name);
    if (l_value == null)
    {
      return 0;
    }
    try
    {
      return Integer.parseInt(l_value);
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }
}
