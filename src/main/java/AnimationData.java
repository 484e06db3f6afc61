import javax.microedition.lcdui.Image;

/**
 * What one .anu file describes. Pieces are cuts of the source images, each with the image slots
 * that SpriteLoader.createFrames fills (0 plain, 1 mirrored, 2 mirrored and turned). A frame
 * draws pieces at offsets from the actor's position and then steps the actor by its step. A state
 * is a list of frames.
 */
public final class AnimationData
{
	public Image[][]	pieces;
	/**
	 * For each frame, its parts as {piece, x offset, y offset}.
	 */
	public int[][][]	frameParts;
	public int[][]		frameSteps;
	public int[][]		states;
}
