import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Reads a .anu animation. The file is written with DataOutputStream:
 * a byte count of pieces, each {byte image index, short x, short y, short width, short height,
 * byte flip}; a byte count of frames, each {short step x, short step y, byte count of parts, each
 * {byte piece, short x offset, short y offset}}; a byte count of states, each {byte count of
 * frames, then a byte frame index for each}.
 */
public final class ResourceLoader
{
	/**
	 * With cutImages false only the frames and states are read and the pieces stay empty.
	 */
	public static AnimationData load(String file, boolean cutImages, SpriteLoader loader) throws IOException
	{
		DataInputStream dis = new DataInputStream(ResourceLoader.class.getResourceAsStream(file));
		AnimationData data = new AnimationData();
		
		try
		{
			data.pieces = new Image[dis.readByte()][];
			for (int i = 0; i < data.pieces.length; i++)
			{
				int index = dis.readByte();
				int x = dis.readShort();
				int y = dis.readShort();
				int width = dis.readShort();
				int height = dis.readShort();
				int flip = dis.readByte();
				if (cutImages)
				{
					data.pieces[i] = loader.createFrames(file, index, x, y, width, height, flip);
				}
			}
			
			int frames = dis.readByte();
			data.frameParts = new int[frames][][];
			data.frameSteps = new int[frames][2];
			for (int i = 0; i < frames; i++)
			{
				data.frameSteps[i][0] = dis.readShort();
				data.frameSteps[i][1] = dis.readShort();
				data.frameParts[i] = new int[dis.readByte()][3];
				for (int j = 0; j < data.frameParts[i].length; j++)
				{
					data.frameParts[i][j][0] = dis.readByte();
					data.frameParts[i][j][1] = dis.readShort();
					data.frameParts[i][j][2] = dis.readShort();
				}
			}
			
			data.states = new int[dis.readByte()][];
			for (int i = 0; i < data.states.length; i++)
			{
				data.states[i] = new int[dis.readByte()];
				for (int j = 0; j < data.states[i].length; j++)
				{
					data.states[i][j] = dis.readByte();
				}
			}
		}
		finally
		{
			dis.close();
		}
		return data;
	}
}
