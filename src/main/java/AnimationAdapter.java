/**
 * Esta clase es utilizada por la animacion.
 *
 */
public final class AnimationAdapter extends Actor
{
	private Animation animation;

	/**
	 * Stores the owning Animation, which position, frame and movement calls are delegated to.
	 */
	public AnimationAdapter(AnimationData data, Animation animation)
	{
		super(data);
		this.animation = animation;
	}

	public final byte getFrame()
	{
		// Reports the animation's type, cast to a byte, as the frame.
		return animation.getType();
	}

	public final int getX()
	{
		return animation.getX();
	}

	public final int getY() 
	{
		return animation.getY();
	}

	public final void move(int xOffset, int yOffset) 
	{
		animation.translate(xOffset, yOffset);
	}
}
