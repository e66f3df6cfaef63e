package lorrevio.utils.messages.inputs;

/**
 * The mouse button was pressed.
 */
public class InputMouseButtonDown extends InputMouseBase
{
  public InputMouseButtonDown(Button button, int x, int y)
  {
    super(button, x, y);
  }
}
