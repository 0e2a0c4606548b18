package unnamed;

// Turns header builders into header lists and back (ResourceTintHelper's unreached request role).
public final class HeaderLists {

    public static HeaderList build(HeaderListBuilder builder) {
        return new HeaderList(builder.headers);
    }

    public static HeaderListBuilder newBuilder(HeaderList list) {
        HeaderListBuilder builder = new HeaderListBuilder();
        builder.headers.addAll(list.headers);
        return builder;
    }
}
