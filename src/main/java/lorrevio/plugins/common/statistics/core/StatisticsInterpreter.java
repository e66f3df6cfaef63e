package lorrevio.plugins.common.statistics.core;

import lorrevio.utils.Pair;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers questions about the entries of one game and game mode, for one player or for all.
 * Every method only looks at the entries whose date lies between p_fromDate and p_toDate
 * (yyyymmdd, both included) and, where a list of levels is given, whose level is in it (null
 * means all levels). The entries are read from the statistics at each call.
 */
public class StatisticsInterpreter
{
  private final Statistics statistics;
  private final String gameName;
  private final String playerName;
  private final int gameMode;

  /**
   * @param p_statistics the statistics to read
   * @param p_gameName the game whose entries count
   * @param p_playerName the player whose entries count, null for all players
   * @param p_gameMode the game mode whose entries count
   */
  public StatisticsInterpreter(Statistics p_statistics, String p_gameName, String p_playerName, int p_gameMode)
  {
    statistics = p_statistics;
    gameName = p_gameName;
    playerName = p_playerName;
    gameMode = p_gameMode;
  }

  /**
   * @return the number of parties played, won or lost
   */
  public int computeCountOfPartiesPlayed(ArrayList<String> p_levels, int p_fromDate, int p_toDate)
  {
    return select(p_levels, p_fromDate, p_toDate).size();
  }

  /**
   * @return for each level won at least once, its best-scoring won entry (the first one on a
   * tie); sorted by score, highest first
   */
  public ArrayList<StatisticEntry> computeListOfWonEntriesSortedByBestScoreBefore(ArrayList<String> p_levels, int p_fromDate, int p_toDate)
  {
    LinkedHashMap<String, StatisticEntry> l_bestByLevel = new LinkedHashMap<String, StatisticEntry>();
    for (StatisticEntry l_entry : select(p_levels, p_fromDate, p_toDate))
    {
      if (!l_entry.isWon())
      {
        continue;
      }
      StatisticEntry l_best = l_bestByLevel.get(l_entry.getLevel());
      if (l_best == null || l_entry.getScore() > l_best.getScore())
      {
        l_bestByLevel.put(l_entry.getLevel(), l_entry);
      }
    }
    ArrayList<StatisticEntry> l_result = new ArrayList<StatisticEntry>(l_bestByLevel.values());
    l_result.sort(new Comparator<StatisticEntry>()
    {
      public int compare(StatisticEntry p_first, StatisticEntry p_second)
      {
        return Integer.compare(p_second.getScore(), p_first.getScore());
      }
    });
    return l_result;
  }

  /**
   * @return the sum and the maximum of the times (seconds) of the won parties
   */
  public StatisticsResult computeTimeToWinStats(ArrayList<String> p_levels, int p_fromDate, int p_toDate)
  {
    return computeTimeStats(p_levels, p_fromDate, p_toDate, true);
  }

  /**
   * @return the sum and the maximum of the times (seconds) of the lost parties
   */
  public StatisticsResult computeTimeToLoseStats(ArrayList<String> p_levels, int p_fromDate, int p_toDate)
  {
    return computeTimeStats(p_levels, p_fromDate, p_toDate, false);
  }

  /**
   * @return the levels played at least once, each once, in the order they were first met
   */
  public ArrayList<String> computeStringListOfAlreadyPlayedLevels(int p_fromDate, int p_toDate)
  {
    ArrayList<String> l_result = new ArrayList<String>();
    for (StatisticEntry l_entry : select(null, p_fromDate, p_toDate))
    {
      if (!l_result.contains(l_entry.getLevel()))
      {
        l_result.add(l_entry.getLevel());
      }
    }
    return l_result;
  }

  /**
   * @return the number of won parties (a level won twice counts twice)
   */
  public int computeCountOfWonLevels(ArrayList<String> p_levels, int p_fromDate, int p_toDate)
  {
    return countByResult(p_levels, p_fromDate, p_toDate, true);
  }

  /**
   * @return the number of lost parties (a level lost twice counts twice)
   */
  public int computeCountOfLostLevels(ArrayList<String> p_levels, int p_fromDate, int p_toDate)
  {
    return countByResult(p_levels, p_fromDate, p_toDate, false);
  }

