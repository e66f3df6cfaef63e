/*
 * Carries a mouse move with its button and canvas position.
 */
package lorrevio.utils.messages.inputs;

/**
 * The mouse moved.
 */
public class InputMouseMotion extends InputMouseBase
{
  public InputMouseMotion(Button button, int x, int y)
  {
    super(button, x, y);
  }
}
