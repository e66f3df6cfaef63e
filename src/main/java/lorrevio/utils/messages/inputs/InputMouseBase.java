package lorrevio.utils.messages.inputs;

import lorrevio.utils.messages.Message;

/**
 * Base of the mouse messages: the button and the position.
 */
public abstract class InputMouseBase extends Message
{
  /** The mouse buttons. */
  public enum Button { LEFT, MIDDLE, RIGHT, UNKNOWN }

  private final Button button;
  private final int x;
  private final int y;

  /**
   * @param button the button concerned
   * @param x the x position in the canvas
   * @param y the y position in the canvas
   */
  public InputMouseBase(Button button, int x, int y)
  {
    this.button = button;
    this.x = x;
    this.y = y;
  }

  public Button getButton()
  {
    return button;
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public String toString()
  {
    return super.toString() + "(" + button + ", " + x + ", " + y + ")";
  }
}
