/*
 * Turns a color state list XML resource into a ColorStateList. createFromXml moves the parser to
 * the first start tag and checks that it is a selector. Then inflate reads each direct item child
 * into a state spec and an alpha-adjusted color. Both steps share one XmlPullParser and the
 * AttributeSet view of it, so the parser's position decides whose attributes are read. The result
 * keeps items in document order, with stateSpecs[i] paired to colors[i].
 */
package android.support.v7.content.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static methods. createFromXml is the entry point, and inflate expects the parser to
 * stand on the selector start tag.
 */
final class AppCompatColorStateListInflater {
    /**
     * Parses a color state list resource whose root tag must be "selector"; any other root throws.
     */
    public static ColorStateList createFromXml(Resources resources, XmlPullParser xmlPullParser, Resources.Theme theme) throws XmlPullParserException, IOException {
        // The AttributeSet follows the parser, so inside inflate it describes whichever tag the
        // parser is on at that moment, which is the current item.
        AttributeSet attrs = Xml.asAttributeSet(xmlPullParser);
        int next;
        // Skip ahead to the first start tag or the end of the document
        do {
            next = xmlPullParser.next();
        } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT);
        if (next != XmlPullParser.START_TAG) {
            // An empty document, or one holding only text and comments, reaches the end with no
            // start tag and throws here.
            throw new XmlPullParserException("No start tag found");
        }
        String name = xmlPullParser.getName();
        if (name.equals("selector")) {
            return inflate(resources, xmlPullParser, attrs, theme);
        }
        throw new XmlPullParserException(xmlPullParser.getPositionDescription() + ": invalid color state list tag " + name);
    }

    /**
     * Reads the "item" children of the current selector. Each item gives one state spec and one
     * color, kept in matching order.
     */
    private static ColorStateList inflate(Resources resources, XmlPullParser xmlPullParser, AttributeSet attributeSet, Resources.Theme theme) throws XmlPullParserException, IOException {
        // Only direct children are read. Deeper start tags are skipped, and an END_TAG above
        // this depth ends the selector.
        int innerDepth = xmlPullParser.getDepth() + 1;
        // Both arrays start with room for 20 entries. The copies at the end cut them to listSize.
        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[20];
        int listSize = 0;
        while (true) {
            // Each pass reads one event. Text, comments and tags with other names fall through,
            // and the loop moves on.
            int next = xmlPullParser.next();
            if (next == XmlPullParser.END_DOCUMENT) {
                // A document that ends before the selector closes still returns the items read so
                // far.
                break;
            }
            int depth = xmlPullParser.getDepth();
            if (depth < innerDepth && next == XmlPullParser.END_TAG) {
                break;
            }
            if (next == XmlPullParser.START_TAG && depth <= innerDepth && xmlPullParser.getName().equals("item")) {
                int[] itemAttrs = R.styleable.ColorStateListItem;
                TypedArray typedArray;
                // Without a theme, attributes come from resources alone, so theme attribute
                // references are not resolved.
                if (theme == null) {
                    typedArray = resources.obtainAttributes(attributeSet, itemAttrs);
                } else {
                    typedArray = theme.obtainStyledAttributes(attributeSet, itemAttrs, 0, 0);
                }
                // An item without android:color comes out magenta rather than throwing.
                int color = typedArray.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
                float alphaMod = 1.0f;
                // If both alpha attributes are present, android:alpha wins.
                if (typedArray.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                    alphaMod = typedArray.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0f);
                } else if (typedArray.hasValue(R.styleable.ColorStateListItem_alpha)) {
                    alphaMod = typedArray.getFloat(R.styleable.ColorStateListItem_alpha, 1.0f);
                }
                // The typed array is released right after its reads, since the state loop below
                // reads the AttributeSet directly and not the array.
                typedArray.recycle();
                // Every attribute other than color and alpha is a state of the spec
                int attributeCount = attributeSet.getAttributeCount();
                // The array is sized for every attribute, so it cannot overflow even when none of
                // them is color or alpha.
                int[] stateSpec = new int[attributeCount];
                int stateSpecSize = 0;
                for (int index = 0; index < attributeCount; index++) {
                    int attributeNameResource = attributeSet.getAttributeNameResource(index);
                    // Attributes other than the two color and alpha ones are states. A true value
                    // gives the positive id, and any other value gives the negated id.
                    if (attributeNameResource != android.R.attr.color && attributeNameResource != android.R.attr.alpha && attributeNameResource != R.attr.alpha) {
                        stateSpec[stateSpecSize] = attributeSet.getAttributeBooleanValue(index, false) ? attributeNameResource : -attributeNameResource;
                        stateSpecSize++;
                    }
                }
                // Drops the unused tail. For example, an item with android:state_pressed="true",
                // android:state_enabled="false" and android:color fills two of three slots and is
                // trimmed to {state_pressed, -state_enabled}. An item with only a color gets an
                // empty spec.
                int[] trimmedStateSpec = StateSet.trimStateSet(stateSpec, stateSpecSize);
                // The item's own alpha is scaled and rounded. For example, alpha 255 with modifier
                // 0.5 gives 127.5, which rounds to 128.
                int modulatedColor = ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alphaMod));
                // The returned array replaces the old one, so later appends and the final copies
                // read the array that holds every entry.
                colorList = GrowingArrayUtils.append(colorList, listSize, modulatedColor);
                stateSpecList = GrowingArrayUtils.append(stateSpecList, listSize, trimmedStateSpec);
                // listSize counts the items and is the next free index in both arrays, which keeps
                // each color at the same index as its spec.
                listSize++;
            }
        }
        // An empty selector yields a ColorStateList with no states and no colors.
        int[] colors = new int[listSize];
        int[][] stateSpecs = new int[listSize][];
        // Copying only listSize entries drops the spare slots left over from the 20-entry start.
        System.arraycopy(colorList, 0, colors, 0, listSize);
        System.arraycopy(stateSpecList, 0, stateSpecs, 0, listSize);
        return new ColorStateList(stateSpecs, colors);
    }
}
