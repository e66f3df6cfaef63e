package lorrevio.utils.messages.inputs;

/**
 * The mouse left the canvas.
 */
public class InputMouseExited extends InputMouseBase
{
  public InputMouseExited(Button button, int x, int y)
  {
    super(button, x, y);
  }
}
