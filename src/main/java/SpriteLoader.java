/*
 * Lazily created singleton that turns an animation file name and image index into up to three
 * frame images cut from one source image. createFrames picks the PNG for the file and index, crops
 * one rectangle from it and adds mirrored copies as the flip code asks. loadImage reads the
 * resource and reports failure by printing and returning null.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteLoader {

	private static SpriteLoader instance;

	private SpriteLoader() {

	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static SpriteLoader getInstance() {
		if (instance == null) {
			instance = new SpriteLoader();
		}
		return instance;
	}

	
	
	public final Image[] getImages(){
		
		return null;
	}
	
	public final Image[] createFrames(String file, int index, int xIni, int yIni, int widthFrame, int heightFrame, int flip)
	{
		Image l_image = null;
		
		// Each horse file maps index 0 to its own template and index 1 to a shared shadow image,
		// while the Bugatti and girl files map only index 0. Any other file or index leaves the
		// source image null.
		if(file.equals("/Horse01.anu")) // Caballo 1
        {
                switch(index)
                {
	                case 0:
	            		l_image = loadImage("/Horse_01_Template.png");
	               		break;
	            	case 1: 
	            		l_image = loadImage("/shadow.png");
	            		break;
                 }
        }
        else if(file.equals("/Horse02.anu")) // Caballo 2
        {
                switch(index)
                {
	                case 0:
	            		l_image = loadImage("/Horse_02_Template.png");
	               		break;
	            	case 1: 
	            		l_image = loadImage("/shadow.png");
	            		break;
                 }
         }
         else if(file.equals("/Horse03.anu")) // Caballo 3
         {
         	switch(index)
         	{
                 case 0:
             		l_image = loadImage("/Horse_03_Template.png");
            		break;
	            	case 1: 
	            		l_image = loadImage("/shadow.png");
	            		break;
	          }
          }
         else if(file.equals("/Horse04.anu")) // Caballo 4
         {
         	switch(index)
         	{
                 case 0:
             		l_image = loadImage("/Horse_04_Template.png");
            		break;
	            	case 1: 
	            		l_image = loadImage("/shadow.png");
	            		break;
	          }
         }
         else if(file.equals("/Horse05.anu")) // Caballo 5
         {
         	switch(index)
         	{
                 case 0:
             		l_image = loadImage("/Horse_05_Template.png");
            		break;
	            	case 1: 
	            		l_image = loadImage("/shadow.png");
	            		break;
	          }
          }
          else if(file.equals("/Horse06.anu")) // Caballo 6
          {
          	switch(index)
          	{
	          case 0:
	      		l_image = loadImage("/Horse_06_Template.png");
	     		break;
	      	case 1: 
	      		l_image = loadImage("/shadow.png");
	      		break;
	      	}
	      }
          else if(file.equals("/Bugatti_anim.anu")) // Bugatti
          {
     	    	switch(index)
     	    	{
	           case 0:
	       		l_image = loadImage("/Bugatti-anim.png");
	      		break;
	      	}
	      }
          else if(file.equals("/Girl_animation.anu")) // Girl
          {
      	    switch(index)
      	    {
   	           case 0:
   	       		l_image = loadImage("/Girl_template.png");
   	      		break;
   	      	}
          }
		
		// The result always has three slots: 0 holds the plain crop, 1 a mirrored copy and 2 a
		// copy mirrored and rotated 180 degrees; slots not asked for stay null.
		Image l_image_temp[] = new Image[3];
		l_image_temp[0] = Image.createImage(l_image, xIni, yIni, widthFrame, heightFrame, Sprite.TRANS_NONE);
		// Flip works as a bit set: 1 adds the mirror, 2 adds the rotated mirror, 3 adds both and 0
		// neither, so flip 2 fills slots 0 and 2.
		if(flip == 1 || flip == 3)
			l_image_temp[1] = Image.createImage(l_image, xIni, yIni, widthFrame, heightFrame, Sprite.TRANS_MIRROR);
		if(flip == 2 || flip == 3)
			l_image_temp[2] = Image.createImage(l_image, xIni, yIni, widthFrame, heightFrame, Sprite.TRANS_MIRROR_ROT180);
		return l_image_temp;
		
	}
	
    private static Image loadImage(String s)
    {
        Image image = null;
        try
        {
            // Loads the PNG as an immutable image from the application's resources.
            image = Image.createImage(s);
        }
        catch(Exception e)
        {
        	System.out.println("Error loading Image " + s);
        }
        return image;
    }
}
