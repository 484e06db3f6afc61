/*
 * Draws a string with a bitmap font laid out as a grid of glyph cells, each trimmed left and right
 * by per-glyph spacing. A first pass sums the trimmed widths to place the text for the anchor. A
 * second pass draws each glyph through a clip window and then restores the caller's clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer
{

	public static void drawText(Graphics graphics, int x, int y, int anchor, Image spriteImage, String text, int[][] vectorEspacios, char [][] VectorChar, final int TEXT_FONT, final boolean BIG_FONT)
	{
		int x_ant = 0;
		int numero = -1;
		
		final int X = graphics.getClipX();
		final int Y = graphics.getClipY();
		final int CLIP_X = graphics.getClipWidth();
		final int CLIP_Y = graphics.getClipHeight();
		
		// Cells are 10x14 when TEXT_FONT is 13 and 8x8 otherwise; BIG_FONT overrides both with
		// 13x15.
		int alto = TEXT_FONT == 13 ? 14 : 8;
		
		int ancho = TEXT_FONT == 13 ? 10 : 8;
		
		if (BIG_FONT)
		{
			alto = 15;
			ancho = 13;
		}
		
		int widthTotal = 0;
		
		for (int i = 0; i < text.length(); i++)
		{
			char caracter = text.charAt(i);
			numero = -1;
			x_ant = 0;
			
			if (caracter == ' ')
			{
				x_ant = 0;

				// Each space advances three pixels and draws no glyph.
				widthTotal += 3;
			}
			else if (caracter != '\n')
			{
				int y_ = -1;
				
				for (int row = 0; row < VectorChar.length; row++)
				{
					boolean found = false;
					
					for (int column = 0; column < VectorChar[row].length; column++)
					{
						if (VectorChar[row][column] == caracter)
						{
							numero = column;
							y_ = row;
							found = true;
							
							break;
						}
					}
					
					if (found)
					{
						break;
					}
				}
				
				if (numero != -1)
				{
					// Trims are kept per glyph cell, 26 cells a row as in the font images.
					x_ant = (numero * ancho) + vectorEspacios[(y_ * 26 + numero)][0];
					
					// This reduces to the cell width minus both trims, so a 10-wide cell with
					// trims 2 and 1 adds 7 pixels.
					widthTotal += (numero * ancho) + ancho - vectorEspacios[(y_ * 26 + numero)][1] - x_ant;
				}
			}
		}

		int x_ = x;
		int y_ = y;

		// Anchors are compared exactly, so HCENTER or RIGHT combined with a vertical flag falls
		// back to left alignment; newlines add no width, so centring uses the sum of all lines.
		if (anchor == Graphics.HCENTER)
		{
			x_ = x - (widthTotal >> 1);
		}
		else
		{
			if (anchor == Graphics.RIGHT)
			{
				x_ = x - widthTotal;
			}
		}
		
		// widthTotal now holds the aligned start x, reused at each newline.
		widthTotal = x_;
		
		
		for (int i = 0; i < text.length(); i++)
		{
			char caracter = text.charAt(i);

			numero = -1;
			x_ant = 0;
			
			if (caracter == ' ')
			{
				x_ = x_ + 3;
			}
			else
			{
				if (caracter == '\n')
				{
					// The next line starts one pixel below the glyph height, back at the anchored
					// start x.
					y_ = y_ + alto + 1;
					x_ = widthTotal;

				}
				else
				{
					int indice_y = -1;
					
					for (int row = 0; row < VectorChar.length; row++)
					{
						boolean found = false;
						
						for (int column = 0; column < VectorChar[row].length; column++)
						{
							if (VectorChar[row][column] == caracter)
							{
								numero = column;
								indice_y = row;
								found = true;
								
								break;
							}
						}
						
						if (found)
						{
							break;
						}
					}
					
					// Characters missing from VectorChar are skipped without advancing.
					if (numero != -1)
					{
						int x_i_ = (numero * ancho) + vectorEspacios[(indice_y * 26 + numero)][0];
						int x_f_ = (numero * ancho) + ancho - vectorEspacios[(indice_y * 26 + numero)][1];
						int y_i_ = (indice_y * alto);
						
						graphics.setClip(x_, y_, x_f_ - x_i_, alto);
						// The sheet is shifted so the glyph's trimmed left edge and its cell row
						// sit at (x_, y_); anchor 0 is treated as top-left.
						graphics.drawImage(spriteImage, x_ - x_i_, y_ - y_i_, 0);

						x_ = x_ + (x_f_ - x_i_);
					}
				}
			}
		}

		graphics.setClip(X, Y, CLIP_X, CLIP_Y);
	}

}
