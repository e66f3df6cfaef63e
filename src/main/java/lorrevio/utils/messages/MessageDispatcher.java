package lorrevio.utils.messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queues messages posted from any thread and delivers them to the observers attached to the
 * message class or to one of its superclasses.
 *
 * This class is a singleton.
 */
public final class MessageDispatcher
{
  private static MessageDispatcher instance = null;

  /** Observers by message class, in attach order. */
  private final Map<Class, ArrayList<MessageObserver>> observers = new LinkedHashMap<Class, ArrayList<MessageObserver>>();

  /** Messages posted and not dispatched yet. */
  private ArrayList<Message> queue = new ArrayList<Message>();

  /** Held while delivering, so two threads never dispatch at once. */
  private final Object dispatchLock = new Object();

  private MessageDispatcher()
  {
  }

  /**
   * @return the single instance of the dispatcher
   */
  public static synchronized MessageDispatcher getInstance()
  {
    if (instance == null)
    {
      instance = new MessageDispatcher();
    }
    return instance;
  }

  /**
   * Attaches an observer to a message class. Attaching it twice to the same class keeps one entry.
   * @param observer the observer
   * @param messageClass the class of the messages to receive
   */
  public synchronized void attachObserver(MessageObserver observer, Class messageClass)
  {
    ArrayList<MessageObserver> l_list = observers.get(messageClass);
    if (l_list == null)
    {
      l_list = new ArrayList<MessageObserver>();
      observers.put(messageClass, l_list);
    }
    if (!l_list.contains(observer))
    {
      l_list.add(observer);
    }
  }

  /**
   * Detaches an observer from every message class.
   * @param observer the observer
   */
  public synchronized void detachObserver(MessageObserver observer)
  {
    for (ArrayList<MessageObserver> l_list : observers.values())
    {
      l_list.remove(observer);
    }
    Iterator<ArrayList<MessageObserver>> l_lists = observers.values().iterator();
    while (l_lists.hasNext())
    {
      if (l_lists.next().isEmpty())
      {
        l_lists.remove();
      }
    }
  }

  /**
   * Queues a message; it is delivered by the next dispatchMessages.
   * @param msg the message
   */
  public synchronized void postMessage(Message msg)
  {
    queue.add(msg);
  }

  /**
   * Delivers the messages queued when the call began. Messages posted meanwhile wait for the next
   * call; observers may attach, detach or post while it runs.
   */
  public void dispatchMessages()
  {
    synchronized (dispatchLock)
    {
      ArrayList<Message> l_messages;
      synchronized (this)
      {
        l_messages = queue;
        queue = new ArrayList<Message>();
      }
      for (Message l_msg : l_messages)
      {
        for (MessageObserver l_observer : getObserversOf(l_msg.getClass()))
        {
          l_observer.onMessage(l_msg);
        }
      }
    }
  }

  /**
   * @return a copy of the observers attached to the class or to one of its superclasses, each once
   */
  private synchronized ArrayList<MessageObserver> getObserversOf(Class messageClass)
  {
    ArrayList<MessageObserver> l_result = new ArrayList<MessageObserver>();
    for (Map.Entry<Class, ArrayList<MessageObserver>> l_entry : observers.entrySet())
    {
      if (l_entry.getKey().isAssignableFrom(messageClass))
      {
        for (MessageObserver l_observer : l_entry.getValue())
        {
          if (!l_result.contains(l_observer))
          {
            l_result.add(l_observer);
          }
        }
      }
    }
    return l_result;
  }

  /**
   * @return one line per message class with its observers
   */
  public synchronized String toString()
  {
    StringBuilder l_sb = new StringBuilder("MessageDispatcher:\n");
    for (Map.Entry<Class, ArrayList<MessageObserver>> l_entry : observers.entrySet())
    {
      l_sb.append("  ").append(l_entry.getKey().getSimpleName()).append(": ").append(l_entry.getValue()).append('\n');
    }
    return l_sb.toString();
  }
}
