package lorrevio.utils.messages.system;

import lorrevio.utils.messages.Message;

/**
 * Asks to leave the current game and come back to the choose-game window.
 */
public class QuitCurrentGame extends Message
{
}
