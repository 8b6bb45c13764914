/*
 * Accumulates styled text by converting small HTML fragments with Html.fromHtml and appending the
 * resulting spans to one SpannableStringBuilder, which getText returns live rather than as a copy.
 * Colored text also goes into a plain HTML string buffer. Images come from three getters: asset
 * paths via appendHtml and appendImageTag, file paths via appendImage, and a ready Drawable via
 * appendDrawable. Each image append collects a new DeviceInfo from the context so the getter can
 * scale by density.
 */
package cn.mivofen.xiuparty.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import cn.mivofen.xiuparty.model.DeviceInfo;

public class HtmlBuilder {

    private StringBuilder htmlBuffer = null;
    private SpannableStringBuilder spannedText = null;

    public HtmlBuilder() {
        htmlBuffer = new StringBuilder();
        spannedText = new SpannableStringBuilder();
    }

    /**
     * Only the spanned text is emptied; the HTML buffer keeps whatever appendColored added.
     */
    public void clear() {
        spannedText.clear();
    }

    /**
     * Zero maps to black; a hex string longer than six digits drops its first two, so 0xFFFF0000
     * gives "ffff0000" and then "ff0000".
     */
    public String colorToHex(int color) {
        String res = "000000";
        if (color != 0) {
            res = Integer.toHexString(color);
            if (res.length() > 6) {
                res = res.substring(2);
            }
        }

        return res;
    }

    public String wrapColor(String text, String hex) {
        String color = "<font color=\"#" + (hex == null || hex.equalsIgnoreCase("") ? "000000" : hex) + "\">" + text
                + "</font>";

        return color;
    }

    /**
     * A null or empty hex falls back to black. The text is placed inside the tag as is, so any
     * markup in it is parsed too.
     */
    public void appendColored(String text, String hex) {
        String color = "<font color=\"#" + (hex == null || hex.equalsIgnoreCase("") ? "000000" : hex) + "\">" + text
                + "</font>";

        htmlBuffer.append(color);
        spannedText.append(Html.fromHtml(color));
    }

    public void appendColorValue(String text, int color) {
        String hex = colorToHex(color);
        appendColored(text, hex);
    }

    public void appendImage(Context context, String image, int size) {
        DeviceInfo screenInfo = new DeviceInfo();
        screenInfo.collect(context);

        Spanned content = Html.fromHtml("<img src=\"" + image + "\">",
                new FileImageGetter(this, context, size, screenInfo), null);

        spannedText.append(content);
    }

    public void appendImageTag(Context context, String image, int size) {
        String imageTag = "<img src=\"" + image + "\">";
        appendHtml(context, imageTag, size);
    }

    public void appendHtml(Context context, String html, final int size) {
        DeviceInfo screenInfo = new DeviceInfo();
        screenInfo.collect(context);

        Spanned content = Html.fromHtml(html, new AssetImageGetter(this, context, size, screenInfo), null);

        spannedText.append(content);

    }

    public void appendDrawable(Drawable drawable) {
        // The src value is never read, because the getter returns its drawable for any source.
        Spanned content = Html.fromHtml("<img src=\"temp\">", new DrawableImageGetter(this, drawable), null);

        spannedText.append(content);
    }

    public void appendSpanned(Spanned html) {
        spannedText.append(html);
    }

    public SpannableStringBuilder getText() {
        return spannedText;
    }

}
