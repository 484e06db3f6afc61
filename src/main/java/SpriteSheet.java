/*
 * Draws one frame from a grid sprite sheet by clipping to a frame-sized window and shifting the
 * whole image so the wanted cell lands inside it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
	public 	Image		image	= null;
	
	public SpriteSheet(Image imageInicial)
	{
		image = imageInicial;
	}
	
	public final void drawFrame(Graphics graphics, int frame, int xIni, int yIni, int heightFrame, int widthFrame)
	{

		if(image != null)
		{
			int columnCut, rowCut;
			int x = -2;
			int y = -2;
			int number = 0;

			// Frames are numbered from 1 in row-major order, so on a 64x32 sheet of 16x16 frames
			// (4 columns, 2 rows), frame 6 is index 5 at row 1, column 1, drawn from offset (-16,
			// -16).
			columnCut = image.getWidth() / widthFrame;
			rowCut = image.getHeight() / heightFrame;

			int[][] frameArea = new int[rowCut][columnCut];

			for (byte row = 0; row < rowCut; row++)
			{
				for (byte column = 0; column < columnCut; column++)
				{
					frameArea[row][column] = number++;
				}
			}

			for (byte row = 0; row < rowCut; row++)
			{
				for (byte column = 0; column < columnCut; column++)
				{
					if (frameArea[row][column] == frame - 1)
					{
						x = column;
						y = row;
						break;
					}
				}

				if (y != -2)break;
			}
			
			x *= widthFrame;
			y *= heightFrame;
			x *= -1;
			y *= -1;

			graphics.setClip(xIni, yIni, widthFrame, heightFrame);
			graphics.drawImage(image, xIni + x, yIni + y, 20);
			// Resets the clip to a fixed 360x416 area instead of the caller's clip.
			graphics.setClip(0, 0, 360, 416);
		}
	}
	
}