  /**
   * @return per level with at least one won party: the total score (key) and the total time in
   * seconds (value) of its won parties
   */
  public Pair<Map<String, Integer>, Map<String, Integer>> extractTotalScoreAndTotalTimeOfWonGames(ArrayList<String> p_levels, int p_fromDate, int p_toDate)
  {
    Map<String, Integer> l_scores = new LinkedHashMap<String, Integer>();
    Map<String, Integer> l_times = new LinkedHashMap<String, Integer>();
    for (StatisticEntry l_entry : select(p_levels, p_fromDate, p_toDate))
    {
      if (l_entry.isWon())
      {
        Integer l_score = l_scores.get(l_entry.getLevel());
        Integer l_time = l_times.get(l_entry.getLevel());
        l_scores.put(l_entry.getLevel(), (l_score != null) ? l_score + l_entry.getScore() : l_entry.getScore());
        l_times.put(l_entry.getLevel(), (l_time != null) ? l_time + l_entry.getTime() : l_entry.getTime());
      }
    }
    return new Pair<Map<String, Integer>, Map<String, Integer>>(l_scores, l_times);
  }

  /**
   * @return the entries grouped by session id; sessions in the date order of their first entry,
   * the entries of a session in date order (file order on the same day)
   */
  public ArrayList<ArrayList<StatisticEntry>> getSessionsList(int p_fromDate, int p_toDate)
  {
    ArrayList<StatisticEntry> l_entries = select(null, p_fromDate, p_toDate);
    l_entries.sort(new Comparator<StatisticEntry>()
    {
      public int compare(StatisticEntry p_first, StatisticEntry p_second)
      {
        return Integer.compare(p_first.getDate(), p_second.getDate());
      }
    });

    LinkedHashMap<Integer, ArrayList<StatisticEntry>> l_sessions = new LinkedHashMap<Integer, ArrayList<StatisticEntry>>();
    for (StatisticEntry l_entry : l_entries)
    {
      ArrayList<StatisticEntry> l_session = l_sessions.get(l_entry.getSession());
      if (l_session == null)
      {
        l_session = new ArrayList<StatisticEntry>();
        l_sessions.put(l_entry.getSession(), l_session);
      }
      l_session.add(l_entry);
    }
    return new ArrayList<ArrayList<StatisticEntry>>(l_sessions.values());
  }

  /**
   * @param p_sessionsList sessions as given by getSessionsList
   * @return over the sessions, the sum and the maximum of their durations; the duration of a
   * session is the sum of the times (seconds) of its entries
   */
  public StatisticsResult computeSessionsDuration(ArrayList<ArrayList<StatisticEntry>> p_sessionsList)
  {
    int l_sum = 0;
    int l_max = 0;
    if (p_sessionsList != null)
    {
      for (ArrayList<StatisticEntry> l_session : p_sessionsList)
      {
        int l_duration = 0;
        for (StatisticEntry l_entry : l_session)
        {
          l_duration += l_entry.getTime();
        }
        l_sum += l_duration;
        l_max = Math.max(l_max, l_duration);
      }
    }
    return new StatisticsResult(l_sum, l_max);
  }

  private StatisticsResult computeTimeStats(ArrayList<String> p_levels, int p_fromDate, int p_toDate, boolean p_isWon)
  {
    int l_sum = 0;
    int l_max = 0;
    for (StatisticEntry l_entry : select(p_levels, p_fromDate, p_toDate))
    {
      if (l_entry.isWon() == p_isWon)
      {
        l_sum += l_entry.getTime();
        l_max = Math.max(l_max, l_entry.getTime());
      }
    }
    return new StatisticsResult(l_sum, l_max);
  }

  private int countByResult(ArrayList<String> p_levels, int p_fromDate, int p_toDate, boolean p_isWon)
  {
    int l_count = 0;
    for (StatisticEntry l_entry : select(p_levels, p_fromDate, p_toDate))
    {
      if (l_entry.isWon() == p_isWon)
      {
        l_count++;
      }
    }
    return l_count;
  }

  /**
   * @return the entries of the game, game mode and player (all players when null) whose date is
   * in the range and whose level is in the list (any level when null), in file order
   */
  private ArrayList<StatisticEntry> select(ArrayList<String> p_levels, int p_fromDate, int p_toDate)
  {
    ArrayList<StatisticEntry> l_result = new ArrayList<StatisticEntry>();
    if (statistics == null)
    {
      return l_result;
    }
    for (StatisticEntry l_entry : statistics.getAllEntries())
    {
      if (gameName != null && !gameName.equals(l_entry.getGame()))
      {
        continue;
      }
      if (playerName != null && !playerName.equals(l_entry.getPlayer()))
      {
        continue;
      }
      if (l_entry.getGameMode() != gameMode)
      {
        continue;
      }
      if (l_entry.getDate() < p_fromDate || l_entry.getDate() > p_toDate)
      {
        continue;
      }
      if (p_levels != null && !p_levels.contains(l_entry.getLevel()))
      {
        continue;
      }
      l_result.add(l_entry);
    }
    return l_result;
  }
}
