package lorrevio.utils.messages;

/**
 * Base class of every message that goes through the MessageDispatcher. Observers are attached
 * to a message class, and receive the messages of that class and of its subclasses.
 */
public abstract class Message
{
  /**
   * @return the simple name of the message class, used by the dispatcher and scheduler listings
   */
  public String toString()
  {
    return getClass().getSimpleName();
  }
}
