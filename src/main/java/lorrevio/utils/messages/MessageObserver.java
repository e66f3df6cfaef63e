package lorrevio.utils.messages;

/**
 * Receives the messages of the classes it is attached to in the MessageDispatcher.
 */
public interface MessageObserver
{
  /**
   * Called by the dispatcher for each delivered message.
   * @param msg the message
   */
  public void onMessage(Message msg);
}
