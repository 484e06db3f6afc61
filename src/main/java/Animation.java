/*
 * Wraps an Actor built from AnimationData with a screen position, state and a timed frame counter.
 * update steps and wraps the frame, and draw passes the frame to the actor before drawing it.
 */
import javax.microedition.lcdui.Graphics;

public final class Animation
{
	public 	Actor		actor;
	public	int			type;
	public	int			state 		= 0;
	public 	long		lastTime	= 0L;	
	public	int			x			= 340;
	public	int			y			= 96;
	public	int			frame		= 0;

	public Animation(AnimationData data)
	{
		// This must come before setState below, which forwards the state to this actor.
		actor		= new AnimationAdapter(data, this);
		lastTime 	= System.currentTimeMillis();
		setState(0);
		type = 0;
	}
	
	public final void draw(Graphics g)
	{
		actor.setFrame(frame);
		actor.draw(g);
	}
	
	public final void update(long delay)
	{
		actor.setFrame(frame);
		// Advances at most one frame per call, so with delay 100 and 250 ms elapsed the frame
		// still rises by only one.
		if (System.currentTimeMillis() - lastTime >= delay)
		{
			lastTime = System.currentTimeMillis();
			frame++;
		}
		
		if (frame > actor.frameCount - 1)
		{
			frame = 0;
		}
		
		actor.advance();
	}

	public final int getX()
	{
		return x;
	}

	public final int getY()
	{
		return y;
	}

	public final byte getType()
	{
		return (byte) type;
	}

	public final void translate(int dx, int dy)
	{
		this.x += dx;
		this.y += dy;
	}

	public final void setState(int state)
	{
		this.state = state;
		actor.setState(state);
	}
}
