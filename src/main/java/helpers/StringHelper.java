package helpers;

public class StringHelper {

    // a builder that starts with the text
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
