package lorrevio.utils.messages.inputs;

import lorrevio.utils.messages.Message;

/**
 * The mouse wheel was turned.
 */
public class InputMouseWheel extends Message
{
  private final int rotation;

  /**
   * @param rotation the count of notches, negative away from the user
   */
  public InputMouseWheel(int rotation)
  {
    this.rotation = rotation;
  }

  public int getRotation()
  {
    return rotation;
  }

  public String toString()
  {
    return super.toString() + "(" + rotation + ")";
  }
}
