package lorrevio.utils.messages.configurations;

import lorrevio.utils.messages.Message;

/**
 * Posted once a new ambience has been made current.
 */
public class AmbienceChanged extends Message
{
}
