/*
 * Small static helpers that join strings, log warnings, write a preference, queue a Retrofit call
 * and put text into views. None of them keeps state: each works only on its arguments, and the
 * methods that take a StringBuilder append to the caller's builder and return its full contents.
 */
package app.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiCallback;
import app.network.ApiClient;
import app.crypto.RandomText.AesDecryptor;
import app.crypto.RandomText.AesEncryptor;

import androidx.lifecycle.MutableLiveData;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

import retrofit2.Call;

/**
 * Shared string-building, logging and small view helpers.
 */
public class TextHelpers {

    /**
     * Uses string concatenation, so the fragment contributes its toString() and any null argument
     * appears as the text null.
     */
    public static String concatWithFragment(String base,
                                            Fragment that,
                                            String suffix) {
        return base + that + suffix;
    }

    /**
     * Example: value 10, origin 4, scale 2 and offset 1 give (10 - 4) * 2 + 1 = 13.
     */
    public static float scaleAndOffset(float value,
                                       float origin,
                                       float scale,
                                       float offset) {
        return ((value - origin) * scale) + offset;
    }

    public static int lengthPlus(String text,
                                 int extra) {
        // String.valueOf turns a null text into the four characters null, so lengthPlus(null, 2)
        // is 6 while lengthPlus("abc", 2) is 5.
        return String.valueOf(text).length() + extra;
    }

    public static String aesDecrypt(String key,
                                    String value) {
        // A new decryptor is built from the key on every call, so nothing is kept between calls.
        return new AesDecryptor(key).decrypt(value);
    }

    public static String aesEncrypt(String key,
                                    String value) {
        return new AesEncryptor(key).encrypt(value);
    }

    public static String concat(String text,
                                String name) {
        return text + name;
    }

    public static String concat3(String a,
                                 String b,
                                 String c) {
        return a + b + c;
    }

    public static String concat4(String a,
                                 String b,
                                 String c,
                                 String d) {
        return a + b + c + d;
    }

    /**
     * Appends to the caller's builder, so the result includes whatever the builder already held,
     * and the builder keeps the added text afterwards.
     */
    public static String appendTwo(StringBuilder builder,
                                   String cell,
                                   String command) {
        builder.append(cell);
        builder.append(command);
        return builder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser,
                                                   StringBuilder builder,
                                                   String trailer) {
        // The parser's current position description goes in before the trailer.
        builder.append(parser.getPositionDescription());
        builder.append(trailer);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String seed) {
        return new StringBuilder().append(seed);
    }

    public static StringBuilder newBuilderWith(String prefix,
                                               String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    public static void logWarn(int capacity,
                               String prefix,
                               String suffix,
                               String tag) {
        // capacity only sizes the builder's initial buffer and does not cap the message length.
        Log.w(tag, new StringBuilder(capacity).append(prefix)
                  .append(suffix).toString());
    }

    public static String buildString(int capacity,
                                     String a,
                                     String b,
                                     String c) {
        return new StringBuilder(capacity).append(a).append(b)
            .append(c).toString();
    }

    public static void logWarnBuilt(int capacity,
                                    String a,
                                    String b,
                                    String c,
                                    String tag) {
        Log.w(tag, new StringBuilder(capacity).append(a).append(b)
                  .append(c).toString());
    }

    public static void putStringPref(SharedPreferences prefs,
                                     String key,
                                     String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // with no result to check.
        prefs.edit().putString(key, value).apply();
    }

    public static void attachListener(ApiClient client,
                                      Context context,
                                      MutableLiveData owner,
                                      Call call) {
        // enqueue runs the request asynchronously and returns at once; the response goes to a new
        // ApiCallback built from the client, the context and the LiveData.
        call.enqueue(
            new ApiCallback(client, context, owner));
    }

    public static void setHtmlText(CharSequence text,
                                   int flags,
                                   TextView view) {
        // The flags select how Html.fromHtml parses the markup, and the text is converted with
        // toString first.
        view.setText(Html.fromHtml(text.toString(), flags));
    }

    public static void setHtmlText(CharSequence text,
                                   TextView view) {
        // Uses the fromHtml form that takes no flags.
        view.setText(Html.fromHtml(text.toString()));
    }

    // The message string is passed to the null check on the formatted result.
    public static void formatInto(Object[] args,
                                  int size,
                                  String format,
                                  String message,
                                  TextView view) {
        // Arrays.copyOf trims args to size or pads them with nulls: three args with size 2 pass
        // only the first two, and size 4 adds a null that prints as null if the format uses it. A
        // negative size throws.
        String result = String.format(format,
            Arrays.copyOf(args, size));
        Intrinsics.checkExpressionValueIsNotNull(result, message);
        view.setText(result);
    }

    public static String readText(EditText field,
                                  String message) {
        // Throws with the given message when field is null, before getText is reached.
        Intrinsics.checkExpressionValueIsNotNull(field, message);
        return field.getText().toString();
    }

    public static String appendSimpleNames(Class cls,
                                           StringBuilder builder,
                                           String open,
                                           String close) {
        // Writes the simple name twice, around open and close; for String.class with ( and ) this
        // appends String(String).
        builder.append(cls.getSimpleName());
        builder.append(open);
        builder.append(cls.getSimpleName());
        builder.append(close);
        return builder.toString();
    }

    public static String appendMessage(Exception exception,
                                       StringBuilder builder) {
        // A null exception message is appended as the text null.
        builder.append(exception.getMessage());
        return builder.toString();
    }

    public static String concatInt(String text,
                                   int value) {
        // Example: concatInt("id=", 7) returns id=7.
        return text + value;
    }

    public static String concatUri(String text,
                                   Uri uri) {
        // The Uri contributes its toString(), and a null uri adds the text null.
        return text + uri;
    }
}
