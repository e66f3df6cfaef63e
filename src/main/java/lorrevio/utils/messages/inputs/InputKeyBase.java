package lorrevio.utils.messages.inputs;

import lorrevio.utils.messages.Message;

/**
 * Base of the keyboard messages.
 */
public abstract class InputKeyBase extends Message
{
  private final int keyCode;

  /**
   * @param keyCode the key code, as in java.awt.event.KeyEvent
   */
  public InputKeyBase(int keyCode)
  {
    this.keyCode = keyCode;
  }

  /**
   * @return the key code
   */
  public int getKeyCode()
  {
    return keyCode;
  }

  public String toString()
  {
    return super.toString() + "(" + keyCode + ")";
  }
}
