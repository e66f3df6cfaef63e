package lorrevio.utils.messages.inputs;

/**
 * The mouse was dragged.
 */
public class InputMouseDragged extends InputMouseBase
{
  public InputMouseDragged(Button button, int x, int y)
  {
    super(button, x, y);
  }
}
