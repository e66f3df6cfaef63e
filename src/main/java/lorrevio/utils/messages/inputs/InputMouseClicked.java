package lorrevio.utils.messages.inputs;

/**
 * The mouse was clicked.
 */
public class InputMouseClicked extends InputMouseBase
{
  public InputMouseClicked(Button button, int x, int y)
  {
    super(button, x, y);
  }
}
