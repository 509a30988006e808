/*
 * Writes an image to a TIFF file whose resolution tags say dpi dots per inch. It takes the first
 * TIFF writer ImageIO offers and starts from that writer's default metadata for the image's type.
 * It adds X and Y resolution fields and an inch unit, then writes the image with that metadata.
 * All the work is done in the constructor, and the object keeps no state.
 */
package gui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes an image as a TIFF file whose resolution tags say dpi dots per inch.
 */
public final class TiffOutput {

    public TiffOutput(BufferedImage image, String fileName, int dpi) throws IOException {
        // next() throws NoSuchElementException when no TIFF writer is registered.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        TIFFDirectory directory = TIFFDirectory.createFromMetadata(
                writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param));
        BaselineTIFFTagSet tags = BaselineTIFFTagSet.getInstance();
        // A TIFF RATIONAL is a numerator and denominator pair, so {{300, 1}} means 300/1 dots; the
        // count 1 below says one such pair.
        long[][] resolution = {{dpi, 1}};
        directory.addTIFFField(new TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_X_RESOLUTION),
                TIFFTag.TIFF_RATIONAL, 1, resolution));
        directory.addTIFFField(new TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_Y_RESOLUTION),
                TIFFTag.TIFF_RATIONAL, 1, resolution));
        directory.addTIFFField(new TIFFField(tags.getTag(BaselineTIFFTagSet.TAG_RESOLUTION_UNIT),
                BaselineTIFFTagSet.RESOLUTION_UNIT_INCH));
        ImageOutputStream out = ImageIO.createImageOutputStream(new File(fileName));
        try {
            writer.setOutput(out);
            // Null stream metadata leaves the stream defaults, while the image metadata carries
            // the added resolution fields.
            writer.write(null, new IIOImage(image, null, directory.getAsMetadata()), param);
        } finally {
            // Runs even when the write throws, so neither the stream nor the writer is left open.
            out.close();
            writer.dispose();
        }
    }
}
