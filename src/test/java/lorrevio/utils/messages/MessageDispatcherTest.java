/*
 * Exercises the singleton MessageDispatcher. postMessage only queues; observers are called when
 * dispatchMessages runs. Delivery matches a message's class or its superclasses, each observer
 * getting a message once. detachObserver removes an observer from every class it was attached to.
 * The instance is shared across tests, so each test detaches its observers to keep them from
 * seeing later tests' messages.
 */
package lorrevio.utils.messages;

import static org.junit.Assert.*;

import lorrevio.utils.messages.inputs.InputKeyDown;
import lorrevio.utils.messages.inputs.InputMouseBase;
import lorrevio.utils.messages.inputs.InputMouseClicked;

import java.util.ArrayList;

import org.junit.Test;

public class MessageDispatcherTest
{
  /**
   * Keeps every message delivered, in arrival order.
   */
  private static class Recorder implements MessageObserver
  {
    final ArrayList<Message> received = new ArrayList<Message>();

    public void onMessage(Message msg)
    {
      received.add(msg);
    }
  }

  /**
   * Same instance in every test, so attachments left behind would carry over.
   */
  private final MessageDispatcher dispatcher = MessageDispatcher.getInstance();

  @Test
  public void aDoubleAttachKeepsOneEntryAndSuperclassObserversReceiveSubclasses()
  {
    Recorder l_keys = new Recorder();
    Recorder l_mouse = new Recorder();
    dispatcher.attachObserver(l_keys, InputKeyDown.class);
    // Repeating the attach must not add a second entry; the size check below would see 2.
    dispatcher.attachObserver(l_keys, InputKeyDown.class);
    dispatcher.attachObserver(l_mouse, InputMouseBase.class);
    // Attached to a superclass and a subclass, an observer still gets each message once.
    dispatcher.attachObserver(l_mouse, InputMouseClicked.class);

    dispatcher.postMessage(new InputKeyDown(1));
    dispatcher.postMessage(new InputMouseClicked(InputMouseBase.Button.LEFT, 1, 2));
    dispatcher.dispatchMessages();

    assertEquals(1, l_keys.received.size());
    assertEquals(1, l_mouse.received.size());
    assertTrue(l_mouse.received.get(0) instanceof InputMouseClicked);
    dispatcher.detachObserver(l_keys);
    dispatcher.detachObserver(l_mouse);
  }

  @Test
  public void detachStopsDeliveryForEveryClass()
  {
    Recorder l_recorder = new Recorder();
    dispatcher.attachObserver(l_recorder, InputKeyDown.class);
    dispatcher.attachObserver(l_recorder, InputMouseClicked.class);
    dispatcher.detachObserver(l_recorder);

    dispatcher.postMessage(new InputKeyDown(1));
    dispatcher.postMessage(new InputMouseClicked(InputMouseBase.Button.LEFT, 1, 2));
    dispatcher.dispatchMessages();

    assertTrue(l_recorder.received.isEmpty());
    // toString must no longer name InputKeyDown, so detaching its last observer drops the class's
    // entry rather than leaving it empty.
    assertFalse(dispatcher.toString().contains("InputKeyDown"));
  }

  @Test
  public void aMessagePostedWhileDispatchingWaitsForTheNextDispatch()
  {
    final Recorder l_recorder = new Recorder();
    MessageObserver l_poster = new MessageObserver()
    {
      public void onMessage(Message msg)
      {
        l_recorder.onMessage(msg);
        // Only key code 1 reposts, so the reposted 2 does not start an endless chain.
        if (((InputKeyDown) msg).getKeyCode() == 1)
        {
          dispatcher.postMessage(new InputKeyDown(2));
        }
      }
    };
    dispatcher.attachObserver(l_poster, InputKeyDown.class);
    dispatcher.postMessage(new InputKeyDown(1));
    dispatcher.dispatchMessages();
    // The key 2 posted during this dispatch is not delivered in it; the next dispatch delivers it,
    // bringing the count to 2.
    assertEquals(1, l_recorder.received.size());
    dispatcher.dispatchMessages();
    assertEquals(2, l_recorder.received.size());
    dispatcher.detachObserver(l_poster);
  }
}
