import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer
{
	private Player[] players;

	/**
	 * Every existing player is closed first, so sounds loaded earlier must be loaded again.
	 */
	public final void allocate(byte b)
	{
		closeAll();
		players = new Player[b];
	}

	/**
	 * Slot b must be below the size given to allocate. Any failure, including a missing resource,
	 * leaves the slot null and is only logged.
	 */
	public final void load(String nameSound, byte b)
	{
		InputStream inputStream = getClass().getResourceAsStream(nameSound);
		try
		{
			players[b] = Manager.createPlayer(inputStream, "audio/midi");
            players[b].realize();
		}
		catch (Exception e)
		{
			System.out.println("Sonido " + b + " No Cargado");
			players[b] = null;
		}
	}

	/**
	 * Only a REALIZED player is moved to PREFETCHED. True means the prefetch succeeded.
	 */
	public final boolean prefetch2(byte b2)
	{
		if(players != null)
		{
			if(b2 > -1 && b2 < players.length)
			{
				if(players[b2] != null)
				{
					if(players[b2].getState() ==  Player.REALIZED)
					{
						try
						{
							players[b2].prefetch();
							return true;
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							return false;
						}
					}
				}	
			}
		}
		return false;
	}

	/**
	 * The slot is freed and closed only when it is PREFETCHED. Players in other states are left
	 * alone.
	 */
	public final boolean release(byte b2)
	{
		if(players != null)
		{
			if(b2 > -1 && b2 < players.length)
			{
				if(players[b2] != null)
				{
					if(players[b2].getState() ==  Player.PREFETCHED)
					{
						try
						{
							players[b2].deallocate();            
		                   	players[b2].close();
		                   	players[b2] = null;
		                   	return true;
						}
						catch (Exception ex)
						{
							return false;
						}
					}
				}	
			}
		}
		return false;
	}
	
	public final boolean play(byte b2)
	{
		if(players != null)
		{
			if(b2 > -1 && b2 < players.length)
			{
				if(players[b2] != null)
				{
					try
					{
						// A count of 1 plays the sound once, with no repeat.
						players[b2].setLoopCount(1);
                		players[b2].start();
                		return true;
					}
					catch (Exception ex)
					{
						return false;
					}	
				}	
			}
		}			
		return false;
	}


	/**
	 * Codes: 1 realized, 0 prefetched, 2 started. Any other state, an empty slot or a bad index
	 * gives -1.
	 */
	public final byte getState2(byte b2)
	{
		byte	state	= -1;
		if(players != null)
		{
			if(b2 > -1 && b2 < players.length)
			{
				if(players[b2] != null)
				{
					switch (players[b2].getState())
					{
						default:
							state = -1;
	                		break;
	                	case Player.REALIZED:
	                		state = 1;
	                		break;
	                	case Player.PREFETCHED:
	                		state = 0;
	                		break;
	                	case Player.STARTED:
	                		state = 2;
	                		break;
	                }
				}	
			}
		}			
		return state;
	}

	/**
	 * A stopped player returns to PREFETCHED, so play can start it again.
	 */
	public final boolean stop2(byte b2)
	{
		if(players != null)
		{
			if(b2 > -1 && b2 < players.length)
			{
				if(players[b2] != null)
				{
					if(players[b2].getState() ==  Player.STARTED)
					{
						try
						{
							players[b2].stop();
		                  	return true;
						}
						catch (Exception ex)
						{
							return false;
						}
					}
				}	
			}
		}
		return false;
	}
	
	private void closeAll()
	{
		if (players != null)
		{
			for (int i = 0; i < players.length; i++)
			{
				if (players[i] != null)
				{
					players[i].close();
					players[i] = null;
				}
			}
		}
	}
}
