package androidx.appcompat.widget;

public final class m2_2 {

    public static String u(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
