/*
 * Draws horizontal bars with coloured sub-ranges, ticks, pointer labels and free text on a panel
 * whose origin paint moves to the centre, and exports the same picture as a raster image, a TIFF
 * or an SVG file. drawRows does the drawing for both the screen and raster export. For every row
 * and feature it also stores a hit box that dragItemAt later tests to move the item under the
 * cursor. A value v sits at (-300 + v * pixelsPerUnit) * scale across, and a row's vertical value,
 * negated and scaled, gives its height. writeSvg and drawSvgSite repeat that geometry as XML and
 * reuse the fields drawRows leaves set, which is why exportImage runs drawRows first.
 */
package gui.export;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import gui.DialogLauncher;
import gui.TiffOutput;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Rows and every scale-dependent drawing value live in fields, so a drawing pass, the drag code
 * and the SVG writer share them. Every cast here assumes rows holds only Protein objects and each
 * row's components hold only Feature objects; any other element fails with ClassCastException
 * while painting.
 */
public final class ExportableImage extends JPanel {
    /**
     * Order matters: rows are drawn front to back, so later rows paint over earlier ones, and
     * dragItemAt tries rows in this order and moves only the first one hit.
     */
    LinkedList rows = new LinkedList();
    /**
     * Index into rows read by getSelectedRow; dragItemAt sets it to the row it has just moved.
     */
    int selectedRow = 0;
    /**
     * Vertical value last given to a row dragged by its bar or a domain, in the same units as
     * Protein.getVertical.
     */
    int selectedY = 0;
    /**
     * Zoom factor applied to every drawn coordinate and font size; at 1 the 600-unit-wide layout
     * is drawn at its natural pixel size. exportImage swaps it for size_px / 1000 while exporting.
     */
    float scale = 1f;
    /**
     * Row font size after scaling, rewritten for each row by drawRows and writeSvg; site position
     * numbers and the font restored after domain, site and note labels use it.
     */
    private int fontSize = 12;
    /**
     * Change per zoom step; zoomOut also uses it to test whether one more step would cross its
     * lower bound.
     */
    private float scaleStep = 0.1f;
    /**
     * Metrics of the current row font, taken once per row; drawSite and drawSvgSite read it for
     * position numbers, so the row font must be set before they run.
     */
    private FontMetrics metrics;
    /**
     * Length of a tick line, set to the row font's line height in pixels, so ticks grow with both
     * the font size and the scale.
     */
    private int tickLength = 10;
    /**
     * Half the row's bar height in unscaled units, taken from the row's weight token with integer
     * division (weight 15 gives 7). Domains and sites on the row reuse it, so a domain is drawn as
     * tall as its row.
     */
    private double barHalfHeight;
    /**
     * Largest row end seen, never below 1, which keeps the division that gives pixelsPerUnit away
     * from zero.
     */
    private int maxRowValue = 1;
    /**
     * Pixels per value unit before scaling: 600 / maxRowValue, so value 0 maps to -300 and the
     * longest row's end to +300. With maxRowValue 1200 it is 0.5, so value 400 sits at -300 + 200
     * = -100, or -200 at scale 2.
     */
    double pixelsPerUnit = 600.0;
    
    //svg
    private Document svgDocument;
    /**
     * Numbers the gradient ids in SVG output; it only increases, so each rect in one document
     * points at its own gradient.
     */
    private int svgIdCounter = 0;

    /**
     * Sets up a white 720 by 540 panel with a MouseDragAdapter for mouse motion, and binds UP to a
     * ZoomInAction and DOWN to a ZoomOutAction through the input and action maps.
     */
    public ExportableImage() {
        setBackground(new Color(255, 255, 255));
        addMouseMotionListener(new MouseDragAdapter(this));
        setLayout(new BorderLayout());
        setSize(720, 540);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        // UP and DOWN reach the panel whenever its window has focus.
        InputMap in = getInputMap(WHEN_IN_FOCUSED_WINDOW);
        in.put(KeyStroke.getKeyStroke("UP"), "ZOOMIN");
        // The string ZOOMIN joins the input-map entry to the action-map entry; both must use the
        // same key or the keystroke does nothing.
        getActionMap().put("ZOOMIN", new ZoomInAction(this, "ZOOMIN"));
        in.put(KeyStroke.getKeyStroke("DOWN"), "ZOOMOUT");
        getActionMap().put("ZOOMOUT", new ZoomOutAction(this, "ZOOMOUT"));
    }

