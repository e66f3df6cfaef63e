package lorrevio.utils.messages.system;

import lorrevio.utils.messages.Message;

/**
 * Asks every plug-in to be destroyed before the application exits.
 */
public class ShutdownApplication extends Message
{
}
