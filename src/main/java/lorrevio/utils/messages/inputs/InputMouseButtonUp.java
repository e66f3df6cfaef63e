package lorrevio.utils.messages.inputs;

/**
 * The mouse button was released.
 */
public class InputMouseButtonUp extends InputMouseBase
{
  public InputMouseButtonUp(Button button, int x, int y)
  {
    super(button, x, y);
  }
}
