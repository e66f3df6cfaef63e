package lorrevio.utils.messages.system;

import lorrevio.utils.messages.Message;

/**
 * Removes the buttons of the main window's upper panel.
 */
public class ResetApplicationControlButtons extends Message
{
}
