package lorrevio.utils.messages.inputs;

/**
 * The mouse entered the canvas.
 */
public class InputMouseEntered extends InputMouseBase
{
  public InputMouseEntered(Button button, int x, int y)
  {
    super(button, x, y);
  }
}
