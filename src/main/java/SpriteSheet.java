import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet
{
	public 	Image		image	= null;
	
	public SpriteSheet(Image imageInicial)
	{
		image = imageInicial;
	}
	
	/**
	 * Frame numbers start at 1 and count row by row. Example: a 96x64 sheet with 32x32 frames has
	 * 3 columns, so frame 5 is row 1, column 1, drawn at offset (-32,-32).
	 */
	public final void drawFrame(Graphics graphics, int frame, int xIni, int yIni, int heightFrame, int widthFrame)
	{

		if(image != null)
		{
			int columnCut, rowCut;
			int x = -2;
			int y = -2;
			int number = 0;

			columnCut = image.getWidth() / widthFrame;
			rowCut = image.getHeight() / heightFrame;

			int[][] frameArea = new int[rowCut][columnCut];

			for (byte b1 = 0; b1 < rowCut; b1 = (byte) (b1 + 1))
			{
				for (byte b2 = 0; b2 < columnCut; b2 = (byte) (b2 + 1))
				{
					frameArea[b1][b2] = number++;
				}
			}

			for (byte b1 = 0; b1 < rowCut; b1 = (byte) (b1 + 1))
			{
				for (byte b2 = 0; b2 < columnCut; b2 = (byte) (b2 + 1))
				{
					if (frameArea[b1][b2] == frame - 1)
					{
						x = b2;
						y = b1;
						break;
					}
				}

				if (y != -2)break;
			}
			
			x *= widthFrame;
			y *= heightFrame;
			x *= -1;
			y *= -1;

			// Only one cell is visible. Afterwards the clip is set to a fixed 360x416 area, not
			// restored to the caller's clip.
			graphics.setClip(xIni, yIni, widthFrame, heightFrame);
			// 20 is TOP|LEFT.
			graphics.drawImage(image, xIni + x, yIni + y, 20);
			graphics.setClip(0, 0, 360, 416);
		}
	}
	
}
