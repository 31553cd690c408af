package app.feedback;

/**
 * Property ids of the feedback module: the states notify them and the feedback bindings listen to
 * them. 0 stands for every property at once.
 */
public final class BR {
    public static final int _all = 0;

    public static final int attached = 1;

    public static final int attachmentName = 2;

    public static final int dialogTextRes = 3;

    public static final int errorText = 4;

    public static final int negative = 5;

    public static final int positive = 6;

    public static final int viewModel = 7;
}
