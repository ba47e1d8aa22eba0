import java.awt.Image;
import java.net.URL;

/**
 * An interface for setting the icon images of a frame.
 */
public interface IconHolder {
   /**
    * Sets one or more images as the icon images.
    * @param icons Array of Images to use as icons.
    */
   public void setIconImages(Image[] icons);

   /**
    * Retrieves an image from the specified URL.
    * @param url - the URL to retrieve an image from
    * @return Returns the image loaded at the specified URL.
    */
   public Image getImage(URL url);
}
