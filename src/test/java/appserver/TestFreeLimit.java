package appserver;

/** Test code only: sets how many records a non-VIP user may keep on the server stand-in. */
public final class TestFreeLimit {
    private TestFreeLimit() {
    }

    /** Sets the limit and gives back the one it replaces. */
    public static int set(int limit) {
        int was = AppServer.freeLimit;
        AppServer.freeLimit = limit;
        return was;
    }
}
