package ty.yht.cutfruit3;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
