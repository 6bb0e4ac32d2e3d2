// Stand-in for the app's repackaged copy of OkHttp's MediaType (okhttp3local, shrunk names): parses
// "type/subtype; charset=x". a(String) parses, b() is the type, a() the subtype.
package okhttp3local;

import java.util.Locale;

public final class MediaType {
    public final String type;
    public final String subtype;

    public MediaType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    /**
     * Null when the text is not "type/subtype".
     */
    public static MediaType a(String text) {
        if (text == null) {
            return null;
        }
        String main = text.split(";", 2)[0].trim();
        int slash = main.indexOf('/');
        if (slash <= 0 || slash == main.length() - 1) {
            return null;
        }
        return new MediaType(main.substring(0, slash).toLowerCase(Locale.US), main.substring(slash + 1).toLowerCase(Locale.US));
    }

    public String b() {
        return type;
    }

    public String a() {
        return subtype;
    }

    @Override
    public String toString() {
        return type + "/" + subtype;
    }
}
