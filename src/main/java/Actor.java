import javax.microedition.lcdui.Graphics;

/**
 * Draws and steps one AnimationData. The subclass gives the position, moves it, and picks with
 * getFrame which image slot of each piece to draw.
 */
public abstract class Actor
{
	public	AnimationData	data;
	public	int				state		= 0;
	public	int				frame		= 0;
	/**
	 * Frames in the current state.
	 */
	public	int				frameCount	= 0;

	public Actor(AnimationData data)
	{
		this.data = data;
	}

	public final void setState(int state)
	{
		this.state = state;
		frameCount = data.states[state].length;
	}

	public final void setFrame(int frame)
	{
		this.frame = frame;
	}

	/**
	 * Draws the current frame's pieces in order, so later pieces lie over earlier ones.
	 */
	public final void draw(Graphics g)
	{
		int[][] parts = data.frameParts[data.states[state][frame]];
		
		for (int i = 0; i < parts.length; i++)
		{
			g.drawImage(data.pieces[parts[i][0]][getFrame()], getX() + parts[i][1], getY() + parts[i][2], 20);
		}
	}

	/**
	 * Moves by the current frame's step.
	 */
	public final void advance()
	{
		int[] step = data.frameSteps[data.states[state][frame]];
		move(step[0], step[1]);
	}

	public abstract byte getFrame();

	public abstract int getX();

	public abstract int getY();

	public abstract void move(int xOffset, int yOffset);
}
