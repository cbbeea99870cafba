package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.Expression;
import com.ixvavel.sixninexiu.view.BitmapImageSpan;
import com.ixvavel.sixninexiu.view.ChatAnimationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Builds SpannableString with emoticons.
 * <p>
 * Emoticons are loaded from {@link ExpressionConstants}. Each emoticon is known by its code and by
 * its name; resource IDs can be looked up by code (located in {@link #resByCode}) or by name
 * (located in {@link #resByName}).
 * </p>
 * <p>
 * To enhance text you need to call {@link #applyEmoticonSpans(CharSequence)} with resulting
 * CharSequence containing appropriate ImageSpans.
 * </p>
 */
public class EmoticonSpanBuilder {

    /**
     * Created on the first getInstance() call; the constructor reads ExpressionConstants and
     * AppGlobals.context, so both must be ready before that call.
     */
    private static EmoticonSpanBuilder instance;

    BitmapFactory.Options o = new BitmapFactory.Options();
    /**
     * The array lengths are fixed here from the expression count at construction time.
     * loadExpressions walks the same list, so codes, names and resIds stay index-aligned.
     */
    private final int emoticonCount = ExpressionConstants.getInstance().expressions.size();
    public Integer[] resIds = new Integer[emoticonCount];

    private ArrayList<String> assetPaths = new ArrayList<String>();

    /**
     * A map of emoticon codes to their resource IDs.
     */
    private final HashMap<String, Integer> resByCode = new HashMap<String, Integer>();

    private final HashMap<String, Integer> resByName = new HashMap<String, Integer>();

    /**
     * Codes for emoticons.
     */
    private final String[] codes = new String[emoticonCount];

    private final String[] names = new String[emoticonCount];

    /**
     * Pattern used for recognizing emoticons in strings.
     */
    private final Pattern codePattern;

    private Pattern namePattern;

    /**
     * The context is captured once, when the instance is built. If AppGlobals.context is null at
     * that point, every span built later gets a null context.
     */
    private final Context context = AppGlobals.context;

    private EmoticonSpanBuilder() {

        // Order matters: both patterns read codes and names, so they must be filled before the
        // patterns are built.
        loadExpressions();
        codePattern = buildCodePattern();
        namePattern = buildNamePattern();
        loadAssetPaths();
    }

    /**
     * Builds a compiled {@link Pattern} that will match any smileys.
     */
    private Pattern buildCodePattern() {
        // The regular expression to match smileys (mapped from source text)
        StringBuilder patternString = new StringBuilder(codes.length * 3);
        // Alternatives are tried in list order at each position. If one code is a prefix of a
        // later code, the shorter code wins and the longer one never matches there.
        patternString.append('(');
        for (String s : codes) {
            // Quoting makes regex metacharacters in a code match literally.
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        // With an empty codes array, the '(' itself is replaced and the string becomes ")", which
        // Pattern.compile rejects.
        return Pattern.compile(patternString.toString());
    }

    private Pattern buildNamePattern() {
        // The regular expression to match smileys (mapped from source text)
        StringBuilder patternString = new StringBuilder(names.length * 3);
        patternString.append('(');
        for (String s : names) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        // Same construction as buildCodePattern. An empty names array yields ")" and a compile
        // error.
        return Pattern.compile(patternString.toString());
    }

    /**
     * Builds a HashMap between the emoticon names and their resource IDs.
     *
     * @return the HashMap of resource IDs/names.
     */
    private HashMap<String, Integer> buildNameResMap() {
        // Throws instead of building a partial map. When names repeat, the later entry's resource
        // replaces the earlier one.
        if (resIds.length != names.length) {
            throw new IllegalStateException("Smiley resource ID/name mismatch");
        }

        HashMap<String, Integer> nameResMap = new HashMap<String, Integer>(codes.length);
        for (int i = 0; i < codes.length; i++) {
            nameResMap.put(names[i], resIds[i]);
        }
        return nameResMap;
    }

    /**
     * Builds a HashMap between the emoticon codes and their resource IDs.
     *
     * @return the HashMap of resource IDs/strings.
     */
    private HashMap<String, Integer> buildCodeResMap() {
        // Throws on a length mismatch. When codes repeat, the later code's resource wins.
        if (resIds.length != codes.length) {
            throw new IllegalStateException("Smiley resource ID/text mismatch");
        }

        HashMap<String, Integer> codeResMap = new HashMap<String, Integer>(codes.length);
        for (int i = 0; i < codes.length; i++) {
            codeResMap.put(codes[i], resIds[i]);
        }
        return codeResMap;
    }

    /**
     * Returns single instance of the EmoticonSpanBuilder.
     *
     * @return EmoticonSpanBuilder instance.
     */
    public static EmoticonSpanBuilder getInstance() {
        if (instance == null) {
            instance = new EmoticonSpanBuilder();
        }
        return instance;
    }

    /**
     * Only codes whose trimmed name appears in this list are drawn animated by
     * applyGifEmoticonSpans. Any other code falls back to a static bitmap.
     */
    private void loadAssetPaths() {
        assetPaths.add("emoticon-res/imgface89.gif");
        assetPaths.add("emoticon-res/imgface90.gif");
        assetPaths.add("emoticon-res/imgface91.gif");
        assetPaths.add("emoticon-res/imgface92.gif");
        assetPaths.add("emoticon-res/imgface93.gif");
        assetPaths.add("emoticon-res/imgface94.gif");
        assetPaths.add("emoticon-res/imgface95.gif");
        assetPaths.add("emoticon-res/imgface96.gif");
        assetPaths.add("emoticon-res/imgface97.gif");
        assetPaths.add("emoticon-res/imgface98.gif");
        assetPaths.add("emoticon-res/imgface99.gif");
        assetPaths.add("emoticon-res/imgface100.gif");
        assetPaths.add("emoticon-res/imgface101.gif");
        assetPaths.add("emoticon-res/imgface102.gif");
        assetPaths.add("emoticon-res/imgface103.gif");
        assetPaths.add("emoticon-res/imgface104.gif");
        assetPaths.add("emoticon-res/imgface105.gif");
        assetPaths.add("emoticon-res/imgface106.gif");
        assetPaths.add("emoticon-res/imgface107.gif");
        assetPaths.add("emoticon-res/imgface108.gif");
        assetPaths.add("emoticon-res/imgface109.gif");
        assetPaths.add("emoticon-res/imgface110.gif");
        assetPaths.add("emoticon-res/imgface111.gif");
        assetPaths.add("emoticon-res/imgface112.gif");
        assetPaths.add("emoticon-res/imgface114.gif");
        assetPaths.add("emoticon-res/imgface115.gif");
        assetPaths.add("emoticon-res/imgface116.gif");
        assetPaths.add("emoticon-res/imgface117.gif");
        assetPaths.add("emoticon-res/imgface118.gif");
        assetPaths.add("emoticon-res/imgface119.gif");
        assetPaths.add("emoticon-res/imgface120.gif");
        assetPaths.add("emoticon-res/imgface121.gif");
        assetPaths.add("emoticon-res/imgface122.gif");
        assetPaths.add("emoticon-res/imgface123.gif");
        assetPaths.add("emoticon-res/imgface124.gif");
        assetPaths.add("emoticon-res/imgface125.gif");
        assetPaths.add("emoticon-res/imgface126.gif");
        assetPaths.add("emoticon-res/imgface127.gif");
        assetPaths.add("emoticon-res/imgface128.gif");
        assetPaths.add("emoticon-res/imgface129.gif");
        assetPaths.add("emoticon-res/imgface130.gif");
        assetPaths.add("emoticon-res/imgface131.gif");
        assetPaths.add("emoticon-res/imgface132.gif");
        assetPaths.add("emoticon-res/imgface133.gif");
        assetPaths.add("emoticon-res/imgface134.gif");
        assetPaths.add("emoticon-res/imgface135.gif");
    }


    /**
     * The arrays keep every entry. The maps keep only the last resource for a repeated code or
     * name.
     */
    private void loadExpressions() {
        for (int i = 0; i < ExpressionConstants.getInstance().expressions.size(); i++) {
            Expression expression = ExpressionConstants.getInstance().expressions.get(i);
            codes[i] = expression.getCode();
            names[i] = expression.getName();
            resIds[i] = expression.getRes();
            resByCode.put(expression.getCode(), expression.getRes());
            resByName.put(expression.getName(), expression.getRes());
        }
    }


    public Bitmap cropBitmap(Bitmap original, int startX, int startY, int width, int height) {
        // The region must lie inside original, or createBitmap throws IllegalArgumentException.
        Bitmap croppedImage = Bitmap.createBitmap(original, startX, startY, width, height);
        return croppedImage;
    }

    /******************************************************************/
    /*********************Applying Emoticon Spans**********************/
    /******************************************************************/

    /**
     * Replaces all possible emoticon occurrences in supplied string with appropriate
     * {@link ImageSpan}s containing corresponding resources.
     *
     * @param text the string to examine.
     * @return the input string, enhanced with corresponding {@link ImageSpan}s,
     * retrieved from every found emoticon. Could be passed directly to {@link android.widget.TextView#setText(CharSequence)}.
     */
    public CharSequence applyEmoticonSpans(CharSequence text) {
        // Null or empty input returns "", not the input object.
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        Matcher faceMatcher = codePattern.matcher(text);

        // Matches are found left to right and never overlap.
        while (faceMatcher.find()) {
            // Every match is one of the codes, and resByCode is filled from the same codes, so
            // this lookup is never null when unboxed.
            int resId = resByCode.get(faceMatcher.group());
            sb.setSpan(new BitmapImageSpan(context, resId, 1, true),
                    faceMatcher.start(), faceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public CharSequence applyScaledEmoticonSpans(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        Matcher faceMatcher = codePattern.matcher(text);

        while (faceMatcher.find()) {
            // The resource is decoded again for each occurrence. Nothing is cached between
            // matches.
            int resId = resByCode.get(faceMatcher.group());

            // 对图片进行缩放
            Bitmap oldBitmap = BitmapFactory.decodeResource(context.getResources(), resId);

            // This is a 20dp square. For example, density 3.0 gives 60px. The aspect ratio is not
            // kept.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            Bitmap newBitmap = Bitmap.createScaledBitmap(oldBitmap, size, size, true);

            sb.setSpan(new BitmapImageSpan(context, newBitmap, 0), faceMatcher.start
                    (), faceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public SpannableStringBuilder applyEmoticonSpansWithText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder();
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        Matcher faceMatcher = codePattern.matcher(text);

        while (faceMatcher.find()) {
            int resId = resByCode.get(faceMatcher.group());
            sb.setSpan(new BitmapImageSpan(context, resId, text.toString(), 1), faceMatcher.start
                    (), faceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public SpannableStringBuilder applyLargeEmoticonSpans(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder();
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        Matcher faceMatcher = codePattern.matcher(text);

        while (faceMatcher.find()) {
            int resId = resByCode.get(faceMatcher.group());
            // This bounds-only pass fills outWidth and outHeight without allocating pixels. o is a
            // shared field, so its flags are set again on every match.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resId, o);
            int imageWidth = o.outWidth;
            int imageHeight = o.outHeight;
            // This must be reset to false. Otherwise the next decode returns null and
            // createScaledBitmap fails.
            o.inJustDecodeBounds = false;

            // BitmapFactory treats values of 1 or less as 1, so this is a full-size decode.
            o.inSampleSize = 0;
            Bitmap oldBitmap = BitmapFactory.decodeResource(context.getResources(), resId, o);


            // This is a 40dp square. For example, density 2.0 gives 80px.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            Bitmap newBitmap = Bitmap.createScaledBitmap(oldBitmap, size, size, true);
            sb.setSpan(new BitmapImageSpan(context, newBitmap, 0), faceMatcher.start
                    (), faceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * Replaces all names matches to available emoticon in supplied string by
     * {@link ImageSpan}s containing corresponding resources.
     *
     * @param text the string to examine.
     * @return the input string, enhanced with corresponding {@link ImageSpan}s,
     * retrieved from every found emoticon correspondences. Could be passed directly to
     * {@link android.widget.TextView#setText(CharSequence)}.
     */
    public CharSequence applyNameSpans(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        Matcher mNameMatcher = namePattern.matcher(text);

        while (mNameMatcher.find()) {
            // This uses the name pattern and map, so text is matched by emoticon names rather than
            // codes.
            int resId = resByName.get(mNameMatcher.group());

            sb.setSpan(new BitmapImageSpan(context, resId, 0), mNameMatcher.start(),
                    mNameMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return sb;

    }

    public CharSequence applyGifEmoticonSpans(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        try {
            Matcher faceMatcher = codePattern.matcher(text);
            while (faceMatcher.find()) {
                String key = faceMatcher.group();

                Integer resId = resByCode.get(key);
                // Keys of 4 characters or fewer get no span here and stay as plain text.
                if (key.length() > 4) {//用名称长度区分普通表情与动态表情
                    // This drops two characters from each end. For a key "xxNAMEyy", the asset
                    // looked up is "emoticon-res/NAME.gif".
                    String resName = key.substring(2, key.length() - 2);
                    String path = "emoticon-res/" + resName + ".gif";
                    int pos = assetPaths.indexOf(path);
                    if (pos >= 0) {
                        GifDrawable drawable = ChatAnimationManager.getInstance().getGifDrawable(context, 20, assetPaths.get(pos));
                        sb.setSpan(new ImageSpan(drawable), faceMatcher.start(),
                                faceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        sb.setSpan(new BitmapImageSpan(context, resId, text.toString(), 1), faceMatcher.start
                                (), faceMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
        } catch (Exception e) {
            // Any exception stops the scan. Spans already set on earlier matches are kept, and sb
            // is still returned.
            e.printStackTrace();
        }

        return sb;
    }

    /******************************************************************/
    /*************************String methods*************************/
    /******************************************************************/

    /**
     * @return codes for all available emoticons.
     */
    public String[] getCodes() {
        // The internal array itself is returned. Changing its elements does not affect the
        // compiled pattern or the maps.
        return codes;
    }

    /**
     * Checks is editable.toString() contains emoticons codes
     *
     * @param text text
     * @return true if text was matches to the pattern false otherwise
     */
    public boolean containsEmoticon(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Matcher matcher = codePattern.matcher(text);
        // This returns true on the first code found anywhere in the text.
        return matcher.find();
    }


    /**
     * 将表情代码替换为 {@link ImageSpan}，不检查空文本
     *
     * @param text 要处理的文字
     * @return 添加 {@link ImageSpan} 后的文字
     */
    public CharSequence applyImageSpans(CharSequence text) {
        // Empty text yields an empty builder. The platform ImageSpan draws the resource at its own
        // size.
        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        Matcher faceMatcher = codePattern.matcher(text);

        while (faceMatcher.find()) {
            int resId = resByCode.get(faceMatcher.group());
            sb.setSpan(new ImageSpan(context, resId), faceMatcher.start(), faceMatcher.end(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
