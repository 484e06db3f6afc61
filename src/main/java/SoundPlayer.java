/*
 * Manages a fixed array of MIDI players indexed by byte slot. allocate closes any earlier players
 * and sizes the array, and load creates and realizes one player per slot. prefetch, play, stop and
 * release act on a slot only when it is in range, loaded and in the state each expects, returning
 * false otherwise. release deallocates and closes a prefetched player and empties its slot.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer
{
	private Player[] players;

	/**
	 * A negative count makes the array creation throw, and zero leaves no usable slot.
	 */
	public final void allocate(byte count)
	{
		closeAll();
		players = new Player[count];
	}

	/**
	 * The slot must be below the size given to allocate. Any failure, including a missing resource,
	 * leaves the slot null and is only logged.
	 */
	public final void load(String nameSound, byte slot)
	{
		InputStream inputStream = getClass().getResourceAsStream(nameSound);
		try
		{
			players[slot] = Manager.createPlayer(inputStream, "audio/midi");
            players[slot].realize();
		}
		catch (Exception e)
		{
			System.out.println("Sonido " + slot + " No Cargado");
			players[slot] = null;
		}
	}

	public final boolean prefetch(byte slot)
	{
		if(players != null)
		{
			if(slot > -1 && slot < players.length)
			{
				if(players[slot] != null)
				{
					// Only a realized player is prefetched, so calling this on a prefetched or
					// started player returns false.
					if(players[slot].getState() ==  Player.REALIZED)
					{
						try
						{
							players[slot].prefetch();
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

	public final boolean release(byte slot)
	{
		if(players != null)
		{
			if(slot > -1 && slot < players.length)
			{
				if(players[slot] != null)
				{
					// Only a prefetched player is released; a realized or started one is left in
					// place and false is returned.
					if(players[slot].getState() ==  Player.PREFETCHED)
					{
						try
						{
							players[slot].deallocate();            
		                   	players[slot].close();
		                   	players[slot] = null;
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
	
	public final boolean play(byte slot)
	{
		if(players != null)
		{
			if(slot > -1 && slot < players.length)
			{
				if(players[slot] != null)
				{
					try
					{
						// A loop count of 1 plays the sound once per start.
						players[slot].setLoopCount(1);
                		players[slot].start();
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


	public final byte getState(byte slot)
	{
		// Maps player states to codes: 1 realized, 0 prefetched, 2 started, and -1 for any other
		// state, an empty slot or an out-of-range slot.
		byte	state	= -1;
		if(players != null)
		{
			if(slot > -1 && slot < players.length)
			{
				if(players[slot] != null)
				{
					switch (players[slot].getState())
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

	public final boolean stop(byte slot)
	{
		if(players != null)
		{
			if(slot > -1 && slot < players.length)
			{
				if(players[slot] != null)
				{
					// Stopping leaves a started player prefetched, so release can follow.
					if(players[slot].getState() ==  Player.STARTED)
					{
						try
						{
							players[slot].stop();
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
