/*
 * Drives MessageScheduler with a timer set by hand. postedAt sets the time, lets the scheduler
 * post whatever is due, dispatches it, and counts the InputKeyDown messages received in that step.
 * The tests check when the first post falls, how later ones are spaced, and that nothing follows
 * the last repetition.
 */
package lorrevio.utils.messages;

import static org.junit.Assert.*;

import lorrevio.utils.Timer;
import lorrevio.utils.messages.inputs.InputKeyDown;

import java.util.ArrayList;

import org.junit.Test;

public class MessageSchedulerTest
{
  /** A timer whose time the test sets. */
  private static class ManualTimer extends Timer
  {
    /**
     * Set directly by the test, so each scheduling check sees an exact time.
     */
    double time = 0;

    public double getElapsedTime()
    {
      return time;
    }
  }

  private final ArrayList<Message> received = new ArrayList<Message>();

  private int postedAt(ManualTimer timer, double time)
  {
    timer.time = time;
    // Cleared so the count covers this step only.
    received.clear();
    MessageScheduler.getInstance().scheduleMessages();
    // Must follow scheduleMessages: the scheduler only posts, and nothing reaches the observer
    // until dispatch.
    MessageDispatcher.getInstance().dispatchMessages();
    return received.size();
  }

  @Test
  public void aMessageIsPostedAfterItsDelayThenOncePerPeriodForItsRepetitions()
  {
    MessageDispatcher.getInstance().attachObserver(received::add, InputKeyDown.class);
    ManualTimer l_timer = new ManualTimer();
    l_timer.time = 10;
    // First at 10 + 2 * 0.5 = 11 s, then two more every 1.5 s.
    MessageScheduler.getInstance().postScheduledMessage(new InputKeyDown(1), 0.5f, 2, 3, 0, 2, l_timer);

    assertEquals(0, postedAt(l_timer, 10.9));
    assertEquals(1, postedAt(l_timer, 11.0));
    // 12.4 is still before 11 + 1.5 = 12.5.
    assertEquals(0, postedAt(l_timer, 12.4));
    assertEquals(1, postedAt(l_timer, 12.5));
    // 12.5 + 1.5 = 14.0 gives the last repetition; afterwards nothing is posted and toString no
    // longer names the message.
    assertEquals(1, postedAt(l_timer, 14.0));
    assertEquals(0, postedAt(l_timer, 100));
    assertFalse(MessageScheduler.getInstance().toString().contains("InputKeyDown"));
  }

  @Test
  public void theVariationAddsAtMostItsUnitsToAPeriod()
  {
    MessageDispatcher.getInstance().attachObserver(received::add, InputKeyDown.class);
    ManualTimer l_timer = new ManualTimer();
    // First at 1 s, the second between 1 + 1 and 1 + 1 + 2 seconds.
    MessageScheduler.getInstance().postScheduledMessage(new InputKeyDown(2), 1f, 1, 1, 2, 1, l_timer);

    assertEquals(1, postedAt(l_timer, 1));
    // 1.99 is below the earliest second post at 1 + 1 = 2.
    assertEquals(0, postedAt(l_timer, 1.99));
    // 4 s is the latest the second post can fall, whatever the variation adds.
    assertEquals(1, postedAt(l_timer, 4));
  }
}
