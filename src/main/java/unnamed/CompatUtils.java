/*
 * Static helpers grouped in one abstract class: theme and text-appearance checks run before styled
 * attributes are read, XML font-family resources are parsed into provider or file font families,
 * and content-type strings are split into type, subtype and parameters. Other helpers push rope
 * nodes onto a balancing stack, merge text styles, and do small null, ordering and range checks.
 * The XML helpers share one convention: each parse step leaves the parser on the end tag of the
 * element it consumed, so the caller's next() moves to the following sibling. Failures are
 * reported through Logger.fail or exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.appcompat.widget.AppCompatCheckBox;

import iphone.pelvaFen.R;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class CompatUtils
{
    /**
     * Both theme checks run before the real attributes are read, so a bad theme is reported before
     * any value is used. The caller owns the returned TypedArray and must recycle it.
     */
    public static TypedArray obtainStyledAttributesChecked(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearanceResIds) {
        checkMaterialTheme(context, set, defStyleAttr, defStyleRes);
        checkTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, textAppearanceResIds);
        return context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * With no ids given, index 0 of the enforcement array must hold a resource. Otherwise each
     * value in textAppearanceResIds is an index into attrs, and every one of them must resolve to
     * a resource id. For example, ids {3, 5} pass only if attrs[3] and attrs[5] both resolve. Both
     * arrays are recycled before Logger.fail is reached.
     */
    public static void checkTextAppearance(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearanceResIds) {
        TypedArray typedArray =
                context.obtainStyledAttributes(set, MaterialStyleables.THEME_ENFORCEMENT, defStyleAttr, defStyleRes);
        if (!typedArray.getBoolean(2, false)) {
            // Text appearance enforcement is off, nothing to check.
            typedArray.recycle();
            return;
        }

        boolean textAppearanceSet = false;

        if (textAppearanceResIds.length == 0) {
            textAppearanceSet = typedArray.getResourceId(0, -1) != -1;
        } else {
            TypedArray componentArray = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
            textAppearanceSet = true;
            for (int textAppearanceResId : textAppearanceResIds) {
                // -1 is the sentinel for "not set", because getResourceId returns the default when
                // the attribute is absent.
                if (componentArray.getResourceId(textAppearanceResId, -1) == -1) {
                    textAppearanceSet = false;
                    break;
                }
            }

            componentArray.recycle();
        }

        typedArray.recycle();

        if (textAppearanceSet) {
            return;
        }

        Logger.fail("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
    }

    /**
     * The Material attributes are required only when enforcement index 1 is true and the theme
     * lacks isMaterialTheme or sets it to boolean false. The AppCompat attributes are checked in
     * every case.
     */
    public static void checkMaterialTheme(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray =
                context.obtainStyledAttributes(set, MaterialStyleables.THEME_ENFORCEMENT, defStyleAttr, defStyleRes);
        boolean isMaterialTheme = typedArray.getBoolean(1, false);
        typedArray.recycle();

        if (isMaterialTheme) {
            TypedValue value = new TypedValue();
            if (!context.getTheme().resolveAttribute(R.attr.isMaterialTheme, value, true)
                    || value.type == TypedValue.TYPE_INT_BOOLEAN && value.data == 0) {
                checkThemeAttributes(context, MATERIAL_THEME_ATTRS, "Theme.MaterialComponents");
            }
        }

        checkThemeAttributes(context, APP_COMPAT_THEME_ATTRS, "Theme.AppCompat");
    }

    /**
     * The loop stops at the first attribute the current theme does not define. The array is
     * recycled before the failure is reported, so it is released on both paths.
     */
    public static void checkThemeAttributes(Context context, int[] attrsToCheck, String className) {
        TypedArray typedArray = context.obtainStyledAttributes(attrsToCheck);
        for (int i = 0; i < attrsToCheck.length; i++) {
            if (!typedArray.hasValue(i)) {
                typedArray.recycle();
                Logger.fail("The style on this component requires your app theme to be "
                        + className + " (or a descendant).");
                return;
            }
        }

        typedArray.recycle();
    }

    /**
     * Same reference, including two nulls, gives 0. A null sorts before any non-null value. Two
     * non-null values fall through to first's own compareTo.
     */
    public static int compareNullsFirst(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }


    /**
     * A null start entry means timing was never started, so nothing is recorded. The end time uses
     * elapsedRealtime, which keeps counting through device sleep.
     */
    public static void recordTiming(TimingRecorder recorder, TimingEntry start, String... lifecycleMethodNames) {
        if (start == null) {
            return;
        }
        recorder.record(start, SystemClock.elapsedRealtime(), lifecycleMethodNames);
    }

    /**
     * Zero passes. Any negative value throws, and the message includes the field name and the
     * offending value.
     */
    public static void requireNonNegative(long value, String fieldName) {
        if (value < 0) {
            throw new IllegalArgumentException(fieldName + " (" + value + ") must be >= 0");
        }
    }

    /**
     * Empty default hook; it does nothing unless a subclass overrides it.
     */
    public void onDetach() {}

    public void onReset() {}



    /**
     * Both tag checks call getName only after the event type matches, because getName has a name
     * only on start and end tags.
     */
    public static boolean isStartTag(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(name);
    }

    public static boolean isEndTag(XmlPullParser parser, String name) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_TAG && parser.getName().equals(name);
    }

    /**
     * Precondition: the parser sits on a START_TAG. It returns on the matching END_TAG. For
     * <a><b/></a> starting at a, depth goes 2 at b's start, 1 at b's end and 0 at a's end.
     */
    public static void skipSubtree(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int next = parser.next();
            if (next == XmlPullParser.START_TAG) {
                depth++;
            } else if (next == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    /**
     * Skips to the first start tag, which must be font-family, or it throws. A provider authority
     * and package select the provider path; otherwise the element's <font> children become file
     * entries. Unknown child elements are skipped whole.
     */
    public static FontFamilyEntry parseFontFamily(XmlResourceParser parser, Resources resources) throws IOException, XmlPullParserException {
        int next;
        do {
            next = parser.next();
        } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT);

        if (next != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        parser.require(XmlPullParser.START_TAG, null, "font-family");
        if (parser.getName().equals("font-family")) {
            TypedArray familyAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.FONT_FAMILY);

            String authority = familyAttrs.getString(0);
            String providerPackage = familyAttrs.getString(5);
            String query = familyAttrs.getString(6);
            String fallbackQuery = familyAttrs.getString(2);

            int certsResId = familyAttrs.getResourceId(1, 0);
            int strategy = familyAttrs.getInteger(3, 1);
            int timeoutMs = familyAttrs.getInteger(4, 500);
            String systemFontFamily = familyAttrs.getString(7);

            familyAttrs.recycle();

            // When fallback children exist they win, and the query and fallback-query attributes
            // are ignored.
            if (authority != null && providerPackage != null) {
                List certs = loadBase64Arrays(resources, certsResId);
                ArrayList providerFallbacks = new ArrayList();
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) continue;
                    if (parser.getName().equals("fallback")) {
                        TypedArray fallbackAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.FONT_FAMILY_FALLBACK);
                        ProviderRequest request;
                        try {
                            String fbAuthority = fallbackAttrs.getString(0);
                            String fbQuery = fallbackAttrs.getString(1);
                            String fbSystemFamily = fallbackAttrs.getString(2);
                            // The fallback's first attribute is required, and it is passed to
                            // ProviderRequest in the query slot. recycle runs in finally, so it
                            // happens even when this throws.
                            if (fbAuthority == null)
                                throw new XmlPullParserException("query attribute must be set in fallback element");

                            // Consumes anything nested inside <fallback> until its own end tag, so
                            // the outer loop resumes at the next sibling.
                            while (parser.next() != XmlPullParser.END_TAG) {
                                skipSubtree(parser);
                            }
                            request = new ProviderRequest(authority, providerPackage, fbAuthority, certs, fbQuery, fbSystemFamily);
                        } finally {
                            fallbackAttrs.recycle();
                        }
                        providerFallbacks.add(request);
                    } else {
                        skipSubtree(parser);
                    }
                }

                if (!providerFallbacks.isEmpty()) {
                    return new ProviderFontFamily(providerFallbacks, strategy, timeoutMs, systemFontFamily);
                }
                // Without fallback children, the query becomes the first request, and the optional
                // fallback query is added second in that order.
                if (query != null) {
                    providerFallbacks.add(new ProviderRequest(authority, providerPackage, query, certs, null, null));
                    if (fallbackQuery != null) {
                        providerFallbacks.add(new ProviderRequest(authority, providerPackage, fallbackQuery, certs, null, null));
                    }
                    return new ProviderFontFamily(providerFallbacks, strategy, timeoutMs, systemFontFamily);
                }
                Logger.fail("The provider font XML requires query attribute or fallback children.");
                return null;
            }

            // File-font path: each <font> child becomes one FontFileEntry. An empty family returns
            // null rather than an empty family.
            ArrayList fonts = new ArrayList();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("font")) {
                    TypedArray fontAttrs = resources.obtainAttributes(Xml.asAttributeSet(parser),
                            FontStyleables.FONT_FAMILY_FONT);
                    // For each property the index with the higher number is preferred when
                    // present, and the lower one is the alternate. Defaults are weight 400, not
                    // italic and TTC index 0. Italic is true only when the stored int is exactly
                    // 1.
                    int weightAttr = fontAttrs.hasValue(8) ? 8 : 1;
                    int weight = fontAttrs.getInt(weightAttr, 400);
                    int italicAttr = fontAttrs.hasValue(6) ? 6 : 2;
                    boolean isItalic = 1 == fontAttrs.getInt(italicAttr, 0);
                    int ttcIndexAttr = fontAttrs.hasValue(9) ? 9 : 3;
                    int variationSettingsAttr = fontAttrs.hasValue(7) ? 7 : 4;
                    String variationSettings = fontAttrs.getString(variationSettingsAttr);
                    int ttcIndex = fontAttrs.getInt(ttcIndexAttr, 0);
                    int resIdIndex = fontAttrs.hasValue(5) ? 5 : 0;
                    int fontResId = fontAttrs.getResourceId(resIdIndex, 0);
                    // The family name is read from the same index as the resource id, so it is set
                    // when that attribute holds a string.
                    String familyName = fontAttrs.getString(resIdIndex);
                    fontAttrs.recycle();
                    while (parser.next() != XmlPullParser.END_TAG) {
                        skipSubtree(parser);
                    }
                    fonts.add(new FontFileEntry(weight, ttcIndex, fontResId, familyName, variationSettings, isItalic));
                    continue;
                }
                skipSubtree(parser);
            }

            if (fonts.isEmpty()) {
                return null;
            }
            return new FontFileFamily((FontFileEntry[]) fonts.toArray(new FontFileEntry[0]));
        }

        skipSubtree(parser);
        return null;
    }

    /**
     * A resource id of 0 or an empty typed array gives an empty list. If the first item is a
     * reference, the array is treated as an array of string arrays, and each referenced array
     * becomes one certificate set; zero ids are skipped. Otherwise the array itself is one set of
     * strings. Each string is Base64-decoded to bytes.
     */
    public static List loadBase64Arrays(Resources resources, int certsResId) {
        if (certsResId == 0) {
            return Collections.<List<byte[]>>emptyList();
        }

        TypedArray typedArray = resources.obtainTypedArray(certsResId);
        try {
            if (typedArray.length() == 0) {
                return Collections.<List<byte[]>>emptyList();
            }

            List<List<byte[]>> certSets = new ArrayList<>();
            if (typedArray.getType(0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int certsId = typedArray.getResourceId(i, 0);
                    if (certsId != 0) {
                        List<byte[]> certs = new ArrayList<>();
                        for (String cert: resources.getStringArray(certsId)) {
                            certs.add(Base64.decode(cert, Base64.DEFAULT));
                        }
                        certSets.add(certs);
                    }
                }
            } else {
                List<byte[]> certs = new ArrayList<>();
                for (String cert: resources.getStringArray(certsResId)) {
                    certs.add(Base64.decode(cert, Base64.DEFAULT));
                }
                certSets.add(certs);
            }
            return certSets;
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * With no base style, a single id returns the map's own object, not a copy, and several ids
     * are merged into a fresh TextStyle in array order. With a base style, each mapped style is
     * inherited into it in place. A null style with null or empty ids returns null. Missing ids
     * pass null to inherit.
     */
    public static TextStyle resolveStyle(TextStyle style, String[] styleIds, Map styleMap) {
        if (style == null) {
            if (styleIds == null) {
                return null;
            }
            if (styleIds.length == 1) {
                return (TextStyle) styleMap.get(styleIds[0]);
            }
            if (styleIds.length > 1) {
                TextStyle chainedStyle = new TextStyle();
                for (int i = 0; i < styleIds.length; i++) {
                    chainedStyle.inherit((TextStyle) styleMap.get(styleIds[i]));
                }
                return chainedStyle;
            }
        } else {
            if (styleIds != null && styleIds.length == 1) {
                style.inherit((TextStyle) styleMap.get(styleIds[0]));
                return style;
            }
            if (styleIds != null && styleIds.length > 1) {
                for (int i = 0; i < styleIds.length; i++) {
                    style.inherit((TextStyle) styleMap.get(styleIds[i]));
                }
            }
        }
        return style;
    }


    /**
     * The style ordinal is shifted by one, so ordinals 1 and 2 map to 7 and every other ordinal
     * maps to 23.
     */
    public static int resolveLineBreakStrategy(TextLayoutParams widgetLayout) {
        int lineBreakStyle = TextLayoutParams.styleOrdinal(widgetLayout);
        switch (lineBreakStyle - 1) {
            case 0:
            case 1:
                return 7;
            default:
                return 23;
        }
    }

    /**
     * Returns the first attribute whose local name matches exactly, ignoring namespaces, or null
     * when none matches.
     */
    public static String getAttributeValue(XmlPullParser parser, String attribute) {
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if (parser.getAttributeName(i).equals(attribute)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    public static ContentType parseContentType(String str) {
        // getClass() forces a NullPointerException for a null input before any matching.
        str.getClass();

        RegexMatch typeMatch = ContentType.TYPE_SUBTYPE.matchAt(0, str);
        if (typeMatch == null) {
            Logger.fail("No subtype found for: \"" + str + '\"');
            return null;
        }

        // Type and subtype come from match groups 1 and 2. They are lowercased with Locale.ROOT so
        // the result does not depend on the device locale.
        String type = ((String) ((GroupValueList) typeMatch.groupValues()).get(1)).toLowerCase(Locale.ROOT);
        type.getClass();
        String subtype = ((String) ((GroupValueList) typeMatch.groupValues()).get(2)).toLowerCase(Locale.ROOT);
        subtype.getClass();
        ArrayList arrayList = new ArrayList();
        int end = typeMatch.range().last;
        int start;
        // Each pass starts matching one past the last index of the previous match. Parameters are
        // stored as a flat name, value list. Reaching the end of the string returns the result; a
        // position where no parameter matches throws.
        while (true) {
            start = end + 1;
            if (start >= str.length()) {
                return new ContentType(str, type, subtype, (String[]) arrayList.toArray(new String[0]));
            }
            RegexMatch parameterMatch = ContentType.PARAMETER.matchAt(start, str);
            if (parameterMatch == null) {
                break;
            }

            GroupCollection groups = parameterMatch.groups;
            RegexGroup nameGroup = groups.get(1);
            String name = nameGroup != null ? nameGroup.value : null;
            // A match without a name group consumes text, for example a separator, and adds
            // nothing.
            if (name == null) {
                end = parameterMatch.range().last;
                continue;
            }

            RegexGroup valueGroup = groups.get(2);
            String value = valueGroup != null ? valueGroup.value : null;
            // Group 3 supplies the value when group 2 is absent. A group-2 value wrapped in single
            // quotes loses them only when longer than 2, so 'abc' becomes abc while '' stays as it
            // is.
            if (value == null) {
                RegexGroup matchGroup = groups.get(3);
                matchGroup.getClass();
                value = matchGroup.value;
            } else if (StringChecks.startsWith(value, '\'') && value.length() > 0
                    && CharChecks.charEquals(value.charAt(value.length() - 1), '\'', false) && value.length() > 2) {
                value = value.substring(1, value.length() - 1);
            }

            arrayList.add(name);
            arrayList.add(value);

            end = parameterMatch.range().last;
        }

        throw new IllegalArgumentException(("Parameter is not formatted correctly: \"" + str.substring(start) + "\" for: \"" + str + '\"').toString());
    }

    public static void setCheckBoxTint(AppCompatCheckBox checkBox, int color) {
        // SRC_IN paints the single tint color through the button drawable's alpha, so the shape
        // stays and its colors are replaced. valueOf applies the color to every state.
        checkBox.setSupportButtonTintMode(PorterDuff.Mode.SRC_IN);
        checkBox.setSupportButtonTintList(ColorStateList.valueOf(color));
    }

    public static final StringToken wrapString(String string) {
        // A null string throws NullPointerException here instead of creating a token.
        string.getClass();
        return new StringToken(string);
    }

    public static void checkRoundingNecessary(boolean roundingIsNecessary) {
        // Throws only when the argument is false; true returns normally.
        if (!roundingIsNecessary) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }


    /**
     * Balanced trees go onto the stack. If the top of the stack is too short for the tree's length
     * bin, the short entries are popped and concatenated first. The merged node then keeps
     * absorbing stack entries until the top is long enough to stand beside it. Unbalanced ropes
     * are split into left and right and pushed in that order, which keeps byte order.
     */
    public static void pushRopeNode(ByteSequence tree, ArrayDeque stack) {
        if (tree.isBalanced()) {
            int length = tree.size();
            int[] minLengths = RopeSequence.MIN_LENGTH_BY_DEPTH;
            // binarySearch returns -(insertion point) - 1 on a miss, so -(r + 1) - 1 is the index
            // of the largest minimum not above length. With a table 1, 2, 3, 5, 8 and length 4, r
            // is -4, giving bin 2, whose minimum 3 is at most 4.
            int depthBin = Arrays.binarySearch(minLengths, length);
            if (depthBin < 0) {
                depthBin = -(depthBin + 1) - 1;
            }
            int nextBinMin = RopeSequence.minLength(depthBin + 1);
            if (stack.isEmpty() || ((ByteSequence)stack.peek()).size() >= nextBinMin) {
                stack.push(tree);
                return;
            }
            int binMin = RopeSequence.minLength(depthBin);
            ByteSequence left = (ByteSequence)stack.pop();
            // Entries shorter than this bin's minimum are joined left to right, the earlier-pushed
            // entry on the left, so concatenation order matches push order.
            while (!stack.isEmpty() && ((ByteSequence)stack.peek()).size() < binMin) {
                left = new RopeSequence((ByteSequence)stack.pop(), left);
            }
            RopeSequence node = new RopeSequence(left, tree);
            // The merged node's bin is recomputed on every pass because each absorption makes it
            // longer.
            while (!stack.isEmpty()) {
                int size = node.totalLength;
                int[] nodeMinLengths = RopeSequence.MIN_LENGTH_BY_DEPTH;
                int nodeDepthBin = Arrays.binarySearch(nodeMinLengths, size);
                if (nodeDepthBin < 0) {
                    nodeDepthBin = -(nodeDepthBin + 1) - 1;
                }
                int nodeNextBinMin = RopeSequence.minLength(nodeDepthBin + 1);
                if (((ByteSequence)stack.peek()).size() >= nodeNextBinMin) {
                    break;
                }
                node = new RopeSequence((ByteSequence)stack.pop(), node);
            }
            stack.push(node);

        } else if (tree instanceof RopeSequence) {
            RopeSequence rope = (RopeSequence)tree;
            pushRopeNode(rope.left, stack);
            pushRopeNode(rope.right, stack);

        } else {
            Logger.fail("Has a new type of ByteString been created? Found " + tree.getClass());
        }
    }

    public static SimpleJob createEmptyInstance() {
        return new SimpleJob(null);
    }




    public static final SelectorTask SELECTOR_TASK = new SelectorTask(18);
    /**
     * checkThemeAttributes requires the theme to define every attribute listed in these two
     * arrays.
     */
    public static final int[] APP_COMPAT_THEME_ATTRS = new int[] {R.attr.colorPrimary};
    public static final int[] MATERIAL_THEME_ATTRS = new int[] {R.attr.colorPrimaryVariant};
    public static final SelectorAction SELECTOR_ACTION = new SelectorAction(19);
    public static final SelectorHandler SELECTOR_HANDLER = new SelectorHandler(11);
}
