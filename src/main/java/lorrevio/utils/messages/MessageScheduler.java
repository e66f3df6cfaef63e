package lorrevio.utils.messages;

import lorrevio.utils.Timer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Holds messages to post later, once or repeatedly, by the time of a Timer.
 *
 * This class is a singleton.
 */
public final class MessageScheduler
{
  /**
   * A message waiting for its next posting.
   */
  private static class ScheduledMessage
  {
    Message message;
    float unit;
    int period;
    int variation;
    int repetitionsLeft;
    Timer timer;
    double nextTime;

    public String toString()
    {
      return message + " at " + nextTime + " s, " + repetitionsLeft + " more";
    }
  }

  private static MessageScheduler instance = null;

  private final ArrayList<ScheduledMessage> pending = new ArrayList<ScheduledMessage>();

  private final Random random = new Random();

  private MessageScheduler()
  {
  }

  /**
   * @return the single instance of the scheduler
   */
  public static synchronized MessageScheduler getInstance()
  {
    if (instance == null)
    {
      instance = new MessageScheduler();
    }
    return instance;
  }

  /**
   * Posts msg first at the timer's time plus delay units, then repetitions more times, every period
   * units plus a random 0 to variation units.
   * @param msg the message to post
   * @param unit the length of one unit, in seconds
   * @param delay the delay before the first posting, in units
   * @param period the time between two postings, in units
   * @param variation the largest random addition to each period, in units
   * @param repetitions the count of postings after the first one
   * @param timer the timer whose time is used
   */
  public synchronized void postScheduledMessage(Message msg, float unit, int delay, int period, int variation, int repetitions, Timer timer)
  {
    ScheduledMessage l_sm = new ScheduledMessage();
    l_sm.message = msg;
    l_sm.unit = unit;
    l_sm.period = period;
    l_sm.variation = variation;
    l_sm.repetitionsLeft = repetitions;
    l_sm.timer = timer;
    l_sm.nextTime = timer.getElapsedTime() + delay * unit;
    pending.add(l_sm);
  }

  /**
   * Hands every due message to the MessageDispatcher.
   */
  public synchronized void scheduleMessages()
  {
    Iterator<ScheduledMessage> l_it = pending.iterator();
    while (l_it.hasNext())
    {
      ScheduledMessage l_sm = l_it.next();
      if (l_sm.timer.getElapsedTime() < l_sm.nextTime)
      {
        continue;
      }
      MessageDispatcher.getInstance().postMessage(l_sm.message);
      if (l_sm.repetitionsLeft <= 0)
      {
        l_it.remove();
      }
      else
      {
        l_sm.repetitionsLeft--;
        l_sm.nextTime += l_sm.unit * (l_sm.period + random.nextInt(l_sm.variation + 1));
      }
    }
  }

  /**
   * @return one line per pending message
   */
  public synchronized String toString()
  {
    StringBuilder l_sb = new StringBuilder("MessageScheduler:\n");
    for (ScheduledMessage l_sm : pending)
    {
      l_sb.append("  ").append(l_sm).append('\n');
    }
    return l_sb.toString();
  }
}