    /**
     * Draws all rows around the current origin, which callers have moved to the drawing centre,
     * and records the hit boxes dragItemAt uses. An empty rows list draws nothing and leaves old
     * hit boxes in place. Each row label needs the six tokens parsed below; a missing token throws
     * NoSuchElementException, a bad number NumberFormatException and an unknown placement
     * IllegalArgumentException, ending the pass part way.
     */
    private void drawRows(Graphics2D g) {
        if(rows.size() > 0) {
            Iterator i = rows.iterator();

            Protein r;
            // The update clause runs after each body, so every row's end is compared: ends 400,
            // 1200 and 900 give 1200, and the result never falls below the starting 1.
            for(this.maxRowValue = 1; i.hasNext(); this.maxRowValue = r.getEnd() > this.maxRowValue?r.getEnd():this.maxRowValue) {
                r = (Protein)i.next();
            }

            // Recomputed on each pass, so adding a longer row narrows all the others to keep the
            // widest within 600 units.
            this.pixelsPerUnit = 600.0D / (double)this.maxRowValue;
            double labelOffset;
            // Stroke width follows the zoom but never drops below 1 pixel; the cast truncates, so
            // scale 1.9 still draws 1-pixel lines and 2.3 draws 2-pixel lines.
            if(this.scale < 1.0F) {
                g.setStroke(new BasicStroke(1.0F));
            } else {
                g.setStroke(new BasicStroke((int)this.scale));
            }

            i = this.rows.iterator();

            double x;
            double x1;
            while(i.hasNext()) {
                Protein r1 = (Protein)i.next();
                int x2 = r1.getVertical();
                // Row vertical values grow upward while screen y grows downward, so the value is
                // negated: a row at vertical 50 is drawn 50 * scale pixels above the centre.
                x2 = -x2;
                // The label is a packed record split on any of the characters '#', '&' and '%':
                // left value, left tick placement, right value, right tick placement, bar weight
                // and font size, in that order.
                StringTokenizer st = new StringTokenizer(r1.getLabel(), "#&%");
                int leftXValue = Integer.parseInt(st.nextToken());
                Placement l_placement = Placement.valueOf(st.nextToken());
                int rightXValue = Integer.parseInt(st.nextToken());
                Placement r_placement = Placement.valueOf(st.nextToken());
                int weight = Integer.parseInt(st.nextToken());
                int rowFontSize = Integer.parseInt(st.nextToken());
                Color myColor = r1.getColor();
                this.barHalfHeight = (double)(weight / 2);
                // The scaled size is truncated: size 12 at scale 1.25 gives 15, and at 0.7 gives
                // 8.
                this.fontSize = (int)((float)rowFontSize * this.scale);
                // Left and right ends in unscaled centred units; every use below multiplies them
                // by scale.
                x = -300.0D + (double)leftXValue * this.pixelsPerUnit;
                x1 = -300.0D + (double)rightXValue * this.pixelsPerUnit;
                g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                this.metrics = g.getFontMetrics();
                this.tickLength = this.metrics.getHeight();
                // Distance from the bar's centre line to the far end of a tick: the scaled
                // half-height plus one tick length. End numbers are placed just past this point.
                labelOffset = this.barHalfHeight * (double)this.scale + (double)this.tickLength;
                // Bar box: top-left at the left end and the centre line minus the scaled
                // half-height, width (right - left) * pixelsPerUnit * scale, height twice the
                // scaled half-height.
                Rectangle2D.Double rt = new Rectangle2D.Double(x * (double)this.scale, (double)x2 * (double)this.scale - this.barHalfHeight * (double)this.scale, (double)(rightXValue - leftXValue) * this.pixelsPerUnit * (double)this.scale, 2.0D * this.barHalfHeight * (double)this.scale);
                // Cyclic gradient from white on the centre line to the row colour at the lower
                // edge. Because it repeats mirrored, the upper edge gets the row colour too, which
                // matches the colour-white-colour stops of the SVG gradient.
                g.setPaint(new GradientPaint(0.0F, (float)((double)x2 * (double)this.scale), Color.white, 0.0F, (float)((double)x2 * (double)this.scale + (double)this.scale * this.barHalfHeight), myColor, true));
                g.fill(rt);
                // Black is set after the fill, so the outline, ticks and numbers drawn next are
                // black.
                g.setColor(Color.black);
                g.draw(rt);
                Line2D.Double line;
                // Down draws a tick from the lower edge and puts the number's top at the tick end
                // (baseline one ascent lower); Up mirrors this, with the baseline one descent
                // above the tick end. Any other placement draws neither tick nor number.
                if(l_placement == Placement.Down) {
                    line = new Line2D.Double(x * (double)this.scale, (double)x2 * (double)this.scale + (double)this.scale * this.barHalfHeight, x * (double)this.scale, (double)x2 * (double)this.scale + labelOffset);
                    g.draw(line);
                    // The number is centred on its tick by moving it left by half its measured
                    // width.
                    g.drawString(String.valueOf(leftXValue), (float)(x * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(leftXValue)) / 2.0D), (float)((double)x2 * (double)this.scale + labelOffset + (double)this.metrics.getAscent()));
                } else if(l_placement == Placement.Up) {
                    line = new Line2D.Double(x * (double)this.scale, (double)x2 * (double)this.scale - (double)this.scale * this.barHalfHeight, x * (double)this.scale, (double)x2 * (double)this.scale - labelOffset);
                    g.draw(line);
                    g.drawString(String.valueOf(leftXValue), (float)(x * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(leftXValue)) / 2.0D), (float)((double)x2 * (double)this.scale - labelOffset - (double)this.metrics.getDescent()));
                }

                // The right end follows the same Up and Down rule at its own x.
                if(r_placement == Placement.Down) {
                    line = new Line2D.Double(x1 * (double)this.scale, (double)x2 * (double)this.scale + (double)this.scale * this.barHalfHeight, x1 * (double)this.scale, (double)x2 * (double)this.scale + labelOffset);
                    g.draw(line);
                    g.drawString(String.valueOf(rightXValue), (float)(x1 * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(rightXValue)) / 2.0D), (float)((double)x2 * (double)this.scale + labelOffset + (double)this.metrics.getAscent()));
                } else if(r_placement == Placement.Up) {
                    line = new Line2D.Double(x1 * (double)this.scale, (double)x2 * (double)this.scale - (double)this.scale * this.barHalfHeight, x1 * (double)this.scale, (double)x2 * (double)this.scale - labelOffset);
                    g.draw(line);
                    g.drawString(String.valueOf(rightXValue), (float)(x1 * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(rightXValue)) / 2.0D), (float)((double)x2 * (double)this.scale - labelOffset - (double)this.metrics.getDescent()));
                }

                // Hit box of the bar for dragItemAt, built from its scaled left, top, right and
                // bottom. It is replaced on every pass, so it follows the latest scale.
                r1.setExtra(new Annotation(x * (double)this.scale, (double)x2 * (double)this.scale - this.barHalfHeight * (double)this.scale, x1 * (double)this.scale, (double)x2 * (double)this.scale + this.barHalfHeight * (double)this.scale));
                // Features are drawn after the bar and in list order, so each paints over the bar
                // and over earlier features.
                LinkedList indMap = r1.getComponents();
                Iterator j = indMap.iterator();

                while(j.hasNext()) {
                    Feature k1 = (Feature)j.next();
                    // Starts as an empty Annotation; a feature whose type matches none of the
                    // branches keeps it as its attachment.
                    Annotation an = new Annotation();
                    int annoHeight;
                    double labelY;
                    if(k1.getType() == FeatureType.Domain) {
                        // A domain name holds five tokens: start-tick placement, end-tick
                        // placement, label text, label placement and label font size. The label is
                        // a single token, so it cannot contain "#&%" itself.
                        st = k1.getTokens();
                        Placement myStart_p = Placement.valueOf(st.nextToken());
                        Placement myEnd_p = Placement.valueOf(st.nextToken());
                        String labelText = st.nextToken();
                        Placement myLabel_p = Placement.valueOf(st.nextToken());
                        annoHeight = Integer.parseInt(st.nextToken());
                        // The domain's range comes from the feature's start and end, not from its
                        // tokens.
                        int myStart = k1.getStart();
                        int myEnd = k1.getEnd();
                        Color myDomainColor = k1.getColor();
                        x = -300.0D + (double)myStart * this.pixelsPerUnit;
                        x1 = -300.0D + (double)myEnd * this.pixelsPerUnit;
                        // Midpoint for centring the label, with integer division first: start 10
                        // and end 15 give 12, so a label can sit half a unit left of the true
                        // centre.
                        double myAverage = -300.0D + (double)((myStart + myEnd) / 2) * this.pixelsPerUnit;
                        // Here labelY is a distance from the bar's centre line, equal to the row's
                        // labelOffset.
                        labelY = this.barHalfHeight * (double)this.scale + (double)this.tickLength;
                        // The domain box spans myStart to myEnd at the full row height and is
                        // painted over the row bar.
                        Rectangle2D.Double myHeader = new Rectangle2D.Double(x * (double)this.scale, (double)x2 * (double)this.scale - this.barHalfHeight * (double)this.scale, (double)(myEnd - myStart) * this.pixelsPerUnit * (double)this.scale, 2.0D * this.barHalfHeight * (double)this.scale);
                        g.setPaint(new GradientPaint(0.0F, (float)((double)x2 * (double)this.scale), Color.white, 0.0F, (float)((double)x2 * (double)this.scale + (double)this.scale * this.barHalfHeight), myDomainColor, true));
                        g.fill(myHeader);
                        g.setColor(Color.black);
                        g.draw(myHeader);
                        Line2D.Double labelStart;
                        Line2D.Double labelEnd;
                        // Start and end ticks follow the row ends' Up and Down rule, using the row
                        // font and this.metrics.
                        if(myStart_p == Placement.Down) {
                            labelStart = new Line2D.Double(x * (double)this.scale, (double)x2 * (double)this.scale + (double)this.scale * this.barHalfHeight, x * (double)this.scale, (double)x2 * (double)this.scale + labelY);
                            g.draw(labelStart);
                            g.drawString(String.valueOf(myStart), (float)(x * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(myStart)) / 2.0D), (float)((double)x2 * (double)this.scale + labelY + (double)this.metrics.getAscent()));
                        } else if(myStart_p == Placement.Up) {
                            labelStart = new Line2D.Double(x * (double)this.scale, (double)x2 * (double)this.scale - (double)this.scale * this.barHalfHeight, x * (double)this.scale, (double)x2 * (double)this.scale - labelY);
                            g.draw(labelStart);
                            g.drawString(String.valueOf(myStart), (float)(x * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(myStart)) / 2.0D), (float)((double)x2 * (double)this.scale - labelY - (double)this.metrics.getDescent()));
                        }

                        if(myEnd_p == Placement.Down) {
                            labelEnd = new Line2D.Double(x1 * (double)this.scale, (double)x2 * (double)this.scale + (double)this.scale * this.barHalfHeight, x1 * (double)this.scale, (double)x2 * (double)this.scale + labelY);
                            g.draw(labelEnd);
                            g.drawString(String.valueOf(myEnd), (float)(x1 * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(myEnd)) / 2.0D), (float)((double)x2 * (double)this.scale + labelY + (double)this.metrics.getAscent()));
                        } else if(myEnd_p == Placement.Up) {
                            labelEnd = new Line2D.Double(x1 * (double)this.scale, (double)x2 * (double)this.scale - (double)this.scale * this.barHalfHeight, x1 * (double)this.scale, (double)x2 * (double)this.scale - labelY);
                            g.draw(labelEnd);
                            g.drawString(String.valueOf(myEnd), (float)(x1 * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(myEnd)) / 2.0D), (float)((double)x2 * (double)this.scale - labelY - (double)this.metrics.getDescent()));
                        }

                        // The label font uses the domain's own size token, scaled. Metrics are
                        // read from g after this call, so they describe the label, while
                        // this.metrics still describes the row font.
                        g.setFont(new Font("Arial", Font.BOLD, (int)((float)annoHeight * this.scale)));
                        // Up puts the baseline one leading plus one descent above the bar top.
                        // Center puts it a third of the line height below the centre line, so the
                        // text looks vertically centred. Down puts it one leading plus one ascent
                        // below the bar bottom.
                        if(myLabel_p == Placement.Up) {
                            g.drawString(labelText, (float)(myAverage * (double)this.scale - (double)g.getFontMetrics().stringWidth(labelText) / 2.0D), (float)((double)x2 * (double)this.scale - (double)this.barHalfHeight * (double)this.scale - (double)g.getFontMetrics().getLeading() - (double)g.getFontMetrics().getDescent()));
                        } else if(myLabel_p == Placement.Center) {
                            g.drawString(labelText, (float)(myAverage * (double)this.scale - (double)g.getFontMetrics().stringWidth(labelText) / 2.0D), (float)((double)x2 * (double)this.scale + (double)g.getFontMetrics().getHeight() / 3.0D));
                        } else if(myLabel_p == Placement.Down) {
                            g.drawString(labelText, (float)(myAverage * (double)this.scale - (double)g.getFontMetrics().stringWidth(labelText) / 2.0D), (float)((double)this.barHalfHeight * (double)this.scale + (double)x2 * (double)this.scale + (double)g.getFontMetrics().getLeading() + (double)g.getFontMetrics().getAscent()));
                        }

                        // The row font is set back so later features and site numbers are measured
                        // and drawn at the row size.
                        g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                        // The domain's hit box is its rectangle, and dragItemAt moves the whole
                        // row when it is hit.
                        an = new Annotation(x * (double)this.scale, (double)x2 * (double)this.scale - this.barHalfHeight * (double)this.scale, x1 * (double)this.scale, (double)x2 * (double)this.scale + this.barHalfHeight * (double)this.scale);
                    } else if(k1.getType() == FeatureType.Site) {
                        st = k1.getTokens();
                        // Site tokens in order: a position list split on ';', the label text, the
                        // label font size and a print flag. The feature's start is the label's x
                        // value and its end the label's height above the row centre.
                        // Boolean.valueOf gives false for anything except "true" in any letter
                        // case.
                        an = this.drawSite(r1.getVertical(), st.nextToken(), st.nextToken(), k1.getStart(), k1.getEnd(), Integer.parseInt(st.nextToken()), Boolean.valueOf(st.nextToken()).booleanValue(), k1.getColor(), g);
                    } else if(k1.getType() == FeatureType.Note) {
                        st = k1.getTokens();
                        // Note tokens are text, font size, style and angle; the text is a single
                        // token.
                        String label = st.nextToken();
                        annoHeight = Integer.parseInt(st.nextToken());
                        Placement style = Placement.valueOf(st.nextToken());
                        String text_angle = st.nextToken();
                        int start = k1.getStart();
                        int end = k1.getEnd();
                        Color cl = k1.getColor();
                        // The note colour stays set on g afterwards; every later branch sets its
                        // own colour or paint before drawing.
                        g.setColor(cl);
                        // The style picks the AWT font style; a placement that matches none of the
                        // four leaves g with the font it already has.
                        if(style == Placement.Bold) {
                            g.setFont(new Font("Arial", Font.BOLD, (int)((float)annoHeight * this.scale)));
                        } else if(style == Placement.Italic) {
                            g.setFont(new Font("Arial", Font.ITALIC, (int)((float)annoHeight * this.scale)));
                        } else if(style == Placement.Plain) {
                            g.setFont(new Font("Arial", Font.PLAIN, (int)((float)annoHeight * this.scale)));
                        } else if(style == Placement.Bold_Italic) {
                            g.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, (int)((float)annoHeight * this.scale)));
                        }

                        FontMetrics fm = g.getFontMetrics();
                        // The same horizontal mapping as the bars, (-300 + start * pixelsPerUnit)
                        // * scale, written out: start 400 with pixelsPerUnit 0.5 at scale 1 gives
                        // -100.
                        double xText = (start * this.scale * this.pixelsPerUnit - 300.0D * this.scale);
                        // The end value is a height above the row: with vertical 50 and end 30 at
                        // scale 1, yText is -80, so the note is centred 80 pixels above the panel
                        // centre.
                        double yText = (x2 - end) * this.scale;

                        // an unknown angle leaves the note an empty hit box, which no drag can hit
                        an = new Annotation();
                        // Each angle rotates g about the note centre, draws the centred text, then
                        // rotates back by the same amount so later drawing is not turned. A
                        // positive angle turns the text counter-clockwise on screen because y
                        // grows downward, so "90" reads bottom to top.
                        if(text_angle.equals("90")) {
                            g.rotate((-Math.PI / 2D), xText, yText);
                            g.drawString(label, (float)(xText - (double)fm.stringWidth(label) / 2.0D), (float)(yText + (double)fm.getHeight() / 4.0D));
                            g.rotate(Math.PI / 2D, xText, yText);
                            // The row font comes back once the note is drawn.
                            g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                            // For a vertical note the box swaps its axes: half the line height
                            // across and half the text width along, each padded by 10 pixels.
                            an = new Annotation(xText - fm.getHeight() / 2.0 - 10.0D, yText - fm.stringWidth(label) / 2.0 - 10.0D, xText + fm.getHeight() / 2.0 + 10.0D, yText + fm.stringWidth(label) / 2.0 + 10.0D);
                        } else if(text_angle.equals("45")) {
                            g.rotate(-Math.PI / 4, xText, yText);
                            g.drawString(label, (float)(xText - (double)fm.stringWidth(label) / 2.0D), (float)(yText + (double)fm.getHeight() / 4.0D));
                            g.rotate(Math.PI / 4, xText, yText);
                            g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                            // At 45 degrees, text of width w reaches w / 2 / sqrt(2) from the
                            // centre on each axis. A 100-pixel label gives about 35.4, so with the
                            // 10-pixel padding the box reaches about 45.4 each way.
                            double temp = fm.stringWidth(label) / 2.0 / Math.sqrt(2.0);
                            an = new Annotation(xText - temp - 10.0, yText - temp - 10.0, xText + temp + 10.0, yText + temp + 10.0);
                        } else if(text_angle.equals("135")) {
                            g.rotate(-3 * Math.PI / 4, xText, yText);
                            g.drawString(label, (float)(xText - (double)fm.stringWidth(label) / 2.0D), (float)(yText + (double)fm.getHeight() / 4.0D));
                            g.rotate(3 * Math.PI / 4, xText, yText);
                            g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                            double temp = fm.stringWidth(label) / 2.0 / Math.sqrt(2.0);
                            an = new Annotation(xText - temp - 10.0, yText - temp - 10.0, xText + temp + 10.0, yText + temp + 10.0);
                        } else if(text_angle.equals("-135")) {
                            g.rotate(3 * Math.PI / 4, xText, yText);
                            g.drawString(label, (float)(xText - (double)fm.stringWidth(label) / 2.0D), (float)(yText + (double)fm.getHeight() / 4.0D));
                            g.rotate(-3 * Math.PI / 4, xText, yText);
                            g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                            double temp = fm.stringWidth(label) / 2.0 / Math.sqrt(2.0);
                            an = new Annotation(xText - temp - 10.0, yText - temp - 10.0, xText + temp + 10.0, yText + temp + 10.0);
                        } else if(text_angle.equals("-90")) {
                            g.rotate(Math.PI / 2D, xText, yText);
                            g.drawString(label, (float)(xText - (double)fm.stringWidth(label) / 2.0D), (float)(yText + (double)fm.getHeight() / 4.0D));
                            g.rotate(-Math.PI / 2D, xText, yText);
                            g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                            an = new Annotation(xText - fm.getHeight() / 2.0 - 10.0, yText - fm.stringWidth(label) / 2.0 - 10.0, xText + fm.getHeight() / 2.0 + 10.0, yText + fm.stringWidth(label) / 2.0 + 10.0);
                        } else if(text_angle.equals("-45")) {
                            g.rotate(Math.PI / 4, xText, yText);
                            g.drawString(label, (float)(xText - (double)fm.stringWidth(label) / 2.0D), (float)(yText + (double)fm.getHeight() / 4.0D));
                            g.rotate(-Math.PI / 4, xText, yText);
                            g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                            double temp = fm.stringWidth(label) / 2.0 / Math.sqrt(2.0);
                            an = new Annotation(xText - temp - 10.0, yText - temp - 10.0, xText + temp + 10.0, yText + temp + 10.0);
                        } else if(text_angle.equals("0")) {
                            g.drawString(label, (float)(xText - (double)fm.stringWidth(label) / 2.0D), (float)(yText + (double)fm.getHeight() / 4.0D));
                            g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                            an = new Annotation(xText - fm.stringWidth(label) / 2.0 - 10.0D, yText - fm.getHeight() / 2.0 - 10.0D, xText + fm.stringWidth(label) / 2.0 + 10.0D, yText + fm.getHeight() / 2.0 + 10.0D);
                        }
                    }

                    // Every feature gets a fresh attachment on each pass, replacing the one from
                    // the previous pass.
                    k1.setAttachment(an);
                }
            }

        }
    }

    /**
     * Draws one site's ticks, leaders, optional position numbers and label, and returns the
     * label's hit box. px is the row's vertical value, pointer the label's x value and y_offset
     * its height above the row centre. A y_offset of zero or more draws ticks upward from the top
     * edge; a negative one draws them below. One position gives one tick, two give a bracket, and
     * any other count gives one tick per position.
     */
    private Annotation drawSite(int px, String site, String label, int pointer, int y_offset, int fontSize, boolean print, Color color, Graphics2D g) {
        px = -px;
        Annotation an = new Annotation();
        // The label font is set first, so widths measured before the print flag changes the font
        // are label widths.
        g.setFont(new Font("Arial", Font.BOLD, (int)((float)fontSize * this.scale)));
        StringTokenizer st = new StringTokenizer(site, ";");
        int howMany = st.countTokens();
        int location;
        double labelY;
        double siteX;
        Line2D.Double line;
        if(howMany == 1) {
            location = Integer.parseInt(st.nextToken());
            // siteX stays unscaled and is multiplied by scale where it is used, while ang1 and
            // labelY are already in scaled pixels.
            siteX = -300.0D + (double)location * this.pixelsPerUnit;
            double ang1 = (double)pointer * (double)this.scale * this.pixelsPerUnit - 300.0D * (double)this.scale;
            // With vertical 50, y_offset 40 and scale 1, labelY is -90: the label point sits 40
            // above the row centre at -50.
            labelY = (double)px * (double)this.scale - (double)y_offset * (double)this.scale;
            if(y_offset >= 0) {
                g.setColor(Color.BLACK);
                // The tick rises one tick length from the bar's top edge; the leader then runs
                // from the tick's end to the label point.
                line = new Line2D.Double(siteX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight, siteX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength);
                g.draw(new Line2D.Double(siteX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, ang1, labelY));
                g.draw(line);
                // The position number uses the row font and row metrics and sits 2 pixels right of
                // the tick, just above the bar.
                if(print) {
                    g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                    g.drawString(String.valueOf(location), (float)(siteX * (double)this.scale + 2.0D), (float)((double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.metrics.getDescent()));
                }

                g.setColor(color);
                g.setFont(new Font("Arial", Font.BOLD, (int)((float)fontSize * this.scale)));
                // The label is centred on ang1, with its baseline one descent above labelY so the
                // text sits on the leader's end.
                g.drawString(label, (float)(ang1 - (double)g.getFontMetrics().stringWidth(label) / 2.0D), (float)(labelY - (double)g.getFontMetrics().getDescent()));
                // The corners passed to Annotation run from 20 pixels below labelY to the text
                // height plus 20 above it, across the centred label width.
                an = new Annotation(ang1 - g.getFontMetrics().stringWidth(label) / 2.0, labelY + 20.0D, ang1 + g.getFontMetrics().stringWidth(label) / 2.0, labelY - (double)g.getFontMetrics().getHeight() - 20.0D);
            } else {
                g.setColor(Color.BLACK);
                line = new Line2D.Double(siteX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight, siteX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength);
                g.draw(new Line2D.Double(siteX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, ang1, labelY));
                g.draw(line);
                if(print) {
                    g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                    g.drawString(String.valueOf(location), (float)(siteX * (double)this.scale + 2.0D), (float)((double)px * (double)this.scale + (double)this.scale * this.barHalfHeight) + this.metrics.getAscent());
                }

                g.setColor(color);
                g.setFont(new Font("Arial", Font.BOLD, (int)((float)fontSize * this.scale)));
                g.drawString(label, (float)(ang1 - (double)g.getFontMetrics().stringWidth(label) / 2.0D), (float)(labelY + (double)g.getFontMetrics().getAscent()));
                an = new Annotation(ang1 - g.getFontMetrics().stringWidth(label) / 2.0, labelY - 20.0D, ang1 + g.getFontMetrics().stringWidth(label) / 2.0, labelY + (double)g.getFontMetrics().getHeight() + 20.0D);
            }
        } else {
            LinkedList sorted;
            if(howMany == 2) {
                sorted = new LinkedList();

                int first;
                for(first = 0; first < howMany; ++first) {
                    sorted.add(Integer.valueOf(Integer.parseInt(st.nextToken())));
                }

                // Sorting makes the token order irrelevant: "120;80" and "80;120" both put 80 at
                // the left end.
                Collections.sort(sorted);
                // The boxed Integer values are read back through their string form.
                first = Integer.parseInt(String.valueOf(sorted.getFirst()));
                int k = Integer.parseInt(String.valueOf(sorted.getLast()));
                g.setColor(Color.BLACK);
                double ang2 = -300.0D + (double)first * this.pixelsPerUnit;
                double lastX = -300.0D + (double)k * this.pixelsPerUnit;
                // Here labelY holds the label's centre x, computed like ang1, and textY the
                // label's y.
                labelY = (double)pointer * (double)this.scale * this.pixelsPerUnit - 300.0D * (double)this.scale;
                double textY = (double)px * (double)this.scale - (double)y_offset * (double)this.scale;
                if(y_offset >= 0) {
                    g.draw(new Line2D.Double(ang2 * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight, ang2 * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength));
                    g.draw(new Line2D.Double(lastX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight, (-300.0D + (double)k * this.pixelsPerUnit) * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength));
                    // Leaders run from the left tick to the label's left end and from the right
                    // tick to its right end, measured with the label font still on g, which makes
                    // a bracket around the text.
                    g.draw(new Line2D.Double(ang2 * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, labelY - g.getFontMetrics().stringWidth(label) / 2.0D, textY));
                    g.draw(new Line2D.Double(lastX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, labelY + g.getFontMetrics().stringWidth(label) / 2.0D, textY));
                    if(print) {
                        g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                        // The lower number is right-aligned 2 pixels left of its tick and the
                        // higher one starts 2 pixels right of its tick, so the two face away from
                        // each other.
                        g.drawString(String.valueOf(first), (float)(ang2 * (double)this.scale - 2.0D - (double)this.metrics.stringWidth(String.valueOf(first))), (float)((double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.metrics.getDescent()));
                        g.drawString(String.valueOf(k), (float)(lastX * (double)this.scale + 2.0D), (float)((double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.metrics.getDescent()));
                    }

                    g.setColor(color);
                    g.setFont(new Font("Arial", Font.BOLD, (int)((float)fontSize * this.scale)));
                    g.drawString(label, (float)(labelY - (double)g.getFontMetrics().stringWidth(label) / 2.0D), (float)(textY - (double)g.getFontMetrics().getDescent()));
                    an = new Annotation(labelY - g.getFontMetrics().stringWidth(label) / 2.0, textY + 20.0D, labelY + g.getFontMetrics().stringWidth(label) / 2.0, textY - (double)g.getFontMetrics().getHeight() - 20.0D);
                } else {
                    // The same bracket mirrored below the bar, with numbers hanging from the
                    // bottom edge by the row font's ascent.
                    g.draw(new Line2D.Double(ang2 * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight, ang2 * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength));
                    g.draw(new Line2D.Double(lastX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight, lastX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength));
                    g.draw(new Line2D.Double(ang2 * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, labelY - g.getFontMetrics().stringWidth(label) / 2.0D, textY));
                    g.draw(new Line2D.Double(lastX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, labelY + g.getFontMetrics().stringWidth(label) / 2.0D, textY));
                    if(print) {
                        g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                        g.drawString(String.valueOf(first), (float)(ang2 * (double)this.scale - 2.0D - (double)this.metrics.stringWidth(String.valueOf(first))), (float)((double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + this.metrics.getAscent()));
                        g.drawString(String.valueOf(k), (float)(lastX * (double)this.scale + 2.0D), (float)((double)px * (double)this.scale + (double)this.scale * this.barHalfHeight) + this.metrics.getAscent());
                    }

                    g.setColor(color);
                    g.setFont(new Font("Arial", Font.BOLD, (int)((float)fontSize * this.scale)));
                    g.drawString(label, (float)(labelY - (double)g.getFontMetrics().stringWidth(label) / 2.0D), (float)(textY + (double)g.getFontMetrics().getAscent()));
                    an = new Annotation(labelY - g.getFontMetrics().stringWidth(label) / 2.0, textY - 20.0D, labelY + g.getFontMetrics().stringWidth(label) / 2.0, textY + (double)g.getFontMetrics().getHeight() + 20.0D);
                }
            } else {
                // Zero positions also land here: the loop adds nothing, so only the label and its
                // box are drawn.
                sorted = new LinkedList();

                for(location = 0; location < howMany; ++location) {
                    sorted.add(Integer.valueOf(Integer.parseInt(st.nextToken())));
                }

                Collections.sort(sorted);
                g.setColor(Color.BLACK);
                // labelY is again the label's centre x, and siteX here holds the label's y; all
                // leaders meet at that one point.
                labelY = (double)pointer * (double)this.scale * this.pixelsPerUnit - 300.0D * (double)this.scale;
                siteX = (double)px * (double)this.scale - (double)y_offset * (double)this.scale;
                int siteValue;
                double tickX;
                if(y_offset >= 0) {
                    Iterator i = sorted.iterator();

                    while(i.hasNext()) {
                        siteValue = ((Integer)i.next()).intValue();
                        tickX = -300.0D + (double)siteValue * this.pixelsPerUnit;
                        g.draw(new Line2D.Double(tickX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight, tickX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength));
                        // Every leader ends at the same point, so the ticks fan in toward the
                        // label's centre.
                        g.draw(new Line2D.Double(tickX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, labelY, siteX));
                        if(print) {
                            g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                            g.drawString(String.valueOf(siteValue), (float)(tickX * (double)this.scale + 2.0D), (float)((double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.metrics.getDescent()));
                        }
                    }

                    g.setColor(color);
                    g.setFont(new Font("Arial", Font.BOLD, (int)((float)fontSize * this.scale)));
                    g.drawString(label, (float)(labelY - (double)g.getFontMetrics().stringWidth(label) / 2.0D), (float)(siteX - (double)g.getFontMetrics().getDescent()));
                    an = new Annotation(labelY - g.getFontMetrics().stringWidth(label) / 2.0, siteX + 20.0D, labelY + g.getFontMetrics().stringWidth(label) / 2.0, siteX - (double)g.getFontMetrics().getHeight() - 20.0D);
                } else {
                    Iterator it = sorted.iterator();

                    while(it.hasNext()) {
                        siteValue = ((Integer)it.next()).intValue();
                        tickX = -300.0D + (double)siteValue * this.pixelsPerUnit;
                        g.draw(new Line2D.Double(tickX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight, tickX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength));
                        g.draw(new Line2D.Double(tickX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, labelY, siteX));
                        if(print) {
                            g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
                            g.drawString(String.valueOf(siteValue), (float)(tickX * (double)this.scale + 2.0D), (float)((double)px * (double)this.scale + (double)this.scale * this.barHalfHeight) + this.metrics.getAscent());
                        }
                    }

                    g.setColor(color);
                    g.setFont(new Font("Arial", Font.BOLD, (int)((float)fontSize * this.scale)));
                    g.drawString(label, (float)(labelY - (double)g.getFontMetrics().stringWidth(label) / 2.0D), (float)(siteX + (double)g.getFontMetrics().getAscent()));
                    an = new Annotation(labelY - g.getFontMetrics().stringWidth(label) / 2.0, siteX - 20.0D, labelY + g.getFontMetrics().stringWidth(label) / 2.0, siteX + (double)g.getFontMetrics().getHeight() + 20.0D);
                }
            }
        }

        // The row font is restored for the features drawn after this site.
        g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
        return an;
    }

    @Override
    public final void paint(Graphics gx) {
        // super.paint clears the panel with its white background before drawing.
        super.paint(gx);
        Graphics2D g = (Graphics2D)gx;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        // The origin moves to the panel centre, so every drawing coordinate is relative to the
        // centre, and drawRows stores its hit boxes in the same centred space that dragItemAt uses
        // for the cursor.
        g.translate(getWidth() / 2, getHeight() / 2);
        this.drawRows(g);
    }

    /**
     * Returns the live list; changes made through it alter what is drawn and what dragItemAt
     * tests.
     */
    final LinkedList getRows() {
        return this.rows;
    }

    final void setRows(LinkedList rows) {
        // The list is kept, not copied, so later changes by the caller show on the next paint.
        this.rows = rows;
    }

    final void setSelectedRow(int s) {
        this.selectedRow = s;
    }

    final Protein getSelectedRow() {
        // Throws IndexOutOfBoundsException when selectedRow is outside rows, for example when the
        // list is empty.
        return (Protein)this.rows.get(this.selectedRow);
    }

    final void setSelectedY(int s) {
        this.selectedY = s;
    }

    final int getSelectedY() {
        return this.selectedY;
    }
        
    /**
     * Emits a linearGradient and then a rect filled with it. The gradient runs top to bottom as
     * colour, white in the middle, colour, the SVG form of drawRows' cyclic paint. The rect's fill
     * url names the current counter value, so the counter moves on only after both are appended;
     * at counter 3 both use SVGID_3_.
     */
    private void drawSvgGradientRect(double px, double py, Color color,
	    double width, double height, Element parent){
	Element gradient = this.svgDocument.createElement("linearGradient");
	gradient.setAttribute("id", "SVGID_"+svgIdCounter+"_");
	gradient.setAttribute("x1", "0%");
	gradient.setAttribute("y1", "0%");
	gradient.setAttribute("x2", "0%");
	gradient.setAttribute("y2", "100%");

	Element stop1 = this.svgDocument.createElement("stop");
	stop1.setAttribute("offset", "0%");
	stop1.setAttribute("style", "stop-color:"+DialogLauncher.toHex(color));
	gradient.appendChild(stop1);
	Element stop2 = this.svgDocument.createElement("stop");
	stop2.setAttribute("offset", "50%");
	stop2.setAttribute("style","stop-color:#FFFFFF");
	gradient.appendChild(stop2);
	Element stop3 = this.svgDocument.createElement("stop");
	stop3.setAttribute("offset", "100%");
	stop3.setAttribute("style", "stop-color:"+DialogLauncher.toHex(color));
	gradient.appendChild(stop3);
	parent.appendChild(gradient);

	Element rect = this.svgDocument.createElement("rect");
	// Adding half the panel size moves centred coordinates into SVG space, whose origin is the
	// top-left corner: on a 720-wide panel x -100 becomes 260. The halves use integer division, so
	// an odd size drops half a pixel.
	rect.setAttribute("x", String.valueOf((float)(px)+(float)(this.getWidth()/2)));
	rect.setAttribute("y", String.valueOf((float)(py)+(float)(this.getHeight()/2)));
	rect.setAttribute("fill", "url(#SVGID_"+svgIdCounter+"_)");
	rect.setAttribute("stroke", "#000000");
	// Same stroke rule as on screen: 1 below scale 1, otherwise the truncated scale.
	rect.setAttribute("stroke-width",this.scale<1.0F?"1":String.valueOf((int)this.scale));
	rect.setAttribute("width", String.valueOf((float)(width)));
	rect.setAttribute("height", String.valueOf((float)(height)));
	parent.appendChild(rect);

        this.svgIdCounter++;
    }

    /**
     * Emits one black line, shifting both ends by half the panel size like the other SVG helpers.
     */
    private void drawSvgLine(double x1, double y1, double x2, double y2, Element parent){
	Element line = this.svgDocument.createElement("line");
	line.setAttribute("fill", "#000000");
	line.setAttribute("stroke", "#000000");
	line.setAttribute("stroke-width", this.scale<1.0F?"1":String.valueOf((int)this.scale));
	line.setAttribute("x1", String.valueOf((float)(x1)+(float)(this.getWidth()/2)));
	line.setAttribute("y1", String.valueOf((float)(y1)+(float)(this.getHeight()/2)));
	line.setAttribute("x2", String.valueOf((float)(x2)+(float)(this.getWidth()/2)));
	line.setAttribute("y2", String.valueOf((float)(y2)+(float)(this.getHeight()/2)));
	parent.appendChild(line);
    }

    /**
     * Emits text with no fill attribute, which SVG draws in black. The transform is a plain
     * translation, so the baseline start lands at px, py, just as drawString places text.
     */
    private void drawSvgText(int fontSize, double px, double py, String name, Element parent){
	Element text = this.svgDocument.createElement("text");
	parent.appendChild(text);
	text.setAttribute("font-family", "'Arial-BoldMT'");
	text.setAttribute("font-size", String.valueOf(fontSize));
	text.setAttribute("transform", "matrix(1 0 0 1 "+
                (float)(px+(float)(this.getWidth()/2))+
                " "+(float)(py+(float)(this.getHeight()/2))+")");
	text.setTextContent(name);
    }

    /**
     * Same as drawSvgText with an explicit fill from DialogLauncher.toHex; site labels use it for
     * their colour.
     */
    private void drawSvgColoredText(int fontSize, double px, double py, Color color, String name, Element parent){
	Element text = this.svgDocument.createElement("text");
	parent.appendChild(text);
	text.setAttribute("fill", DialogLauncher.toHex(color) );
	text.setAttribute("font-family", "'Arial-BoldMT'");
	text.setAttribute("font-size", String.valueOf(fontSize));
	text.setAttribute("transform", "matrix(1 0 0 1 "+
                (float)(px+(float)(this.getWidth()/2))+
                " "+(float)(py+(float)(this.getHeight()/2))+")");
	text.setTextContent(name);
    }

    /**
     * Writes the same ticks, leaders, numbers and label as drawSite, in the same cases by position
     * count, as SVG elements under parent. g only supplies text widths and metrics, so it must
     * carry the site font set just below. No hit box is built.
     */
    private void drawSvgSite(int px, String site, String label, int pointer, int y_offset, int fontSize, boolean print, Color color, Graphics2D g, Element parent){
	px = -px;
        // The label font goes on g so widths measured below match those drawSite uses.
        g.setFont(new Font("Arial", Font.BOLD, (int)((float)fontSize * this.scale)));
        StringTokenizer st = new StringTokenizer(site, ";");
        int howMany = st.countTokens();
        int location;
        double labelY;
        double siteX;

        if(howMany == 1) {
            location = Integer.parseInt(st.nextToken());
            siteX = -300.0D + (double)location * this.pixelsPerUnit;
            double ang1 = (double)pointer * (double)this.scale * this.pixelsPerUnit - 300.0D * (double)this.scale;
            labelY = (double)px * (double)this.scale - (double)y_offset * (double)this.scale;
            if(y_offset >= 0) {
                // Tick and leader positions repeat drawSite's formulas, one drawSvgLine per line
                // drawn on screen.
                this.drawSvgLine(siteX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight, siteX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, parent);
                this.drawSvgLine(siteX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, ang1, labelY, parent);
                if(print) {
                    this.drawSvgText(this.fontSize, siteX * (double)this.scale + 2.0D, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.metrics.getDescent(), String.valueOf(location), parent);
                }

                this.drawSvgColoredText((int)((float)fontSize * this.scale), ang1 - (double)g.getFontMetrics().stringWidth(label) / 2.0D, labelY - (double)g.getFontMetrics().getDescent(), color, label, parent);
            } else {
                this.drawSvgLine(siteX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight, siteX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, parent);
                this.drawSvgLine(siteX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, ang1, labelY, parent);
                if(print) {
                    this.drawSvgText(this.fontSize, siteX * (double)this.scale + 2.0D, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + this.metrics.getAscent(), String.valueOf(location), parent);
                }

                this.drawSvgColoredText((int)((float)fontSize * this.scale), ang1 - (double)g.getFontMetrics().stringWidth(label) / 2.0D, labelY + (double)g.getFontMetrics().getAscent(), color, label, parent);
            }
        } else {
            LinkedList sorted;
            int last;
            if(howMany == 2) {
                sorted = new LinkedList();

                int k;
                for(k = 0; k < howMany; ++k) {
                    sorted.add(Integer.valueOf(Integer.parseInt(st.nextToken())));
                }

                Collections.sort(sorted);
                // Here k is the lower position and last the higher, after sorting.
                k = Integer.parseInt(String.valueOf(sorted.getFirst()));
                last = Integer.parseInt(String.valueOf(sorted.getLast()));
                double ang2 = -300.0D + (double)k * this.pixelsPerUnit;
                double lastX = -300.0D + (double)last * this.pixelsPerUnit;
                labelY = (double)pointer * (double)this.scale * this.pixelsPerUnit - 300.0D * (double)this.scale;
                double textY = (double)px * (double)this.scale - (double)y_offset * (double)this.scale;
                if(y_offset >= 0) {

                    this.drawSvgLine(ang2 * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight, ang2 * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, parent);
                    this.drawSvgLine(lastX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight, (-300.0D + (double)last * this.pixelsPerUnit) * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, parent);
                    this.drawSvgLine(ang2 * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, labelY - g.getFontMetrics().stringWidth(label) / 2.0D, textY, parent);
                    this.drawSvgLine(lastX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, labelY + g.getFontMetrics().stringWidth(label) / 2.0D, textY, parent);
                    if(print) {
                        this.drawSvgText(this.fontSize, ang2 * (double)this.scale - 2.0D - (double)this.metrics.stringWidth(String.valueOf(k)), (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.metrics.getDescent(), String.valueOf(k), parent);
                        this.drawSvgText(this.fontSize, lastX * (double)this.scale + 2.0D, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.metrics.getDescent(), String.valueOf(last), parent);
                    }

                    this.drawSvgColoredText((int)((float)fontSize * this.scale), labelY - (double)g.getFontMetrics().stringWidth(label) / 2.0D, textY - (double)g.getFontMetrics().getDescent(), color, label, parent);
                } else {
                    this.drawSvgLine(ang2 * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight, ang2 * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, parent);
                    this.drawSvgLine(lastX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight, lastX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, parent);
                    this.drawSvgLine(ang2 * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, labelY - g.getFontMetrics().stringWidth(label) / 2.0D, textY, parent);
                    this.drawSvgLine(lastX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, labelY + g.getFontMetrics().stringWidth(label) / 2.0D, textY, parent);
                    if(print) {
                        this.drawSvgText(this.fontSize, ang2 * (double)this.scale - 2.0D - (double)this.metrics.stringWidth(String.valueOf(k)), (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + this.metrics.getAscent(), String.valueOf(k), parent);
                        this.drawSvgText(this.fontSize, lastX * (double)this.scale + 2.0D, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + this.metrics.getAscent(), String.valueOf(last), parent);
                    }

                    this.drawSvgColoredText((int)((float)fontSize * this.scale), labelY - (double)g.getFontMetrics().stringWidth(label) / 2.0D, textY + (double)g.getFontMetrics().getAscent(), color, label, parent);
                }
            } else {
                sorted = new LinkedList();

                // With zero positions the loop adds nothing, and only the coloured label is
                // written.
                for(location = 0; location < howMany; ++location) {
                    sorted.add(Integer.valueOf(Integer.parseInt(st.nextToken())));
                }

                Collections.sort(sorted);
                g.setColor(Color.BLACK);
                labelY = (double)pointer * (double)this.scale * this.pixelsPerUnit - 300.0D * (double)this.scale;
                siteX = (double)px * (double)this.scale - (double)y_offset * (double)this.scale;
                int siteValue;
                double tickX;
                if(y_offset >= 0) {
                    Iterator i = sorted.iterator();

                    while(i.hasNext()) {
                        siteValue = ((Integer)i.next()).intValue();
                        tickX = -300.0D + (double)siteValue * this.pixelsPerUnit;

                        this.drawSvgLine(tickX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight, tickX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, parent);
                        this.drawSvgLine(tickX * (double)this.scale, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.tickLength, labelY, siteX, parent);
                        if(print) {
                            this.drawSvgText(this.fontSize, tickX * (double)this.scale + 2.0D, (double)px * (double)this.scale - (double)this.scale * this.barHalfHeight - (double)this.metrics.getDescent(), String.valueOf(siteValue), parent);
                        }
                    }

                    this.drawSvgColoredText((int)((float)fontSize * this.scale), labelY - (double)g.getFontMetrics().stringWidth(label) / 2.0D, siteX - (double)g.getFontMetrics().getDescent(), color, label, parent);
                } else {
                    Iterator it = sorted.iterator();

                    while(it.hasNext()) {
                        siteValue = ((Integer)it.next()).intValue();
                        tickX = -300.0D + (double)siteValue * this.pixelsPerUnit;

                        this.drawSvgLine(tickX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight, tickX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, parent);
                        this.drawSvgLine(tickX * (double)this.scale, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + (double)this.tickLength, labelY, siteX, parent);
                        if(print) {
                            this.drawSvgText(this.fontSize, tickX * (double)this.scale + 2.0D, (double)px * (double)this.scale + (double)this.scale * this.barHalfHeight + this.metrics.getAscent(), String.valueOf(siteValue), parent);
                        }
                    }

                    this.drawSvgColoredText((int)((float)fontSize * this.scale), labelY - (double)g.getFontMetrics().stringWidth(label) / 2.0D, siteX + (double)g.getFontMetrics().getAscent(), color, label, parent);
                }
            }
        }
    }

    /**
     * Builds an SVG document that mirrors drawRows and writes it to fileName as indented UTF-8
     * XML. Positions are worked out around the centre, as in drawRows, and the helpers shift them
     * by half the panel size. g is only used to measure text; nothing is drawn on it. If the file
     * cannot be opened or written, the IOException goes to the caller.
     */
    private void writeSvg(Graphics2D g, String fileName) throws IOException {
	    try {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// A fresh document per call, so earlier exports leave nothing in it. svgIdCounter is not
		// reset, so ids continue from the previous export but stay distinct.
		this.svgDocument = factory.newDocumentBuilder().newDocument();

		Element svg = this.svgDocument.createElement("svg");
		this.svgDocument.appendChild(svg);
		svg.setAttribute("x", "0px");
		svg.setAttribute("y", "0px");
		// Size and viewBox come from the panel, not from the export size, so one SVG unit is one
		// panel pixel.
		svg.setAttribute("width",String.valueOf(this.getWidth())+"px");
		svg.setAttribute("height",String.valueOf(this.getHeight())+"px");
		svg.setAttribute("viewBox","0 0 "+String.valueOf(this.getWidth()) +" "+String.valueOf(this.getHeight()) );
		svg.setAttribute("enable-background","new 0 0 "+String.valueOf(this.getWidth()) +" "+String.valueOf(this.getHeight()) );
		if(rows.size() > 0) {
		    Iterator i = rows.iterator();
		    Protein r;
		    // The maximum starts from the value drawRows just left, which is already the largest
		    // end, so pixelsPerUnit comes out the same as in the raster pass.
		    for(; i.hasNext(); this.maxRowValue = r.getEnd() > this.maxRowValue?r.getEnd():this.maxRowValue) {
			r = (Protein)i.next();
		    }
		    this.pixelsPerUnit = 600.0D / (double)this.maxRowValue;
		    i = this.rows.iterator();
		    while(i.hasNext()) {
			Protein r1 = (Protein)i.next();
			int x2 = r1.getVertical();
			x2 = -x2;
			// Parsing repeats drawRows step for step, so a change to the label layout has to be
			// made in both places.
			StringTokenizer st = new StringTokenizer(r1.getLabel(), "#&%");
			int leftXValue = Integer.parseInt(st.nextToken());
			Placement l_placement = Placement.valueOf(st.nextToken());
			int rightXValue = Integer.parseInt(st.nextToken());
			Placement r_placement = Placement.valueOf(st.nextToken());
			int weight = Integer.parseInt(st.nextToken());
			int rowFontSize = Integer.parseInt(st.nextToken());
			Color myColor = r1.getColor();
			this.barHalfHeight = (double)(weight / 2);
			this.fontSize = (int)((float)rowFontSize * this.scale);
			double x = -300.0D + (double)leftXValue * this.pixelsPerUnit;
			double x1 = -300.0D + (double)rightXValue * this.pixelsPerUnit;
			// g is the export image's graphics, used here only to measure text at the export
			// scale.
			g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
			this.metrics = g.getFontMetrics();
			this.tickLength = this.metrics.getHeight();
			double labelOffset = this.barHalfHeight * (double)this.scale + (double)this.tickLength;

			this.drawSvgGradientRect(x * (double)this.scale,(double)x2 * (double)this.scale - this.barHalfHeight * (double)this.scale,myColor,(double)(rightXValue - leftXValue) * this.pixelsPerUnit * (double)this.scale,2.0D * this.barHalfHeight * (double)this.scale,svg);

			if(l_placement == Placement.Down) {
			    this.drawSvgLine(x * (double)this.scale, (double)x2 * (double)this.scale + (double)this.scale * this.barHalfHeight, x * (double)this.scale, (double)x2 * (double)this.scale + labelOffset, svg);
			    this.drawSvgText(this.fontSize, x * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(leftXValue)) / 2.0D, (double)x2 * (double)this.scale + labelOffset + (double)this.metrics.getAscent(), String.valueOf(leftXValue), svg);
			} else if(l_placement == Placement.Up) {
			    this.drawSvgLine(x * (double)this.scale, (double)x2 * (double)this.scale - (double)this.scale * this.barHalfHeight, x * (double)this.scale, (double)x2 * (double)this.scale - labelOffset, svg);
			    this.drawSvgText(this.fontSize, x * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(leftXValue)) / 2.0D, (double)x2 * (double)this.scale - labelOffset - (double)this.metrics.getDescent(), String.valueOf(leftXValue), svg);
			}

			if(r_placement == Placement.Down) {
			    this.drawSvgLine(x1 * (double)this.scale, (double)x2 * (double)this.scale + (double)this.scale * this.barHalfHeight, x1 * (double)this.scale, (double)x2 * (double)this.scale + labelOffset, svg);
			    this.drawSvgText(this.fontSize, x1 * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(rightXValue)) / 2.0D, (double)x2 * (double)this.scale + labelOffset + (double)this.metrics.getAscent(), String.valueOf(rightXValue), svg);
			} else if(r_placement == Placement.Up) {
			    this.drawSvgLine(x1 * (double)this.scale, (double)x2 * (double)this.scale - (double)this.scale * this.barHalfHeight, x1 * (double)this.scale, (double)x2 * (double)this.scale - labelOffset, svg);
			    this.drawSvgText(this.fontSize, x1 * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(rightXValue)) / 2.0D, (double)x2 * (double)this.scale - labelOffset - (double)this.metrics.getDescent(), String.valueOf(rightXValue), svg);
			}

			LinkedList indMap = r1.getComponents();
			Iterator j = indMap.iterator();
			while(j.hasNext()) {
			    Feature k1 = (Feature)j.next();
			    // an is never filled in the SVG pass; the empty Annotation set on each feature
			    // below stays until the next drawRows pass stores the real box.
			    Annotation an = new Annotation();
			    int annoHeight;
			    double labelY;
			    if(k1.getType() == FeatureType.Domain) {
				st = k1.getTokens();
				Placement myStart_p = Placement.valueOf(st.nextToken());
				Placement myEnd_p = Placement.valueOf(st.nextToken());
				String labelText = st.nextToken();
				Placement myLabel_p = Placement.valueOf(st.nextToken());
				annoHeight = Integer.parseInt(st.nextToken());
				int myStart = k1.getStart();
				int myEnd = k1.getEnd();
				Color myDomainColor = k1.getColor();
				x = -300.0D + (double)myStart * this.pixelsPerUnit;
				x1 = -300.0D + (double)myEnd * this.pixelsPerUnit;
				double myAverage = -300.0D + (double)((myStart + myEnd) / 2) * this.pixelsPerUnit;
				labelY = this.barHalfHeight * (double)this.scale + (double)this.tickLength;
				// The domain rectangle gets its own gradient id through drawSvgGradientRect.
				this.drawSvgGradientRect(x * (double)this.scale,(double)x2 * (double)this.scale - this.barHalfHeight * (double)this.scale,myDomainColor,(double)(myEnd - myStart) * this.pixelsPerUnit * (double)this.scale, 2.0D * this.barHalfHeight * (double)this.scale,svg);
				if(myStart_p == Placement.Down) {
				    this.drawSvgLine(x * (double)this.scale, (double)x2 * (double)this.scale + (double)this.scale * this.barHalfHeight, x * (double)this.scale, (double)x2 * (double)this.scale + labelY, svg);
				    this.drawSvgText(this.fontSize, x * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(myStart)) / 2.0D, (double)x2 * (double)this.scale + labelY + (double)this.metrics.getAscent(), String.valueOf(myStart), svg);
				} else if(myStart_p == Placement.Up) {
				    this.drawSvgLine(x * (double)this.scale, (double)x2 * (double)this.scale - (double)this.scale * this.barHalfHeight, x * (double)this.scale, (double)x2 * (double)this.scale - labelY, svg);
				    this.drawSvgText(this.fontSize, x * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(myStart)) / 2.0D, (double)x2 * (double)this.scale - labelY - (double)this.metrics.getDescent(), String.valueOf(myStart), svg);
				}
				if(myEnd_p == Placement.Down) {
				    this.drawSvgLine(x1 * (double)this.scale, (double)x2 * (double)this.scale + (double)this.scale * this.barHalfHeight, x1 * (double)this.scale, (double)x2 * (double)this.scale + labelY, svg);
				    this.drawSvgText(this.fontSize, x1 * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(myEnd)) / 2.0D, (double)x2 * (double)this.scale + labelY + (double)this.metrics.getAscent(), String.valueOf(myEnd), svg);
				} else if(myEnd_p == Placement.Up) {
				    this.drawSvgLine(x1 * (double)this.scale, (double)x2 * (double)this.scale - (double)this.scale * this.barHalfHeight, x1 * (double)this.scale, (double)x2 * (double)this.scale - labelY, svg);
				    this.drawSvgText(this.fontSize, x1 * (double)this.scale - (double)this.metrics.stringWidth(String.valueOf(myEnd)) / 2.0D, (double)x2 * (double)this.scale - labelY - (double)this.metrics.getDescent(), String.valueOf(myEnd), svg);
				}

				// The label font goes on g so the measured widths match the domain label; the SVG
				// text itself always uses the bold family.
				g.setFont(new Font("Arial", Font.BOLD, (int)((float)annoHeight * this.scale)));
				if(myLabel_p == Placement.Up) {
				    this.drawSvgText((int)((float)annoHeight * this.scale), myAverage * (double)this.scale - (double)g.getFontMetrics().stringWidth(labelText) / 2.0D,
                                (double)x2 * (double)this.scale - (double)this.barHalfHeight * (double)this.scale - (double)g.getFontMetrics().getLeading() - (double)g.getFontMetrics().getDescent(),
                                labelText, svg);
				} else if(myLabel_p == Placement.Center) {
				    this.drawSvgText((int)((float)annoHeight * this.scale), myAverage * (double)this.scale - (double)g.getFontMetrics().stringWidth(labelText) / 2.0D,
                                (double)x2 * (double)this.scale  + (double)g.getFontMetrics().getHeight() / 3.0D, labelText, svg);
				} else if(myLabel_p == Placement.Down) {
				    this.drawSvgText((int)((float)annoHeight * this.scale), myAverage * (double)this.scale - (double)g.getFontMetrics().stringWidth(labelText) / 2.0D,
                                (double)this.barHalfHeight * (double)this.scale + (double)x2 * (double)this.scale + (double)g.getFontMetrics().getLeading() + (double)g.getFontMetrics().getAscent(),
                                labelText, svg);
				}
			    } else if(k1.getType() == FeatureType.Site) {
				st = k1.getTokens();
				this.drawSvgSite(r1.getVertical(), st.nextToken(), st.nextToken(), k1.getStart(), k1.getEnd(), Integer.parseInt(st.nextToken()), Boolean.valueOf(st.nextToken()).booleanValue(), k1.getColor(), g, svg);
			    } else if(k1.getType() == FeatureType.Note) {
				st = k1.getTokens();
				String label = st.nextToken();
				annoHeight = Integer.parseInt(st.nextToken());
				Placement style = Placement.valueOf(st.nextToken());
				String text_angle = st.nextToken();
				int start = k1.getStart();
				int end = k1.getEnd();
				Color cl = k1.getColor();
				// The family string names the face the SVG viewer should use for each style. It
				// stays the plain face when no style matches, while g keeps its current font.
				String font_family = "'ArialMT'";
				if(style == Placement.Bold) {
				    g.setFont(new Font("Arial", Font.BOLD, (int)((float)annoHeight * this.scale)));
				    font_family = "'Arial-BoldMT'";
				} else if(style == Placement.Italic) {
				    g.setFont(new Font("Arial", Font.ITALIC, (int)((float)annoHeight * this.scale)));
				    font_family = "'Arial-ItalicMT'";
				} else if(style == Placement.Plain) {
				    g.setFont(new Font("Arial", Font.PLAIN, (int)((float)annoHeight * this.scale)));
				    font_family = "'ArialMT'";
				} else if(style == Placement.Bold_Italic) {
				    g.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, (int)((float)annoHeight * this.scale)));
				    font_family = "'ArialNarrow-BoldItalic'";
				}

				FontMetrics fm = g.getFontMetrics();
				// The half panel size is added directly here, because svgElementNote writes its
				// transform without the helpers' shift.
				double xText = (double)this.getWidth()/2.0D + (double)(start * this.scale * this.pixelsPerUnit - 300.0D  * this.scale);
				double yText = (double)this.getHeight()/2.0D + (double)(x2 - end) * (double)this.scale;
				// The note's font size after scaling, written out as the SVG font-size.
				int fontsize = (int) ((float)annoHeight * this.scale);
                this.svgElementNote(text_angle, xText, yText, fontsize, font_family, fm, label, cl, svg);
			    }

			    k1.setAttachment(an);
			}
		    }
		}
	    } catch (ParserConfigurationException ex) {
		ex.printStackTrace();
	    }
	    // The file is opened only after the document is built; FileOutputStream throws
	    // FileNotFoundException, an IOException, when the path cannot be opened.
	    PrintWriter out = new PrintWriter(new FileOutputStream(fileName));
	    OutputFormat of = new OutputFormat("xml","UTF-8",true);
	    XMLSerializer serial = new XMLSerializer(out, of);
	    // Serialises the whole tree, including the svg root, through the writer.
	    serial.serialize(this.svgDocument);

	    out.close();
    }

    // xText and yText are already in SVG coordinates (origin at the top-left corner)
    private void svgElementNote(String text_angle, double xText, double yText, int fontsize, String font_family, FontMetrics fm, String label, Color color, Element svg){
	Element note = this.svgDocument.createElement("text");
	svg.appendChild(note);
	note.setAttribute("fill", DialogLauncher.toHex(color));
	note.setAttribute("font-family", font_family);
	// At "0" there is no turn: the baseline start is half the width left of the centre and a
	// quarter line height below it.
	if( text_angle.equals("0")){
	    note.setAttribute("font-size", String.valueOf(fontsize));
	    note.setAttribute("transform", "matrix(1 0 0 1 "+
                    (float)(xText-(double)fm.stringWidth(label)/2.0D)+
                    " "+ (float)(yText+(double)fm.getHeight()/4.0D)+")");
	}else if( text_angle.equals("45")){
	    // matrix(1 -1 1 1) turns 45 degrees counter-clockwise on screen but also enlarges by
	    // sqrt(2), so the font size is divided by sqrt(2) to keep the drawn size; size 20 becomes
	    // about 14.14.
	    note.setAttribute("font-size", String.valueOf(fontsize/Math.sqrt(2.0)));
	    note.setAttribute("transform", "matrix(1 -1 1 1 "+
                    (float)(xText-((double)fm.stringWidth(label)/2.0D -(double)fm.getHeight()/4.0D)/Math.sqrt(2.0))+
                    " "+ (float)(yText+((double)fm.stringWidth(label)/2.0D +(double)fm.getHeight()/4.0D)/Math.sqrt(2.0))+")");
	}else if(text_angle.equals("90")){
	    note.setAttribute("font-size", String.valueOf(fontsize) );
	    // matrix(0 -1 1 0) is a pure 90-degree counter-clockwise turn, so the size is kept, and
	    // the offset (-w / 2, h / 4) becomes (h / 4, w / 2).
	    note.setAttribute("transform", "matrix(0 -1 1 0 "+
                    (float)(xText+(double)fm.getHeight()/4.0D)+
                    " "+ (float)(yText+(double)fm.stringWidth(label)/2.0D)+")");
	}else if(text_angle.equals("135")){
	    note.setAttribute("font-size", String.valueOf(fontsize/Math.sqrt(2.0)) );
	    // The 135-degree matrices also enlarge by sqrt(2), which is why the font size above is
	    // divided.
	    note.setAttribute("transform", "matrix(-1 -1 1 -1 "+
                    (float)(xText+((double)fm.stringWidth(label)/2.0D +(double)fm.getHeight()/4.0D)/Math.sqrt(2.0))+
                    " "+ (float)(yText+((double)fm.stringWidth(label)/2.0D -(double)fm.getHeight()/4.0D)/Math.sqrt(2.0))+")");
	}else if(text_angle.equals("-45")){
	    note.setAttribute("font-size", String.valueOf(fontsize/Math.sqrt(2.0)) );
	    // matrix(1 1 -1 1) turns 45 degrees clockwise on screen, matching drawRows' rotate by pi /
	    // 4 for "-45".
	    note.setAttribute("transform", "matrix(1 1 -1 1 "+
                    (float)(xText-((double)fm.stringWidth(label)/2.0D +(double)fm.getHeight()/4.0D)/Math.sqrt(2.0))+
                    " "+ (float)(yText-((double)fm.stringWidth(label)/2.0D -(double)fm.getHeight()/4.0D)/Math.sqrt(2.0))+")");
	}else if(text_angle.equals("-90")){
	    note.setAttribute("font-size", String.valueOf(fontsize));
	    // A pure 90-degree clockwise turn; the offset becomes (-h / 4, -w / 2).
	    note.setAttribute("transform", "matrix(0 1 -1 0 "+
                    (float)(xText-(double)fm.getHeight()/4.0D)+
                    " "+ (float)(yText-(double)fm.stringWidth(label)/2.0D)+")");
	}else if( text_angle.equals("-135")){
	    note.setAttribute("font-size", String.valueOf(fontsize/Math.sqrt(2.0)));
	    note.setAttribute("transform", "matrix(-1 1 -1 -1 "+
                    (float)(xText+((double)fm.stringWidth(label)/2.0D -(double)fm.getHeight()/4.0D)/Math.sqrt(2.0))+
                    " "+ (float)(yText-((double)fm.stringWidth(label)/2.0D +(double)fm.getHeight()/4.0D)/Math.sqrt(2.0))+")");
	}
	// The text content is set last, so an angle that matches no branch still yields a text
	// element, only without font-size or transform.
	note.setTextContent(label);
    }

    /**
     * Renders the rows into a size_px by size_py image and writes it in the named format. scale
     * becomes size_px / 1000, so a 2000-pixel-wide export draws at scale 2. The on-screen zoom is
     * saved and set back at the end. For "SVG" the rows are still rasterised first, because
     * writeSvg reuses the maxRowValue and row state that drawRows leaves. A file that cannot be
     * written throws its IOException to the caller.
     */
    final void exportImage(int size_px, int size_py, String fileName, String imageFormat) throws IOException {
        float savedScale = this.scale;

        try {
            // The export scale depends only on the width: an 800 by 600 export draws at 0.8, and
            // the height only sets the canvas size around the centred drawing.
            this.scale = (float)size_px / 1000.0F;
            // ABGR keeps an alpha channel for formats that store one; JPEG has none, so JPG gets a
            // three-byte BGR image instead.
            BufferedImage image = new BufferedImage(size_px, size_py, BufferedImage.TYPE_4BYTE_ABGR);
            if(imageFormat.equals("JPG")) {
                image = new BufferedImage(size_px, size_py, BufferedImage.TYPE_3BYTE_BGR);
            }

            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
            g.setFont(new Font("Arial", Font.BOLD, this.fontSize));
            g.setBackground(Color.white);
            // The canvas is filled before the origin moves, so 0, 0 here is the image corner.
            g.fillRect(0, 0, size_px, size_py);
            // The origin moves to the image centre, as in paint, so drawRows works in the same
            // centred coordinates.
            g.translate(size_px / 2, size_py / 2);
            this.drawRows(g);
            g.dispose();
            image.flush();
            // The format string picks the writer: the two TIFF names go to TiffOutput with 600 or
            // 300 as its third argument, "SVG" goes to writeSvg, and anything else goes straight
            // to ImageIO as a format name such as "PNG".
            if(imageFormat.equals("TIFF600dpi")) {
                new TiffOutput(image, fileName, 600);
            } else if(imageFormat.equals("TIFF300dpi")) {
                new TiffOutput(image, fileName, 300);
            } else if(imageFormat.equals("SVG")){
                this.writeSvg(g,fileName);
            } else {
                ImageIO.write(image, imageFormat, new File(fileName));
            }
        } finally {
            // The caller's zoom comes back here, after an IOException as well.
            this.scale = savedScale;
        }
    }

    /**
     * Adds one step to the scale, then grows the panel to 1000 * scale wide with a 4:3 height if
     * it is narrower than that; it never shrinks it. From scale 1 on a 720-wide panel, scale
     * becomes 1.1 and the size 1100 by 825.
     */
    final void zoomIn() {
        this.increaseScale();
        if((float)this.getWidth() < 1000.0F * this.scale) {
            int s_x = (int)(1000.0F * this.scale);
            int s_y = (int)((double)s_x * 3.0D / 4.0D);
            this.setSize(s_x, s_y);
            this.setPreferredSize(new Dimension(s_x, s_y));
        }

        this.repaint();
    }

    /**
     * Steps down only while 300 * (scale - step) stays above 200, that is while the new scale
     * would exceed about 0.667: at 0.8 it goes to 0.7 with a 700 by 525 panel, and at 0.7 it
     * stops. The panel is resized to match and placed at half its own size.
     */
    final void zoomOut() {
        if(300.0D * (this.scale - this.scaleStep) > 200.0D) {
            this.decreaseScale();
            int s_x = (int)(1000.0F * this.scale);
            int s_y = (int)((double)s_x * 3.0D / 4.0D);
            this.setSize(s_x, s_y);
            this.setPreferredSize(new Dimension(s_x, s_y));
            this.setLocation(s_x / 2, s_y / 2);
            this.repaint();
        }

    }

    /**
     * Sets scale and size together without the 1000-pixel rule that zoomIn and zoomOut apply, so
     * the caller chooses both.
     */
    final void setView(int x, int y, float in_scale) {
        this.scale = in_scale;
        this.setSize(x, y);
        this.setPreferredSize(new Dimension(x, y));
        this.repaint();
    }

    final void increaseScale() {
        // No upper bound is checked; zoomIn only grows the panel to fit.
        this.scale += this.scaleStep;
    }

    public final void decreaseScale() {
        // No lower bound is checked here; zoomOut does its own check before calling.
        this.scale -= this.scaleStep;
    }

    public final float getScale() {
        return this.scale;
    }

    // Moves the site or note under the cursor to the cursor, or moves the row whose domain or bar is under it.
    static void dragItemAt(ExportableImage panel, MouseEvent event) {
        // The mouse position is moved into the centred space drawRows uses, matching the hit boxes
        // from the last paint.
        int x = event.getX() - panel.getWidth() / 2;
        int y = event.getY() - panel.getHeight() / 2;
        boolean moved = false;
        // Rows are tried in list order and the method returns after the first move, so one drag
        // event moves at most one item.
        for (int row = 0; row < panel.rows.size(); row++) {
            Protein protein = (Protein) panel.rows.get(row);
            LinkedList features = protein.getComponents();
            for (Iterator it = features.iterator(); it.hasNext();) {
                Feature feature = (Feature) it.next();
                // Every feature needs an attachment here; drawRows stores one on each pass.
                if (!feature.getAttachment().contains(x, y)) {
                    continue;
                }
                // A Domain hit moves its whole row. A hit on a feature of any other type ends the
                // search without changing anything.
                if (feature.getType() != FeatureType.Note && feature.getType() != FeatureType.Site) {
                    if (feature.getType() == FeatureType.Domain) {
                        // Inverse of the drawing's y = -vertical * scale: a cursor 90 pixels above
                        // the centre at scale 1.5 gives vertical 60. The int cast truncates toward
                        // zero.
                        int vertical = (int) (-y / panel.scale);
                        protein.setVertical(vertical);
                        panel.selectedRow = row;
                        panel.selectedY = vertical;
                    }
                } else {
                    // Inverse of x = start * scale * pixelsPerUnit - 300 * scale: at scale 1 with
                    // pixelsPerUnit 0.5, a cursor at -100 gives start 400. For a site this moves
                    // only the label and leader ends, since the tick positions live in its token.
                    feature.setStart((int) ((x + 300.0 * panel.scale) / panel.pixelsPerUnit / panel.scale));
                    // Inverse of y = (-vertical - end) * scale: with vertical 50 at scale 1 and
                    // the cursor at -80, end becomes 30, the height above the row.
                    feature.setEnd((int) (-protein.getVertical() - y / panel.scale));
                }
                panel.repaint();
                moved = true;
                break;
            }
            // The bar itself is tested only when none of the row's features was hit, so features
            // lying on the bar take the drag.
            if (!moved && protein.getExtra().contains(x, y)) {
                int vertical = (int) (-y / panel.scale);
                protein.setVertical(vertical);
                panel.selectedRow = row;
                panel.selectedY = vertical;
                panel.repaint();
                moved = true;
            }
            if (moved) {
                return;
            }
        }
    }
}
