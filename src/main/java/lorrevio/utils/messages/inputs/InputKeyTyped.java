package lorrevio.utils.messages.inputs;

/**
 * A key was typed. Its key code holds the typed character, as KeyEvent.getKeyChar gives it.
 */
public class InputKeyTyped extends InputKeyBase
{
  public InputKeyTyped(int keyCode)
  {
    super(keyCode);
  }
}
